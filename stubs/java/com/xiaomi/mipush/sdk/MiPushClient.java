// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), which no registry serves: no push
// service, so registering does nothing.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
    }
}
