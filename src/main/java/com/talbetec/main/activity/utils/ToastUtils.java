/*
 * Shows a short toast through the application context, so callers need no activity of their own.
 */
package com.talbetec.main.activity.utils;

import android.widget.Toast;

import com.talbetec.main.activity.base.ExampleApplication;

/**
 * Short toasts with the application context.
 */
public class ToastUtils {

    public static void showToast(String msg) {
        Toast.makeText(ExampleApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
