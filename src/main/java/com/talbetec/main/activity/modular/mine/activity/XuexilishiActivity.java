/*
 * Shows the stored user's learning history as a list inside a pull-to-refresh scroll view.
 * initView injects the views, colours the status bar, gives the RecyclerView a layout manager that
 * cannot scroll vertically, starts getdate with the stored user id and HomeActivity.cuid, and
 * attaches an adapter bound to the list field. getdate shows a loading dialog and fetches the
 * history. onSuccess either refills list or shows the empty-state layout, and onError shows the
 * empty-state layout only for code 300. A pull-down refresh repeats the same request, and
 * onSuccess, onError and onFinished each dismiss the dialog and end the refresh animation.
 */
package com.talbetec.main.activity.modular.mine.activity;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
import com.talbetec.main.activity.modular.mine.adapter.XuexilishiAdapter;
import com.talbetec.main.activity.modular.mine.model.XuexilishiBean;
import com.talbetec.main.activity.utils.LogUtil;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.utils.ScrowUtil;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 学习历史
 */

public class XuexilishiActivity extends BaseActivity {
    /**
     * Back button; widgetClick finishes the activity when it is clicked.
     */
    @ViewInject(R.id.iv_back)
    private RelativeLayout iv_back;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    /**
     * Wraps the list. Its pull-down gesture reloads, and each request callback calls
     * onRefreshComplete on it.
     */
    @ViewInject(R.id.pull_scrollview)
    PullToRefreshScrollView pull_scrollview;

    @ViewInject(R.id.my_recyc)
    private RecyclerView my_recyc;

    /**
     * Empty-state layout, shown in place of my_recyc when the server returns no rows or error code
     * 300.
     */
    @ViewInject(R.id.my_relative)
    private RelativeLayout my_relative;

    /**
     * This same instance is handed to the adapter in initView and is never reassigned; onSuccess
     * clears and refills it in place before notifying the adapter.
     */
    private List<XuexilishiBean.ResultBean> list = new ArrayList<>();
    XuexilishiAdapter xuexilishiAdapter; //适配器

    @Override
    public int bindLayout() {
        return R.layout.activity_xuexilishi;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Must run first, because it fills every @ViewInject field and the lines below dereference
        // tv_title and my_recyc.
        x.view().inject(this);
        //设置状态栏的颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 on, a white bar with SYSTEM_UI_FLAG_LIGHT_STATUS_BAR gives dark icons.
            // Older versions lack that flag, so they get the qianlan colour instead.
            setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏图标的颜色
        } else {
            setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.qianlan));
        }
        tv_title.setText("学习历史");
        //不能竖向滚动的布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
            // Vertical scrolling is left to the enclosing pull-to-refresh ScrollView, so drags
            // move the outer view and reach its pull gesture.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        my_recyc.setLayoutManager(linearLayoutManager);
        // onSuccess uses xuexilishiAdapter, which the next lines assign within this same call.
        getdate(ExampleApplication.sharedPreferences.readUserId(), HomeActivity.cuid);
        xuexilishiAdapter = new XuexilishiAdapter();
        xuexilishiAdapter.setList(this, list);
        my_recyc.setAdapter(xuexilishiAdapter);
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {
        // The activity itself is the listener; widgetClick handles the iv_back id.
        iv_back.setOnClickListener(this);
        //ScrollView适配
        ScrowUtil.ScrollViewsetConfig(pull_scrollview);
        pull_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            // Pull-down reuses the startup request with the same ids, and onSuccess replaces the
            // rows.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //下拉
                getdate(ExampleApplication.sharedPreferences.readUserId(), HomeActivity.cuid);
                LogUtils.e("----", "onPullDownToRefresh");
            }

            // Pull-up fetches nothing and only writes a log line.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //上拉
                LogUtils.e("----", "onPullUpToRefresh");
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        // Only iv_back is handled; any other id has no effect.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 获取学习历史列表
     */
    private void getdate(String userid, int cuid) {
        // The URL is built once for the log and again for the request, from the same arguments.
        LogUtil.e("------", InterfaceUrl.getlearnhistory(userid, cuid));
        // The dialog is dismissed again in onSuccess, onError and onFinished.
        LoadingDialogAnim.show(mContext);
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getlearnhistory(userid, cuid), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(TAG, result.toString());
                LoadingDialogAnim.dismiss(mContext);
                try {
                    // A missing or non-array "result" throws JSONException, and the list keeps its
                    // rows. The full response is then parsed a second time into XuexilishiBean.
                    JSONArray rows = new JSONObject(result).getJSONArray("result");
                    LogUtils.e("解析返回", "" + rows.toString());
                    // An empty array switches to the empty-state layout my_relative and hides the
                    // list; rows switch back to the list.
                    if (rows.length() > 0) {
                        XuexilishiBean xuexilishiBean = JSON.parseObject(result.toString(), XuexilishiBean.class);
                        // Clearing once the rows have arrived makes a pull-down refresh replace
                        // the rows instead of appending to them, and keeps them if it fails.
                        list.clear();
                        list.addAll(xuexilishiBean.getResult());
                        xuexilishiAdapter.notifyDataSetChanged();
                        my_relative.setVisibility(View.GONE);
                        my_recyc.setVisibility(View.VISIBLE);
                    } else {
                        my_relative.setVisibility(View.VISIBLE);
                        my_recyc.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after both branches and after a JSONException, so the refresh spinner stops
                // even when parsing fails.
                pull_scrollview.onRefreshComplete();
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.e("onError", "code=" + code + "------message=" + message);
                // Only code 300 switches to the empty-state layout; any other code leaves the
                // current rows showing.
                if (code == 300) {
                    my_relative.setVisibility(View.VISIBLE);
                    my_recyc.setVisibility(View.GONE);
                }
                LoadingDialogAnim.dismiss(mContext);
                pull_scrollview.onRefreshComplete();

            }

            @Override
            public void onFinished() {
                // Repeats the dismissal and refresh completion already done in onSuccess and
                // onError.
                LoadingDialogAnim.dismiss(mContext);
                pull_scrollview.onRefreshComplete();
            }
        });
    }
}
