/*
 * Second step of offline course sign-up, where the user picks a session. It takes id, price, cover
 * URL and title from the intent, shows the cover and title, and fetches the course's sessions into
 * list. The adapter uses list as its backing data. Tapping a row makes it the only item whose
 * istrue flag is set and turns on ischoose. Submit then copies that session's name, times and
 * round id, along with the course data, into an intent for XianxiaBuythree. getAddress sends a
 * separately signed GET and stores the parsed reply in addressModel.
 */
package com.talbetec.main.activity.modular.mine.activity;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.mine.adapter.XianxiaBuyTwoAdapter;
import com.talbetec.main.activity.modular.mine.model.AddressBean;
import com.talbetec.main.activity.modular.mine.model.XianXiabuyBean;
import com.talbetec.main.activity.utils.LoadingDialog;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.utils.ToastUtils;
import com.talbetec.main.activity.utils.encrypt.MD5;
import com.talbetec.main.activity.utils.glide.GlideDownLoadImage;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class XianxiakechengBuytwo extends BaseActivity {

    /**
     * Parsed reply of getAddress; only assigned, and read for logging, in that callback.
     */
    private AddressBean addressModel;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.kecheng_type)
    private TextView kecheng_type;
    @ViewInject(R.id.iv_back)
    private RelativeLayout iv_back;
    @ViewInject(R.id.my_recyc)
    private ListView my_recyc;
    @ViewInject(R.id.xianxia_img_buy)
    private TextView       xianxia_img_buy;
    @ViewInject(R.id.xianxie_img_pic)
    private ImageView      xianxie_img_pic;
    @ViewInject(R.id.kecheng_title)
    private TextView       kecheng_title;
    String img_url;
    String title;
    XianxiaBuyTwoAdapter adapter;
    private int               id;
    private XianXiabuyBean    xianXiabuyBean;
    /**
     * The session list backing the ListView. The adapter gets this same instance, so items added
     * here appear after notifyDataSetChanged.
     */
    List<XianXiabuyBean.ResultBean> list   = new ArrayList<>();
    List<XianXiabuyBean.ResultBean> lists  = new ArrayList<>();
    /**
     * Set true by the first row tap and not cleared anywhere afterwards; submit checks it before
     * looking for a selected session.
     */
    boolean                         ischoose = false;
    private int price;
    private String title1;


    @Override
    public int bindLayout() {
        return R.layout.activity_xianxiakecheng_buytwo;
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
            int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        } else {
            setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, (getResources().getColor(R.color.qianlan)));
        }
        tv_title.setText("课程购买");
        // These keys match what XianxiaKechenActivity puts. Missing extras give 0 for numbers and
        // null for strings, and a null title just shows an empty label.
        id = getIntent().getIntExtra("id", 0);
        price = getIntent().getIntExtra("price", 0);
        img_url = getIntent().getStringExtra("pic");
        title1 = getIntent().getStringExtra("title");
        kecheng_title.setText(title1);

        // The cover is loaded only when a URL was passed; otherwise the view keeps whatever the
        // layout gives it.
        if (img_url != null) {
            GlideDownLoadImage.getInstance().loadImageplaceholder(this, img_url, xianxie_img_pic);
        } else {
            LogUtils.e(TAG, "图片地址为空");
        }

        inidata(id);
        adapter = new XianxiaBuyTwoAdapter();
        // Passes the shared list instance rather than a copy, which is why the callback can
        // refresh the rows by mutating list.
        adapter.setList(list, XianxiakechengBuytwo.this);
        my_recyc.setAdapter(adapter);

    }


    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        xianxia_img_buy.setOnClickListener(this);

        // Keeps single selection: every flag is cleared, then only the tapped row is set. For
        // sessions A, B and C, tapping B leaves the flags false, true, false.
        my_recyc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ischoose = true;
                for (XianXiabuyBean.ResultBean item : list) {
                    item.setIstrue(false);
                }
                list.get(position).setIstrue(true);
                adapter.notifyDataSetChanged();
            }
        });


    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.xianxia_img_buy:
                //提交场次
                if (ischoose) {
                    Intent intent = new Intent(XianxiakechengBuytwo.this, XianxiaBuythree.class);
                    XianXiabuyBean.ResultBean item;
                    for (int i = 0; i < list.size(); i++) {
                        item = list.get(i);
                        if (item.isIstrue() == true) {
                            // XianxiaBuythree reads these keys; course id, price, title and image
                            // are passed through unchanged from this screen's own intent.
                            intent.putExtra("name", item.getName());
                            intent.putExtra("Begintime", item.getBegintime());
                            intent.putExtra("Endtime", item.getEndtime());
                            intent.putExtra("Roundid", item.getRoundid());
                            intent.putExtra("img", img_url);
                            intent.putExtra("price", price);
                            intent.putExtra("title", title1);
                            intent.putExtra("id", id);
                            XianxiakechengBuytwo.this.startActivity(intent);
                        }
                    }
                } else {
                    ToastUtils.showToast("请选择场次");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests the sessions for courseid via InterfaceUrl.getofflinecourseround. The loading
     * dialog is dismissed on success or on error.
     */
    private void inidata(int courseid) {
        LoadingDialogAnim.show(mContext);
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getofflinecourseround(courseid), null, new XUtils3Callback() {

            @Override
            public void onSuccess(String result) {
                LoadingDialogAnim.dismiss(mContext);
                LogUtils.e(TAG, "" + result);
                xianXiabuyBean = JSON.parseObject(result.toString(), XianXiabuyBean.class);
                List<XianXiabuyBean.ResultBean> rounds = xianXiabuyBean.getResult();
                // Every parsed session starts unselected, whatever the server sent, so the first
                // tap defines the only selection.
                for (XianXiabuyBean.ResultBean item : rounds) {
                    item.setIstrue(false);
                }
                // New sessions are appended to list rather than replacing it, and
                // notifyDataSetChanged then redraws the rows from that list.
                list.addAll(xianXiabuyBean.getResult());
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onError(int code, String message) {
                LoadingDialogAnim.dismiss(mContext);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * GET to the URL from InterfaceUrl.getTopById("SUOZAICHENGSHI"), with cache max age 0 so no
     * cached reply is served, and a 60-second connect timeout. The list argument is not read.
     */
    private void getAddress(List<XianXiabuyBean.ResultBean> list) {
        LoadingDialog.show(this);
        RequestParams params = new RequestParams(InterfaceUrl.getTopById("SUOZAICHENGSHI"));
        params.setCacheMaxAge(0L);
        params.setConnectTimeout(60000);
        // storeKey 为 密钥 + 地址 + 时间戳 的 MD5，时间戳与 time 头一致
        long time = System.currentTimeMillis();
        String md5 = "STORE_KEY_PLACEHOLDER" + InterfaceUrl.getTopById("SUOZAICHENGSHI") + time;
        String storeKey = MD5.md5(md5);
        params.setHeader("storeKey", storeKey);
        // webSite carries the same URL string that went into the hash.
        params.setHeader("webSite", InterfaceUrl.getTopById("SUOZAICHENGSHI"));
        params.setHeader("time", "" + time);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.dismiss(XianxiakechengBuytwo.this);
                LogUtils.e("TAG", result);
                addressModel = JSON.parseObject(result.toString(), AddressBean.class);
                // The reply is assumed to have body.result; if either is null this line throws.
                LogUtils.e(TAG, addressModel.getBody().getResult().size() + "==");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadingDialog.dismiss(XianxiakechengBuytwo.this);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                LoadingDialog.dismiss(XianxiakechengBuytwo.this);
            }
        });

    }


}
