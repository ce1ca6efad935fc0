/*
 * Previews a picked image and hands it back to the caller. The path comes in as the "path" extra
 * and is shown with Glide. Tapping send returns the same path together with the state of the
 * "original" checkbox, then closes the screen.
 */
package com.talbetec.main.activity.modular.qunliao.tencent;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;

import java.io.File;

/**
 * 图片预览: shows the picked image (extra "path"); "send" returns the path and whether to send
 * the original ("isOri").
 */
public class ImagePreviewActivity extends BaseActivity {

    private String path;
    private CheckBox original;

    @Override
    public int bindLayout() {
        return R.layout.chat_image_preview;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // The caller must supply "path": new File(path) below throws when it is absent.
        path = getIntent().getStringExtra("path");
        ((TemplateTitle) findViewById(R.id.chat_preview_title)).setTitleText(getString(R.string.chat_preview));
        original = (CheckBox) findViewById(R.id.chat_preview_original);
        Glide.with(this).load(new File(path)).into((ImageView) findViewById(R.id.chat_preview_image));
    }

    @Override
    public void initDataAfter() {
    }

    @Override
    public void setListener() {
        findViewById(R.id.chat_preview_send).setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.chat_preview_send) {
            Intent intent = new Intent();
            intent.putExtra("path", path);
            // The checkbox is read when send is tapped, so the last toggle before sending is the
            // one that counts.
            intent.putExtra("isOri", original.isChecked());
            // A result is set only on this path; leaving any other way gives the caller the
            // activity's default canceled result.
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
