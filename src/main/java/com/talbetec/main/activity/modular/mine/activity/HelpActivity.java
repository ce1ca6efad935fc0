/*
 * Help-center screen that lists help entries from the server and offers a support phone number and
 * a feedback screen. initView starts two requests: getdata for the list and getKefuphone for the
 * phone config. It then builds the adapter over the shared list field, and getdata's callback
 * appends to that list before notifying the adapter. The phone number is held twice: phone as
 * received, used for dialing, and phonesss grouped for display in the phone dialog. Both stay null
 * until the config request succeeds.
 */
package com.talbetec.main.activity.modular.mine.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.mine.adapter.HelpAdapter;
import com.talbetec.main.activity.modular.mine.model.HelpBean;
import com.talbetec.main.activity.modular.mine.model.SystemkefuBean;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.widget.dialog.DialogManager;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HelpActivity extends BaseActivity {
    @ViewInject(R.id.my_recyc)
    private RecyclerView my_recyc;
    @ViewInject(R.id.tv_help_rengong)
    private TextView tv_help_rengong;
    @ViewInject(R.id.tv_help_zaixian)
    private TextView tv_help_zaixian;
    @ViewInject(R.id.iv_back)
    private RelativeLayout iv_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    /**
     * Backing list shared with helpAdapter; only getdata fills it.
     */
    List<HelpBean.ResultBean> list = new ArrayList<>();
    /**
     * Raw support number used to dial; null until getKefuphone succeeds.
     */
    String phone = null;
    private HelpAdapter helpAdapter;
    /**
     * Display form of phone, grouped 3-5-3 when it has exactly 11 characters.
     */
    private String phonesss;

    @Override
    public int bindLayout() {
        return R.layout.activity_help;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            setOrChangeTranslucentColor((Toolbar)findViewById(R.id.toolbar_title_text),null,getResources().getColor(R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }else {
            setOrChangeTranslucentColor((Toolbar)findViewById(R.id.toolbar_title_text),null,getResources().getColor(R.color.qianlan));
        }
        tv_title.setText("帮助中心");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        my_recyc.setLayoutManager(linearLayoutManager);
        // Both requests are asynchronous, and their callbacks read helpAdapter and the list, which
        // are set up a few lines below.
        getdata();
        // "CUService_Phone" is the config key whose first entry holds the support number.
        getKefuphone("CUService_Phone");
        helpAdapter = new HelpAdapter();
        // The adapter gets the same list instance, so entries added later by getdata show up
        // without handing it a new list.
        helpAdapter.setHelpAdapter(this, list);
        my_recyc.setAdapter(helpAdapter);
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {
        tv_help_rengong.setOnClickListener(this);
        tv_help_zaixian.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_help_rengong:
                // The log shows the raw phone while the dialog receives the grouped phonesss;
                // before the config loads, the dialog gets null.
                LogUtils.e("phone=",""+phone);
                DialogManager.createPhoneDialog(this,phonesss);
                break;

            case R.id.tv_help_zaixian:
                // Online help opens the feedback screen instead of a chat.
                Intent intent = new Intent(this, FeedBackActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    private void getdata() {
        LoadingDialogAnim.show(this.mContext);
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.gethelplist(), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogAnim.dismiss(mContext);
                LogUtils.e(TAG, result);
                HelpBean helpBean = JSON.parseObject(result.toString(), HelpBean.class);
                // Entries are appended, not replaced, so each call adds to what is already shown.
                list.addAll(helpBean.getResult());
                helpAdapter.notifyDataSetChanged();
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

    public void createClearCatchDialog() {
        // Builds a centered confirm dialog that can be cancelled by back or by tapping outside it.
        final Dialog dialog = new Dialog(this, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        View view = View.inflate(this, R.layout.dialog_clear_catch, null);
        RelativeLayout rl_cancel = (RelativeLayout) view.findViewById(R.id.rl_cancel);
        RelativeLayout rl_ok = (RelativeLayout) view.findViewById(R.id.rl_ok);
        rl_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call; it uses the ungrouped phone value.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                startActivity(dialIntent);
                dialog.dismiss();
            }
        });
        rl_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        window.setContentView(view);
        // Width and height are set after the content view, which makes the dialog span the screen
        // width and fit its content's height.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
    private void getKefuphone(String type) {
        // This request has no loading indicator and its error is ignored, so on failure both phone
        // fields stay null.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.setupconfig(type), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                SystemkefuBean systemkefuBean = JSON.parseObject(result.toString(), SystemkefuBean.class);
                List<SystemkefuBean.ResultBean> entries = systemkefuBean.getResult();
                // Only the first config entry is read, and an empty result list throws. An
                // 11-character number is grouped, e.g. "12345678901" becomes "123 45678 901";
                // any other number is kept as given.
                phone = entries.get(0).getDescription();
                //号码按 3-5-3 位分组显示
                phonesss = phone.length() != 11 ? phone : phone.substring(0,3)+" "+phone.substring(3,8)+" "+phone.substring(8,11);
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
