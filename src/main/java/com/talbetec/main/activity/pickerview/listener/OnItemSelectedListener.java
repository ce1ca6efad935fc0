package com.talbetec.main.activity.pickerview.listener;

/**
 * Implemented by code that wants to react to wheel selection changes.
 */
public interface OnItemSelectedListener {

    /**
     * Callback invoked when wheel item selection changed.
     *
     * @param index 相对于项目集的索引
     */
    void onItemSelected(int index);

}
