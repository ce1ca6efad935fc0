/*
 * Shows one topic: a header image from the passed picture URL, then the topic's details and class
 * list loaded from the server. Tapping a class opens it in CourseVideoPlayerActivity. initView
 * reads the "topid" and "picurl" extras and sets the row click listener. initDataAfter calls
 * getCourseinfo, whose success callback stores detail values (id, isfree, createdon, topidBean) in
 * fields and attaches a new TopicCourseAdapter over list. Rows exist only after that adapter is
 * attached, so by the time a row can be tapped, the fields the click handler reads have already
 * been filled from the same response.
 */
package com.talbetec.main.activity.modular.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.course.adapter.TopicCourseAdapter;
import com.talbetec.main.activity.modular.course.model.TopidBean;
import com.talbetec.main.activity.modular.course.model.TopidDetailsBean;
import com.talbetec.main.activity.utils.glide.GlideDownLoadImage;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TopicDetailsActivity extends BaseActivity {

    @ViewInject(R.id.imageview_finish)
    RelativeLayout imageview_finish;
    @ViewInject(R.id.img_top)
    ImageView img_top;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_course_context)
    TextView tv_course_context;
    @ViewInject(R.id.listcourse)
    ListView listcourse;
    /**
     * Comes from the launching intent and is -1 when the extra is absent. It is separate from id,
     * which comes from the server response.
     */
    private int topid;
    private List<TopidDetailsBean> list =new ArrayList<>();
    private String imgurl;
    /**
     * Filled from the detail object's "id". This value, not the intent's topid, is sent to the
     * player under the "topid" key.
     */
    private int id;
    private int createdon;
    private TopidBean topidBean;
    private boolean isfree;


    @Override
    public int bindLayout() {
        return R.layout.activity_topic_details;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text),null,getResources().getColor(R.color.primss));
        topid = getIntent().getIntExtra("topid",-1);
        String picurl = getIntent().getStringExtra("picurl");
        // The header image loads straight from the intent extra, so it can appear before the
        // details request finishes.
        GlideDownLoadImage.getInstance().loadImage(mContext, picurl, img_top);
        listcourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent =new Intent(TopicDetailsActivity.this, CourseVideoPlayerActivity.class);
                Bundle bundleDirFragment = new Bundle();
                // position indexes list directly. This works because the adapter is built over
                // this same list, so row positions and list indexes match.
                bundleDirFragment.putInt("courseId", list.get(position).getClassid());
                bundleDirFragment.putInt("createdon",createdon);
                bundleDirFragment.putString("courseName",list.get(position).getClassname());
                // topidBean is sent as a Parcelable. It is non-null here because rows exist only
                // after onSuccess has built it.
                bundleDirFragment.putParcelable("courseBean",topidBean);
                bundleDirFragment.putString("teachername",list.get(position).getTeachername());
                bundleDirFragment.putString("recommend",list.get(position).getRecommend());
                bundleDirFragment.putBoolean("titleshow",true);
                bundleDirFragment.putBoolean("isFree",isfree);
                bundleDirFragment.putInt("topid",TopicDetailsActivity.this.id);
                bundleDirFragment.putInt("isshoporstudy",111);
                bundleDirFragment.putString("courseimg",list.get(position).getImgurl());
                intent.putExtras(bundleDirFragment);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initDataAfter() {
        getCourseinfo();
    }

    private void getCourseinfo() {
        LoadingDialogAnim.show(mContext);
        // topid is sent as a string. With a missing extra the request carries -1.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.topicdetial("1",String.valueOf(topid)), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogAnim.dismiss(mContext);
                try {
                    JSONObject object =new JSONObject(result);

                    // Keys must match the response exactly. Any absent key throws JSONException
                    // and jumps to the catch.
                    JSONObject jsonObject = object.getJSONObject("result");

                    JSONObject objectdetial = jsonObject.getJSONObject("detial");
                    String coursename = objectdetial.getString("coursename");
                    id = objectdetial.getInt("id");
                    int totalprice = objectdetial.getInt("totalprice");
                    int totalclass = objectdetial.getInt("totalclass");
                    String pictureurl = objectdetial.getString("pictureurl");
                    String context = objectdetial.getString("context");
                    // isfree and createdon are kept in fields because the click handler forwards
                    // them to the player for every class row.
                    isfree = objectdetial.getBoolean("isfree");
                    createdon = objectdetial.getInt("createdon");
                    topidBean =new TopidBean(id,coursename,totalclass,totalprice,isfree,pictureurl,context);
                    tv_name.setText(coursename);
                    tv_course_context.setText(context);
                    JSONArray arrcouser = jsonObject.getJSONArray("courselist");
                    if (arrcouser.length()>0){
                        for (int i=0;i<arrcouser.length();i++){
                            JSONObject resultz = arrcouser.getJSONObject(i);
                            // imgurl is overwritten on each pass, so after the loop it holds the
                            // last class's URL. Each row's own URL stays inside its
                            // TopidDetailsBean.
                            imgurl = resultz.getString("imgurl");
                            String recommend = resultz.getString("recommend");
                            String teachername = resultz.getString("teachername");
                            String classname = resultz.getString("classname");
                            int teacherid = resultz.getInt("teacherid");
                            int classid = resultz.getInt("classid");
                            TopidDetailsBean courselist=new TopidDetailsBean(imgurl,classid,teacherid,classname,teachername,recommend);
                            // Items are appended without clearing first. This relies on
                            // getCourseinfo running once per activity instance, which
                            // initDataAfter does here.
                            list.add(courselist);
                        }
                    }
                    // A new adapter is attached on each success instead of notifying an existing
                    // one. If parsing fails before this point, no adapter is set and the list
                    // shows no rows.
                    TopicCourseAdapter topicCourseAdapter=new TopicCourseAdapter(TopicDetailsActivity.this,list);
                    listcourse.setAdapter(topicCourseAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
                // On error only the dialog is dismissed. The screen keeps the header image with no
                // name, description or class rows.
                LoadingDialogAnim.dismiss(mContext);
            }

            @Override
            public void onFinished() {
                LoadingDialogAnim.dismiss(mContext);
            }
        });
    }

    @Override
    public void setListener() {
        // Clicks are routed to widgetClick, which closes this screen and returns to the caller.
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
