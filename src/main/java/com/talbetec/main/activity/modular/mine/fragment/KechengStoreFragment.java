/*
 * Shows a paged list of KechengShoopBean rows fetched from the topiclisttwo URL for the tab index
 * given to newInstance, ten rows a page. Every response is appended to one list that the adapter
 * also holds, and the adapter is then notified. The pull-to-refresh scroll view drives paging:
 * pull-down starts again at page 1, pull-up asks for the next page, and the page counter steps
 * back whenever a page brings nothing. Type is copied from the arguments in onResume, so it stays
 * 0 until the first resume.
 */
package com.talbetec.main.activity.modular.mine.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseFragment;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.mine.adapter.KechenShoopAdapter;
import com.talbetec.main.activity.modular.mine.model.KechengShoopBean;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.utils.ScrowUtil;
import com.talbetec.main.activity.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KechengStoreFragment extends BaseFragment {
    PullToRefreshScrollView pull_scrollview;
    RecyclerView my_recyc;
    RelativeLayout my_relative;
    KechenShoopAdapter adapter;
    /**
     * Last page asked for. It starts at 1 and is changed by pull-down, pull-up, empty or failed
     * loads, and onResume.
     */
    int pageindex = 1;
    /**
     * Tab index from the arguments. It is sent as the first argument of the request URL.
     */
    private int Type;
    /**
     * The adapter holds this same instance, so it is only ever changed in place with clear and
     * addAll, never replaced.
     */
    List<KechengShoopBean> list = new ArrayList<>();

    /**
     * Besides storing Fragment_Type under tabIndex, this writes cuid into shared preferences under
     * cuid. That value is shared by the whole app, so the cuid of the most recently built instance
     * is the one stored. The context is used only for that write.
     */
    public static KechengStoreFragment newInstance(Context context, int Fragment_Type, int cuid) {
        KechengStoreFragment fragement = new KechengStoreFragment();
        Bundle args = new Bundle();
        args.putInt("tabIndex", Fragment_Type);
        fragement.setArguments(args);
        SharedPreferencesUtils.setParam(context, "cuid", cuid);
        return fragement;
    }

    @Override
    public int bindLayout() {
        return R.layout.kechengstorefragment;
    }

    @Override
    public void initView(View view) {
        pull_scrollview = (PullToRefreshScrollView) view.findViewById(R.id.pull_scrollview);
        my_recyc = (RecyclerView) view.findViewById(R.id.my_recyc);
        my_relative = (RelativeLayout) view.findViewById(R.id.my_relative);
        // Vertical scrolling is switched off here so that the outer pull-to-refresh scroll view
        // does all the scrolling and the RecyclerView only stacks its rows.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        my_recyc.setLayoutManager(linearLayoutManager);
        adapter = new KechenShoopAdapter();
        adapter.setList(getActivity(), list);
        my_recyc.setAdapter(adapter);
        ScrowUtil.ScrollViewsetConfigAll(pull_scrollview);
        pull_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down reloads from page 1. The indicator is also ended here at once, before
                // the request returns.
                pageindex = 1;
                list.clear();
                initdata(Type, 1);
                pull_scrollview.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page number is raised before the request and lowered again when the page
                // comes back empty or the request fails.
                pageindex++;
                initdata(Type, pageindex);
            }
        });
    }

    /**
     * The URL always asks for 10 rows, so Type 3 and page 2 give topiclisttwo("3", 2, 10). The
     * parameters shadow the fields of the same names, which is why the callbacks reach the counter
     * through KechengStoreFragment.this.
     */
    private void initdata(int Type, int pageindex) {
        LogUtils.e("商城url=", InterfaceUrl.topiclisttwo(String.valueOf(Type), pageindex, 10));
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.topiclisttwo(String.valueOf(Type), pageindex, 10), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e("TAG", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray result = jsonObject.getJSONArray("result");
                    // A non-empty array is added after the rows already held. With 10 rows from
                    // page 1, page 2 adds rows 11 to 20. An empty array rolls the counter back, so
                    // a pull-up that raised it from 1 to 2 leaves it at 1.
                    if (result.length() > 0) {
                        List<KechengShoopBean> kechengShoopBeans = JSON.parseArray(result.toString(), KechengShoopBean.class);
                        list.addAll(kechengShoopBeans);
                        adapter.notifyDataSetChanged();
                    } else {
                        LogUtils.e(TAG, "页面暂无数据");
                        KechengStoreFragment.this.pageindex--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                pull_scrollview.onRefreshComplete();
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                pull_scrollview.onRefreshComplete();
                // As for an empty page, so the next pull-up asks for this page again.
                KechengStoreFragment.this.pageindex--;
            }

            @Override
            public void onFinished() {
                // The indicator is stopped from success, error and finish alike, so it ends
                // whichever way the request turns out.
                pull_scrollview.onRefreshComplete();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The arguments are read here rather than in initView, so every resume copies the tab
        // index again before any load.
        Type = getArguments().getInt("tabIndex");
        // A resume without rows (the first, or after an empty or failed load) loads page 1;
        // later resumes keep the rows already shown.
        if (list.isEmpty()) initdata(Type, pageindex = 1);
    }
}
