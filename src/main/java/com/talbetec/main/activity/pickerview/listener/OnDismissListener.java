/*
 * Callback fired when a picker is dismissed, passing an untyped object.
 */
package com.talbetec.main.activity.pickerview.listener;

public interface OnDismissListener {

    void onDismiss(Object o);
}
