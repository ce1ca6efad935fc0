/*
 * Turns incoming chat messages into system notifications. The single instance registers itself as
 * an observer of MessageEvent when it is first created. Each update it gets is filtered, converted
 * through MessageFactory and posted. On Android 8 and later the constructor also creates the
 * "chat" channel that the builder needs. getInstance must be called once before any notification
 * is posted.
 */
package com.talbetec.main.activity.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
import com.talbetec.main.activity.modular.qunliao.tencent.Message;
import com.talbetec.main.activity.modular.qunliao.tencent.MessageEvent;
import com.talbetec.main.activity.modular.qunliao.tencent.MessageFactory;
import com.tencent.imsdk.TIMMessage;

import java.util.Observable;
import java.util.Observer;

/**
 * Posts a notification for each new chat message from someone else; tapping it opens the home
 * screen. Started once after the IM login.
 */
public class PushUtil implements Observer {

    private static final String CHANNEL = "chat";
    /**
     * Every message reuses this id, so a new notification replaces the previous one instead of
     * stacking.
     */
    private static final int NOTIFY_ID = 1;
    private static PushUtil instance;

    private PushUtil() {
        if (Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) ExampleApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(new NotificationChannel(CHANNEL, "Chat", NotificationManager.IMPORTANCE_DEFAULT));
        }
        MessageEvent.getInstance().addObserver(this);
    }

    public static synchronized PushUtil getInstance() {
        if (instance == null) {
            instance = new PushUtil();
        }
        return instance;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Skips events that are not IM messages, and messages sent by the current user.
        if (!(data instanceof TIMMessage) || ((TIMMessage) data).isSelf()) {
            return;
        }
        Message message = MessageFactory.getMessage((TIMMessage) data);
        // When MessageFactory returns null, nothing is posted.
        if (message == null) {
            return;
        }
        Context context = ExampleApplication.getContext();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        Intent intent = new Intent(context, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(message.getSender())
                .setContentText(message.getSummary())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        nm.notify(NOTIFY_ID, builder.build());
    }
}
