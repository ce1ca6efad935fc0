/*
 * Shows the signed-in user's course orders as a paged list inside a pull-to-refresh scroll view.
 * initView sets up the status bar, the title and a non-scrolling RecyclerView, then requests page
 * 1. setListener wires the back button and the pull gestures, which change the shared page counter
 * and the accumulated list before calling initdata. initdata posts the user identifiers with the
 * page values; its callback either appends the parsed rows and rebinds the adapter, or shows the
 * empty-state layout for an empty first page and steps the counter back.
 */
package com.talbetec.main.activity.modular.mine.activity;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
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
import com.talbetec.main.activity.modular.mine.adapter.KechengdingAdapter;
import com.talbetec.main.activity.modular.mine.model.KechenDingdanBean;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.utils.ScrowUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 课程订单
 */

public class KechenActivity extends BaseActivity {
    @ViewInject(R.id.iv_back)
    private RelativeLayout iv_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    /**
     * Swapped with my_relative: a non-empty page shows this layout, while an empty first page
     * hides it and shows my_relative instead.
     */
    @ViewInject(R.id.my_linear)
    private LinearLayout my_linear;
    @ViewInject(R.id.my_relative)
    private RelativeLayout my_relative;
    @ViewInject(R.id.my_recyc)
    private RecyclerView my_recyc;
    @ViewInject(R.id.pull_scrollview)
    PullToRefreshScrollView pull_scrollview;
    /**
     * Every order row loaded so far, across all pages; each successful page hands this same list
     * to a new adapter.
     */
    List<KechenDingdanBean> list = new ArrayList<>();
    private KechengdingAdapter kechengdingAdapter;
    /**
     * Page number, starting at 1. A pull-up raises it before the request, an empty or failed
     * response lowers it again, and a pull-down sets it back to 1.
     */
    private int indexs=1;
    /**
     * Rows asked for per request, fixed at 10.
     */
    private int pagesizes=10;

    @Override
    public int bindLayout() {
        return R.layout.activity_kechen;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {

        x.view().inject(this);
        //初始化状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so dark status-bar icons
            // over a white toolbar are used there, and older devices get the qianlan toolbar
            // colour instead.
            setOrChangeTranslucentColor(((Toolbar) findViewById(R.id.toolbar_title_text)), null, this.getResources().getColor(R.color.white));
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//设置字体为黑色
        } else {
            setOrChangeTranslucentColor(((Toolbar) findViewById(R.id.toolbar_title_text)), null, this.getResources().getColor(R.color.qianlan));
        }
        tv_title.setText("课程订单");

        // Vertical scrolling is turned off in the RecyclerView, so the enclosing pull-to-refresh
        // scroll view does the scrolling and sees the pull gestures.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        my_recyc.setLayoutManager(layoutManager);
        // The first load uses the field values, page 1 with 10 rows.
        initdata(indexs,pagesizes);
    }

    @Override
    public void initDataAfter() {

    }
    /**
     * pageindex is final so the callback can compare it with 1; only an empty first page switches
     * to the empty-state layout, and a later empty page keeps the rows already shown.
     */
    private void initdata(final int pageindex, int pagesize){
        Map<String,Object> map=new HashMap<>();
        map.put("cuid",ExampleApplication.sharedPreferences.readsetmancu());
        map.put("userid",Integer.valueOf(ExampleApplication.sharedPreferences.readUserId()));
        map.put("pageindex",pageindex);
        map.put("pagesize",pagesize);
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.orderlist(), map, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                // The pull indicator is also reset in onError and onFinished, so it stops
                // whichever path the response takes.
                pull_scrollview.onRefreshComplete();
                LogUtils.e("我的订单返回",result+"");
                JSONArray  jsonArray=null;
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // getJSONArray throws JSONException when result is missing or is not an array;
                    // the catch then leaves the list and the page counter as they were.
                    jsonArray= jsonObject.getJSONArray("result");
                    if (jsonArray.length()>0){
                        my_linear.setVisibility(View.VISIBLE);
                        my_relative.setVisibility(View.GONE);
                        List<KechenDingdanBean> kechenDingdanBeans= JSON.parseArray(jsonArray.toString(),KechenDingdanBean.class);
                        // Rows build up across pages. A pull-down clears them first, so a reload
                        // does not append a second copy.
                        list.addAll(kechenDingdanBeans);
                        // A new adapter is built and attached for each non-empty page, bound to
                        // the whole list. For example, a full page 1 followed by 4 rows on page 2
                        // shows 14 rows.
                        kechengdingAdapter=new KechengdingAdapter(KechenActivity.this);
                        kechengdingAdapter.setList(list);
                        my_recyc.setAdapter(kechengdingAdapter);
                    }else {
                        if (pageindex==1){
                            my_linear.setVisibility(View.GONE);
                            my_relative.setVisibility(View.VISIBLE);
                        }

                        // Example: a pull-up from page 2 raises indexs to 3; if page 3 is empty,
                        // it drops back to 2, and the next pull-up requests page 3 again.
                        indexs--;
                        LogUtils.e(TAG,"页面暂无数据"+indexs);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(int code, String message) {
                pull_scrollview.onRefreshComplete();
                // Undoes the increment as an empty page does, so the next pull-up asks again.
                indexs--;
            }

            @Override
            public void onFinished() {
                pull_scrollview.onRefreshComplete();
            }
        });
    }

    @Override
    public void setListener() {
        // Clicks on iv_back reach widgetClick through the activity, which is the listener.
        iv_back.setOnClickListener(this);
        ScrowUtil.ScrollViewsetConfigAll(pull_scrollview);
        pull_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    // A reload starts again from page 1. Clearing must come before the
                    // request, or page 1 would be appended after the old rows.
                    indexs=1;
                    list.clear();
                    initdata(indexs,pagesizes);


            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // Incremented before the request. It is reverted if the page comes back empty
                // or the request fails.
                ++indexs;
                initdata(indexs,pagesizes);
            }
        });

    }

    /**
     * Only iv_back is handled; it closes the screen.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
