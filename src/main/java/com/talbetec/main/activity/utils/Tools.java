package com.talbetec.main.activity.utils;

import android.widget.EditText;

/**
 * Input checks.
 */
public class Tools {

    /** True if the field holds a mobile number: 11 digits starting with 1. */
    public static boolean isnumlong(EditText et) {
        return et.getText().toString().trim().matches("1\\d{10}");
    }
}
