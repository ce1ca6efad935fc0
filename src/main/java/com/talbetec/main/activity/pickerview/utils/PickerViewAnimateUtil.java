/*
 * Maps a popup gravity to its slide-in or slide-out animation resource.
 */
package com.talbetec.main.activity.pickerview.utils;

import android.view.Gravity;

import com.talbetec.main.activity.R;

public class PickerViewAnimateUtil {

    private static final int INVALID = -1;

    /** 获取弹出和进入动画 */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        // Only BOTTOM is handled; any other gravity returns -1, which is not a resource id.
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
        }
        return INVALID;
    }
}
