package com.talbetec.main.activity.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Push set-up helpers: the push app key and the device id.
 */
public class ExampleUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** The manifest meta-data JPUSH_APPKEY, or null. */
    public static String getAppKey(Context context) {
        return Util.GetThirdSet(context, "JPUSH_APPKEY");
    }

    /** The device id, or defaultValue where it is not readable. */
    @SuppressWarnings("deprecation")
    public static String getImei(Context context, String defaultValue) {
        try {
            String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return isEmpty(id) ? defaultValue : id;
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
