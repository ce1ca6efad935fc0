/*
 * Builds the user's profile screen. The avatar, user name and qiyename text are read from the
 * app's shared preferences and shown, and each row opens another screen. Row visibility is set in
 * two places: the isqradmin flag decides the scan row when the view is set up, and the getculist
 * response turns the other rows on or off depending on the isadmin value for the cuid returned by
 * readsetmancu. The scan row first makes sure the camera permission is granted, then opens the
 * scanner for a result, and a successful scan is passed on to ErweimaActivity. onResume draws the
 * avatar and texts again so that changes made on other screens appear when the user comes back.
 */
package com.talbetec.main.activity.modular.mine.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseFragment;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
import com.talbetec.main.activity.modular.mine.activity.ErweimaActivity;
import com.talbetec.main.activity.modular.mine.activity.HelpActivity;
import com.talbetec.main.activity.modular.mine.activity.HuancunkeActivity;
import com.talbetec.main.activity.modular.mine.activity.KechenActivity;
import com.talbetec.main.activity.modular.mine.activity.KechengShoopActivity;
import com.talbetec.main.activity.modular.mine.activity.KechengshoopTwo;
import com.talbetec.main.activity.modular.mine.activity.MineActivity;
import com.talbetec.main.activity.modular.mine.activity.QiYeXinxiActivity;
import com.talbetec.main.activity.modular.mine.activity.RuchangquanActivity;
import com.talbetec.main.activity.modular.mine.activity.SystemSetActivity;
import com.talbetec.main.activity.modular.mine.activity.XuexilishiActivity;
import com.talbetec.main.activity.modular.mine.model.UniversityListBean;
import com.talbetec.main.activity.modular.mine.zxing.activity.CaptureActivity;
import com.talbetec.main.activity.modular.mine.zxing.activity.Constant;
import com.talbetec.main.activity.utils.LogUtil;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.utils.glide.GlideCircleTransform;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;

import java.util.List;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    ImageView img_userhead;
    TextView tv_user_name, tv_university;
    /**
     * Copied from shared preferences once, in initView. 0 hides the scan row, 1 shows it, and any
     * other value leaves the visibility the layout gives it.
     */
    private int isqradmin;
    RelativeLayout rl_mine_shezhi;
    LinearLayout line_mine_cyrcq, new_shoop, line_my_kkdd, line_my_kkhc, line_mysee_xxls, line_mine_rcq, line_mine_bzzx, line_mine_xtsz, line_my_qyxx, line_my_kksh;
/**
 * Only logged in the getlist callback. Nothing in this class assigns it, so it stays false.
 */
boolean iscan=false;
    @Override
    public int bindLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView(View view) {

        isqradmin = ExampleApplication.sharedPreferences.readISQRADMIN();
        img_userhead = (ImageView) view.findViewById(R.id.img_userhead);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_university = (TextView) view.findViewById(R.id.tv_university);
        rl_mine_shezhi = (RelativeLayout) view.findViewById(R.id.rl_mine_shezhi);
        rl_mine_shezhi.setOnClickListener(this);
        line_my_qyxx = (LinearLayout) view.findViewById(R.id.line_my_qyxx);
        line_my_qyxx.setOnClickListener(this);
        new_shoop = (LinearLayout) view.findViewById(R.id.new_shoop);
        new_shoop.setOnClickListener(this);
        line_my_kksh = (LinearLayout) view.findViewById(R.id.line_my_kksh);
        LogUtils.e("TAG",""+HomeActivity.iscanbuy);
        LogUtils.e("TAG",""+HomeActivity.iscanbuy);
            // Each row registers this fragment as its listener, and widgetClick maps the same ids
            // to their screens.
            line_my_kksh.setOnClickListener(this);

        line_my_kkdd = (LinearLayout) view.findViewById(R.id.line_my_kkdd);
        line_my_kkdd.setOnClickListener(this);
        line_my_kkhc = (LinearLayout) view.findViewById(R.id.line_my_kkhc);
        line_my_kkhc.setOnClickListener(this);
        line_mysee_xxls = (LinearLayout) view.findViewById(R.id.line_mysee_xxls);
        line_mysee_xxls.setOnClickListener(this);
        line_mine_rcq = (LinearLayout) view.findViewById(R.id.line_mine_rcq);
        line_mine_rcq.setOnClickListener(this);
        line_mine_bzzx = (LinearLayout) view.findViewById(R.id.line_mine_bzzx);
        line_mine_bzzx.setOnClickListener(this);
        line_mine_xtsz = (LinearLayout) view.findViewById(R.id.line_mine_xtsz);
        line_mine_xtsz.setOnClickListener(this);
        line_mine_cyrcq = (LinearLayout) view.findViewById(R.id.line_mine_cyrcq);
        line_mine_cyrcq.setOnClickListener(this);
        // The avatar goes to a SimpleTarget, and the drawable is set on img_userhead by hand once
        // it is ready. The circle transform crops the image, and touxiang is shown both while
        // loading and when the load fails.
        Glide.with(getActivity()).
                load(ExampleApplication.sharedPreferences.readHEADIMG()).
                transform(new GlideCircleTransform(getActivity())).
                placeholder(R.mipmap.touxiang).error(R.mipmap.touxiang).
                into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        img_userhead.setImageDrawable(resource);
                    }
                });
        // Adding "" to the name turns a null user name into the text "null" instead of passing
        // null to setText.
        tv_user_name.setText("" + ExampleApplication.sharedPreferences.readUSERNAME());
        tv_university.setText(ExampleApplication.sharedPreferences.readqiyename());
        // Row visibility for the admin rows depends on this request. Until it answers, the rows
        // keep the visibility from the layout.
        getlist(Integer.valueOf(ExampleApplication.sharedPreferences.readUserId()));
        LogUtils.e("TAG",""+HomeActivity.iscanbuy);
        // Both checks compare exact values, so a stored flag other than 0 or 1 leaves the scan row
        // as the layout set it.
        if (isqradmin == 0) {
            line_mine_cyrcq.setVisibility(View.GONE);
        }
        if (isqradmin == 1) {
            line_mine_cyrcq.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Each case opens one screen with a plain intent. The scan row is the exception: it goes
     * through startQrCode so the camera permission is checked first. Ids not listed here are
     * ignored.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.line_mine_bzzx:
                Intent intent_help = new Intent(mContext, HelpActivity.class);
                startActivity(intent_help);
                break;
            case R.id.line_mine_cyrcq:
                startQrCode();
                break;
            case R.id.line_mine_rcq:
                Intent intent_rzq = new Intent(mContext, RuchangquanActivity.class);
                startActivity(intent_rzq);
                break;
            case R.id.line_mine_xtsz:
                Intent intent_xtsz = new Intent(mContext, SystemSetActivity.class);
                startActivity(intent_xtsz);
                break;
            case R.id.line_my_kkdd:
                Intent intent_kkdd = new Intent(mContext, KechenActivity.class);
                startActivity(intent_kkdd);
                break;
            case R.id.line_my_kkhc:
                Intent intent_kkhc = new Intent(mContext, HuancunkeActivity.class);
                startActivity(intent_kkhc);
                break;
            case R.id.line_my_kksh:
                Intent intent_kkgd = new Intent(mContext, KechengShoopActivity.class);
                startActivity(intent_kkgd);
                break;
            case R.id.line_my_qyxx:
                Intent intent_qiyexinxi = new Intent(mContext, QiYeXinxiActivity.class);
                startActivity(intent_qiyexinxi);
                break;
            case R.id.line_mysee_xxls:
                Intent intent_xxls = new Intent(mContext, XuexilishiActivity.class);
                startActivity(intent_xxls);
                break;
            case R.id.new_shoop:
                Intent intent_shoop = new Intent(mContext, KechengshoopTwo.class);
                startActivity(intent_shoop);
                break;
            case R.id.rl_mine_shezhi:
                Intent intent = new Intent(mContext, MineActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Shows the loading dialog and then asks for the list of entries for this user id. The dialog
     * is closed from success, error and finish, so it goes away whatever the outcome.
     */
    private void getlist(int userid) {
        LoadingDialogAnim.show(mContext);
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getculist(userid), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String s) {
                LoadingDialogAnim.dismiss(mContext);
                LogUtils.e("权限判断", ""+s);
                UniversityListBean universityListBean = JSON.parseObject(s, UniversityListBean.class);
                List<UniversityListBean.ResultBean> result = universityListBean.getResult();
                // Only entries whose cuid equals readsetmancu() change anything. If none match,
                // the rows keep their earlier visibility. If several match, the last one in the
                // list decides.
                for (UniversityListBean.ResultBean resultBean : result) {
                    if (ExampleApplication.sharedPreferences.readsetmancu()== resultBean.getCuid() ){
                        // For example, with readsetmancu 5 and an entry {cuid 5, isadmin 1}, the
                        // qyxx, kksh, kkdd and rcq rows are shown. Any other isadmin value hides
                        // those four. In both branches new_shoop and kkhc are hidden, and
                        // rl_mine_shezhi, xxls, xtsz and bzzx are shown.
                        if (resultBean.getIsadmin()==1) {
                            line_my_qyxx.setVisibility(View.VISIBLE);
                            line_my_kksh.setVisibility(View.VISIBLE);
                            line_my_kkdd.setVisibility(View.VISIBLE);
                            new_shoop.setVisibility(View.GONE);
                            rl_mine_shezhi.setVisibility(View.VISIBLE);
                            line_my_kkhc.setVisibility(View.GONE);
                            line_mysee_xxls.setVisibility(View.VISIBLE);
                            line_mine_xtsz.setVisibility(View.VISIBLE);
                            line_mine_rcq.setVisibility(View.VISIBLE);
                            line_mine_bzzx.setVisibility(View.VISIBLE);
                        }else {
                            line_my_qyxx.setVisibility(View.GONE);
                            line_my_kkdd.setVisibility(View.GONE);
                            line_my_kksh.setVisibility(View.GONE);
                            new_shoop.setVisibility(View.GONE);
                            rl_mine_shezhi.setVisibility(View.VISIBLE);
                            line_my_kkhc.setVisibility(View.GONE);
                            line_mysee_xxls.setVisibility(View.VISIBLE);
                            line_mine_xtsz.setVisibility(View.VISIBLE);
                            line_mine_rcq.setVisibility(View.GONE);
                            line_mine_bzzx.setVisibility(View.VISIBLE);
                        }
                    }
                }

                LogUtil.e("cuid=", "" + ExampleApplication.sharedPreferences.readMAINCUID());
                LogUtil.e("iscan=", "" + iscan);

            }

            @Override
            public void onError(int errorNo, String strMsg) {
LoadingDialogAnim.dismiss(mContext);
                LogUtils.e("min",""+strMsg);
            }

            @Override
            public void onFinished() {
                LoadingDialogAnim.dismiss(mContext);
            }
        });
    }

    /**
     * Without the camera permission this only asks for it; the scanner starts once the user has
     * allowed it (onRequestPermissionsResult).
     */
    private void startQrCode() {
        // 申请权限
        if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            // The request goes through the fragment's own requestPermissions, so the answer
            // arrives at this fragment's onRequestPermissionsResult with REQ_PERM_CAMERA.
            requestPermissions(new String[]{"android.permission.CAMERA"}, Constant.REQ_PERM_CAMERA);
            return;
        }
        // 二维码扫码
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        startActivityForResult(intent, Constant.REQ_QR_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked. A denial, or any other request code, does
        // nothing, so the user has to tap the row again to be asked again.
        if (requestCode == Constant.REQ_PERM_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startQrCode();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs only for the scanner's request code together with RESULT_OK. The scanned text
        // is read and passed on under the same extra key, so the scanner and ErweimaActivity both
        // depend on Constant.INTENT_EXTRA_KEY_QR_SCAN.
        if (requestCode == Constant.REQ_QR_CODE && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(mContext, ErweimaActivity.class);
            intent.putExtra(Constant.INTENT_EXTRA_KEY_QR_SCAN, data.getStringExtra(Constant.INTENT_EXTRA_KEY_QR_SCAN));
            startActivity(intent);
        }
    }

    /**
     * Reads fresh values from preferences on every resume, while initView runs only when the view
     * is built, so a changed name, qiyename or avatar is visible on return. getlist is not called
     * here, so row visibility is not refreshed on resume.
     */
    @Override
    public void onResume() {
        final String nickname = ExampleApplication.sharedPreferences.readUSERNAME();
        String qiyename = ExampleApplication.sharedPreferences.readqiyename();
        // This uses the same Glide chain as initView, so the avatar is cropped to a circle and
        // falls back to touxiang in the same way.
        Glide.with(getActivity()).
                load(ExampleApplication.sharedPreferences.readHEADIMG()).
                transform(new GlideCircleTransform(getActivity())).
                placeholder(R.mipmap.touxiang).error(R.mipmap.touxiang).
                into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        img_userhead.setImageDrawable(resource);
                    }
                });
        tv_user_name.setText(nickname);
        tv_university.setText(qiyename);
        LogUtils.e("我的页面onResume", nickname + "-");
        LogUtils.e("我的页面onResume", ExampleApplication.sharedPreferences.readHEADIMG() + "----");
        super.onResume();
    }
}
