// Stand-in for the Huawei push SDK (com.huawei.android.pushagent), which no registry serves: no
// push service, so no token is ever requested.
package com.huawei.android.pushagent;

import android.content.Context;

public class PushManager {

    public static void requestToken(Context context) {
    }
}
