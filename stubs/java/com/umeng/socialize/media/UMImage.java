// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: an image to
// share, given by URL; ShareAction sends text only, so it is not sent.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public enum CompressStyle {
        SCALE
    }

    public CompressStyle compressStyle;

    /** The image itself is not shared: ShareAction sends text only. */
    public UMImage(Context context, String url) {
    }
}
