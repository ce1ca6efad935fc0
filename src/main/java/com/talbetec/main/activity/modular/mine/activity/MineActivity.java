/*
 * Shows the stored profile of the signed-in user and sends each row to its editor. Values are read
 * from ExampleApplication.sharedPreferences in initView, except the university name, which
 * onResume rereads each time the screen returns. Name, sex and email go to MineSetActivity under
 * REQ_SET, and its result codes update only the label here. The avatar row opens DialogManager's
 * picker. The camera or album result is decoded and posted as base64, and on success it is saved
 * as the new HEADIMG and shown as a circle.
 */
package com.talbetec.main.activity.modular.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.View;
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
import com.talbetec.main.activity.utils.ImageUtils;
import com.talbetec.main.activity.utils.ToastUtils;
import com.talbetec.main.activity.utils.glide.GlideDownLoadImage;
import com.talbetec.main.activity.widget.dialog.DialogManager;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Personal info: avatar (uploaded at once), name, sex and email (edited on MineSetActivity), and
 * the way to the enterprise university list.
 */
public class MineActivity extends BaseActivity {
    /**
     * MineSetActivity answers with result code 1 (name, "z"), 2 (email, "y") or 3 (sex, "x").
     * DialogManager's camera and album use requests 1 and 2.
     */
    private static final int REQ_SET = 10;
    @ViewInject(R.id.iv_back)
    private RelativeLayout iv_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.line_mine_head)
    private LinearLayout line_mine_head;
    @ViewInject(R.id.img_mine_head)
    private ImageView img_mine_head;
    @ViewInject(R.id.line_mine_name)
    private LinearLayout line_mine_name;
    @ViewInject(R.id.tv_mine_name)
    private TextView tv_mine_name;
    @ViewInject(R.id.line_mine_sex)
    private LinearLayout line_mine_sex;
    @ViewInject(R.id.tv_mine_sex)
    private TextView tv_mine_sex;
    @ViewInject(R.id.line_mine_email)
    private LinearLayout line_mine_email;
    @ViewInject(R.id.tv_mine_email)
    private TextView tv_mine_email;
    @ViewInject(R.id.line_mine_university)
    private LinearLayout line_mine_university;
    @ViewInject(R.id.tv_mine_university)
    private TextView tv_mine_university;

    @Override
    public int bindLayout() {
        return R.layout.activity_mine;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Fills the @ViewInject fields; every label set below depends on it having run.
        x.view().inject(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.white));
            // LAYOUT_FULLSCREEN lets the content draw beneath the status bar, and LIGHT_STATUS_BAR
            // gives dark icons on the white bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.qianlan));
        }
        tv_title.setText("个人信息");
        // The avatar is shown from the stored URL, the same value that uploadHead overwrites after
        // a successful upload.
        GlideDownLoadImage.getInstance().loadCircleImage(this, ExampleApplication.sharedPreferences.readHEADIMG(), img_mine_head);
        tv_mine_name.setText(ExampleApplication.sharedPreferences.readUSERNAME());
        // Sex (1 male, 0 female) and email are saved at login and by MineSetActivity.
        int sex = ExampleApplication.sharedPreferences.readSEX();
        // Any stored value other than 1 or 0 leaves the sex label empty.
        tv_mine_sex.setText(sex == 1 ? "男" : sex == 0 ? "女" : "");
        tv_mine_email.setText(ExampleApplication.sharedPreferences.readEMAIL());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The university may have been switched on UniversitylistActivity.
        tv_mine_university.setText(ExampleApplication.sharedPreferences.readqiyename());
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        line_mine_head.setOnClickListener(this);
        line_mine_name.setOnClickListener(this);
        line_mine_sex.setOnClickListener(this);
        line_mine_email.setOnClickListener(this);
        line_mine_university.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.line_mine_head:
                // The picker's camera and album results come back as requests 1 and 2 and are
                // handled at the end of onActivityResult.
                DialogManager.createPickImageDialog(this);
                break;
            case R.id.line_mine_name:
                edit("姓名", tv_mine_name);
                break;
            case R.id.line_mine_sex:
                edit("性别", tv_mine_sex);
                break;
            case R.id.line_mine_email:
                edit("邮箱", tv_mine_email);
                break;
            case R.id.line_mine_university:
                startActivity(new Intent(this, UniversitylistActivity.class));
                break;
        }
    }

    /**
     * Opens MineSetActivity with the field title and the label's current text under REQ_SET. The
     * label is refreshed later from the result code, not from the title.
     */
    private void edit(String title, TextView value) {
        Intent intent = new Intent(this, MineSetActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("text", value.getText().toString());
        intent.putExtra("sex", value.getText().toString());
        startActivityForResult(intent, REQ_SET);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only data is required here, not RESULT_OK, because the editor answers with its own codes
        // 1 to 3; a return without data changes nothing.
        if (requestCode == REQ_SET && data != null) {
            if (resultCode == 1) {
                tv_mine_name.setText(data.getStringExtra("z"));
            }
            if (resultCode == 2) {
                tv_mine_email.setText(data.getStringExtra("y"));
            }
            if (resultCode == 3) {
                // A returned "1" shows 男; any other string, null included, shows 女.
                tv_mine_sex.setText("1".equals(data.getStringExtra("x")) ? "男" : "女");
            }
        }
        // The camera writes to DialogManager.tempFile, so the uri is built from that file rather
        // than from data. RESULT_OK filters out a cancelled capture.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            uploadHead(Uri.fromFile(DialogManager.tempFile));
        }
        // The album delivers its pick as the uri in data.
        if (requestCode == 2 && data != null) {
            uploadHead(data.getData());
        }
    }

    /**
     * Posts the picture as base64 JPEG; the reply's result is the new avatar URL.
     */
    private void uploadHead(Uri uri) {
        // The bitmap stays null when decoding throws, and the check below then stops before any
        // request is made.
        Bitmap bitmap = null;
        try {
            bitmap = QiYeXinxiActivity.getBitmapFormUri(this, uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            ToastUtils.showToast("图片读取失败");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // The stored user id string is sent as an Integer, next to the picture as base64.
        map.put("userid", Integer.valueOf(ExampleApplication.sharedPreferences.readUserId()));
        map.put("headimg", ImageUtils.bitmapToBase64(bitmap));
        // The loading dialog is dismissed in onFinished after either outcome.
        LoadingDialogAnim.show(this);
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.updateheadimg(), map, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The reply must be JSON with a string result. A missing key or an unparsable
                    // body falls into the catch and leaves the old avatar, both stored and shown.
                    String url = new JSONObject(result).getString("result");
                    // The URL is saved before it is shown, so the next initView reads the new
                    // avatar.
                    ExampleApplication.sharedPreferences.saveHEADIMG(url);
                    GlideDownLoadImage.getInstance().loadCircleImage(MineActivity.this, url, img_mine_head);
                    ToastUtils.showToast("修改成功");
                } catch (JSONException e) {
                    ToastUtils.showToast("修改失败");
                }
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils.showToast("修改失败" + message);
            }

            @Override
            public void onFinished() {
                LoadingDialogAnim.dismiss(MineActivity.this);
            }
        });
    }
}
