/*
 * Package-private callback that reports the position of a removed item.
 */
package com.talbetec.main.activity.modular.qunliao.view;

interface OnItemRemoveListener {
    /**
     * 回调删除的Item的position
     */
    public void onItemRemove(int position);
}
