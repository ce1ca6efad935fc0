package com.talbetec.main.activity.utils;

import android.util.Log;

/**
 * Error logging; LogAll splits long texts that one log line would cut off.
 */
public class LogUtil {

    private static final int CHUNK = 4000;

    public static void e(String tag, String msg) {
        LogUtils.e(tag, msg);
    }

    /** Logs msg in pieces of at most 4000 characters. */
    public static void LogAll(String tag, String msg) {
        if (!LogUtils.DEBUG) {
            return;
        }
        String s = String.valueOf(msg);
        for (int i = 0; i < s.length(); i += CHUNK) {
            Log.e(tag, s.substring(i, Math.min(s.length(), i + CHUNK)));
        }
    }
}
