package com.talbetec.main.activity.selectaddress.view.listener;

/**
 * Receives the confirmed province, city and district names and the district's area code.
 */
public interface OnAddressChangeListener {
    void onAddressChange(String province, String city, String district, String areaid);
}
