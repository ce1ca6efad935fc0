/*
 * Shows the outcome of a course payment and, on confirm or back, closes this screen along with
 * earlier purchase screens. initView reads the boolean "payresuit" extra and the integer "type"
 * extra, then shows either the success or the error panel. After a success, type 1 pops
 * BuyActivity and KechenDetailsActivity, and type 2 pops XianxiaBuythree, XianxiakechengBuytwo and
 * XianxiaKechenActivity through ActivityManager before finishing. After a failure only this screen
 * closes.
 */
package com.talbetec.main.activity.modular.mine.activity;

import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.ActivityManager;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.utils.LogUtils;

/**
 *  课程支付完成的结果
 */

public class PayResultActivity extends BaseActivity {

    RelativeLayout ivback;
    LinearLayout linearLayou_success;
    LinearLayout linearLayou_error;
    private ImageView imag_queren;
    /**
     * Payment outcome from the "payresuit" extra, false when absent; decides both the visible
     * panel and what a click closes.
     */
    private  boolean payresult;
    /**
     * Purchase flow marker from the "type" extra, 0 when absent; only 1 and 2 cause other
     * activities to be popped.
     */
    int type=0;

    @Override
    public int bindLayout() {
        return R.layout.activity_pay_result2;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // API 23 and up gets a white toolbar with dark status-bar icons; older versions use
        // qianlan because the light-status flag is unavailable there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_title_text);
            setOrChangeTranslucentColor(mToolbar, null, getResources().getColor(R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_title_text);
            setOrChangeTranslucentColor(mToolbar, null, getResources().getColor(R.color.qianlan));
        }
        // Views are looked up here rather than injected, so setListener depends on initView having
        // run first.
        ivback =(RelativeLayout)findViewById(R.id.iv_back);
        linearLayou_success=(LinearLayout)findViewById(R.id.linearLayou_success);
        linearLayou_error=(LinearLayout)findViewById(R.id.linearLayou_error);
        imag_queren=(ImageView)findViewById(R.id.imag_queren);
         payresult=getIntent().getBooleanExtra("payresuit",false);
        type=getIntent().getIntExtra("type",0);
        LogUtils.e("查看支付完传过来的值=",payresult+"");
        initshow(payresult);
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {
        ivback.setOnClickListener(this);
        imag_queren.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {

            // Both buttons run the same logic; with a successful result and a type other than 1 or
            // 2, neither branch runs and the screen stays open.
            switch (v.getId()) {
                case R.id.imag_queren:
                    if (payresult){
                        if(type==1){
                            ActivityManager.getScreenManager().popActivity(BuyActivity.class);
                            ActivityManager.getScreenManager().popActivity(KechenDetailsActivity.class);
                            finish();
                        }
                        if (type==2){
                            ActivityManager.getScreenManager().popActivity(XianxiaBuythree.class);
                            ActivityManager.getScreenManager().popActivity(XianxiakechengBuytwo.class);
                            ActivityManager.getScreenManager().popActivity(XianxiaKechenActivity.class);
                            finish();
                        }

                    }else{
                        finish();
                    }

                    break;
                case R.id.iv_back:
                if (payresult){
                    if(type==1){
                        ActivityManager.getScreenManager().popActivity(BuyActivity.class);
                        ActivityManager.getScreenManager().popActivity(KechenDetailsActivity.class);
                        finish();
                    }
                    if (type==2){
                        ActivityManager.getScreenManager().popActivity(XianxiaBuythree.class);
                        ActivityManager.getScreenManager().popActivity(XianxiakechengBuytwo.class);
                        ActivityManager.getScreenManager().popActivity(XianxiaKechenActivity.class);
                        finish();
                    }

                }else{
                    finish();
                }
                break;
        }
    }

    /**
     * 展示成功还是失败
     * @param issuccess
     */
    private void initshow(boolean issuccess){
        // Exactly one panel is visible: success when the flag is true, error otherwise.
        if (issuccess){
            linearLayou_success.setVisibility(View.VISIBLE);
            linearLayou_error.setVisibility(View.GONE);
        }else {
            linearLayou_error.setVisibility(View.VISIBLE);
            linearLayou_success.setVisibility(View.GONE);
        }
    }


}
