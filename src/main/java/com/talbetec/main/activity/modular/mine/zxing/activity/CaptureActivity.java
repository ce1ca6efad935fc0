package com.talbetec.main.activity.modular.mine.zxing.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.utils.ToastUtils;

import java.io.InputStream;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * QR scan. No camera is driven here: the picture to scan is the one the intent carries as data,
 * or one the user picks from the gallery. A decoded text goes back to the caller as RESULT_OK with
 * Constant.INTENT_EXTRA_KEY_QR_SCAN.
 */
public class CaptureActivity extends BaseActivity {
    private static final int REQ_PICK_IMAGE = 1;
    @ViewInject(R.id.iv_back)
    private RelativeLayout iv_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_capture_album)
    private TextView tv_capture_album;

    @Override
    public int bindLayout() {
        return R.layout.activity_capture;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.white));
        tv_title.setText("扫一扫");
    }

    @Override
    public void initDataAfter() {
        if (getIntent().getData() != null) {
            scan(getIntent().getData());
        }
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        tv_capture_album.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_capture_album:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQ_PICK_IMAGE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            scan(data.getData());
        }
    }

    /**
     * Decodes the QR code in the picture; returns the text or toasts that none was found.
     */
    private void scan(Uri uri) {
        String text;
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            text = new QRCodeReader().decode(binaryBitmap).getText();
        } catch (Exception e) {
            ToastUtils.showToast("未识别到二维码");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(Constant.INTENT_EXTRA_KEY_QR_SCAN, text);
        setResult(RESULT_OK, intent);
        finish();
    }
}
