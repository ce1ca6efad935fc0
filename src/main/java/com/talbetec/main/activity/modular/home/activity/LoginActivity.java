/*
 * Login screen that checks a phone number and password, posts them to the mobile-login endpoint
 * and saves the returned profile in the app's shared preferences. A successful login starts a
 * second request for the user's university list. That step stores one university ID and name,
 * opens HomeActivity and hands this screen to the app's screen manager. Server error codes 300 and
 * 301 each show a fixed AttentionDialog, and other errors show a toast. A separate method gets a
 * user signature for the stored user ID, logs into the Tencent IM SDK with it and registers a
 * manufacturer push service.
 */
package com.talbetec.main.activity.modular.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.huawei.android.pushagent.PushManager;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.ActivityManager;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.configure.ConstantManager;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.mine.model.UniversityListBean;
import com.talbetec.main.activity.modular.qunliao.tencent.FriendshipEvent;
import com.talbetec.main.activity.modular.qunliao.tencent.GroupEvent;
import com.talbetec.main.activity.modular.qunliao.tencent.RefreshEvent;
import com.talbetec.main.activity.utils.LogUtil;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.utils.StringUtils;
import com.talbetec.main.activity.utils.ToastUtils;
import com.talbetec.main.activity.utils.Tools;
import com.talbetec.main.activity.widget.dialog.AttentionDialog;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LoginActivity extends BaseActivity {
    @ViewInject(R.id.but_login)
    Button but_login;
    @ViewInject(R.id.edit_phone)
    EditText edit_phone;
    @ViewInject(R.id.edit_password)
    EditText edit_password;
    @ViewInject(R.id.find_pw)
    TextView find_pw;
    @ViewInject(R.id.register)
    TextView register;

    /**
     * Holds the dialog built in LoginByPhone's error callback so the OK button listener can
     * dismiss it; each 300 or 301 error replaces it.
     */
    private AttentionDialog deletedialog;
    /**
     * Plays the same role for the dialog shown when the university-list request fails with code
     * 300, kept apart so it does not overwrite deletedialog.
     */
    private AttentionDialog deletedialoga;
    /**
     * Set to true once getlist stores a selected or main university. It is a field that getlist
     * never resets, so it also keeps the value left by any earlier response.
     */
    boolean issetuniversity = false;

    @Override
    public int bindLayout() {
        return R.layout.activity_login;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Binds the @ViewInject fields from the layout; they stay null until this runs, so
        // setListener and widgetClick depend on it.
        x.view().inject(this);
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.primss));

    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {
        // All five views use this activity as their click listener, and widgetClick tells them
        // apart by view id.
        register.setOnClickListener(this);
        find_pw.setOnClickListener(this);
        but_login.setOnClickListener(this);

        // The two input fields are registered too, but widgetClick has no case for their ids, so a
        // tap on them triggers nothing there.
        edit_phone.setOnClickListener(this);
        edit_password.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {

            // Checks run in order and stop at the first failure: empty phone, then a phone
            // rejected by Tools.isnumlong, then empty password, each with its own toast. For
            // example, an empty phone with an empty password only shows the phone prompt.
            case R.id.but_login:
                // Both values are trimmed, so input made only of spaces counts as empty.
                String password = edit_password.getText().toString().trim();
                String phonenum = edit_phone.getText().toString().trim();

                if (phonenum == null || phonenum.equals("")) {
                    ToastUtils.showToast("请输入手机号");
                } else if (!Tools.isnumlong(edit_phone)) {
                    ToastUtils.showToast("请输入正确格式的手机号");

                } else if (password == null || password.equals("")) {
                    ToastUtils.showToast("请输入密码");
                } else {
                    // The stored registration ID is read, but both branches make the same
                    // LoginByPhone call, so login goes ahead whether or not one is stored.
                    String registrationID = ExampleApplication.sharedPreferences.ReadregistrationID();
                    if (!StringUtils.isEmpty(registrationID)) {
                        LoginByPhone(phonenum, password);
                    } else {
                        LoginByPhone(phonenum, password);
                    }
                }

                break;
            case R.id.find_pw:
                // The password screen is started without finishing this one, so this screen stays
                // on the back stack.
                Intent intent = new Intent(LoginActivity.this, SeachPassWordActivity.class);
                startActivity(intent);
                break;


            case R.id.register:
                //直接进入注册界面

                Intent intentr = new Intent(LoginActivity.this, RegisterActivity.class);
                // RegisterActivity is started with an int extra applyid of 0.
                intentr.putExtra("applyid", 0);
                startActivity(intentr);

                break;

        }
    }

    /**
     * Sends mobile and password as a map to the mobile-login URL while a loading spinner shows. On
     * success it saves the profile and calls getlist, which continues the flow. On failure it
     * shows a dialog or toast and the user stays here.
     */
    private void LoginByPhone(String phonenum, String password) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", phonenum);
        map.put("password", password);
        // The builder is created before the request and captured by onError, which builds a new
        // dialog from it for each 300 or 301 failure.
        final AttentionDialog.Builder builder = new AttentionDialog.Builder(mContext);
        LayoutInflater layout = LayoutInflater.from(mContext);

        View dialogView = layout.inflate(R.layout.dialog_login_pwer, null);
        TextView tv = (TextView) dialogView.findViewById(R.id.tv);

        LogUtils.e(TAG + "login=", InterfaceUrl.mobilelogin());
        // The spinner is dismissed in onSuccess, onError and onFinished, so it closes however the
        // request ends.
        LoadingDialogAnim.show(mContext);
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.mobilelogin(), map, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("登陆返回=", result);
                LoadingDialogAnim.dismiss(mContext);
                try {

                    JSONObject object = new JSONObject(result);

                    if (object != null) {
                        // All profile reads come before any save. A missing key or wrong type
                        // throws JSONException into the catch below, which leaves preferences
                        // untouched, skips getlist and keeps the user on this screen.
                        JSONObject resultobj = object.getJSONObject("result");
                        LogUtils.e(TAG, resultobj.toString() + ">>");


                        String phone = resultobj.getString("phone");
                        String name = resultobj.getString("name");
                        String email = resultobj.getString("email");
                        String headimg = resultobj.getString("headimg");
                        long birthday = resultobj.getLong("birthday");
                        int isqradmin = resultobj.getInt("isqradmin");
                        int sex = resultobj.getInt("sex");
                        int id = resultobj.getInt("id");
                        LogUtils.e("userid=", id + "");
                        ExampleApplication.sharedPreferences.saveISQRADMIN(isqradmin);
                        // The numeric id is stored as a string; readUserId later passes it to
                        // getimlogin and uses it as the IM identifier.
                        ExampleApplication.sharedPreferences.saveUserId(id + "");
                        ExampleApplication.sharedPreferences.saveIsLogined(true);
                        LogUtils.e("TAG", String.valueOf(birthday));
                        // The birthday long is stored as its decimal string; for example,
                        // 631152000000 becomes "631152000000".
                        ExampleApplication.sharedPreferences.saveBIRTHDAY(String.valueOf(birthday));//生日保存
                        ExampleApplication.sharedPreferences.saveEMAIL(email);//邮箱保存
                        if (headimg != null) {
                            ExampleApplication.sharedPreferences.saveHEADIMG(headimg + "");//头像保存

                        }
                        // getlist only starts an asynchronous request, so the phone, sex and name
                        // saves below still run in this same call.
                        getlist(id);

                        ExampleApplication.sharedPreferences.savePHONE(phone);//电话
                        ExampleApplication.sharedPreferences.saveSEX(sex);
                        LogUtils.e("personBean.getName()", name);
                        ExampleApplication.sharedPreferences.saveUSERNAME(name);


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {

                LoadingDialogAnim.dismiss(mContext);
                // Code 300 shows dialog_login_pwer at 271×150 dp and code 301 shows
                // dialog_login_passerr at 271×106 dp. Both are built with cancelTouchout(false)
                // and an OK button that dismisses them.
                if (code == 300) {

                    deletedialog = builder.cancelTouchout(false)
                            .view(R.layout.dialog_login_pwer)
                            .style(R.style.Dialog)
                            .heightdp(150)
                            .widthdp(271)
                            .addViewOnclick(R.id.but_ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deletedialog.dismiss();

                                }
                            }).build();
                    deletedialog.show();
                } else if (code == 301) {
                    deletedialog = builder.cancelTouchout(false)
                            .view(R.layout.dialog_login_passerr)
                            .style(R.style.Dialog)
                            .heightdp(106)
                            .widthdp(271)
                            .addViewOnclick(R.id.but_ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deletedialog.dismiss();

                                }
                            }).build();
                    deletedialog.show();
                } else {
                    // Any other code shows a generic request-failed toast.
                    ToastUtils.showToast("请求失败");
                }

            }

            @Override
            public void onFinished() {
                LoadingDialogAnim.dismiss(mContext);
            }
        });
    }

    /**
     * Gets the university list for the user from getculist and saves one entry's cuid (as both
     * MAINCUID and setmancu) and its name. It then starts HomeActivity with flagss=1 and that name
     * in qiyename.
     */
    private void getlist(int userid) {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getculist(userid), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {

                LoadingDialogAnim.dismiss(mContext);
                LogUtils.e("选择企业大学返回", "" + result);
                // fastjson maps the body onto UniversityListBean, and the loop below reads
                // getResult() directly as the list to walk.
                final UniversityListBean universityListBean = JSON.parseObject(result.toString(), UniversityListBean.class);
                if (universityListBean != null) {
                    List<UniversityListBean.ResultBean> result1 = universityListBean.getResult();
                    // An item with isselect 1 is saved and sets the flag. The first item with
                    // ismaincu 1 is saved and ends the loop. While the flag is false, every other
                    // item saves item 0. For example, [A plain, B selected, C main] saves A at
                    // i=0, B at i=1 and C at i=2, so C wins, while [A plain, B selected] ends with
                    // B.
                    for (int i = 0; i < result1.size(); i++) { /*//有没有主企业大学*/
                        if (result1.get(i).getIsselect() == 1) {//有选择进入企业设置的企业大学CUDI
                            LogUtils.e("有选择进入企业设置的企业大学CUDI=", result1.get(i).getCuid() + "名称=" + result1.get(i).getName());
                            ExampleApplication.sharedPreferences.saveMAINCUID(result1.get(i).getCuid());
                            ExampleApplication.sharedPreferences.savesetmancu(result1.get(i).getCuid());
                            ExampleApplication.sharedPreferences.saveqiyename(result1.get(i).getName());
                            issetuniversity = true;

                        }
                        if (result1.get(i).getIsmaincu() == 1) {//有主企业设置的的企业大学CUDI
                            LogUtils.e("有主企业设置的企业大学CUDI=", result1.get(i).getCuid() + "名称=" + result1.get(i).getName());
                            ExampleApplication.sharedPreferences.saveMAINCUID(result1.get(i).getCuid());
                            ExampleApplication.sharedPreferences.savesetmancu(result1.get(i).getCuid());
                            ExampleApplication.sharedPreferences.saveqiyename(result1.get(i).getName());
                            issetuniversity = true;
                            break;
                        } else {//没有主企业大学,也没有选择企业大学则默认跳到第一个大学并保存CUID
                            if (!issetuniversity) {
                                LogUtils.e("初次登录的ID", "---------");
                                ExampleApplication.sharedPreferences.savesetmancu(result1.get(0).getCuid());
                                ExampleApplication.sharedPreferences.saveMAINCUID(result1.get(0).getCuid());
                                ExampleApplication.sharedPreferences.saveqiyename(result1.get(0).getName());

                            }
                        }
                    }

                    // With an empty list the loop does nothing, and the values read here are
                    // whatever an earlier login stored.
                    LogUtils.e("最终保存企业大学CUDI=", ExampleApplication.sharedPreferences.readMAINCUID() + "");
                    LogUtils.e("最终保存企业大学name=", ExampleApplication.sharedPreferences.readqiyename() + "");

                    // This is the only place the login flow moves on; a null bean, an error
                    // response or a JSON failure in LoginByPhone leaves the user on this screen.
                    Intent intent2 = new Intent(LoginActivity.this, HomeActivity.class);
                    intent2.putExtra("flagss", 1);
                    intent2.putExtra("qiyename", ExampleApplication.sharedPreferences.readqiyename());
                    startActivity(intent2);
                    ActivityManager.getScreenManager().popActivity(LoginActivity.class);
                }
            }

            @Override
            public void onError(int code, String message) {

                // Only code 300 gets a dialog here, reusing the dialog_login_pwer layout; other
                // codes only close the spinner.
                if (code == 300) {
                    // A fresh builder is used here instead of the one captured in LoginByPhone.
                    AttentionDialog.Builder buildera = new AttentionDialog.Builder(mContext);
                    deletedialoga = buildera.cancelTouchout(false)
                            .view(R.layout.dialog_login_pwer)
                            .style(R.style.Dialog)
                            .heightdp(150)
                            .widthdp(271)
                            .addViewOnclick(R.id.but_ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deletedialoga.dismiss();

                                }
                            }).build();
                    deletedialoga.show();
                }
                LoadingDialogAnim.dismiss(mContext);
            }

            @Override
            public void onFinished() {
                LoadingDialogAnim.dismiss(mContext);
            }
        });
    }

    /**
     * Prepares the IM user config and applies it. It then fetches a user signature for the stored
     * user ID and logs into IM with it. The status and connection listeners set here have empty
     * bodies.
     */
    private void initChatDate() {

        TIMUserConfig userConfig = new TIMUserConfig();
        userConfig.setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {

            }

            @Override
            public void onUserSigExpired() {

            }
        })
                .setConnectionListener(new TIMConnListener() {
                    @Override
                    public void onConnected() {

                    }

                    @Override
                    public void onDisconnected(int code, String desc) {

                    }

                    @Override
                    public void onWifiNeedAuth(String name) {

                    }
                });
        RefreshEvent.getInstance().init(userConfig);
        // Each init takes the config and returns the one that is passed on, so FriendshipEvent,
        // GroupEvent and MessageEvent attach their settings in turn before setUserConfig applies
        // the result.
        userConfig = FriendshipEvent.getInstance().init(userConfig);  /*//好友*/
        userConfig = GroupEvent.getInstance().init(userConfig);      /*//群组*/
        // The fully qualified name is needed because this package has its own MessageEvent class
        // with the same simple name.
        userConfig = com.talbetec.main.activity.modular.qunliao.tencent.MessageEvent.getInstance().init(userConfig);    /*//消息*/
        // The config is applied before login starts, so the attached listeners are in place for
        // the new session.
        TIMManager.getInstance().setUserConfig(userConfig);


        LoadingDialogAnim.show(mContext);
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getimlogin(ExampleApplication.sharedPreferences.readUserId()), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    LoadingDialogAnim.dismiss(mContext);
                    // The signature comes from result.usersig. A missing key throws JSONException,
                    // which is printed, and no IM login is attempted.
                    String usersig = new JSONObject(result).getJSONObject("result").getString("usersig");
                    // The IM identifier is the same user ID string saved by LoginByPhone.
                    TIMManager.getInstance().login(ExampleApplication.sharedPreferences.readUserId(), usersig, new TIMCallBack() {
                        @Override
                        public void onError(int i, String s) {

                        }

                        @Override
                        public void onSuccess() {
                            ToastUtils.showToast("登录成功");
                            com.talbetec.main.activity.modular.qunliao.tencent.MessageEvent.getInstance();

                            //离线推送设置
                            TIMManager.getInstance().getOfflinePushSettings(new TIMValueCallBack<TIMOfflinePushSettings>() {
                                @Override
                                public void onError(int i, String s) {

                                }
                                @Override
                                public void onSuccess(TIMOfflinePushSettings timOfflinePushSettings) {
                                    TIMManager.getInstance().setOfflinePushSettings(timOfflinePushSettings);
                                }
                            });
                            // Manufacturer names are compared exactly and with case, so only
                            // "Xiaomi" and "HUAWEI" lead to push registration; other devices
                            // register neither.
                            String deviceMan = android.os.Build.MANUFACTURER;
                            if (deviceMan.equals("Xiaomi")) {//判断手机类型是小米

                                // MiPush registration is skipped when this code runs in any
                                // process other than the main one.
                                if (shouldMiInit()) {
                                    MiPushClient.registerPush(getApplicationContext(), ConstantManager.MIPUSH_APPID, ConstantManager.MIPUSH_APPKEY);
                                }
                            } else if (deviceMan.equals("HUAWEI")) {//华为手机
                                //调用异步申请token接口
                                PushManager.requestToken(LoginActivity.this);
                            }


                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
                LoadingDialogAnim.dismiss(mContext);
            }

            @Override
            public void onFinished() {
                LoadingDialogAnim.dismiss(mContext);
            }
        });

    }

    /*
*判断当前是否运行在应用主进程
*/
    private boolean shouldMiInit() {
        android.app.ActivityManager am = ((android.app.ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<android.app.ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        // Returns true only when a running-process entry has both this pid and a name equal to the
        // package name. A secondary process such as package:push fails the name check and gets
        // false.
        for (android.app.ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

}
