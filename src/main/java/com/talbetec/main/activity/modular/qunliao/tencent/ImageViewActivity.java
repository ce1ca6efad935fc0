/*
 * Full-screen viewer for an image in the chat cache. The file name comes from the "filename" extra
 * and is resolved through FileUtil.
 */
package com.talbetec.main.activity.modular.qunliao.tencent;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.talbetec.main.activity.base.BaseActivity;

/**
 * 查看图片: shows the cached image named by the extra "filename"; a tap closes it.
 */
public class ImageViewActivity extends BaseActivity {

    private ImageView imageView;

    @Override
    public int bindLayout() {
        return 0;
    }

    @Override
    public View bindView() {
        // The view is built in code rather than from a layout: black background, image fitted and
        // centred.
        imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    @Override
    public void initView(View view) {
        String file = FileUtil.getCacheFilePath(getIntent().getStringExtra("filename"));
        // decodeFile returns null for a missing or unreadable file, which leaves the screen black.
        imageView.setImageBitmap(BitmapFactory.decodeFile(file));
    }

    @Override
    public void initDataAfter() {
    }

    @Override
    public void setListener() {
        imageView.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        // The whole screen is the image, so a tap anywhere closes it.
        finish();
    }
}
