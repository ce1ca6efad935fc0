/*
 * Shows an admission ticket that was read from a scanned QR code, and lets the user redeem it.
 * initView takes the scan text from the launching intent's extras, pulls two integer ids out of it
 * and hands them to initdata. initdata fetches the ticket and fills the views, and the ticket's
 * state picks which of three bottom panels is visible. Tapping the confirm text sends the whole
 * scanned string to useit, which closes the screen once the server reports success. The scan text
 * is kept in a field so that the later click can reuse it.
 */
package com.talbetec.main.activity.modular.mine.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.mine.model.ErweidetailsBean;
import com.talbetec.main.activity.utils.LoadingDialog;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.utils.ToastUtils;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ErweimaActivity extends BaseActivity {
    @ViewInject(R.id.tv_queding)
    private TextView tv_queding;
    @ViewInject(R.id.imag_details)
    private ImageView imag_details;
    @ViewInject(R.id.relative_queding)
    private RelativeLayout relative_queding;
    @ViewInject(R.id.relative_time)
    private RelativeLayout relative_time;
    @ViewInject(R.id.relative_yishiyong)
    private RelativeLayout relative_yishiyong;
    @ViewInject(R.id.iv_back)
    private RelativeLayout iv_back;
    @ViewInject(R.id.tv_number)
    private TextView tv_number;
    @ViewInject(R.id.tv_titles)
    private TextView tv_titles;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.tv_changci)
    private TextView tv_changci;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    /**
     * Ticket details from the last successful lookup; null until initdata's response has been
     * parsed.
     */
    private ErweidetailsBean.ResultBean resultBean;
    ErweidetailsBean erweidetailsBean;
    /**
     * Raw scan text from the intent, sent unchanged to the redeem endpoint by useit.
     */
    private String scanString;
    @Override
    public int bindLayout() {
        return R.layout.activity_erweima;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Field injection must run before any annotated view is touched below; until then tv_title
        // and the other fields are null.
        x.view().inject(this);
        // On API 23 and above the status bar turns white and the light-status-bar flag gives it
        // dark icons; that flag only exists from API 23, so older versions get a colored bar
        // instead.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            setOrChangeTranslucentColor((Toolbar)findViewById(R.id.toolbar_title_text),null,getResources().getColor(R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }else {
            setOrChangeTranslucentColor((Toolbar)findViewById(R.id.toolbar_title_text),null,getResources().getColor(R.color.qianlan));
        }
        tv_title.setText("入场券");
        // The intent must carry extras with "qr_scan_result"; getExtras returns null when there
        // are none, and the next call would then throw.
        Bundle scanResult = getIntent().getExtras();
        scanString = scanResult.getString("qr_scan_result");
        LogUtils.e(TAG, "scanResult=" + scanResult.getString("qr_scan_result"));
        LogUtils.e(TAG,scanString);
        // The scan text is split on underscores. Part 0 is parsed as the cuid and part 3 as the
        // ticket id, so there must be at least four parts and both of those must be numeric; for
        // example, "12_a_b_34" gives cuid 12 and id 34, while parts 1 and 2 are only logged.
        String strbuf[]=scanString.split("_");
         for (int i=0;i<strbuf.length;i++) {
             LogUtils.e(TAG,strbuf[i]);
         }
        LogUtils.e(TAG, "" + strbuf.length);
      Integer cuids = Integer.valueOf(strbuf[0]);
      Integer id = Integer.valueOf(strbuf[3]);
      // The Integer values are unboxed and widened to initdata's long parameters.
      initdata(cuids,id);
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {
        tv_queding.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back :
                finish();
                break;
            case R.id.tv_queding:
                    // Redeeming sends the full scanned string, not the two ids parsed from it.
                    useit(scanString);
                break;
            default:
                break;
        }
    }

    //扫描二维码后再次查询票数据
    private void initdata(long cuid,long id) {
        // The loading animation is dismissed in both onSuccess and onError, so it closes whichever
        // way the request ends.
        LoadingDialogAnim.show(this);
        LogUtils.e("ATG", InterfaceUrl.getTicketById(cuid,id));
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getTicketById(cuid,id), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogAnim.dismiss(ErweimaActivity.this);
                LogUtils.e(TAG, "onSuccess" + result);
                // The parsed result object is the source of every value shown below, and it is
                // also stored in resultBean.
                erweidetailsBean = JSON.parseObject(result.toString(), ErweidetailsBean.class);
                        resultBean = erweidetailsBean.getResult();
                        Glide.with(ErweimaActivity.this).load(resultBean.getCourseCoverPic()).placeholder(R.mipmap.jiazaizhong).error(R.mipmap.jiazaishibai).into(imag_details);
                        tv_number.setText("号码"+resultBean.getTicketNo());
                        tv_titles.setText(resultBean.getCourseName());
                        // The end time is turned into a Long, and timeforString reads it as epoch
                        // milliseconds.
                        tv_time.setText("有效期至："+timeforString(Long.valueOf(resultBean.getEmdTime())));
                        tv_changci.setText(resultBean.getRoundName());
                        // The state text picks one panel: 未使用 (unused) shows the confirm panel,
                        // 已过期 (expired) the validity panel, and 已使用 (used) the used panel. Any
                        // other value leaves the panels as the layout defines them.
                        String state = resultBean.getState();
                        if(state.equals("未使用")){
                            tv_time.setTextColor(getResources().getColor(R.color.tv1_back));
                            relative_queding.setVisibility(View.VISIBLE);
                            relative_time.setVisibility(View.GONE);
                            relative_yishiyong.setVisibility(View.GONE);

                        }
                        if(state.equals("已过期")){
                            tv_time.setTextColor(getResources().getColor(R.color.tv1_back));
                            relative_queding.setVisibility(View.GONE);
                            relative_time.setVisibility(View.VISIBLE);
                            relative_yishiyong.setVisibility(View.GONE);
                        }
                        if(state.equals("已使用")){
                            tv_time.setTextColor(getResources().getColor(R.color.tv1_back));
                            relative_queding.setVisibility(View.GONE);
                            relative_time.setVisibility(View.GONE);
                            relative_yishiyong.setVisibility(View.VISIBLE);
                        }
            }

            @Override
            public void onError(int code, String message) {
                // The toast appends the server's message to the fixed network-error text.
                LoadingDialogAnim.dismiss(mContext);
                ToastUtils.showToast("网络连接错误"+message);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    //使用票
    private void useit(String qrcode){
        // This uses LoadingDialog, not the LoadingDialogAnim that initdata uses, and each is
        // dismissed through its own class.
        LoadingDialog.show(this);
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.useticket(qrcode), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.dismiss(ErweimaActivity.this);
                ToastUtils.showToast("使用成功");
                // On success the activity finishes and the user returns to the previous screen; on
                // error it stays open, so confirm can be tapped again.
                finish();
            }

            @Override
            public void onError(int code, String message) {
                LoadingDialog.dismiss(ErweimaActivity.this);
                ToastUtils.showToast("使用失败"+message);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Formats epoch milliseconds as a date only, using the default time zone, with a new formatter
     * on each call; for example, 0 gives "1970-01-01" when the zone is UTC.
     */
    public String timeforString( Long time){
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }


}
