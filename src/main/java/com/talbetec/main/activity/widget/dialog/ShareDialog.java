/*
 * Shows a bottom share sheet with WEIXIN and WEIXIN_CIRCLE items as soon as it is constructed, and
 * sends the given text to the tapped platform through shareActionBitmap. Results come back to one
 * static listener that shows a toast for success, failure or cancel, and on success broadcasts an
 * intent through the static context field. That field is overwritten by every constructor call, so
 * the broadcast goes through the activity of the most recently created ShareDialog.
 */
package com.talbetec.main.activity.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.utils.ToastUtils;

/**
 * @desc 分享弹窗
 */
public class ShareDialog implements View.OnClickListener {

    public static Activity context;
    Dialog mDialog;
    String shareContent;

    public static UMShareListener shareListener = new UMShareListener() {

        //分享开始的回调
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        //分享成功的回调
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToast(platform + "分享成功了");
            // On success an intent with action "action" and extra data="InviteActivity" is
            // broadcast, for receivers registered for that action.
            Intent intent = new Intent();
            intent.setAction("action");
            intent.putExtra("data", "InviteActivity");
            context.sendBroadcast(intent);
        }

        //分享失败的回调
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The failure toast appends the throwable's toString(), so the message includes the
            // exception class name.
            ToastUtils.showToast(platform + "分享失败了" + t.toString());
        }

        //分享取消的回调
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToast(platform + "分享取消了");
        }
    };

    public ShareDialog(Activity context, String shareContent) {
        ShareDialog.context = context;
        this.shareContent=shareContent;
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_share_yaoqing, null);
        LinearLayout mLineLayoutWeiXin = (LinearLayout) content.findViewById(R.id.linelayout_pop_share_weixin);
        mLineLayoutWeiXin.setOnClickListener(this);
        LinearLayout mLineLayoutPengYouQuan = (LinearLayout) content.findViewById(R.id.linelayout_pop_share_pengyouquan);
        mLineLayoutPengYouQuan.setOnClickListener(this);
        mDialog = new Dialog(context, R.style.themeDialog);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.setContentView(content);
        ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
        // Full screen width in pixels; the params exist only because setContentView above attached
        // the view.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        content.setLayoutParams(layoutParams);
        mDialog.show();
    }


    /**
     * Handles clicks on the share items.
     *
     * @param v The view that was clicked
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Share with WeiXin
            case R.id.linelayout_pop_share_weixin:
                // Both items send the same text; only the target platform differs.
                shareActionBitmap(context, SHARE_MEDIA.WEIXIN,shareContent);
                break;
            // Share with PengYouQuan
            case R.id.linelayout_pop_share_pengyouquan:
                shareActionBitmap(context, SHARE_MEDIA.WEIXIN_CIRCLE,shareContent);

                break;
        }

    }

    /**
     * 分享内容，图片已创建但只发送文本
     *
     * @param activity
     * @param media
     * @param content
     */
    public static void shareActionBitmap(final Activity activity, SHARE_MEDIA media, String content) {
        UMImage image = new UMImage(activity, content);
        image.compressStyle = UMImage.CompressStyle.SCALE;
        // The callback is the static shareListener, so every share started here, from any instance
        // or a direct static call, reports to the same toasts and broadcast.
        new ShareAction(activity).setPlatform(media).
                withText(content).setCallback(shareListener).share();
    }
}
