package com.talbetec.main.activity.utils;

import java.text.DecimalFormat;

/**
 * Click throttling and size/duration formatting.
 */
public class Utils {

    private static long lastClickTime;

    /** True if called again within one second of the last accepted call. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** Bytes as B, KB, MB or GB with two decimals. */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / 1048576.0) + "MB";
        }
        return df.format(size / 1073741824.0) + "GB";
    }

    public static String unitConversion(long size) {
        return FormetFileSize(size);
    }

    /** Seconds as m:ss, or h:mm:ss from one hour. */
    public static String timeMinuteOrHour(int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%d:%02d", m, s);
    }
}
