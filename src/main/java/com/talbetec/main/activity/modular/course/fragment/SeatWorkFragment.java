/*
 * Shows the exercise list for one course. initView reads the course id from the fragment
 * arguments, binds the views and at once starts getjob, whose callback parses the reply into
 * WorkBean items kept in worklist. If items arrive, they go into a CourseWorkAdapter, and a footer
 * shows the deadline of the first item. An empty result array instead reveals the placeholder
 * image and hides the list. doBusiness, widgetClick and the error and finish callbacks do nothing.
 */
package com.talbetec.main.activity.modular.course.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseFragment;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.course.activity.CourseVideoPlayerActivity;
import com.talbetec.main.activity.modular.course.adapter.CourseWorkAdapter;
import com.talbetec.main.activity.modular.course.model.WorkBean;
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
import com.talbetec.main.activity.modular.qunliao.tencent.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeatWorkFragment extends BaseFragment {


    private ListView          listview;
    /**
     * Filled only by the getjob callback and then given to the adapter; getjob clears it first so
     * a repeated load starts from an empty list.
     */
    List<WorkBean> worklist = new ArrayList<>();
    private RelativeLayout    re_geng;
    private ImageView         img_quesheng;
    /**
     * Course id taken from the arguments; it is -1 when the "courseid" key is absent, and that
     * value is still put into the request.
     */
    private int          courseId;


    @Override
    public int bindLayout() {
        return R.layout.fragment_seat_work;
    }

    @Override
    public void initView(View view) {
        // getArguments() is used directly, so the fragment must be given arguments before initView
        // runs.
        courseId = getArguments().getInt("courseid", -1);//获取课程id
        listview = (ListView) view.findViewById(R.id.listview);
        re_geng = (RelativeLayout) view.findViewById(R.id.re_geng);
        img_quesheng = (ImageView) view.findViewById(R.id.img_quesheng);
        listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The load starts only after the views are bound, so the callback can use listview and
        // img_quesheng.
        getjob();
    }

    @Override
    public void doBusiness(Context mContext) {

    }


    @Override
    public void widgetClick(View v) {

    }


    /**
     * Both branches hide the shared bottom bar of CourseVideoPlayerActivity, so it stays gone
     * whether this fragment is being shown or hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            CourseVideoPlayerActivity.mLineBottomSave.setVisibility(View.GONE);
        } else {
            CourseVideoPlayerActivity.mLineBottomSave.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 加载课程作业列表
    private void getjob() {

        worklist.clear();
        // The request URL combines the course id, the stored user id and HomeActivity.cuid; the
        // reply comes back in the callbacks below.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getjob(courseId, ExampleApplication.sharedPreferences.readUserId(), HomeActivity.cuid), null, new XUtils3Callback() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // A reply without a "result" array throws JSONException, which is only
                    // printed, so the list and placeholder keep the state set by the layout.
                    JSONArray arrcouser = object.getJSONArray("result");
                    if (arrcouser.length() > 0) {
                        WorkBean workBean;
                        // Each getString, getInt or getLong throws if its key is missing. That
                        // jumps to the catch block, so items parsed before it stay in worklist but
                        // no adapter is set.
                        for (int i = 0; i < arrcouser.length(); i++) {
                            JSONObject resultz = arrcouser.getJSONObject(i);
                            String question = resultz.getString("question");    //题目内容
                            String Title = resultz.getString("Title");            //题目
                            String anwser = resultz.getString("anwser");        //答案

                            int Status = resultz.getInt("Status");            //状态
                            int ClassID = resultz.getInt("ClassID");        //课程id
                            long endtime = resultz.getLong("EndTime");        //结束时间

                            workBean = new WorkBean(Status, question, Title, ClassID, anwser, endtime);
                            worklist.add(workBean);
                        }
                    }
                    if (worklist.size() > 0 && worklist != null) {
                        CourseWorkAdapter courseWorkAdapter = new CourseWorkAdapter(mContext, worklist);
                        listview.setAdapter(courseWorkAdapter);
                        // The footer is inflated for each successful load and added below the
                        // rows.
                        View viewa = View.inflate(mContext, R.layout.listview_footer_work, null);
                        TextView endtime = (TextView) viewa.findViewById(R.id.end_time);

                        listview.addFooterView(viewa);
                        // Only the first item's EndTime is used, formatted with the pattern
                        // yyyy-MM-dd after the prefix text.
                        endtime.setText("截止于" + TimeUtil.getDateToString(worklist.get(0).getEndTime(), "yyyy-MM-dd"));

                        courseWorkAdapter.notifyDataSetChanged();
                    } else {
                        // Reached when the result array is empty: the placeholder image appears
                        // and the list is taken out of the layout.
                        img_quesheng.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                    }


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


}
