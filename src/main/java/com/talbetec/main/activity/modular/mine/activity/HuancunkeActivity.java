/*
 * Shows the user's cached courses in two lists: courses still downloading and courses with
 * finished downloads. Both lists start from the courses stored for the current user id in the
 * greenDAO course table. getCachingData keeps the courses that still have downloading OkDownload
 * tasks and gives each one a state. getFinished keeps the courses with at least one finished task
 * and then prunes the downloading list, so it has to run after getCachingData. A receiver
 * registered in initView reruns these loaders on download broadcasts and reloads the adapters;
 * tapping a course opens XiazaiActivity or HuancunZhangjie.
 */
package com.talbetec.main.activity.modular.mine.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.modular.course.model.CourseDBBean;
import com.talbetec.main.activity.modular.course.model.DownLoadChildBean;
import com.talbetec.main.activity.modular.mine.adapter.HuanOneAdqpter;
import com.talbetec.main.activity.modular.mine.adapter.HuanTwoAdapter;
import com.talbetec.main.activity.modular.mine.download.db.CourseDBGreenDaoManager;
import com.talbetec.main.activity.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 课程缓存Activity
 */
public class HuancunkeActivity extends BaseActivity {

    @ViewInject(R.id.iv_back)
    private RelativeLayout iv_back;

    @ViewInject(R.id.tv_title)
    private TextView te_title;

    @ViewInject(R.id.one)
    private ListView one;

    @ViewInject(R.id.two)
    private ListView two;

    @ViewInject(R.id.my_rehuan)
    private RelativeLayout my_relate;

    private HuanOneAdqpter huanOneAdqpter;
    private HuanTwoAdapter huanTwoAdapter;

    /**
     * Finished tasks restored by the last getFinished call.
     */
    List<DownloadTask> valueTask;
    private List<CourseDBBean> listInFoBean = new ArrayList<>();  //存放正在下载和排队的课程信息
    private List<CourseDBBean> FishedBean = new ArrayList<>();    //存放完成的课程信息
    private List<DownLoadChildBean> downLoadList = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.activity_kecheng;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.primss));
        te_title.setText("课程缓存");
        //注册广播
        initRegister();

        /**正在下载的适配器**/
        // 获取数据库中正在下载的（等待下载的和下载中的）
        getCachingData();
        getFinished();
        // The adapters are built over the lists as they stand after both loaders have run; later
        // refreshes pass the current lists through reloadListView.
        huanOneAdqpter = new HuanOneAdqpter(mContext, listInFoBean);
        LogUtil.e("listInFoBean", "" + listInFoBean.size());
        one.setAdapter(huanOneAdqpter);
        huanOneAdqpter.notifyDataSetChanged();

        /**完成列表适配器**/
        huanTwoAdapter = new HuanTwoAdapter(mContext, FishedBean);
        LogUtil.e("finish", "" + FishedBean.size());
        two.setAdapter(huanTwoAdapter);

        /**数据为空时显示的布局**/
        if (FishedBean.size() <= 0 && listInFoBean.size() <= 0) {
            my_relate.setVisibility(View.VISIBLE);
        }
        //注册监听
        setOnelist();
        setTwolist();
    }


    //数据库中正在下载的数据
    public void getCachingData() {
        // Clears the current list object before the field is pointed at a fresh query result.
        listInFoBean.clear();
        /**获取下载管理中正在下载的**/
        List<DownloadTask> values = new ArrayList<>();
        listInFoBean = CourseDBGreenDaoManager.getInstance(mContext).queryList(ExampleApplication.sharedPreferences.readUserId());
        LogUtil.e("listInF",""+listInFoBean.size());
        for (int i = 0; i < listInFoBean.size(); i++) {
            // Downloading tasks are restored again for each course, so the work grows with the
            // number of courses times the number of tasks.
            List<DownloadTask> totalTask = OkDownload.restore(DownloadManager.getInstance().getDownloading());
            values.clear();
            int tempCaching = 0;
            for (int j = 0; j < totalTask.size(); j++) {
                DownLoadChildBean downLoadChildBean = (DownLoadChildBean) totalTask.get(j).progress.extra1;
                // Course rows may store an id with a suffix after "&&", and tasks are matched on
                // the part before it; for example, a row id "7&&2" matches tasks whose bean course
                // id is "7".
                if (downLoadChildBean.getCourseId().equals(listInFoBean.get(i).getCourseId().split("&&")[0])) {
                    values.add(totalTask.get(j));
                    Log.i(TAG, "getCachingData: values.size(): " + values.size());
                    if (totalTask.get(j).progress.status == 2) {
                        Log.i(TAG, "getCachingData: courseId : " + downLoadChildBean.getName() + "       state :  " + totalTask.get(j).progress.status);
                        tempCaching++;
                    }
                }
            }
            // Decrementing i before continue keeps the next course from being skipped after the
            // removal shifts the list left.
            if (values.isEmpty()) { listInFoBean.remove(i--); continue; } // nothing left to download

            // A course gets state 2 if any of its downloading tasks has status 2, and state 1
            // otherwise. For example, tasks with statuses 2, 3 and 0 give a count of 1, so the
            // state is 2.
            if (tempCaching != 0) {
                listInFoBean.get(i).setCourseDownState(2);
            } else {
                listInFoBean.get(i).setCourseDownState(1);
            }

        }
    }

    /**
     * Applies the state from an intent's "courserId" and "state" extras to matching courses,
     * ignoring states other than 1 and 2, and reloads the in-progress list in every case. Ids are
     * compared whole here, without splitting on "&&".
     */
    private void updateCacheState(Intent intent) {
        Bundle bundle = intent.getExtras();
        String courseId = bundle.getString("courserId");
        int state = bundle.getInt("state");
        if (state == 1 || state == 2) {
            for (int i = 0; i < listInFoBean.size(); i++) {
                CourseDBBean courseDBBean = listInFoBean.get(i);
                if (courseDBBean.getCourseId().equals(courseId)) {
                    courseDBBean.setCourseDownState(state);
                }
            }
        }
        huanOneAdqpter.reloadListView(listInFoBean, true);
    }

    @Override
    public void initDataAfter() {

    }

    //获取下载完成的课程
    public void getFinished() {
        FishedBean.clear();
        //获取下载管理中下载完成的
        valueTask = OkDownload.restore(DownloadManager.getInstance().getFinished());
        // Queries the same course table as getCachingData. Each course is kept once if any
        // finished task matches its id prefix, because the break stops at the first match.
        FishedBean = CourseDBGreenDaoManager.getInstance(mContext).queryList(ExampleApplication.sharedPreferences.readUserId());
        LogUtil.e("FishedBean",""+FishedBean.size());
        List<CourseDBBean> tempList = new ArrayList<>();
        for (int i = 0; i < FishedBean.size(); i++) {
            for (int j = 0; j < valueTask.size(); j++) {
                DownLoadChildBean downLoadChildBean = (DownLoadChildBean) valueTask.get(j).progress.extra1;
                if (downLoadChildBean.getCourseId().equals(FishedBean.get(i).getCourseId().split("&&")[0])) {
                    tempList.add(FishedBean.get(i));
                    break;
                }
            }
        }
        //只保留有已完成任务的课程
        FishedBean = tempList;
        if (listInFoBean.size() > 0) {
            for (int i = 0; i < listInFoBean.size(); i++) {

                // Only states 0 and 5 drop a course from the in-progress list built by
                // getCachingData.
                if (listInFoBean.get(i).getCourseDownState() == 0 || listInFoBean.get(i).getCourseDownState() == 5) {
                    listInFoBean.remove(listInFoBean.get(i));
                }
            }
        }
    }

    /**
     * 正在下载点击事件
     */
    private void setOnelist() {
        one.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The item comes from the adapter rather than listInFoBean, so the click uses
                // whatever list the adapter was last reloaded with.
                CourseDBBean item = huanOneAdqpter.getItem(position);
                String[] split = item.getCourseId().split("&&");

                Intent intent = new Intent(mContext, XiazaiActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", item.getCourseName());
                bundle.putString("couresPic", item.getCoursePic());
                bundle.putString("section", item.getSectionId());
                bundle.putString("courseId", split[0]);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * 完成列表点击事件
     */
    private void setTwolist() {
        two.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CourseDBBean item = huanTwoAdapter.getItem(position);
                // These extras match the keys that HuancunZhangjie.getIntentData reads; "name" is
                // not read there.
                Intent intent = new Intent(mContext, HuancunZhangjie.class);
                Bundle bundle = new Bundle();
                String[] split = item.getCourseId().split("&&");
                bundle.putInt("videoType", item.getCourseType());
                bundle.putString("courseId", split[0]);
                bundle.putBoolean("isChapter", item.getIsChapter());
                bundle.putString("courseImage", item.getCoursePic());//课程图片
                bundle.putString("name", item.getCourseName());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    /**
     * ACTION_START, ACTION_FINISHED and ACTION_DELETE refresh both lists, while ACTION_PAUSE
     * refreshes only the in-progress list. ACTION_UPDATE and ACTION_FAILURE are received but reach
     * default.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "ACTION_START"://下载开始
                    getCachingData();
                    huanOneAdqpter.reloadListView(listInFoBean, true);
                    getFinished();
                    huanTwoAdapter.reloadListView(FishedBean, true);
                    break;
                case "ACTION_DELETE"://下载删除
                    getCachingData();
                    huanOneAdqpter.reloadListView(listInFoBean, true);
                    getFinished();
                    huanTwoAdapter.reloadListView(FishedBean, true);
                    break;
                case "ACTION_PAUSE"://下载暂停
                    getCachingData();
                    huanOneAdqpter.reloadListView(listInFoBean, true);
                    break;
                case "ACTION_FINISHED"://下载完成
                    getCachingData();
                    huanOneAdqpter.reloadListView(listInFoBean, true);
                    getFinished();
                    // Unlike the other actions, this one builds a new finished-list adapter and
                    // attaches it to list two.
                    huanTwoAdapter=new HuanTwoAdapter(mContext,FishedBean);
                    huanTwoAdapter.reloadListView(FishedBean, true);
                    two.setAdapter(huanTwoAdapter);
                    LogUtil.e("FINISH",""+listInFoBean.size());
                    break;
                default:
                    break;
            }

        }
    };

    private void initRegister() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_START");
        filter.addAction("ACTION_UPDATE");
        filter.addAction("ACTION_PAUSE");
        filter.addAction("ACTION_FINISHED");
        filter.addAction("ACTION_DELETE");
        filter.addAction("ACTION_FAILURE");
        // Registered on mContext here; onDestroy unregisters the same receiver object.
        mContext.registerReceiver(mReceiver, filter);
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null)
            mContext.unregisterReceiver(mReceiver);
    }


    @Override
    protected void onResume() {

        // Returning here only redraws the lists with their current data; nothing is reloaded from
        // the download database.
        if(huanOneAdqpter != null){
            huanOneAdqpter.notifyDataSetChanged();
        }

        if(huanTwoAdapter != null){
            huanTwoAdapter.notifyDataSetChanged();
        }

        super.onResume();
    }
}
