/*
 * Displays the study-assistant message feed. Each time the screen resumes or is pulled down, it
 * clears liststudy, fetches the current user's items for HomeActivity.cuid from the server, drops
 * some of them, tags each one by its time gap to its neighbour, reverses the list and binds a
 * fresh StudyHekpAdapter to it. Tapping an item reports it read to the server and, depending on
 * its type, opens the work circle or an exam page. On opening, on destroy and on the back button
 * it sends the same "xiaoxizhu" broadcast carrying num 111. On opening and on destroy it also
 * marks each message id in MyNewsFragment.listcuidmsg read in the IM conversation with "admin".
 */
package com.talbetec.main.activity.modular.qunliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
import com.talbetec.main.activity.modular.qunliao.adapter.StudyHekpAdapter;
import com.talbetec.main.activity.modular.qunliao.fragment.MyNewsFragment;
import com.talbetec.main.activity.modular.qunliao.model.StudyHelpBean;
import com.talbetec.main.activity.modular.qunliao.tencent.ChatPresenter;
import com.talbetec.main.activity.modular.work.activity.MyNetWorkActivity;
import com.talbetec.main.activity.utils.BroadCastManager;
import com.talbetec.main.activity.utils.ScrowUtil;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;
import com.talbetec.main.activity.widget.view.MyListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class StudyHelpActivity extends BaseActivity {
    @ViewInject(R.id.imageview_finish)
    RelativeLayout imageview_finish;

    @ViewInject(R.id.relative_s)
    RelativeLayout relative_s;
    @ViewInject(R.id.te_title)
    TextView te_title;

    @ViewInject(R.id.pull_to_refresh_scrollview)
    PullToRefreshScrollView pull_to_refresh_scrollview;

    @ViewInject(R.id.listview_study)
    MyListView listview_study;


    /**
     * Rebuilt on every successful fetch, so it stays null until the first response arrives; the
     * error and finish callbacks check for that before notifying it.
     */
    private StudyHekpAdapter studyHekpAdapter;

    /**
     * Single backing list shared by the fetch, the adapter and the click handler. Each fetch
     * appends to it, so every caller of getstudyhelper clears it first.
     */
    List<StudyHelpBean> liststudy=new ArrayList<>();

    private ChatPresenter presenter;

    @Override
    public int bindLayout() {
        return R.layout.activity_study_help;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Injection must run first: every @ViewInject field is null until this call, and the lines
        // below use te_title and listview_study.
        x.view().inject(this);
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text),null,getResources().getColor(R.color.primss));

        te_title.setText("学习助手");
        MyNewsFragment.sizenum=0;


        // Read marks go to the one-to-one conversation with peer "admin", with one setReadMessage
        // call per stored message. Both callbacks are empty, so a failed mark is neither retried
        // nor reported.
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "admin");
        //设置该会话为消息全部已读
        TIMConversationExt conExt = new TIMConversationExt(conversation);
        if(MyNewsFragment.listcuidmsg.size()>0&&MyNewsFragment.listcuidmsg!=null){
            for(int i=0;i<MyNewsFragment.listcuidmsg.size();i++){
                conExt.setReadMessage(MyNewsFragment.listcuidmsg.get(i), new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            }
         }

        // Same broadcast as in onDestroy and the back button; receivers registered for action
        // "xiaoxizhu" get the extra num = 111.
        Intent intents = new Intent();
        intents.putExtra("num", 111);
        intents.setAction("xiaoxizhu");
        BroadCastManager.getInstance().sendBroadCast((Activity) mContext, intents);

        listview_study.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes liststudy directly. The adapter is built on this same list
                // after it is reversed, so the positions line up. Every item is marked read on the
                // server before any navigation.
                int msgid= liststudy.get(position).getId();
                setmsgread(msgid);

            if(liststudy.get(position).getType()==1){
                //1、流程通知，2、工作圈消息，3、学习配置

            }else if(liststudy.get(position).getType()==2){
                Intent intent=new Intent(mContext,MyNetWorkActivity.class);
                startActivity(intent);

            }else if(liststudy.get(position).getType()==3){
                Intent  intent=new Intent(mContext,ExamWebActivity.class);
                // Type 3 passes the item's sourceid as the "examid" extra. Type 1 and any unlisted
                // type only get the server read mark from setmsgread.
                intent.putExtra("examid",liststudy.get(position).getSourceid());
                startActivity(intent);

            }
            }
        });

    }


    /**
     * Sends the read mark as a GET to the setmsgread URL for the given id. Neither the parsed
     * reply nor an error changes anything on screen or in liststudy.
     */
    private void setmsgread(int msgid)
    {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.setmsgread(msgid), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int res=jsonObject.getInt("result");

                } catch (JSONException e) {
                    e.printStackTrace();
                }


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
        // Repeats the read marking from initView at teardown, which also covers message ids added
        // to MyNewsFragment.listcuidmsg while this screen was open.
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "admin");
        //设置该会话为消息全部已读
        TIMConversationExt conExt = new TIMConversationExt(conversation);
        if(MyNewsFragment.listcuidmsg.size()>0&&MyNewsFragment.listcuidmsg!=null){
            for(int i=0;i<MyNewsFragment.listcuidmsg.size();i++){
                conExt.setReadMessage(MyNewsFragment.listcuidmsg.get(i), new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {

                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            }
        }

        Intent intents = new Intent();
        intents.putExtra("num", 111);
        intents.setAction("xiaoxizhu");
        BroadCastManager.getInstance().sendBroadCast((Activity) mContext, intents);
    }

    @Override
    public void initDataAfter() {
        ScrowUtil.ScrollViewsetConfig(pull_to_refresh_scrollview);
        pull_to_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down clears the list before refetching because onSuccess appends to it.
                // Pull-up does nothing, so there is no paging.
                liststudy.clear();
                getstudyhelper();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after initView on first open and again on return from MyNetWorkActivity or
        // ExamWebActivity, so read states are reloaded each time. Clearing first keeps the
        // appended results from doubling.
        liststudy.clear();
        getstudyhelper();
    }

    private void  getstudyhelper()
    {
        // The loading dialog shown here is dismissed again in each of the three callbacks.
        LoadingDialogAnim.show(mContext);
        // The stored user id is parsed with Integer.parseInt, so it must be a decimal int string.
        // A null or non-numeric value throws NumberFormatException here, before any request is
        // made.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getstudyhelper(Integer.parseInt(ExampleApplication.sharedPreferences.readUserId()), HomeActivity.cuid), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {

                LoadingDialogAnim.dismiss(mContext);
                pull_to_refresh_scrollview.onRefreshComplete();

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The response must hold a "result" array. A missing array, or any item
                    // lacking one of the keys read below, throws JSONException, which is only
                    // printed. Items parsed before that point stay in liststudy, while no adapter
                    // is set for that round.
                    JSONArray items=jsonObject.getJSONArray("result");
                    if(items.length()>0)
                    {
                        for (int i=0;i<items.length();i++)
                        {
                            JSONObject item=items.getJSONObject(i);
                            int id=item.getInt("id");
                            int type=item.getInt("type");
                            long createon=item.getLong("createon");
                            int sourceid=item.getInt("sourceid");
                            int userid=item.getInt("userid");
                            int cuid=item.getInt("cuid");
                            int isread=item.getInt("isread");
                            String title=item.getString("title");
                            String describe=item.getString("describe");
                            String content=item.getString("content");
                            String showdate=item.getString("showdate");
                            // Items whose content contains 欢迎 are skipped. The rest are added in
                            // server order with tag false.
                            if(!content.contains("欢迎")) {
                                StudyHelpBean studyHelpBean = new StudyHelpBean(id, title, describe, type, content, createon, showdate, sourceid, userid, cuid, isread, false);
                                liststudy.add(studyHelpBean);
                            }

                        }

                    }

                    if(liststudy.size()>0){
                        for(int i=0;i<liststudy.size();i++){
                            if((i+1)<liststudy.size()){
                              // The gap is item i's time minus item i+1's, in milliseconds,
                              // integer-divided to whole minutes. For 1,000,000 and 640,000 the
                              // gap is 360,000 ms, or 6 minutes, so item i+1 gets false. For
                              // 1,000,000 and 700,000 the gap is 5 minutes, so it gets true. A
                              // negative gap also gives true. Item 0 keeps false from the
                              // constructor.
                              long  gapMinutes=  (liststudy.get(i).getCreateon()-liststudy.get(i+1).getCreateon())/(60*1000);
                              if(gapMinutes>5){
                                  liststudy.get(i+1).setTag(false);
                              }else{
                                  liststudy.get(i+1).setTag(true);
                              }
                            }
                        }
                        // Reversal happens after tagging, so each tag now describes the gap to the
                        // item that follows it in display order.
                        Collections.reverse(liststudy);
                    }



                    // A new adapter over the same list is bound on each successful fetch.
                    studyHekpAdapter=new StudyHekpAdapter(mContext,liststudy);
                    listview_study.setAdapter(studyHekpAdapter);
                    studyHekpAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(int code, String message) {
                // Callers clear liststudy before fetching, so notifying the existing adapter here
                // shows an empty list after a failed fetch.
                LoadingDialogAnim.dismiss(mContext);
                if(studyHekpAdapter!=null){
                    studyHekpAdapter.notifyDataSetChanged();
                }
                pull_to_refresh_scrollview.onRefreshComplete();
            }

            @Override
            public void onFinished() {
                LoadingDialogAnim.dismiss(mContext);
                if(studyHekpAdapter!=null){
                    studyHekpAdapter.notifyDataSetChanged();
                }
                pull_to_refresh_scrollview.onRefreshComplete();
            }
        });
    }

    @Override
    public void setListener() {

// Only the back button gets a listener, and the activity itself is passed as its handler.
imageview_finish.setOnClickListener(this);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case  R.id.imageview_finish:

                // Leaving by the back button sends this broadcast here and again from onDestroy
                // once finish completes.
                Intent intents = new Intent();
                intents.putExtra("num", 111);
                intents.setAction("xiaoxizhu");
                BroadCastManager.getInstance().sendBroadCast((Activity) mContext, intents);

                finish();

                break;
        }
    }

}
