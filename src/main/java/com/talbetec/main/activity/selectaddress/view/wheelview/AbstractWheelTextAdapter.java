package com.talbetec.main.activity.selectaddress.view.wheelview;

import android.content.Context;

/**
 * Supplies the item count and the text of each row that MyWheelView draws.
 */
public abstract class AbstractWheelTextAdapter {

    protected AbstractWheelTextAdapter(Context context) {
    }

    public abstract int getItemsCount();

    /**
     * @return the row text, or null for an empty row
     */
    protected abstract CharSequence getItemText(int index);
}
