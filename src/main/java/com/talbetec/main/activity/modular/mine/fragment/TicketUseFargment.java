/*
 * Shows the user's tickets in a list inside a pull-to-refresh scroll view, and shows an
 * empty-state layout instead when the server returns none. initView binds the RecyclerView to a
 * TicketAdapter given the fragment's list, then starts the first load. doBusiness attaches the
 * pull-down listener that repeats the same load. initdata posts cuid and state; its callback
 * parses the reply into TicketBean rows, switches which view is visible, refreshes the adapter and
 * ends the refresh spinner.
 */
package com.talbetec.main.activity.modular.mine.fragment;

import android.content.Context;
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
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
import com.talbetec.main.activity.modular.mine.adapter.TicketAdapter;
import com.talbetec.main.activity.modular.mine.model.TicketBean;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.utils.ScrowUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketUseFargment extends BaseFragment {
    private RecyclerView my_recyc;
    RelativeLayout my_relative;
    PullToRefreshScrollView pull_scrollview;
    /**
     * Created once with the fragment and passed to the adapter; initdata refills this same object
     * in place with clear and addAll rather than assigning a new list.
     */
    private List<TicketBean> list = new ArrayList<>();
    TicketAdapter ticketAdapter;

    @Override
    public int bindLayout() {
        return R.layout.ticket_fragment;
    }

    @Override
    public void initView(View view) {
        my_recyc = view.findViewById(R.id.my_recyc);
        my_relative = view.findViewById(R.id.my_relative);
        pull_scrollview = view.findViewById(R.id.pull_scrollview);
        // A layout manager that refuses vertical scrolling leaves all vertical scrolling to the
        // enclosing PullToRefreshScrollView, so pulling down and moving through the rows both go
        // through the outer view.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        my_recyc.setLayoutManager(linearLayoutManager);
        ticketAdapter = new TicketAdapter();
        // On first creation this logs 0; if the view is rebuilt it logs the rows from the last
        // load, since list outlives the view.
        LogUtils.e(TAG, "" + list.size());
        ticketAdapter.setList(list, getActivity(), 1);
        my_recyc.setAdapter(ticketAdapter);
        // The first load uses the cuid held in HomeActivity's static field at this moment, with
        // state 0.
        initdata(HomeActivity.cuid, 0);
    }

    @Override
    public void doBusiness(Context mContext) {
        //下拉刷新
        ScrowUtil.ScrollViewsetConfig(pull_scrollview);
        pull_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down repeats the initial request with the same arguments, so a successful
                // non-empty reply replaces the rows shown.
                initdata(HomeActivity.cuid, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * Clears the shared list when a non-empty reply refills it, so each load replaces the rows
     * instead of appending, even with two loads pending. Every caller shown passes state 0.
     */
    private void initdata(int cuid, int state) {
        Map<String, Object> map = new HashMap<>();
        map.put("cuid", cuid);
        map.put("state", state);
        // The callback reads my_recyc, my_relative and pull_scrollview, which initView assigns, so
        // this request depends on initView having run first.
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.ticketlist(), map, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(TAG, result);
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                    // getString turns a boolean or array value into its JSON text, so a false
                    // reply becomes "false" and an empty array becomes "[]"; a missing "result"
                    // key throws JSONException, which skips everything below, including the
                    // onRefreshComplete call.
                    String result1 = json.getString("result");
                    // Empty reply: only the visibility changes and the rows from an earlier load
                    // stay in list, hidden behind my_relative.
                    if (result1.equals("false") || result1.equals("[]")) {
                        my_recyc.setVisibility(View.GONE);
                        my_relative.setVisibility(View.VISIBLE);
                    } else {
                        my_recyc.setVisibility(View.VISIBLE);
                        my_relative.setVisibility(View.GONE);
                        // fastjson expects a JSON array of objects here; its own parse exception
                        // is unchecked and is not the org.json JSONException caught below, so it
                        // propagates out of onSuccess.
                        List<TicketBean> ticketBeans = JSON.parseArray(result1, TicketBean.class);
                        list.clear();
                        list.addAll(ticketBeans);
                        // Notifying after addAll makes the adapter redraw from the refilled list.
                        ticketAdapter.notifyDataSetChanged();
                    }
                    // Runs after either branch, so the spinner stops whether or not any tickets
                    // came back.
                    pull_scrollview.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
                // Stopping the spinner on error keeps a failed pull from leaving the refresh
                // indicator running.
                pull_scrollview.onRefreshComplete();
            }

            @Override
            public void onFinished() {
                pull_scrollview.onRefreshComplete();
            }
        });
    }
}
