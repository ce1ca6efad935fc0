/*
 * Lists the signed-in user's courses from the server and rebuilds that list every time the screen
 * resumes. onResume empties the shared list and calls courselist. Its callback parses the JSON
 * "result" array into CourseListBean items, appends them to the same list the adapter was built on
 * in initView, and switches between the list container and the empty-state container. Tapping a
 * row opens TopicDetailsActivity with that row's topic id and picture URL. If the row's Studyed
 * value equals 1, an update request is sent first.
 */
package com.talbetec.main.activity.modular.course.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.course.adapter.MyCourseAdapter;
import com.talbetec.main.activity.modular.course.model.CourseListBean;
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;
import com.talbetec.main.activity.widget.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyCourseActivity extends BaseActivity {

    @ViewInject(R.id.imageview_finish)
    RelativeLayout imageview_finish;
    @ViewInject(R.id.te_title)
    TextView te_title;
    @ViewInject(R.id.mycourse_list)
    MyListView mycourse_list;

    private MyCourseAdapter myCourseAdapter;
    /**
     * The adapter holds this same list object. It is changed in place, cleared in onResume and
     * appended to in courselist, and never replaced, so the adapter created in initView always
     * sees the current rows.
     */
    List<CourseListBean> list=new ArrayList<>();

    /**
     * my_linear holds the course list and my_relative the empty state. After a successful parse
     * exactly one of them is visible.
     */
    @ViewInject(R.id.my_linear)
    private LinearLayout my_linear;

    @ViewInject(R.id.my_relative)
    private RelativeLayout my_relative;

    @Override
    public int bindLayout() {
        return R.layout.activity_my_course;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Injection must run before any @ViewInject field is touched. Without it, the lines below
        // would dereference null views.
        x.view().inject(this);
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text),null,getResources().getColor(R.color.primss));
        te_title.setText("学习计划");
        // The adapter is bound while the list is still empty. Rows appear only after onResume
        // triggers courselist.
        myCourseAdapter = new MyCourseAdapter(this,list);
        mycourse_list.setAdapter(myCourseAdapter);
        mycourse_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a Studyed value of exactly 1 triggers the update request. Navigation below
                // starts at once and does not wait for that request to answer.
                if (list.get(position).getStudyed()==1){
                    updatestatus(list.get(position).getTopicID());
                }

                Intent intent =new Intent(MyCourseActivity.this, TopicDetailsActivity.class);
                intent.putExtra("topid",list.get(position).getTopicID());
                intent.putExtra("picurl",list.get(position).getPictureURL());
                startActivity(intent);
            }
        });
    }


    /**
     * Sends a GET built from HomeActivity.cuid, the stored user id string and the topic id. The
     * response body is ignored. Each callback only dismisses the loading dialog, so dismiss can
     * run twice for one request, once in onSuccess or onError and again in onFinished.
     */
    private void updatestatus(int topid) {
        LoadingDialogAnim.show(mContext);
        LogUtils.e(TAG, InterfaceUrl.updatestatus(HomeActivity.cuid, ExampleApplication.sharedPreferences.readUserId(), topid));
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.updatestatus(HomeActivity.cuid, ExampleApplication.sharedPreferences.readUserId(), topid), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogAnim.dismiss(mContext);
            }

            @Override
            public void onError(int code, String message) {
                LoadingDialogAnim.dismiss(mContext);
            }

            @Override
            public void onFinished() {
                LoadingDialogAnim.dismiss(mContext);
            }
        });

    }

    @Override
    public void initDataAfter() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first stops duplicates when the user comes back from TopicDetailsActivity.
        // Without it, each resume would append the full server list again.
        list.clear();
        courselist();
        LogUtils.e(TAG, "onResume");
    }

    private void courselist() {
        LoadingDialogAnim.show(mContext);
        // Here the stored user id is parsed with Integer.parseInt. A non-numeric stored id throws
        // NumberFormatException before any request is sent, whereas updatestatus passes the raw
        // string.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.courselist(HomeActivity.cuid, Integer.parseInt(ExampleApplication.sharedPreferences.readUserId())), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogAnim.dismiss(mContext);
                try {
                    JSONObject object = new JSONObject(result);
                    JSONArray jsonArray = object.getJSONArray("result");
                    if (jsonArray.length()>0){
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject resultz = jsonArray.getJSONObject(i);
                            // A missing key makes getString or getInt throw JSONException. The
                            // catch then stops the loop, keeps the items already added and skips
                            // the visibility switch below.
                            String coursename = resultz.getString("CourseName");
                            String pictureurl = resultz.getString("pictureURL");
                            int totalclass = resultz.getInt("TotalClass");
                            int studyed = resultz.getInt("Studyed");
                            int topicID = resultz.getInt("TopicID");
                            CourseListBean courselist=new CourseListBean(coursename,pictureurl,totalclass,studyed,topicID);
                            list.add(courselist);
                            // The adapter is notified after every add, so a response with three
                            // courses refreshes the list three times.
                            myCourseAdapter.notifyDataSetChanged();
                        }
                    }
                    // Show the empty-state view when there are no courses
                    if (list.size()<=0){
                        my_relative.setVisibility(View.VISIBLE);
                        my_linear.setVisibility(View.GONE);
                    } else {
                        my_relative.setVisibility(View.GONE);
                        my_linear.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
                LoadingDialogAnim.dismiss(mContext);
                LogUtils.e(TAG, "onError");
                // An error leaves both containers as they were, so the screen keeps whatever
                // visibility it had before this load.
                myCourseAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinished() {
                LoadingDialogAnim.dismiss(mContext);
                LogUtils.e(TAG, "onFinished");
                myCourseAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void setListener() {
        // Clicks go to this activity and are routed to widgetClick.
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

}
