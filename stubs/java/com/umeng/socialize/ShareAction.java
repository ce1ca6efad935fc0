// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: shares the
// text (and a web link as text) with an ACTION_SEND intent, to the platform's app when it is
// installed, else through the chooser. The listener hears onStart, and onError when nothing can
// take the share; success is never reported, since a plain intent does not tell.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private String mText;
    private UMWeb mWeb;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        if (mListener != null) {
            mListener.onStart(mPlatform);
        }
        String text = mWeb == null ? mText : mWeb.toText();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setPackage(mPlatform.getPackageName());
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            intent.setPackage(null);
            if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
                if (mListener != null) {
                    mListener.onError(mPlatform, new IllegalStateException("No app can share to " + mPlatform));
                }
                return;
            }
            intent = Intent.createChooser(intent, null);
        }
        mActivity.startActivity(intent);
    }
}
