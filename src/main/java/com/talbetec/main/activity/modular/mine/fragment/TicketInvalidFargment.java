/*
 * Shows the tickets returned by the ticketlist POST for HomeActivity.cuid with state 1, in a
 * RecyclerView placed inside a pull-to-refresh scroll view. The first load starts in initView, and
 * pull-down sends the same request again. Pull-up does nothing. A response with no tickets swaps
 * the list out for the my_relative view, and a non-empty response shows the list again and
 * replaces its rows.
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

public class TicketInvalidFargment extends BaseFragment {
    private RecyclerView my_recyc;

    /**
     * The adapter holds this same instance, so its contents are changed in place.
     */
    private List<TicketBean> list = new ArrayList<>();
    RelativeLayout my_relative;
    TicketAdapter ticketAdapter;
    PullToRefreshScrollView pull_scrollview;

    @Override
    public int bindLayout() {
        return R.layout.ticket_fragment;
    }

    @Override
    public void initView(View view) {
        my_recyc = (RecyclerView) view.findViewById(R.id.my_recyc);
        my_relative = (RelativeLayout) view.findViewById(R.id.my_relative);
        pull_scrollview = (PullToRefreshScrollView) view.findViewById(R.id.pull_scrollview);
        // Scrolling is switched off so that the outer scroll view handles it and every row is laid
        // out in full.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        my_recyc.setLayoutManager(linearLayoutManager);
        ticketAdapter = new TicketAdapter();
        ticketAdapter.setList(list, getActivity(), 2);
        my_recyc.setAdapter(ticketAdapter);

        // HomeActivity.cuid is a static field that is read at each call, so a later pull-down uses
        // whatever value it holds at that moment.
        initdata(HomeActivity.cuid, 1);
    }

    @Override
    public void doBusiness(Context mContext) {
        ScrowUtil.ScrollViewsetConfig(pull_scrollview);
        pull_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initdata(HomeActivity.cuid, 1);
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
     * Posts cuid and state as request fields. Both callers in this class pass state 1.
     */
    private void initdata(int cuid, int state) {
        // The list is cleared when a non-empty response arrives, just before it is refilled, so
        // two pending requests do not both add to it.
        Map<String, Object> map = new HashMap<>();
        map.put("cuid", cuid);
        map.put("state", state);
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.ticketlist(), map, new XUtils3Callback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e(TAG + "==", s);
                try {
                    JSONObject json = new JSONObject(s);
                    // result is read as text, so the check matches a literal false or an empty
                    // array written as []. Any other text is handed to fastjson to parse as a
                    // TicketBean array.
                    String result1 = json.getString("result");
                    LogUtils.e("result1", result1 + "---");
                    // On an empty answer the earlier rows stay in the list, but they are hidden
                    // behind my_relative.
                    if (result1.equals("false") || result1.equals("[]")) {
                        LogUtils.e("false", "" + result1);
                        my_recyc.setVisibility(View.GONE);
                        my_relative.setVisibility(View.VISIBLE);
                    } else {
                        my_recyc.setVisibility(View.VISIBLE);
                        my_relative.setVisibility(View.GONE);
                        List<TicketBean> ticketBeans = JSON.parseArray(result1, TicketBean.class);
                        list.clear();
                        list.addAll(ticketBeans);
                        ticketAdapter.notifyDataSetChanged();
                    }
                    // This line is reached only when the body parses. For a JSON error, the
                    // indicator is stopped by onError or onFinished instead.
                    pull_scrollview.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                pull_scrollview.onRefreshComplete();
            }

            @Override
            public void onFinished() {
                pull_scrollview.onRefreshComplete();
            }
        });
    }
}
