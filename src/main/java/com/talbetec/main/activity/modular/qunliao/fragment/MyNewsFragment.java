package com.talbetec.main.activity.modular.qunliao.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
import com.talbetec.main.activity.modular.qunliao.activity.JsonComparator;
import com.talbetec.main.activity.modular.qunliao.activity.LianXiRenActivity;
import com.talbetec.main.activity.modular.qunliao.activity.StudyHelpActivity;
import com.talbetec.main.activity.modular.qunliao.adapter.QiYequnzu2Adapter;
import com.talbetec.main.activity.modular.qunliao.model.QiYequnBean;
import com.talbetec.main.activity.modular.qunliao.tencent.MessageEvent;
import com.talbetec.main.activity.modular.qunliao.tencent.MessageFactory;
import com.talbetec.main.activity.modular.qunliao.tencent.RefreshEvent;
import com.talbetec.main.activity.utils.BroadCastManager;
import com.talbetec.main.activity.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 消息: the study-helper row (the C2C conversation "admin") and the user's groups in the current
 * organisation, with unread counts that follow new messages and the IM's sync after login.
 */
public class MyNewsFragment extends Fragment implements Observer {

    /** Unread study-helper messages: their count and the messages, for StudyHelpActivity. */
    public static int sizenum;
    public static List<TIMMessage> listcuidmsg = new ArrayList<>();

    private TextView tvHelpNum;
    private List<QiYequnBean.ResultBean> list = new ArrayList<>();
    private QiYequnzu2Adapter adapter;
    private BroadcastReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_fragment_my_news, container, false);
        tvHelpNum = (TextView) view.findViewById(R.id.tv_help_num);
        adapter = new QiYequnzu2Adapter(getActivity(), list, new ArrayList<Integer>(), 0);
        ((ListView) view.findViewById(R.id.list_groups)).setAdapter(adapter);
        view.findViewById(R.id.line_study_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), StudyHelpActivity.class));
            }
        });
        view.findViewById(R.id.tv_create_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LianXiRenActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("cuid", String.valueOf(HomeActivity.cuid));
                startActivity(intent);
            }
        });
        MessageEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refresh();
            }
        };
        BroadCastManager.getInstance().registerReceiver(getActivity(), receiver, new IntentFilter("xiaoxizhu"));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadGroups(list, new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MessageEvent.getInstance().deleteObserver(this);
        RefreshEvent.getInstance().deleteObserver(this);
        BroadCastManager.getInstance().unregisterReceiver(getActivity(), receiver);
    }

    @Override
    public void update(Observable observable, Object data) {
        refresh();
    }

    /**
     * Recounts the unread messages, redraws, and tells HomeActivity whether the messages tab needs
     * its red dot (only while this tab is not on screen).
     */
    private void refresh() {
        if (getActivity() == null) return;
        TIMConversationExt helper = new TIMConversationExt(TIMManager.getInstance().getConversation(TIMConversationType.C2C, "admin"));
        long helperNum = helper.getUnreadMessageNum();
        listcuidmsg.clear();
        if (helperNum > 0) listcuidmsg.addAll(helper.getLastMsgs(helperNum));
        sizenum = (int) helperNum;
        tvHelpNum.setVisibility(sizenum > 0 ? View.VISIBLE : View.GONE);
        tvHelpNum.setText(sizenum > 99 ? "99+" : String.valueOf(sizenum));
        long total = sizenum + showGroups(list, adapter);
        Intent intent = new Intent("xiaoxi");
        intent.putExtra("reddian", total > 0 && (isHidden() || !isResumed()));
        BroadCastManager.getInstance().sendBroadCast(getActivity(), intent);
    }

    /**
     * Loads the user's groups of the current organisation into list, then runs done.
     */
    public static void loadGroups(final List<QiYequnBean.ResultBean> list, final Runnable done) {
        String url = InterfaceUrl.GetQiyequndetails(HomeActivity.cuid, ExampleApplication.sharedPreferences.readUserId());
        HttpXUtils3Manager.getHttpRequest(url, null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                QiYequnBean bean = new Gson().fromJson(result, QiYequnBean.class);
                list.clear();
                if (bean.getResult() != null) list.addAll(bean.getResult());
                done.run();
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Counts each group's unread messages, puts the latest conversations first and redraws;
     * returns the unread sum.
     */
    public static long showGroups(List<QiYequnBean.ResultBean> groups, BaseAdapter adapter) {
        long total = countUnread(groups);
        sortByLastMessage(groups);
        adapter.notifyDataSetChanged();
        return total;
    }

    /**
     * Sets each group's unread count (custom messages such as read receipts not counted) and
     * returns their sum.
     */
    private static long countUnread(List<QiYequnBean.ResultBean> groups) {
        long total = 0;
        for (QiYequnBean.ResultBean group : groups) {
            TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, String.valueOf(group.getID()));
            TIMConversationExt ext = new TIMConversationExt(conversation);
            long num = ext.getUnreadMessageNum();
            for (TIMMessage msg : ext.getLastMsgs(num)) {
                if (Util.messageIsCustomMsg(MessageFactory.getMessage(msg))) num--;
            }
            group.setNoReadNum(num);
            total += num;
        }
        return total;
    }

    /**
     * Puts the groups with the latest message first; custom messages such as read receipts are
     * passed over, as in the rows.
     */
    private static void sortByLastMessage(List<QiYequnBean.ResultBean> groups) {
        for (QiYequnBean.ResultBean group : groups) {
            TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, String.valueOf(group.getID()));
            group.setLastMessageTime(0);
            for (TIMMessage msg : new TIMConversationExt(conversation).getLastMsgs(Long.MAX_VALUE)) {
                if (!Util.messageIsCustomMsg(MessageFactory.getMessage(msg))) {
                    group.setLastMessageTime(msg.timestamp());
                    break;
                }
            }
        }
        Collections.sort(groups, new JsonComparator());
    }
}
