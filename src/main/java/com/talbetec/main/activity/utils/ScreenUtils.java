/*
 * Reports the current display width in pixels from the context's resources.
 */
package com.talbetec.main.activity.utils;

import android.content.Context;

/**
 * Screen metrics.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
