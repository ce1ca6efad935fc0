/*
 * String-list wheel built on MyWheelView that listens to its own changes and forwards each new
 * selection and its item to an optional OnWheelViewListener. setItems wraps the list in a text
 * adapter, setOffset sets how many rows show, and setSeletion moves the selection.
 */
package com.talbetec.main.activity.pickerview.view;

import android.content.Context;
import android.util.AttributeSet;

import com.talbetec.main.activity.selectaddress.view.wheelview.AbstractWheelTextAdapter;
import com.talbetec.main.activity.selectaddress.view.wheelview.MyOnWheelChangedListener;
import com.talbetec.main.activity.selectaddress.view.wheelview.MyWheelView;

import java.util.List;

/**
 * A wheel over a list of strings. The offset is the number of rows shown above and below the
 * selected one, and the index reported to OnWheelViewListener counts those rows (item i is
 * reported as i + offset).
 */
public class WheelView extends MyWheelView implements MyOnWheelChangedListener {

    /**
     * A class with an empty default rather than an interface, so callers override only onSelected.
     */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    /**
     * The default offset of 1 means three visible rows.
     */
    private int offset = 1;
    private List<String> items;
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addChangingListener(this);
    }

    public void setOffset(int offset) {
        this.offset = offset;
        // The selected row plus offset rows on each side; for example, offset 2 gives 5 rows.
        setVisibleItems(offset * 2 + 1);
    }

    public void setItems(List<String> list) {
        items = list;
        setViewAdapter(new AbstractWheelTextAdapter(getContext()) {
            @Override
            public int getItemsCount() {
                // items is read at call time, so the adapter always reflects the list last passed
                // to setItems.
                return items.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return items.get(index);
            }
        });
    }

    public void setSeletion(int position) {
        setCurrentItem(position);
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    @Override
    public void onChanged(MyWheelView wheel, int oldValue, int newValue) {
        if (onWheelViewListener != null) {
            // The string uses the unshifted index, so it matches the selected row while the
            // reported number is shifted by offset.
            onWheelViewListener.onSelected(newValue + offset, items.get(newValue));
        }
    }
}
