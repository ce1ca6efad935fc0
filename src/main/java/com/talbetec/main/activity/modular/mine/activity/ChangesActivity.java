/*
 * Lets the user change the password using an SMS code. The phone number is read from shared
 * preferences and shown in a TextView. Tapping the code button starts a 60-second countdown on
 * handler and calls sendmessage. Tapping change checks the code and new password, then calls
 * newresetpwd, which posts them and closes the screen on success. The countdown runnable is
 * removed on back, when sending fails and in onDestroy.
 */
package com.talbetec.main.activity.modular.mine.activity;

import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.utils.StringUtils;
import com.talbetec.main.activity.utils.ToastUtils;
import com.talbetec.main.activity.utils.encrypt.MD5;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;

import java.util.HashMap;
import java.util.UUID;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ChangesActivity extends BaseActivity{

    @ViewInject(R.id.iv_back)
    private RelativeLayout iv_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.edit_phone)
    private TextView edit_phone;
    @ViewInject(R.id.edti_yanzhengma)
    private EditText edit_yanzheng;
    @ViewInject(R.id.edit_password)
    private EditText edit_password;
    @ViewInject(R.id.tv_huoqu_yanzhen)
    private TextView tv_huoqu_yanzhen;
    @ViewInject(R.id.tv_changes)
    private TextView tv_changes;

    private String phonenum;
    /**
     * This is read during field initialization, before initView runs, so it holds the phone stored
     * when the activity object was built.
     */
    private String phonenumber = ExampleApplication.sharedPreferences.readPHONE();
    private String userphonenum;
    private String new_pass;
    private String code;


    Handler handler = new Handler();
    /**
     * Seconds left on the countdown; it is reset to 60 when the countdown reaches zero and when
     * sending fails.
     */
    int recLen = 60;//60秒
    /**
     * Each run disables the button, decrements recLen, shows the value and reschedules itself 1000
     * ms later. Starting from 60, the first run shows "59s" and the sixtieth reaches 0, which
     * re-enables the button with its original label about 60 s after the tap.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            //handler自带方法实现定时器
            tv_huoqu_yanzhen.setClickable(false);
            recLen--;
            tv_huoqu_yanzhen.setText(recLen + "s");
            if (recLen == 0) {
                tv_huoqu_yanzhen.setClickable(true);
                tv_huoqu_yanzhen.setText("获取验证码");
                recLen = 60;
                handler.removeCallbacks(runnable);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public int bindLayout() {
        return R.layout.activity_changes;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text),null,
                    getResources().getColor(R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }else{
            setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text),null,
                    getResources().getColor(R.color.qianlan));
        }
        tv_title.setText("更改密码");
        edit_phone.setText(phonenumber);
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        tv_huoqu_yanzhen.setOnClickListener(this);
        tv_changes.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                handler.removeCallbacks(runnable);
                finish();
                break;
            case R.id.tv_huoqu_yanzhen:
                // The countdown and the SMS request start together; if the request fails, onError
                // cancels the countdown.
                handler.postDelayed(runnable, 1000);
                sendmessage(phonenumber);
                break;
            case R.id.tv_changes:
                // Both inputs are trimmed before the empty checks.
                code = edit_yanzheng.getText().toString().trim();
                new_pass = edit_password.getText().toString().trim();
                if (StringUtils.isEmpty(code)){
                    ToastUtils.showToast("请输入验证码");
                    return;
                }
                if (StringUtils.isEmpty(new_pass)){
                    ToastUtils.showToast("请输入密码");
                    return;
                }
                newresetpwd();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback stops the runnable from touching tv_huoqu_yanzhen after the
        // activity is destroyed.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    private void sendmessage( String phonenum) {
        // A UUID without dashes gives a new 32-character hex GUID for each request, and the GUID
        // is sent along with the signature.
        String GUID = UUID.randomUUID().toString().replace("-","");
        String secrect="YOUR_SMS_SECRET"+GUID;
        // The signature input is the first three characters of the phone, then a fixed prefix
        // joined to the GUID, then the last four characters. For 13812345678 that is "138" +
        // prefix + GUID + "5678". The phone must be non-null with at least four characters, or
        // substring throws.
        String data=phonenum.substring(0,3) +secrect+phonenum.substring(phonenum.length()-4,phonenum.length());
        String md5 = MD5.md5(data);
        LogUtils.e("md5",md5);
        LogUtils.e("GUID",">>  "+GUID);
        LogUtils.e("GUID",">>  "+GUID.length());
        LogUtils.e("验证码=",InterfaceUrl.sendSMS(phonenum,md5,GUID));
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.sendSMS(phonenum,md5,GUID), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(TAG+"onSuccess","="+result);
                ToastUtils.showToast("验证码已发送");

            }

            @Override
            public void onError(int code, String message) {
                LogUtils.e(TAG+"onError","="+message);
                // Failure resets the count and the button label so the user can request a code
                // again at once.
                recLen=60;
                handler.removeCallbacks(runnable);
                tv_huoqu_yanzhen.setClickable(true);
                tv_huoqu_yanzhen.setText("获取验证码");
                ToastUtils.showToast("验证码获取失败");

            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void newresetpwd() {
        // mobile comes from the stored phone, while vcode and password come from the fields set in
        // widgetClick just before this call.
        HashMap<String,Object> map =new HashMap<>();
        map.put("mobile",phonenumber);
        map.put("vcode",code);
        map.put("password",new_pass);
        LoadingDialogAnim.show(this);
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.resetpwd(), map, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                // On success the screen closes; on error it stays open with the entered values.
                LoadingDialogAnim.dismiss(ChangesActivity.this);
                ToastUtils.showToast("修改成功");
                finish();
            }

            @Override
            public void onError(int code, String message) {
                LoadingDialogAnim.dismiss(ChangesActivity.this);
                ToastUtils.showToast("修改失败");
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
