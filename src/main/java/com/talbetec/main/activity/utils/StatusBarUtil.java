package com.talbetec.main.activity.utils;

import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Status bar appearance.
 */
public class StatusBarUtil {

    /** Dark status bar icons (for light backgrounds), on Android 6 and later. */
    public static void setStatusBarLightMode(Window window) {
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
