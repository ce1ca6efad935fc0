/*
 * Lists the finished downloads of one course and lets the user play or delete them. initView reads
 * the course id, chapter flag, video type and image from the launching intent. initDataAfter then
 * restores every finished OkDownload task and keeps those whose attached DownLoadChildBean has
 * that course id. Each kept task becomes an OkCacheCourseBean row, held both in mListViewList and
 * in a per-section group of downLoadGroupList, so a check set through either structure is seen by
 * the other. Tapping a row opens the video player, tv_change toggles edit mode, and the delete
 * button asks for confirmation before removing the checked tasks with their files and rows.
 */
package com.talbetec.main.activity.modular.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.modular.course.activity.CourseVideoPlayerActivity;
import com.talbetec.main.activity.modular.course.model.DownLoadChildBean;
import com.talbetec.main.activity.modular.mine.adapter.HuanchengZhangjie;
import com.talbetec.main.activity.modular.mine.model.OkCacheCourseBean;
import com.talbetec.main.activity.modular.mine.model.OkCacheCourseSectionBean;
import com.talbetec.main.activity.utils.LogUtil;
import com.talbetec.main.activity.widget.dialog.DownLoadDialog;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HuancunZhangjie extends BaseActivity {
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.tv_title)
    private TextView te_title;
    @ViewInject(R.id.huan_zhangjie)
    private ListView rc;
    @ViewInject(R.id.line_bottom)
    private LinearLayout bottom;
    @ViewInject(R.id.tv_change)
    private TextView tv_change;
    @ViewInject(R.id.te_delete_ok)
    private TextView delete;
    @ViewInject(R.id.wan_cheng)
    private TextView wan_title;

    private HuanchengZhangjie huanchengZhangjie;
    private static final int MYLIVE_MODE_CHECK = 0;
    private static final int MYLIVE_MODE_EDIT = 1;
    private String courseId;
    private boolean isChapter;
    private int mEditMode = 0;//设置当前列表格式
    private boolean isBottomShow = false;
    private boolean editorStatus = false;//是否是编辑状态
    private int videoType;
    private String courseImage;
    /**
     * Every finished task restored from the download database; it is filled in initListData and
     * read only by getDBListData.
     */
    private List<DownloadTask> totalTask = new ArrayList<>();
    /**
     * The subset of totalTask that belongs to courseId; deletions search it by URL to find the
     * task whose remove(true) also deletes the file.
     */
    private List<DownloadTask> currentCourseTask = new ArrayList<>();
    /**
     * Rows grouped by section name, in order of first appearance; the chapter delete and
     * setGroupListCheckStat walk it.
     */
    private List<OkCacheCourseSectionBean> downLoadGroupList = new ArrayList<>();
    private List<DownLoadChildBean> downLoadList = new ArrayList<>();
    /**
     * Flat list of rows given to the adapter; deletes and check changes edit it in place and then
     * call notifyDataSetChanged.
     */
    private List<OkCacheCourseBean> mListViewList = new ArrayList<>();


    /**
     * Select-all toggle state: true means the next tv_change tap checks every row, false means it
     * unchecks them; setAllSelectTextViewText and setNoAllSelectTextViewText flip it.
     */
    private boolean isAllSelect = true;


    @Override
    public int bindLayout() {
        return R.layout.activity_huancun_zhangjie;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.primss));
        te_title.setText("已缓存课程");
        getIntentData();
    }

    /**
     * 获取上个页面的课程ID值和课程类型值
     */
    private void getIntentData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras is used without a null check, so the launching intent must carry a bundle with
        // these keys, as the finished-list click in HuancunkeActivity supplies.
        courseId = bundle.getString("courseId");
        isChapter = bundle.getBoolean("isChapter");
        videoType = bundle.getInt("videoType");
        courseImage = bundle.getString("courseImage");
    }

    @Override
    public void initDataAfter() {
        initListData();
        setListClickListener();
    }

    private void getListData() {
        getDBListData();
    }

    private void initListData() {
        LoadingDialogAnim.show(mContext);//打开加载框
        // Restoring must happen before getListData, because that method filters this list; the
        // loading dialog wraps work that runs on this same call.
        totalTask = OkDownload.restore(DownloadManager.getInstance().getFinished());
        getListData();
        huanchengZhangjie = new HuanchengZhangjie(this, mListViewList);
        LogUtil.e("mlist", "" + mListViewList.size());
        rc.setAdapter(huanchengZhangjie);
        LoadingDialogAnim.dismiss(mContext);
    }

    /**
     * 从已完成的下载任务中筛选出当前课程的数据
     */
    private void getDBListData() {
        // All four lists are cleared first so that a reload does not duplicate rows.
        mListViewList.clear();
        currentCourseTask.clear();
        downLoadList.clear();
        downLoadGroupList.clear();
        for (int i = 0; i < totalTask.size(); i++) {
            // extra1 is cast without a type check, so every finished task is expected to carry a
            // DownLoadChildBean; the match is an exact string compare with the course id from the
            // intent.
            DownLoadChildBean downLoadChildBean = (DownLoadChildBean) totalTask.get(i).progress.extra1;
            if (downLoadChildBean.getCourseId().equals(courseId)) {
                currentCourseTask.add(totalTask.get(i));
                Progress progress = totalTask.get(i).progress;
                DownLoadChildBean extra = (DownLoadChildBean) progress.extra1;
                downLoadList.add(extra);
                LogUtil.e("downLoadList", "" + downLoadList.size());
            }
        }
        for (int i = 0; i < downLoadList.size(); i++) {
            DownLoadChildBean downLoadChildBean = null;
            downLoadChildBean = downLoadList.get(i);
            // Each row starts unchecked and copies its name, ids, section and URL from the
            // downloaded bean; the URL is the key later used to find the task again.
            OkCacheCourseBean db = new OkCacheCourseBean();
            db.setName(downLoadChildBean.getName());
            db.setCourseId(downLoadChildBean.getCourseId());
            db.setCheck(false);
            db.setSectionId(downLoadChildBean.getSectionId());
            db.setPlayName(downLoadChildBean.getPlayName());
            db.setSectionName(downLoadChildBean.getSectionName());
            db.setUrl(downLoadChildBean.getUrl());
            mListViewList.add(db);
            // The same row also goes into its chapter's group, which the chapter delete walks.
            OkCacheCourseSectionBean group = null;
            // Linear search by section name; a group is created only when none matches, so names
            // stay unique and rows keep the order in which their tasks were restored.
            for (OkCacheCourseSectionBean g : downLoadGroupList) {
                if (g.getSectionName().equals(db.getSectionName())) group = g;
            }
            if (group == null) {
                group = new OkCacheCourseSectionBean();
                group.setSectionName(db.getSectionName());
                group.setChildList(new ArrayList<OkCacheCourseBean>());
                downLoadGroupList.add(group);
            }
            group.getChildList().add(db);
            LogUtil.e("mListViewList", "" + mListViewList.toString());
        }
    }


    /**
     * 为ListView设置点击事件
     */
    private void setListClickListener() {
        rc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored course ids may carry a suffix after "&&", and only the part before it is
                // passed to the player; for example "12&&3" gives "12".
                String[] split = mListViewList.get(position).getCourseId().split("&&");
                Intent intent = new Intent(mContext, CourseVideoPlayerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("sectionName", mListViewList.get(position).getSectionName());
                // The downloaded file, found through its task (tagged with the URL).
                bundle.putString("dbUrl", OkDownload.getInstance().getTaskMap().get(mListViewList.get(position).getUrl()).progress.filePath);

                bundle.putString("couresid", split[0]);
                bundle.putString("courseImage", courseImage);
                bundle.putInt("videoType", videoType);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        tv_change.setOnClickListener(this);
        delete.setOnClickListener(this);
        wan_title.setOnClickListener(this);
    }

    /**
     * isChapter from the intent picks the branch: the grouped branch walks downLoadGroupList and
     * the flat branch walks mListViewList. Both remove the matching download tasks together with
     * their files before dropping the rows.
     */
    private void deleteCheckData() {
        //点击删除按钮
        if (isChapter) {
            //如果是多章节删除 isChapter == true
            List<OkCacheCourseSectionBean> deleteGroupList = new ArrayList<>();
            int deleteChildSize = 0;//每一个组中需要删除的Child的集合大小
            List<OkCacheCourseBean> deleteTotalList = new ArrayList<>();
            //循环外面的Group组
            for (int i = 0; i < downLoadGroupList.size(); i++) {
                //获取每一个Group的组List集合
                List<OkCacheCourseBean> childList = downLoadGroupList.get(i).getChildList();
                //需要去删除的Child集合
                List<OkCacheCourseBean> deleteChildList = new ArrayList<>();

                for (int j = 0; j < childList.size(); j++) {
                    deleteChildSize++;
                    if (childList.get(j).isCheck()) {
                        //如果选中，添加到删除集合
                        deleteChildList.add(childList.get(j));
                        //遍历需要删除的Child,在本地数据库中找到对象，并且删除本地的数据
                        for (int k = 0; k < currentCourseTask.size(); k++) {
                            DownLoadChildBean downLoadBean = (DownLoadChildBean) currentCourseTask.get(k).progress.extra1;
                            // The break stops at the first task whose URL matches, so one task is
                            // removed for each checked row.
                            if (downLoadBean.getUrl().equals(childList.get(j).getUrl())) {
                                //remove(true) 同时删除本地文件
                                currentCourseTask.get(k).remove(true);
                                break;
                            }
                        }
                    }
                }
                //将Child中需要删除的数据移除，并更改位置
                childList.removeAll(deleteChildList);
                // The row objects in childList are the same instances as in mListViewList, so
                // removing them here also takes them off the screen.
                mListViewList.removeAll(deleteChildList);
                if (deleteChildList.size() == deleteChildSize) {
                    //如果选中需要删除的数量等于Child的数量，那么set Group集合中没有元素
                    deleteGroupList.add(downLoadGroupList.get(i));
                }
            }
            //将需要删除的组从集合中删除
            downLoadGroupList.removeAll(deleteGroupList);
            huanchengZhangjie.notifyDataSetChanged();
        } else {
            //如果是单章节删除 isChapter == false
            List<OkCacheCourseBean> deleteChildList = new ArrayList<>();
            for (int i = 0; i < mListViewList.size(); i++) {
                OkCacheCourseBean downLoadBean = mListViewList.get(i);
                if (downLoadBean.isCheck()) {
                    deleteChildList.add(downLoadBean);
                    // Unlike the grouped branch there is no break, so every task in
                    // currentCourseTask with the row's URL is removed.
                    for (int j = 0; j < currentCourseTask.size(); j++) {
                        DownLoadChildBean bean = (DownLoadChildBean) currentCourseTask.get(j).progress.extra1;
                        if (mListViewList.get(i).getUrl().equals(bean.getUrl())) {
                            currentCourseTask.get(j).remove(true);
                        }
                    }
                }
            }
            // Rows are collected first and removed after the loop, so the index i stays valid
            // while iterating.
            mListViewList.removeAll(deleteChildList);
            huanchengZhangjie.notifyDataSetChanged();
        }
    }

    public void createDeleteDialog() {
        final DownLoadDialog downLoadDialog = new DownLoadDialog(mContext);
        downLoadDialog.setTitle("确定删除已缓存课程吗");
        downLoadDialog.show();
        downLoadDialog.setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downLoadDialog.dismiss();
            }
        });
        // Deletion runs only from this confirm button; the left button just closes the dialog and
        // leaves the checks and edit mode as they were.
        downLoadDialog.setRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialogAnim.show(mContext);
                deleteCheckData();
                LoadingDialogAnim.dismiss(mContext);
                downLoadDialog.dismiss();
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.te_delete_ok://在删除按钮的时候
                createDeleteDialog();
                break;
            // One tap both toggles edit mode and sets every row's check. From the start state (bar
            // hidden, isAllSelect true), the first tap shows the bar, checks all rows and sets the
            // label to "取消全部" with isAllSelect false. The second tap hides the bar, unchecks all
            // rows and restores "全选" with isAllSelect true.
            case R.id.tv_change:
                setBottomLineVisorGone();
                setGroupListCheckStat(isAllSelect);
                setListCheckStat(isAllSelect);
                if (isAllSelect) {
                    setAllSelectTextViewText();
                } else {
                    setNoAllSelectTextViewText();
                }
                if (huanchengZhangjie != null) {
                    huanchengZhangjie.notifyDataSetChanged();
                }
                break;
            case R.id.wan_cheng:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 设置ListView里面数据的选中状态
     */
    private void setListCheckStat(boolean isCheck) {
        for (int i = 0; i < mListViewList.size(); i++) {
            mListViewList.get(i).setCheck(isCheck);
        }
    }

    /**
     * 设置分组列表里面数据的选中状态
     */
    private void setGroupListCheckStat(boolean isCheck) {
        for (int i = 0; i < downLoadGroupList.size(); i++) {
            List<OkCacheCourseBean> childList = downLoadGroupList.get(i).getChildList();
            for (int j = 0; j < childList.size(); j++) {
                childList.get(j).setCheck(isCheck);
            }
        }
    }

    public void setAllSelectTextViewText() {
        isAllSelect = false;
        tv_change.setText("取消全部");
    }

    public void setNoAllSelectTextViewText() {
        isAllSelect = true;
        tv_change.setText("全选");
    }

    /**
     * Entering edit mode also hides the back icon, shows wan_title and turns on the adapter's
     * checkboxes; leaving it turns them back.
     */
    private void setBottomLineVisorGone() {
        // The bottom bar's visibility serves as the edit-mode flag: GONE means browse mode.
        if (bottom.getVisibility() == View.GONE) {
            bottom.setVisibility(View.VISIBLE);
            tv_change.setText("全选");
            iv_back.setVisibility(View.GONE);
            wan_title.setVisibility(View.VISIBLE);
            setLeftCheckShow(true);
            if (mListViewList.size() > 0) {
                // Clears the checks on entry; on the tv_change path the setters that follow then
                // overwrite them with isAllSelect.
                setListCheckStat(false);
            }
        } else {
            setLeftCheckShow(false);
            bottom.setVisibility(View.GONE);
            iv_back.setVisibility(View.VISIBLE);
            wan_title.setVisibility(View.GONE);
        }
    }

    /**
     * 设置列表的Adapter里面是否显示CheckBox
     */
    private void setLeftCheckShow(boolean isShow) {
        // Uses the adapter created in initListData, so this may only run after initDataAfter has
        // built it.
        huanchengZhangjie.setShow(isShow);
        huanchengZhangjie.notifyDataSetChanged();
    }


}
