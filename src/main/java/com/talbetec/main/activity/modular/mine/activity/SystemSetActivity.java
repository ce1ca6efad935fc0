/*
 * Settings screen that shows the stored user name, the current cache size and a support phone
 * number read from a server config entry. It also holds two on/off settings saved in
 * SharedPreferences under "iswatch" and "isdown". Each setting is drawn as a pair of images, and
 * clicks write the preference, read it back and pass it to iswatch or isdown to swap which image
 * is visible. Dialing support, logging out and clearing the cache all go through
 * createClearCatchDialog, whose int type picks the message and the OK action. getKefuphone is
 * started from initView and fills phone and phonesss, which the dial dialog reads later.
 */
package com.talbetec.main.activity.modular.mine.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.ActivityManager;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.home.activity.LoginActivity;
import com.talbetec.main.activity.modular.mine.model.SystemkefuBean;
import com.talbetec.main.activity.utils.CommonUtils;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.utils.SharedPreferencesUtils;
import com.talbetec.main.activity.utils.ToastUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SystemSetActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.iv_back)
    private RelativeLayout iv_back;

    @ViewInject(R.id.tv_id)
    private TextView tv_id;
    @ViewInject(R.id.line_set_anquan)
    private LinearLayout line_set_anquan;
    @ViewInject(R.id.line_set_clice)
    private LinearLayout line_set_clice;
    @ViewInject(R.id.tv_set_clice)
    private TextView tv_set_clice;
    @ViewInject(R.id.imag_set_watch_guan)
    private ImageView imag_set_watch_guan;
    @ViewInject(R.id.imag_set_watch_kai)
    private ImageView imag_set_watch_kai;
    @ViewInject(R.id.imag_set_xiazai_guan)
    private ImageView imag_set_xiazai_guan;
    @ViewInject(R.id.imag_set_xiazai_kai)
    private ImageView imag_set_xiazai_kai;

    @ViewInject(R.id.line_set_guanyu)
    private LinearLayout line_set_guanyu;
    @ViewInject(R.id.line_set_kefu)
    private LinearLayout line_set_kefu;
    @ViewInject(R.id.line_set_logout)
    private LinearLayout line_set_logout;
    @ViewInject(R.id.tv_kefu_phone)
    private TextView tv_kefu_phone;

    /**
     * Holds the formatted total cache size from CommonUtils; it is shown in tv_set_clice and
     * compared with "0KB" before the clear dialog is offered.
     */
    private String cetch;
    private boolean iswatched = false;
    private boolean isdowned = false;
    /**
     * phone is the raw number from the config response; phonesss is its display form, split 3-5-3
     * when it has 11 characters. Both stay null until that request succeeds.
     */
    private String phone;
    private String phonesss;

    @Override
    public int bindLayout() {
        return R.layout.activity_system_set;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.white));
//            非全透明状态栏的黑色字体
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        } else {
            setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.qianlan));
        }
        tv_title.setText("系统设置");
        // The request runs through a callback, so tv_kefu_phone is filled later in onSuccess, not
        // at this point.
        getKefuphone("CUService_Phone");
        tv_id.setText(ExampleApplication.sharedPreferences.readUSERNAME());

        iv_back.setOnClickListener(this);
        line_set_anquan.setOnClickListener(this);
        line_set_clice.setOnClickListener(this);
        imag_set_watch_guan.setOnClickListener(this);
        imag_set_watch_kai.setOnClickListener(this);
        imag_set_xiazai_guan.setOnClickListener(this);
        imag_set_xiazai_kai.setOnClickListener(this);
        line_set_guanyu.setOnClickListener(this);
        line_set_kefu.setOnClickListener(this);
        line_set_logout.setOnClickListener(this);

        // An unset preference reads as false, so on a first visit each pair shows its _guan image.
        Boolean iswatch1 = (Boolean) SharedPreferencesUtils.getParam(this, "iswatch", false);
        iswatch(iswatch1);
        Boolean isdown1 = (Boolean) SharedPreferencesUtils.getParam(this, "isdown", false);
        isdown(isdown1);
        // If the size can't be computed, the exception is only printed and cetch keeps the value
        // it had before.
        try {
            cetch = CommonUtils.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_set_clice.setText(cetch);
    }

    @Override
    public void initDataAfter() {

    }


    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // Tapping _guan turns the setting on: the last write stores true. The value is read
            // back so the images reflect what was persisted.
            case R.id.imag_set_watch_guan:
                SharedPreferencesUtils.setParam(this, "iswatch", false);
                SharedPreferencesUtils.setParam(this, "iswatch", true);
                Boolean iswatch1 = (Boolean) SharedPreferencesUtils.getParam(this, "iswatch", false);
                iswatch(iswatch1);
                break;
            case R.id.imag_set_watch_kai:
                SharedPreferencesUtils.setParam(this, "iswatch", false);
                Boolean iswatch = (Boolean) SharedPreferencesUtils.getParam(this, "iswatch", false);
                iswatch(iswatch);
                break;
            case R.id.imag_set_xiazai_guan:
                SharedPreferencesUtils.setParam(this, "isdown", true);
                Boolean isdown1 = (Boolean) SharedPreferencesUtils.getParam(this, "isdown", false);
                isdown(isdown1);
                break;
            // Tapping _kai stores false, which brings the _guan image back.
            case R.id.imag_set_xiazai_kai:
                SharedPreferencesUtils.setParam(this, "isdown", false);
                Boolean isdown = (Boolean) SharedPreferencesUtils.getParam(this, "isdown", false);
                isdown(isdown);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.line_set_anquan:
                startActivity(new Intent(this, ChangesActivity.class));
                break;
            // The size is recomputed at tap time, so an exact "0KB" means there is nothing to
            // clear; a toast is shown and no dialog opens.
            case R.id.line_set_clice:
                try {
                    cetch = CommonUtils.getTotalCacheSize(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cetch.equals("0KB")) {
                    ToastUtils.showToast("当前还没有缓存哦");
                } else {
                    createClearCatchDialog(this, "确定清除缓存？", 3);
                }
                break;
            case R.id.line_set_guanyu:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.line_set_kefu:
                // The "tel:" prefix makes text usable as the dial URI in the OK handler; the
                // dialog itself shows only phonesss.
                createClearCatchDialog(this, "tel:" + phonesss, 1);
                break;
            case R.id.line_set_logout:
                createClearCatchDialog(this, "确定要退出登陆吗？", 2);
                break;
        }

    }

    /**
     * true shows _kai and hides _guan, and false does the reverse, so exactly one image of the
     * pair is visible after each call.
     */
    private void iswatch(boolean watch) {
        if (watch) {
            imag_set_watch_guan.setVisibility(View.GONE);
            imag_set_watch_kai.setVisibility(View.VISIBLE);
        } else {
            imag_set_watch_guan.setVisibility(View.VISIBLE);
            imag_set_watch_kai.setVisibility(View.GONE);
        }

    }

    /**
     * Same visibility swap as iswatch, for the download pair.
     */
    private void isdown(boolean down) {
        if (down) {
            imag_set_xiazai_guan.setVisibility(View.GONE);
            imag_set_xiazai_kai.setVisibility(View.VISIBLE);
        } else {
            imag_set_xiazai_guan.setVisibility(View.VISIBLE);
            imag_set_xiazai_kai.setVisibility(View.GONE);
        }
    }

    /**
     * @param text 对话框文字，拨打电话时为 "tel:" 号码
     * @param type 1:拨打电话  2.退出登录  3.清除缓存
     */

    public void createClearCatchDialog(Context context, String text, int type) {
        // Declared final so the click listeners below can dismiss it.
        final Dialog dialog;
        dialog = new Dialog(context, R.style.dialog_bottom_full);
        // Touching outside or pressing back closes the dialog without running any OK action.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);

        View view = View.inflate(context, R.layout.dialog_clear_catch, null);
        TextView tv_message = (TextView) view.findViewById(R.id.te_1);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_dialog_rigth);
        RelativeLayout rl_cancel = (RelativeLayout) view.findViewById(R.id.rl_cancel);
        RelativeLayout rl_ok = (RelativeLayout) view.findViewById(R.id.rl_ok);

        // Type 1 shows the number with the layout's own styling. Types 2 and 3 show text in the
        // all_3 color and relabel the OK button. Any other type leaves the layout's default text.
        if (type == 1) {
            tv_message.setText(phonesss + "");
        } else if (type == 2) {
            tv_message.setText(text);
            tv_message.setTextColor(getResources().getColor(R.color.all_3));
            tv_ok.setText("确定");
        } else if (type == 3) {
            tv_message.setText(text);
            tv_message.setTextColor(getResources().getColor(R.color.all_3));
            tv_ok.setText("确定");
        }

        rl_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. For phonesss "123 45678 901", text is "tel:123 45678 901".
                if (type == 1) {
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(text));//跳转到拨号界面，同时传递电话号码

                    startActivity(dialIntent);
                    dialog.dismiss();
                } else if (type == 2) {
                    // clearShare runs first, so the logged-out flag written afterwards by
                    // saveIsLogined(false) is not wiped by it. popAllActivity closes the other
                    // tracked screens before LoginActivity starts.
                    ExampleApplication.sharedPreferences.clearShare();
                    ActivityManager.getScreenManager().popAllActivity();
                    startActivity(new Intent(SystemSetActivity.this, LoginActivity.class));
                    ExampleApplication.sharedPreferences.saveIsLogined(false);
                    finish();
                    ToastUtils.showToast("退出了");
                    dialog.dismiss();
                } else if (type == 3) {
                    // The label is set straight to "0KB" instead of being recomputed. A later tap
                    // on the cache row measures the size again anyway.
                    CommonUtils.clearAllCache(SystemSetActivity.this);
                    tv_set_clice.setText("0KB");
                    dialog.dismiss();
                }
            }
        });
        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The width fills the screen and the height wraps the inflated layout; together with the
        // CENTER gravity, the dialog sits in the middle of the screen.
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * type is the config key passed to setupconfig; the number is the description of the first
     * entry in the parsed SystemkefuBean result list.
     */
    private void getKefuphone(String type) {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.setupconfig(type), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {

                SystemkefuBean systemkefuBean = JSON.parseObject(result.toString(), SystemkefuBean.class);

                phone = systemkefuBean.getResult().get(0).getDescription();

                tv_kefu_phone.setText(phone + "");

                // This splits an 11-digit number 3-5-3, so "12345678901" becomes "123 45678 901".
                // A number of any other length is kept as given.
                phonesss = phone.length() != 11 ? phone : phone.substring(0, 3) + " " + phone.substring(3, 8) + " " + phone.substring(8, 11);
                LogUtils.e("phonesss==", phonesss + ">>");

            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
