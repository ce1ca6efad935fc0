/*
 * Wraps Glide's with(context).load(source).into(view) chain behind one shared instance that holds
 * no state. The methods differ only in the source (URL string or drawable resource), whether a
 * placeholder or error drawable is set, and whether GlideCircleTransform rounds the picture, so
 * each call is independent of the others.
 */
package com.talbetec.main.activity.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talbetec.main.activity.R;

/**
 * Picture loading into image views with Glide: plain, with placeholder, or as a circle.
 */
public class GlideDownLoadImage {

    /**
     * Created eagerly when the class loads; callers reach it only through getInstance.
     */
    private static final GlideDownLoadImage INSTANCE = new GlideDownLoadImage();

    public static GlideDownLoadImage getInstance() {
        return INSTANCE;
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public void loadImage(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    public void loadImageplaceholder(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.drawable.base_img_placeholder)
                .error(R.drawable.base_img_placeholder).into(imageView);
    }

    /**
     * Unlike loadCircleImagequn, only a placeholder is set here, no error drawable.
     */
    public void loadCircleImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).transform(new GlideCircleTransform(context))
                .placeholder(R.drawable.base_circle_placeholder).into(imageView);
    }

    /** A group logo as a circle, with the group placeholder while loading or on failure. */
    public void loadCircleImagequn(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).transform(new GlideCircleTransform(context))
                .placeholder(R.drawable.base_group_placeholder)
                .error(R.drawable.base_group_placeholder).into(imageView);
    }
}
