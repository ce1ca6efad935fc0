/*
 * Base for list-backed wheel text adapters: the item count and the per-index data both come from
 * mList, and subclasses turn that data into row text.
 */
package com.talbetec.main.activity.selectaddress.base;

import android.content.Context;

import com.talbetec.main.activity.selectaddress.view.wheelview.AbstractWheelTextAdapter;

import java.util.List;

public abstract class BaseWheelAdapter<T> extends AbstractWheelTextAdapter {
    public static final int DEFAULT_LENGTH = -1;
    protected List<T> mList = null;

    public BaseWheelAdapter(Context context, List<T> list, int len) {
        super(context);

        this.mList = list;

    }

    public BaseWheelAdapter(Context context, List<T> list) {
        this(context, list, DEFAULT_LENGTH);
    }

    /**
     * 获取某项数据
     * @param index
     * @return 對应那项的数据{T}, 当获取失败时返回null
     */
    public T getItemData(int index) {
        // For a list of three, index 3 or -1 gives null instead of throwing.
        return index >= 0 && index < mList.size() ? mList.get(index) : null;
    }
    @Override
    public int getItemsCount() {
        // mList must be non-null here and in getItemData, since size() is called on it directly.
        return mList.size();
    }

}
