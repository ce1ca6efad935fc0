/*
 * Lets a user look up the status of their applications by phone number and SMS verification code.
 * Tapping the code link starts a countdown on the shared handler and requests a code signed from
 * the phone number and a random GUID; a failed send stops that countdown again. Tapping query
 * posts the phone and code and turns each entry of the response's result array into a ResultBean
 * in listss. If any entry was parsed, it opens QueryResultActivity with the list. Views are filled
 * by xUtils injection in initView, and every click handler reads them.
 */
package com.talbetec.main.activity.modular.home.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.talbetec.main.activity.modular.home.model.ResultBean;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.utils.ToastUtils;
import com.talbetec.main.activity.utils.Tools;
import com.talbetec.main.activity.utils.encrypt.MD5;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 申请状态查询
 */
public class QueryStateActivity extends BaseActivity {
    /**
     * Points at this activity once initView has run; it is null before that.
     */
    public static QueryStateActivity instance = null;

    @ViewInject(R.id.te_title)
    TextView te_title;
    @ViewInject(R.id.but_Query)
    Button but_Query;
    @ViewInject(R.id.edit_phone)
    EditText edit_phone;
    @ViewInject(R.id.edit_yanzhengma)
    EditText edit_yanzhengma;
    @ViewInject(R.id.getcard)
    TextView getcard;
    private String phonenum;
    private String code;
    /**
     * Results of the latest query; cleared at the start of each applystate call and handed whole
     * to QueryResultActivity.
     */
    List<ResultBean> listss = new ArrayList<>();
    private String userphonenum;
    @ViewInject(R.id.imageview_finish)
    RelativeLayout imageview_finish;

    @Override
    public int bindLayout() {
        return R.layout.activity_query_state;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Fills every @ViewInject field from the layout; the setText call below and all click
        // handlers depend on it.
        x.view().inject(this);
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.primss));
        te_title.setText("申请状态查询");
        instance = QueryStateActivity.this;
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {
        // The activity itself is the listener for all three views, and widgetClick tells them
        // apart by id.
        but_Query.setOnClickListener(this);
        getcard.setOnClickListener(this);
        imageview_finish.setOnClickListener(this);


    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.but_Query:
                // The phone is trimmed and the code is not; both go to applystate as typed,
                // including when empty.
                code = edit_yanzhengma.getText().toString();
                phonenum = edit_phone.getText().toString().trim();
                if (phonenum != null && code != null) {
                    applystate();
                }
                break;
            case R.id.getcard:
                phonenum = edit_phone.getText().toString().trim();
                // Empty input gets a prompt; non-empty input must also pass Tools.isnumlong before
                // a code is requested.
                if (phonenum != null && !phonenum.equals("")) {
                    if (Tools.isnumlong(edit_phone)) {
                        // Starts the countdown: the first tick runs one second later and each tick
                        // reposts itself until recLen reaches zero.
                        handler.postDelayed(runnable, 1000);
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

    private void applystate() {
        // Clearing first keeps entries from an earlier query out of this result.
        listss.clear();
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", phonenum);
        map.put("vcode", code);

        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.applystate(), map, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // If result is missing, getJSONArray throws into the catch and listss stays
                    // empty, so the failure toast is shown; an error on a later entry keeps the
                    // beans already added.
                    JSONArray jsonArray = json.getJSONArray("result");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject resultz = jsonArray.getJSONObject(i);
                            String auditremark = resultz.getString("auditremark");
                            String name = resultz.getString("name");
                            int applyid = resultz.getInt("applyid");
                            int state = resultz.getInt("state");
                            // The response's submitdate field is what the bean receives as its
                            // date argument.
                            String auditdate = resultz.getString("submitdate");
                            ResultBean resultBean = new ResultBean(applyid, auditremark, name, state, auditdate);
                            listss.add(resultBean);

                        }
                    } else {
                        ToastUtils.showToast("您目前还没有加入任何企业大学 请通过电脑网页端登入管理员后台进行创建 www.后台管理员网址.com");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after parsing whether or not it threw; an empty result array shows the
                // toast above and then this failure toast as well.
                if (listss.size() > 0 && listss != null) {
                    ToastUtils.showToast("请求成功");
                    Intent intent = new Intent(QueryStateActivity.this, QueryResultActivity.class);
                    Bundle bundle = new Bundle();
                    //传递list值，键值为list的value值集合
                    bundle.putSerializable("list", (Serializable) listss);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast("请求失败");
                }
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils.showToast("请求失败");
            }

            @Override
            public void onFinished() {

            }
        });
    }


    Handler handler = new Handler();
    /**
     * Seconds left on the code link; decremented once per tick and reset to 60 when the countdown
     * ends or the send fails.
     */
    int recLen = 60;//60秒倒计时
    /**
     * Each run disables the link, counts down one and shows the remaining seconds; at zero it
     * restores the label and stops, otherwise it reschedules itself a second later. Starting from
     * 60, the label reads 59s after the first second and returns to the prompt text on the
     * sixtieth tick.
     */
    Runnable runnable = new Runnable() {//定义一个倒计时的内部类
        @Override
        public void run() {
            getcard.setClickable(false);
            recLen--;
            getcard.setText(recLen + "s");
            if (recLen == 0) {
                getcard.setClickable(true);//重新获得点击
                getcard.setText("获取验证码");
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
        LoadingDialogAnim.show(QueryStateActivity.this);
        // A random UUID without its four hyphens gives a 32-character hex nonce that is both
        // signed and sent.
        String GUID = UUID.randomUUID().toString().replace("-", "");
        String secrect = "SMS_SIGN_SALT" + GUID;
        // The signed string is the first three characters, the salt constant plus nonce, then the
        // last four characters: for 13800001234 it is 138 + SMS_SIGN_SALT + GUID + 1234. A number
        // shorter than four characters makes substring throw StringIndexOutOfBoundsException.
        String data = phonenum.substring(0, 3) + secrect + phonenum.substring(phonenum.length() - 4, phonenum.length());
        String md5 = MD5.md5(data);
        LogUtils.e("md5", md5);
        LogUtils.e("GUID", ">>  " + GUID);
        LogUtils.e("GUID", ">>  " + GUID.length());

        // Phone, digest and nonce are all handed to InterfaceUrl.sendSMS to build the GET request
        // address.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.sendSMS(phonenum, md5, GUID), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                ToastUtils.showToast("验证码发送成功");
                LogUtils.i("result", result);
            }

            @Override
            public void onError(int code, String error) {
                // Undoes the countdown started by the click so the user can ask for a code again
                // at once.
                getcard.setClickable(true);
                getcard.setText("获取验证码");
                recLen = 60;
                handler.removeCallbacks(runnable);
                ToastUtils.showToast("验证码获取失败，请重试！");
            }


            @Override
            public void onFinished() {
                // Closes the loading dialog shown at the start of this method.
                LoadingDialogAnim.dismiss(QueryStateActivity.this);
            }
        });
    }


}
