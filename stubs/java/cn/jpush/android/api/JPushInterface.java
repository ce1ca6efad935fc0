// Stand-in for the JPush SDK (cn.jpush.android.api), which no registry serves: no push service,
// so the device never gets a registration id.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void init(Context context) {
    }

    /** Empty, as before JPush has registered the device. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
