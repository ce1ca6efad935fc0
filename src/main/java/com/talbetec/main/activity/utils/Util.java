package com.talbetec.main.activity.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.widget.Toast;

import com.talbetec.main.activity.modular.qunliao.tencent.Message;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Chat helpers: toasts, manifest settings, file extensions, custom message types, audio focus.
 */
public class Util {

    /** Custom message types that MessageFactory wraps and the conversation list skips. */
    private static final List<String> CUSTOM_TYPES =
            Arrays.asList("Live", "LiveStatusTop", "Gift", "noread", "quitLiveRoom");

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** The manifest <meta-data> value of key as text, or null. */
    public static String GetThirdSet(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData == null || !ai.metaData.containsKey(key) ? null : String.valueOf(ai.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The extension of fileName without the dot, or "". */
    public static String getFileKuoZhanName(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    /** The "type" of a custom message's JSON payload, or null if it is not JSON. */
    public static String getMessageTye(byte[] data) {
        try {
            return new JSONObject(new String(data, "UTF-8")).optString("type");
        } catch (Exception e) {
            return null;
        }
    }

    /** True for the custom messages shown as system lines (live, gift, unread notices). */
    public static boolean messageIsCustomMsg(Message message) {
        if (message == null) {
            return false;
        }
        TIMMessage msg = message.getMessage();
        if (msg.getElementCount() == 0) {
            return false;
        }
        TIMElem elem = msg.getElement(0);
        return elem.getType() == TIMElemType.Custom
                && CUSTOM_TYPES.contains(getMessageTye(((TIMCustomElem) elem).getData()));
    }

    /** True if the top screen of this task is cls of package pkg. */
    @SuppressWarnings("deprecation")
    public static boolean isClsRunning(String pkg, String cls, Context context) {
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        return top.getPackageName().equals(pkg) && top.getClassName().equals(cls);
    }

    /** Takes (mute) or gives back the audio focus; true if granted. */
    @SuppressWarnings("deprecation")
    public static boolean muteAudioFocus(Context context, boolean mute) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int result = mute
                ? am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                : am.abandonAudioFocus(null);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }
}
