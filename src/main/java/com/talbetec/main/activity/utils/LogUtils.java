/*
 * Sends error and info messages to android.util.Log only while the static DEBUG switch is on. A
 * null message is logged as the text "null".
 */
package com.talbetec.main.activity.utils;

import android.util.Log;

/**
 * Logging that can be switched off with DEBUG.
 */
public class LogUtils {

    public static boolean DEBUG = true;

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
