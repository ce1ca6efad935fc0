/*
 * Edits one profile field chosen by the "title" intent extra: name (姓名), email (邮箱), gender (性别)
 * or company name (企业信息). initView reads the extras and shows either the text box or the two
 * gender rows, adding a character filter for names and an email keyboard for email. The save
 * button validates the input for the current mode and sends it to the server. On success the
 * user-info path stores the value in shared preferences, returns it with a per-field result code
 * and closes, while the company path also sends a broadcast. Every click branch compares against
 * title, so it must be set in initView first.
 */
package com.talbetec.main.activity.modular.mine.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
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
import com.talbetec.main.activity.utils.BroadCastManager;
import com.talbetec.main.activity.utils.LogUtil;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.utils.StringUtils;
import com.talbetec.main.activity.utils.ToastUtils;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * desc    : 个人信息的设置  姓名 性别 邮箱
 */
public class MineSetActivity extends BaseActivity {

    /**
     * Filled by xUtils view injection; each of these fields stays null until x.view().inject(this)
     * runs in initView.
     */
    @ViewInject(R.id.iv_back)
    private RelativeLayout iv_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_nan)
    private TextView tv_nan;
    @ViewInject(R.id.tv_nv)
    private TextView tv_nv;
    @ViewInject(R.id.tv_baocun)
    private TextView tv_baocun;
    @ViewInject(R.id.edi_text)
    private EditText edi_text;
    @ViewInject(R.id.relat_nan)
    private RelativeLayout relat_nan;
    @ViewInject(R.id.relat_nv)
    private RelativeLayout relat_nv;
    @ViewInject(R.id.imag_nan_1)
    private ImageView imag_nan_1;
    @ViewInject(R.id.imag_nan_2)
    private ImageView imag_nan_2;
    @ViewInject(R.id.imag_nv_1)
    private ImageView imag_nv_1;
    @ViewInject(R.id.imag_nv_2)
    private ImageView imag_nv_2;
    @ViewInject(R.id.line_edi)
    private LinearLayout line_edi;
    @ViewInject(R.id.line_sex)
    private LinearLayout line_sex;

    /**
     * Gender code sent on save: becomes "1" after a male choice and "0" after a female one, either
     * from the sex extra or a row click; initjumpto saves a preference only for those two codes.
     */
    private String type = "男";
    private boolean isSuccess = false;
    private boolean isChanges = false;
    /**
     * Mode selector copied from the "title" extra; widgetClick and initjumpto compare it against
     * the four literal field names, so any other value makes save do nothing.
     */
    private String title;
    /**
     * Initial text box value from the "text" extra; when absent the box starts empty.
     */
    private String text;
    /**
     * Current gender from the "sex" extra, read only in gender mode.
     */
    private String sex=null;


    @Override
    public int bindLayout() {
        return R.layout.activity_mine_set;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Injection must come first, since every @ViewInject field used below is null until this
        // call.
        x.view().inject(this);
        // On API 23 and up the toolbar is white and SYSTEM_UI_FLAG_LIGHT_STATUS_BAR draws dark
        // status-bar icons so they stay visible; older versions lack that flag and use the qianlan
        // color instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_title_text);
            setOrChangeTranslucentColor(mToolbar, null, getResources().getColor(R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_title_text);
            setOrChangeTranslucentColor(mToolbar, null, getResources().getColor(R.color.qianlan));
        }
        tv_baocun.setVisibility(View.VISIBLE);
        title = getIntent().getStringExtra("title");
        text = getIntent().getStringExtra("text");
        tv_title.setText(title);
        if (text != null) {
            edi_text.setText(text);
            // Puts the cursor after the prefilled text, e.g. at index 4 for a four-character
            // value, so typing appends.
            edi_text.setSelection(text.length());
        }
        tv_title.setText(title);
        iv_back.setOnClickListener(this);
        // Gender mode swaps the text box for the two selectable rows and pre-selects the current
        // gender.
        if (title.equals("性别")) {
            line_edi.setVisibility(View.GONE);
            line_sex.setVisibility(View.VISIBLE);
            sex=getIntent().getStringExtra("sex");
            // Each branch shows the checked image for one row and the unchecked one for the other
            // and colours its label; "男" maps to code "1", "女" to "0".
            if (sex.equals("男")){
                imag_nan_1.setVisibility(View.GONE);
                imag_nan_2.setVisibility(View.VISIBLE);
                imag_nv_1.setVisibility(View.VISIBLE);
                imag_nv_2.setVisibility(View.GONE);
                tv_nan.setTextColor(getResources().getColor(R.color.qianlan));
                tv_nv.setTextColor(getResources().getColor(R.color.all_3));
                type="1";
            }
            if (sex.equals("女")){
                imag_nan_2.setVisibility(View.GONE);
                imag_nan_1.setVisibility(View.VISIBLE);
                imag_nv_1.setVisibility(View.GONE);
                imag_nv_2.setVisibility(View.VISIBLE);
                tv_nv.setTextColor(getResources().getColor(R.color.qianlan));
                tv_nan.setTextColor(getResources().getColor(R.color.all_3));
                type="0";
            }
        }
        if (title.equals("姓名")) {
            // Only name mode gets the character filter; email and company input are not filtered
            // while typing.
            edi_text.setFilters(new InputFilter[]{inputFilter});
            edi_text.setHint("请输入姓名");
        }
        if (title.equals("邮箱")) {
            // Only changes the keyboard variation; the address is still checked on save with
            // REGEX_EMAIL.
            edi_text.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            edi_text.setHint("请输入邮箱");
        }
        if (title.equals("企业信息")) {
            edi_text.setHint("请输入企业名称");
        }
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {
        // iv_back already got this listener in initView; setting it again just replaces the same
        // listener.
        tv_baocun.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        relat_nan.setOnClickListener(this);
        relat_nv.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        // The two gender rows only change the on-screen selection and type; nothing is sent until
        // tv_baocun is pressed.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.relat_nan:
                imag_nan_1.setVisibility(View.GONE);
                imag_nan_2.setVisibility(View.VISIBLE);
                imag_nv_1.setVisibility(View.VISIBLE);
                imag_nv_2.setVisibility(View.GONE);
                tv_nan.setTextColor(getResources().getColor(R.color.qianlan));
                tv_nv.setTextColor(getResources().getColor(R.color.all_3));
                type="1";
                break;
            case R.id.relat_nv:
                imag_nan_2.setVisibility(View.GONE);
                imag_nan_1.setVisibility(View.VISIBLE);
                imag_nv_1.setVisibility(View.GONE);
                imag_nv_2.setVisibility(View.VISIBLE);
                tv_nv.setTextColor(getResources().getColor(R.color.qianlan));
                tv_nan.setTextColor(getResources().getColor(R.color.all_3));
                type="0";
                break;
            case R.id.tv_baocun:
                // The trimmed text drives validation in every mode except gender, which sends type
                // instead.
                String nickname = edi_text.getText().toString().trim().toString();
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                if (title.equals("姓名")) {
                    if (!StringUtils.isEmpty(nickname)) {
                        // Length counts UTF-16 chars, so a 2-character name passes and a
                        // 7-character one is rejected; Chinese characters count one each.
                        if (nickname.length() <= 6) {
                            // Field code 1 marks a name update; readUserId must return a decimal
                            // integer string for updatauserinfo.
                            updatauserinfo(ExampleApplication.sharedPreferences.readUserId(), 1, nickname);
                        } else {
                            ToastUtils.showToast("请输入1-6个文字");
                        }

                    } else {
                        ToastUtils.showToast("名字不可为空");
                    }

                }
                if (title.equals("邮箱")) {
                    if (nickname.matches(REGEX_EMAIL)) {
                        String text = nickname.replace(".", "*");
                        updatauserinfo(ExampleApplication.sharedPreferences.readUserId(), 4, text);
                    } else {
                        ToastUtils.showToast("请输入正确邮箱地址");
                    }
                }
                if (title.equals("性别")) {
                    if (type != null) {
                        // Field code 2 for gender; the value sent is type, normally "1" or "0".
                        updatauserinfo(ExampleApplication.sharedPreferences.readUserId(), 2, type);
                    } else {
                        ToastUtils.showToast("请选择性别");
                    }
                }
                if (title.equals("企业信息")) {
                    if (StringUtils.isEmpty(nickname)) {
                        ToastUtils.showToast("名称不可为空");
                    } else if (nickname.length() > 14) {
                        ToastUtils.showToast("企业名称最长为14位汉字");
                    } else {
                        // Company names go through undataname with HomeActivity.cuid instead of
                        // updatauserinfo, and come back with result code 9.
                        undataname(HomeActivity.cuid, nickname);
                    }
                }
                break;
        }
    }

    /**
     * Runs only from updatauserinfo's success callback: rereads the text box, saves the value
     * locally and hands it back with result code 1 and key "z" for name, 2 and "y" for email, or 3
     * and "x" for gender, then closes.
     */
    private void initjumpto(String title){
        String nickname = edi_text.getText().toString().trim();
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        if (title.equals("姓名")) {
            ExampleApplication.sharedPreferences.saveUSERNAME(nickname);
            bundle.putString("z", nickname);
            intent.putExtras(bundle);
            setResult(1, intent);
            finish();
        }
        if (title.equals("邮箱")) {
            bundle.putString("y", nickname);
            intent.putExtras(bundle);
            setResult(2, intent);
            finish();
            // finish() only schedules closing, so the email preference is still written after it.
            ExampleApplication.sharedPreferences.saveEMAIL(nickname);
            finish();
        }
        if (title.equals("性别")) {
            // Only codes "1" and "0" become the integer sex preference; the "x" extra carries the
            // code string either way.
            if (type.equals("1")) {
                ExampleApplication.sharedPreferences.saveSEX(1);
            }
            if (type.equals("0")) {
                ExampleApplication.sharedPreferences.saveSEX(0);
            }
            bundle.putString("x", type);
            intent.putExtras(bundle);
            setResult(3, intent);
            finish();
        }
    }
    /**
     * 过滤特殊字符串
     */
    InputFilter inputFilter = new InputFilter() {
        // Two checks per insertion: pattern lists characters that are always rejected, and
        // pattern2 is a negated class, so any character outside its allowed set is rejected too.
        Pattern pattern = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]"); // 需要过滤的字符
        Pattern pattern2 = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_,.?!:;\u2026~_\\-\"\"/@*+'()<>{}/[/]()<>{}\\[\\]=%&$|\\/\u2640\u2642#\u00a5\u00a3\u00a2\u20ac\"^` \uff0c\u3002\uff1f\uff01\uff1a\uff1b\u2026\u2026\uff5e\u201c\u201d\u3001\u201c\uff08\uff09\u201d\u3001\uff08\u2014\u2014\uff09\u2018\u2019\uff20\u2018\u00b7\u2019\uff06\uff0a\uff03\u300a\u300b\uffe5\u300a\u3008\u3009\u300b\u3008\uff04\u3009\uff3b\uff3d\uffe1\uff3b\uff3d\uff5b\uff5d\uff5b\uff5d\uffe0\u3010\u3011\u3010\u3011\uff05\u3016\u3017\u3016\u3017\uff0f\u3014\u3015\u3014\u3015\uff3c\u300e\u300f\u300e\u300f\uff3e\u300c\u300d\u300c\u300d\uff5c\ufe41\ufe42\uff40\uff0e]");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            // Both matchers scan the whole source, not only start..end; under the InputFilter
            // contract returning "" drops the insertion and null keeps it, so a paste with a
            // single rejected character is dropped entirely.
            Matcher matcher = pattern.matcher(source);
            Matcher matcher2 = pattern2.matcher(source);
            if (matcher.find() || matcher2.find()) {
                ToastUtils.showToast("非法字符！");
                return "";
            }
            return null;
        }

    };
    /**
     * Same two-pattern logic as inputFilter, built from a slightly different pair of character
     * sets.
     */
    InputFilter inputFiltertwo = new InputFilter() {
        Pattern pattern = Pattern.compile("[`~!#$%^&*()+=|{}':;',\\\\[\\\\]<>/?~\uff01#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]"); // 需要过滤的字符
        Pattern pattern2 = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_,?!:;\u2026~_\\-\"\"/*+'()<>{}/[/]()<>{}\\[\\]=%&$|\\/\u2640\u2642#\u00a5\u00a3\u00a2\u20ac\"^` \uff0c\u3002\uff1f\uff01\uff1a\uff1b\u2026\u2026\uff5e\u201c\u201d\u3001\u201c\uff08\uff09\u201d\u3001\uff08\u2014\u2014\uff09\u2018\u2019\u2018\u2019\uff06\uff0a\uff03\u300a\u300b\uffe5\u300a\u3008\u3009\u300b\u3008\uff04\u3009\uff3b\uff3d\uffe1\uff3b\uff3d\uff5b\uff5d\uff5b\uff5d\uffe0\u3010\u3011\u3010\u3011\uff05\u3016\u3017\u3016\u3017\uff0f\u3014\u3015\u3014\u3015\uff3c\u300e\u300f\u300e\u300f\uff3e\u300c\u300d\u300c\u300d\uff5c\ufe41\ufe42\uff40]");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            Matcher matcher = pattern.matcher(source);
            Matcher matcher2 = pattern2.matcher(source);
            if (matcher.find()  || matcher2.find()) {
                ToastUtils.showToast("非法字符！");
                return "";
            }
            return null;
        }
    };

    /**
     * 修改个人信息
     *
     * @param cuid
     * @param type
     * @param text
     */
    private void updatauserinfo(String cuid, int type, String text) {
        // The loading dialog is shown before the request and dismissed in both onSuccess and
        // onError.
        LoadingDialogAnim.show(mContext);
        LogUtils.e("个人设置请求", InterfaceUrl.updatauserinfo(Integer.valueOf(cuid), type, text));
        // GET request whose URL carries the numeric user id, field code and value; Integer.valueOf
        // throws NumberFormatException if the stored id is not a decimal integer.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.updatauserinfo(Integer.valueOf(cuid), type, text), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.showToast("修改成功");
                LoadingDialogAnim.dismiss(mContext);
                isSuccess = true;
                // Passes the title field, so what is saved and returned follows the current mode.
                initjumpto(title);
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.e("TAG", "code=" + code + "-----" + message);
                ToastUtils.showToast("修改失败，网络异常");
                LoadingDialogAnim.dismiss(mContext);
                // On failure the screen stays open with the input intact, so the user can press
                // save again.
                isSuccess = false;
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 修改企业名字
     *
     * @param cuid
     * @param name
     */
    private void undataname(int cuid, String name) {
        // POST body: the company id under "cuid", the new name, and the user id converted to an
        // integer.
        Map<String, Object> map = new HashMap<>();
        map.put("cuid", cuid);
        map.put("name", name);
        map.put("userid", Integer.valueOf(ExampleApplication.sharedPreferences.readUserId()));
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.updatecuname(), map, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.showToast("修改成功");
                LogUtil.e("TAG", ""+result);
                //广播监听
                String nickname = edi_text.getText().toString().trim();
                Intent broadcastIntent = new Intent();
                broadcastIntent.putExtra("order", nickname);
                broadcastIntent.setAction("qiyename");
                // Broadcast with action "qiyename" carrying the new name under the "order" key.
                BroadCastManager.getInstance().sendBroadCast(MineSetActivity.this, broadcastIntent);
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putString("qiye", nickname);
                intent.putExtras(bundle);
                // Result code 9 under key "qiye" is distinct from the codes 1-3 used by
                // initjumpto.
                setResult(9, intent);
                ExampleApplication.sharedPreferences.saveqiyename(nickname);
                finish();
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils.showToast("修改失败" + message);
                isChanges = false;
            }

            @Override
            public void onFinished() {

            }
        });
    }

    public final String REGEX_EMAIL = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
}
