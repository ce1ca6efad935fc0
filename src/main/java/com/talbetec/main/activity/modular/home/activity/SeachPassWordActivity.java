/*
 * Resets the login password using the phone number, an SMS verification code and the new password.
 * The code link checks the phone number, starts a 60-second countdown on the shared handler and
 * requests a code signed from the phone number and a random GUID; a failed send stops the
 * countdown. The submit button reports the first empty field among phone, code and password. If
 * none is empty, it posts all three and closes the screen on success.
 */
package com.talbetec.main.activity.modular.home.activity;

import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.utils.StringUtils;
import com.talbetec.main.activity.utils.ToastUtils;
import com.talbetec.main.activity.utils.Tools;
import com.talbetec.main.activity.utils.encrypt.MD5;

import java.util.HashMap;
import java.util.UUID;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SeachPassWordActivity extends BaseActivity {
    @ViewInject(R.id.te_title)
    TextView te_title;
    @ViewInject(R.id.but_login)
    Button but_login;
    @ViewInject(R.id.edit_phone)
    EditText edit_phone;
    @ViewInject(R.id.edit_yanzhengma)
    EditText edit_yanzhengma;
    @ViewInject(R.id.edit_password)
    EditText edit_password;
    @ViewInject(R.id.imageview_finish)
    RelativeLayout imageview_finish;


    @ViewInject(R.id.find_pw)
    TextView find_pw;
    private String phonenum;
    private String new_pass;
    private String code;
    private String userphonenum; //请求验证码时使用的手机号

    @Override
    public int bindLayout() {
        return R.layout.activity_seach_pass_word;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Fills the @ViewInject fields; the title text and every click handler rely on them.
        x.view().inject(this);
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.primss));
        te_title.setText("更改登录密码");
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {
        but_login.setOnClickListener(this);
        find_pw.setOnClickListener(this);
        imageview_finish.setOnClickListener(this);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.but_login:
                // All three fields are trimmed before they are checked or sent.
                phonenum = edit_phone.getText().toString().trim();
                new_pass = edit_password.getText().toString().trim();
                code = edit_yanzhengma.getText().toString().trim();
                // Only the first missing field is reported, and newresetpwd runs only when all
                // three checks pass.
                if (StringUtils.isEmpty(phonenum)) {
                    ToastUtils.showToast("请输入手机号");
                } else if (StringUtils.isEmpty(code)) {
                    ToastUtils.showToast("请输入验证码");
                } else if (StringUtils.isEmpty(new_pass)) {
                    ToastUtils.showToast("请输入密码");
                } else {
                    newresetpwd();
                }
                break;
            case R.id.find_pw:
                phonenum = edit_phone.getText().toString().trim();
                if (phonenum != null && !phonenum.equals("")) {
                    if (Tools.isnumlong(edit_phone)) {
                        // The countdown starts before the request goes out; the error handler in
                        // SendVerificationCode stops it again.
                        handler.postDelayed(runnable, 1000);        //开始倒计时
                        SendVerificationCode(phonenum);

                        userphonenum = phonenum;
                    } else {
                        ToastUtils.showToast("请输入正确格式的手机号");
                    }
                } else {
                    ToastUtils.showToast("请输入手机号");
                }
                break;
            case R.id.imageview_finish:
                finish();
                break;
        }
    }


    private void newresetpwd() {
        HashMap<String, Object> map = new HashMap<>();
        // The server receives the mobile, vcode and password keys; the password is sent as typed.
        map.put("mobile", phonenum);
        map.put("vcode", code);
        map.put("password", new_pass);
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.resetpwd(), map, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.showToast("修改成功");
                // Finishing on success returns the user to the screen that opened this one.
                finish();
            }

            @Override
            public void onError(int code, String error) {
                ToastUtils.showToast("修改失败");
            }

            @Override
            public void onFinished() {

            }

        });
    }

    //计时器
    Handler handler = new Handler();
    /**
     * Remaining seconds for find_pw; reset to 60 when it reaches zero and when the send fails.
     */
    int recLen = 60;//60秒倒计时
    /**
     * Each tick disables find_pw, counts down and shows the seconds left; at zero it restores the
     * prompt and stops, otherwise it reposts itself one second later, so 60 ticks cover one
     * minute.
     */
    Runnable runnable = new Runnable() {//定义一个倒计时的内部类
        @Override
        public void run() {
            find_pw.setClickable(false);
            recLen--;
            find_pw.setText(recLen + "s");
            if (recLen == 0) {
                find_pw.setClickable(true);//重新获得点击
                find_pw.setText("获取验证码");
                recLen = 60;
                handler.removeCallbacks(runnable);//停止计时器
            } else {
                handler.postDelayed(this, 1000);//每一秒刷新一次
            }
        }
    };


    /**
     * 发送验证码
     *
     * @param phonenum
     */
    private void SendVerificationCode(String phonenum) {
        String GUID = UUID.randomUUID().toString().replace("-", "");
        String secrect = "SMS_SIGN_SALT" + GUID;
        // Signs the first three and last four characters of the number around the salt constant
        // and nonce, e.g. 13800001234 gives 138 + SMS_SIGN_SALT + GUID + 1234; a number under four
        // characters makes substring throw.
        String data = phonenum.substring(0, 3) + secrect + phonenum.substring(phonenum.length() - 4, phonenum.length());
        String md5 = MD5.md5(data);
        LogUtils.e("md5", md5);
        LogUtils.e("GUID", ">>  " + GUID);
        LogUtils.e("GUID", ">>  " + GUID.length());

        // The phone, digest and nonce are passed to InterfaceUrl.sendSMS to build the request
        // address.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.sendSMS(phonenum, md5, GUID), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.showToast("验证码发送成功");
                LogUtils.i("result", result);
            }

            @Override
            public void onError(int code, String error) {
                // Restores the link and cancels the pending tick so a new code can be requested
                // right away.
                find_pw.setClickable(true);
                find_pw.setText("获取验证码");
                recLen = 60;
                handler.removeCallbacks(runnable);
                ToastUtils.showToast("验证码获取失败，请重试！");
            }


            @Override
            public void onFinished() {

            }
        });

    }

}
