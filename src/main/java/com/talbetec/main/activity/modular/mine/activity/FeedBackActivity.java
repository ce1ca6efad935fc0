/*
 * Collects a feedback text and a list of picked photo uris, then posts both to the helpfeedback
 * endpoint. Photos enter the photos list through the system content picker under REQ_ALBUM.
 * PhotoPreviewActivityss changes the list by returning a replacement, and after each change
 * showPhotos rebuilds the thumbnail row from it. On submit each uri is decoded to a bitmap and
 * encoded to base64, and the request carries the user id, HomeActivity.cuid, the text and the
 * joined images. Success closes the screen; an error leaves text and photos in place for another
 * try.
 */
package com.talbetec.main.activity.modular.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
import com.talbetec.main.activity.utils.ImageUtils;
import com.talbetec.main.activity.utils.StringUtils;
import com.talbetec.main.activity.utils.ToastUtils;
import com.talbetec.main.activity.utils.glide.GlideDownLoadImage;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Online feedback: a text and optional photos from the album. Tapping a photo previews it on
 * PhotoPreviewActivityss, where photos can be removed.
 */
public class FeedBackActivity extends BaseActivity {
    /**
     * Album request code, told apart in onActivityResult from
     * PhotoPreviewActivityss.REQUEST_PREVIEW. The two values must differ or one result would run
     * both branches.
     */
    private static final int REQ_ALBUM = 1;
    @ViewInject(R.id.iv_back)
    private RelativeLayout iv_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_baocun)
    private TextView tv_baocun;
    @ViewInject(R.id.edi_feedback)
    private EditText edi_feedback;
    @ViewInject(R.id.line_feedback_photos)
    private LinearLayout line_feedback_photos;
    @ViewInject(R.id.tv_feedback_addphoto)
    private TextView tv_feedback_addphoto;
    /**
     * Uris of the chosen photos, as strings.
     */
    private ArrayList<String> photos = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.activity_feed_back;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Fills the @ViewInject fields; tv_title below stays null until this has run.
        x.view().inject(this);
        // From Android M the status bar can show dark icons, so the bar is white with
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. Older versions get the qianlan color instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.qianlan));
        }
        tv_title.setText("在线反馈");
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        tv_baocun.setOnClickListener(this);
        tv_feedback_addphoto.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_feedback_addphoto:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQ_ALBUM);
                break;
            case R.id.tv_baocun:
                // Trimmed first, so a text of only spaces counts as empty and is not sent.
                String content = edi_feedback.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    ToastUtils.showToast("请输入反馈内容");
                } else {
                    submit(content);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick gives no data and adds nothing.
        if (requestCode == REQ_ALBUM && resultCode == RESULT_OK && data != null) {
            // Each pick is appended, so the same image picked twice is stored twice.
            photos.add(data.getData().toString());
            showPhotos();
        }
        if (requestCode == PhotoPreviewActivityss.REQUEST_PREVIEW && resultCode == RESULT_OK) {
            // The preview's returned list replaces photos outright, which is how removals made
            // there take effect here.
            photos = data.getStringArrayListExtra(PhotoPreviewActivityss.EXTRA_RESULT);
            showPhotos();
        }
    }

    private void showPhotos() {
        // Clearing first keeps the row in step with photos; otherwise each call would append the
        // whole list again.
        line_feedback_photos.removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.mine_photo_size);
        for (int i = 0; i < photos.size(); i++) {
            // The index is copied into a final local so that each anonymous listener opens the
            // preview on its own photo.
            final int index = i;
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // The gap is one eighth of the thumbnail side, e.g. 10 px for an 80 px
            // mine_photo_size.
            params.rightMargin = size / 8;
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideDownLoadImage.getInstance().loadImage(this, photos.get(i), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FeedBackActivity.this, PhotoPreviewActivityss.class);
                    intent.putStringArrayListExtra(PhotoPreviewActivityss.EXTRA_PHOTOS, photos);
                    intent.putExtra(PhotoPreviewActivityss.EXTRA_CURRENT_ITEM, index);
                    startActivityForResult(intent, PhotoPreviewActivityss.REQUEST_PREVIEW);
                }
            });
            line_feedback_photos.addView(imageView);
        }
    }

    /**
     * Posts the text and the photos (base64 JPEGs joined by ",") to helpfeedback().
     */
    private void submit(String content) {
        // Holds the comma-joined base64 images. It stays empty when there are no photos or none
        // can be read, and an empty imgs is still sent.
        StringBuilder imgs = new StringBuilder();
        for (String photo : photos) {
            Bitmap bitmap = null;
            try {
                // A photo that fails to decode is logged and skipped, and the request still goes
                // out with the rest.
                bitmap = QiYeXinxiActivity.getBitmapFormUri(this, Uri.parse(photo));
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                // A comma goes in only before the second and later images, so three readable
                // photos give a,b,c with no leading comma and no empty slot for a skipped one.
                imgs.append(imgs.length() == 0 ? "" : ",").append(ImageUtils.bitmapToBase64(bitmap));
            }
        }
        Map<String, Object> map = new HashMap<>();
        // The stored user id string is sent as an Integer.
        map.put("userid", Integer.valueOf(ExampleApplication.sharedPreferences.readUserId()));
        map.put("cuid", HomeActivity.cuid);
        map.put("content", content);
        map.put("imgs", imgs.toString());
        // The dialog shown here is dismissed in onFinished, which follows both success and error.
        LoadingDialogAnim.show(this);
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.helpfeedback(), map, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.showToast("提交成功");
                // The screen closes only after a successful post.
                finish();
            }

            @Override
            public void onError(int code, String message) {
                // On error the screen stays open, keeping the text and photos.
                ToastUtils.showToast("提交失败" + message);
            }

            @Override
            public void onFinished() {
                LoadingDialogAnim.dismiss(FeedBackActivity.this);
            }
        });
    }
}
