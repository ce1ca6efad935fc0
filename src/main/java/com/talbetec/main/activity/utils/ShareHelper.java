package com.talbetec.main.activity.utils;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares a link (title, text and target URL) to one platform through Umeng.
 */
public class ShareHelper {

    private static final UMShareListener LISTENER = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToast(platform + "分享成功了");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showToast(platform + "分享失败了");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToast(platform + "分享取消了");
        }
    };

    /**
     * The image URL, id and type of the shared item are accepted for the callers but not sent,
     * since the share is a text link.
     */
    public static void shareActionAll(Activity activity, SHARE_MEDIA media, String imgUrl, String text,
                                      String targetUrl, String title, int id, int type) {
        UMWeb web = new UMWeb(targetUrl);
        web.setTitle(title);
        web.setDescription(text);
        new ShareAction(activity).setPlatform(media).withMedia(web).setCallback(LISTENER).share();
    }
}
