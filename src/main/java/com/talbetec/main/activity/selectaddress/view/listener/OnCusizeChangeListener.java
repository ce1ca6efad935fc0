package com.talbetec.main.activity.selectaddress.view.listener;

/**
 * Receives the confirmed company-size name and its dictionary value as a string.
 */
public interface OnCusizeChangeListener {
    void onCusizeChange(String name, String value);
}
