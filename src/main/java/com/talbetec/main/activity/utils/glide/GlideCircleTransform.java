/*
 * Passes each bitmap Glide loads to BitMapUtils.toRoundBitmap and returns that result, ignoring
 * the bitmap pool and the requested output size; GlideDownLoadImage uses it for circle images.
 */
package com.talbetec.main.activity.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.talbetec.main.activity.utils.BitMapUtils;

/**
 * Glide transformation that crops a picture to a circle.
 */
public class GlideCircleTransform extends BitmapTransformation {

    public GlideCircleTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return BitMapUtils.toRoundBitmap(toTransform);
    }

    @Override
    public String getId() {
        // Every instance reports the class name as its id, so the new instance made for each load
        // still shares cache entries with earlier ones.
        return getClass().getName();
    }
}
