/*
 * Routes intents between screens through the support library's LocalBroadcastManager, so
 * broadcasts stay inside the app process. Register and unregister with the same receiver object. A
 * receiver only gets intents sent after it registered whose action matches its filter.
 */
package com.talbetec.main.activity.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * In-app broadcasts between screens ("xiaoxizhu", "qiyename", "xiaoxi", "selectnum", ...).
 */
public class BroadCastManager {

    /**
     * The single instance is created eagerly and holds no state. Each call goes to
     * LocalBroadcastManager for the activity it is given.
     */
    private static final BroadCastManager INSTANCE = new BroadCastManager();

    public static BroadCastManager getInstance() {
        return INSTANCE;
    }

    public void registerReceiver(Activity activity, BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(Activity activity, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
    }

    public void sendBroadCast(Activity activity, Intent intent) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }
}
