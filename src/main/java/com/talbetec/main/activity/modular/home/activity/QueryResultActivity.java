/*
 * Shows a list of application-status results passed in by the launching intent and fetches the
 * customer-service phone number for the footer text. The list arrives as a Serializable ArrayList
 * of ResultBean under the "list" extra and is shown through QueryStateadapter. The back area
 * finishes the activity.
 */
package com.talbetec.main.activity.modular.home.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.home.adapter.QueryStateadapter;
import com.talbetec.main.activity.modular.home.model.ResultBean;
import com.talbetec.main.activity.modular.mine.model.SystemkefuBean;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class QueryResultActivity extends BaseActivity {
    /**
     * Set to this in initView, so it points to the most recently created instance and lets other
     * code reach the activity statically.
     */
    public   static QueryResultActivity instance=null;
    @ViewInject(R.id.imageview_finish)
    RelativeLayout imageview_finish;
    @ViewInject(R.id.te_title)
    TextView te_title;
    @ViewInject(R.id.query_listview)
    ListView query_listview;
    @ViewInject(R.id.tv_kefu)
    TextView tv_kefu;
    private ArrayList<ResultBean> list;
    private String phone;

    @Override
    public int bindLayout() {
        return R.layout.activity_query_result;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.primss));
        te_title.setText("申请状态查询");
        instance=this;
        Intent intent = getIntent();

        // The launching intent must carry extras with a "list" entry holding an ArrayList of
        // ResultBean; if there are no extras, getExtras() returns null and this line throws.
        list = (ArrayList<ResultBean>) intent.getExtras().getSerializable("list");
        // Runs asynchronously, and the footer text is filled in when the response arrives, whether
        // or not the list is shown.
        getKefuphone("CUService_Phone");

        // A null or empty list leaves the ListView without an adapter, so it shows no rows.
        if (list != null && list.size() > 0) {
            QueryStateadapter queryStateadapter = new QueryStateadapter(mContext, list);

            query_listview.setAdapter(queryStateadapter);

        }
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {

        imageview_finish.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {

            case R.id.imageview_finish:
                finish();
                break;
        }
    }

    private void getKefuphone(final String type) {




        // The type key, here CUService_Phone, picks the config entry; errors are ignored and the
        // footer is left unchanged.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.setupconfig(type), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {


                SystemkefuBean systemkefuBean = JSON.parseObject(result.toString(), SystemkefuBean.class);

                // The phone number is the description of the first entry in the response's result
                // list.
                phone = systemkefuBean.getResult().get(0).getDescription();
                tv_kefu.setText("如有特殊要求请联系客服, 客服电话"+phone);

            }

            @Override
            public void onError(int code, String message) {


            }

            @Override
            public void onFinished() {

            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
