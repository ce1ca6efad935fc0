/*
 * Shows a course's table of contents under its video player and drives section playback and batch
 * downloads. doBusiness takes partid from the host CourseVideoPlayerActivity, requests the course
 * parts, and gathers this course's finished downloads into dbList. The parse callback picks one of
 * two layouts. If any part has a nonzero parent id, parts become chapters with nested sections in
 * an ExpandableListView; otherwise they form one flat list. Sections already downloaded are
 * marked, and the matching adapter is installed. A click either starts playback through the host
 * or, while the host's bottom bar is open, toggles the section's save check. The host downloads in
 * order: setShowSaveCheck then setOkIsVisible, optionally setListCheckFalse, then
 * getChooseListData, and finally addDownLoadList, which queues OkDownload tasks and writes course
 * and section rows. Several views and flags are public static and shared with the player activity.
 */
package com.talbetec.main.activity.modular.course.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseFragment;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.course.activity.CourseVideoPlayerActivity;
import com.talbetec.main.activity.modular.course.adapter.CourseListAdapter1;
import com.talbetec.main.activity.modular.course.adapter.ExpandCourseAdapter1;
import com.talbetec.main.activity.modular.course.model.ChildrenBean;
import com.talbetec.main.activity.modular.course.model.CourseDBBean;
import com.talbetec.main.activity.modular.course.model.CoursenewBean;
import com.talbetec.main.activity.modular.course.model.DownLoadChildBean;
import com.talbetec.main.activity.modular.course.model.TopidBean;
import com.talbetec.main.activity.modular.mine.download.callback.LogDownloadListener;
import com.talbetec.main.activity.modular.mine.download.db.CourseDBGreenDaoManager;
import com.talbetec.main.activity.modular.mine.download.db.CourseSectionDBGreenDaoManager;
import com.talbetec.main.activity.modular.mine.download.model.CourseSectionDBBean;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.utils.ToastUtils;
import com.talbetec.main.activity.widget.view.CustomExpandableListView;
import com.talbetec.main.activity.widget.view.MyListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectoryFragment extends BaseFragment {
    private CustomExpandableListView mExpandListView;
    private MyListView mListView;
    /**
     * Public static so other classes can reach it; initView assigns it, and widgetClick and
     * setRelativeVisiter swap its visibility with relative_cancel.
     */
    public static RelativeLayout relativeLayout;
    /**
     * A WebView, not a TextView; initView loads the host's recommend HTML into it.
     */
    private WebView tv_course_details;
    private TextView tv_course_name;
    private TextView tv_teacher_name;
    private TextView tv_course_time;

    /**
     * Set by the parse callback: true when at least one part has a nonzero parent id.
     * getChooseListData uses it to pick which list to read, and addDownLoadList stores it on the
     * course row.
     */
    private boolean isChapter;
    private String courseId;
    private String courseName;
    /**
     * getChooseListData copies courseId here; it is appended to the course name when download
     * folder paths are built.
     */
    private String addressId;
    private int createdon;
    /**
     * Rebuilt from the save-checked sections by getChooseListData; addDownLoadList turns each
     * entry into a download task, so the first must run before the second.
     */
    public List<DownLoadChildBean> listChoose = new ArrayList<DownLoadChildBean>();//下载列表
    /**
     * Chapters with nested sections. Filled only in chapter mode, and it is the backing list of
     * expAdapter1.
     */
    public List<CoursenewBean> groupList1 = new ArrayList<CoursenewBean>();
    /**
     * Flat section list, filled only when no part has a parent; it is the backing list of
     * courseListAdapter1.
     */
    public List<ChildrenBean> listViewList1 = new ArrayList<ChildrenBean>();
    public ExpandCourseAdapter1 expAdapter1;
    public CourseListAdapter1 courseListAdapter1;
    /**
     * The count checkListIsHaveIsCheck compares the number of save-checked sections against; it
     * starts at 0.
     */
    private int chlidListSize = 0;
    /**
     * The section last clicked for playback; null until the first play click, and getChildBean
     * hands it to callers.
     */
    private ChildrenBean checkChildBean1 = null;
    /**
     * Assigned in onAttach only when the host context implements the interface; both judge methods
     * report to it.
     */
    private onDataIsAllSelectedListener onAllSelectedListener;
    private boolean isfirst = true;
    public boolean isselectGroup = false;
    private TopidBean courseBean;
    /**
     * Finished download entries whose course id equals courseId; the judgeDBIsHave methods match
     * them to sections by URL.
     */
    private List<DownLoadChildBean> dbList = new ArrayList<>();
    /**
     * Set by the host through setShowSaveCheck; setOkIsVisible then pushes it to whichever adapter
     * is active.
     */
    public boolean isShowSaveCheck;
    private boolean isreshow = false;
    /**
     * Read only when setExpandListAdapter1 builds the adapter, so a later change through
     * widgetClick reaches only adapters created afterwards.
     */
    public static boolean isshowtag;
    public static RelativeLayout relative_cancel;
    public static TextView tv_cancel;
    /**
     * Overwritten with the isfree value of each part as it is parsed, so after parsing it holds
     * the last part's value.
     */
    public static int isfree;
    private ChildrenBean childrenBeans;
    /**
     * Parts with a nonzero parent id; the parse callback nests them under chapters.
     */
    private List<ChildrenBean> listchild;
    /**
     * Parts with parent id 0; each becomes a chapter in chapter mode.
     */
    private List<ChildrenBean> listgroupone;
    /**
     * Intermediate JSON tree of chapters with their Children arrays, built and then read back into
     * CoursenewBean objects.
     */
    private JSONArray jonarr;
    private JSONObject jsonObject1;
    /**
     * Every part parsed from the server response, in server order; later split into chapters and
     * sections or copied into the flat list.
     */
    private List<ChildrenBean> list = new ArrayList<>();
    private boolean isAddTimeTable;
    private boolean isBuy;
    private boolean isFree;

    /**
     * Lets the host update its select-all control. The judge methods pass false when the section
     * they inspect is save-checked and true when it is not.
     */
    public interface onDataIsAllSelectedListener {
        void onDataSelected(boolean isAllSelected);
    }

    /**
     * Reads courseId, courseName, courseBean and isFree from the arguments, so the fragment must
     * be created with a non-null arguments Bundle. It also configures the OkDownload singleton.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        courseId = bundle.getString("courseId");
        LogUtils.e("courseId","=" +courseId);
        courseName = bundle.getString("courseName");
        courseBean = bundle.getParcelable("courseBean");
        createdon = bundle.getInt("createdon", -1);
        bundle.getInt("topid", -1);
        isFree = bundle.getBoolean("isFree");
        // The folder belongs to the OkDownload singleton and applies app-wide; addDownLoadList
        // resets it for every file it queues.
        OkDownload.getInstance().setFolder(Environment.getExternalStorageDirectory().getAbsolutePath() + "/aduoshazi/");

        //设置同时下载个数为3
        OkDownload.getInstance().getThreadPool().setCorePoolSize(3);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is checked with instanceof, so an activity that does not implement the
        // interface leaves the listener null.
        if (context instanceof onDataIsAllSelectedListener) {
            onAllSelectedListener = (onDataIsAllSelectedListener) context;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_directory;
    }

    @Override
    public void initView(View view) {
        mExpandListView = view.findViewById(R.id.elv_course_directory);
        mListView = view.findViewById(R.id.lv_course_directory);
        relativeLayout = view.findViewById(R.id.re_course_jieshao);
        relative_cancel = view.findViewById(R.id.relative_cancel);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_course_name = view.findViewById(R.id.tv_course_name);
        tv_teacher_name = view.findViewById(R.id.tv_teacher_name);
        tv_course_time = view.findViewById(R.id.tv_course_time);
        tv_course_name.setText("");
        tv_course_details = view.findViewById(R.id.tv_course_details);
        // Course name, teacher name and intro HTML come from static fields of
        // CourseVideoPlayerActivity, so the activity must set them before this view is built.
        tv_course_name.setText("" + CourseVideoPlayerActivity.coursename);

        tv_teacher_name.setText("" + CourseVideoPlayerActivity.teachername);
        tv_course_details.getSettings().setDefaultTextEncodingName("utf-8");
        // A null base URL with explicit text/html and UTF-8 renders the intro string as inline
        // HTML.
        tv_course_details.loadDataWithBaseURL(null, CourseVideoPlayerActivity.recommend, "text/html", "UTF-8", null);
        // Clicks on the cancel label reach widgetClick through the fragment's own listener.
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        partid = ((CourseVideoPlayerActivity) mContext).partid;
        getcoursepart(); // 获取指定在线课程的章节信息
        //数据库本地数据
        getDBCourseData();
    }

    private int partid;
    private int seeCount;

    //数据库本地数据
    private void getDBCourseData() {
        List<DownloadTask> totalTask = OkDownload.restore(DownloadManager.getInstance().getFinished());
        for (int i = 0; i < totalTask.size(); i++) {
            DownLoadChildBean childBean = (DownLoadChildBean) totalTask.get(i).progress.extra1;
            // Compares against the plain courseId that getChooseListData stores on each bean, not
            // the teacher-suffixed id used for the course row.
            if (childBean.getCourseId().equals(courseId)) {
                dbList.add(childBean);
            }
        }
    }

    //设置ListView的适配器
    private void setListAdapter1() {
        courseListAdapter1 = new CourseListAdapter1(mContext, listViewList1);
        courseListAdapter1.setBuy(isBuy);
        courseListAdapter1.setFree(isFree);
        courseListAdapter1.setAddTimeTable(isAddTimeTable);
        mListView.setAdapter(courseListAdapter1);
        if (listViewList1.size() > 0) {
            listViewList1.get(0).setCheck(true);
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int childPosition, long id) {
                // The buy panel is hidden up front; it is shown again below only when the clicked
                // section has isfree 0.
                CourseVideoPlayerActivity.rl_buy_course.setVisibility(View.GONE);
                boolean bottomIsShow = false;
                if (mContext instanceof CourseVideoPlayerActivity) {
                    bottomIsShow = CourseVideoPlayerActivity.bottomIsShow;
                }
                ChildrenBean childBean = courseListAdapter1.getItem(childPosition);
                // The host's static bottomIsShow flag switches a click from playback to toggling
                // the section's save check for downloading.
                if (bottomIsShow) {//底部管理栏开启
                    if (childBean.isCheckSave()) {//如已经选中，则取消
                        childBean.setCheckSave(false);
                        // After unchecking, the host's select-all label is updated only when
                        // checkListIsHaveIsCheck(false) returns true.
                        boolean noHaveIsCheck = checkListIsHaveIsCheck(false);
                        if (noHaveIsCheck) {
                            if (mContext instanceof CourseVideoPlayerActivity) {
                                ((CourseVideoPlayerActivity) mContext).setNoAllSelectTextViewText();
                            }
                        }
                    } else {//否则则选中
                        childBean.setCheckSave(true);
                        // After checking, the label switches to its all-selected text only when
                        // every counted section is save-checked.
                        boolean haveIsCheck = checkListIsHaveIsCheck(true);
                        if (haveIsCheck) {
                            if (mContext instanceof CourseVideoPlayerActivity) {
                                ((CourseVideoPlayerActivity) mContext).setAllSelectTextViewText();
                            }
                        }
                    }
                    Log.i(TAG, "onItemClick: " + childBean.isCheckSave());
                    judgeChildAllSelected1(listViewList1);
                } else {//开启播放
                    //设置点击的组的标识
                    resetChildList1(listViewList1);
                    childBean.setCheck(true);
                    checkChildBean1 = childBean;
                }
                // Unlike the chapter list, this path calls setPlayCourse on every click, including
                // in selection mode, and always passes 0 as the group position.
                int freetime = childBean.getIsfree();
                ((CourseVideoPlayerActivity) mContext).setPlayCourse(childBean.getUrl(), freetime, 0, childPosition, childBean.getId());

                CourseVideoPlayerActivity.tv_course_title.setVisibility(View.GONE);
                CourseVideoPlayerActivity.img_play.setVisibility(View.GONE);
                // A section with isfree 0 brings the buy panel back with the no-preview hint.
                if (childBean.getIsfree() == 0) {
                    CourseVideoPlayerActivity.rl_buy_course.setVisibility(View.VISIBLE);
                    CourseVideoPlayerActivity.tv_hint_let_the_end.setText("本节不支持试看");
                }


                //刷新视图
                courseListAdapter1.notifyDataSetChanged();
            }
        });
    }

    //设置ExpandableListView的适配器
    public void setExpandListAdapter1() {

        expAdapter1 = new ExpandCourseAdapter1(mContext, groupList1, isshowtag);
        expAdapter1.setBuy(isBuy);
        expAdapter1.setFree(isFree);
        expAdapter1.setAddTimeTable(isAddTimeTable);
        //为ListView设置适配器
        mExpandListView.setAdapter(expAdapter1);
        //去掉ExpandListView的箭头
        mExpandListView.setGroupIndicator(null);
        //是否允许ExpandListView点击
        mExpandListView.setClickable(true);
        // When the first chapter holds a section, that section starts marked as the one playing.
        if (groupList1.size() > 0 && groupList1.get(0).getChildren().size() > 0) {
            groupList1.get(0).getChildren().get(0).setCheck(true);
        }
        //给ExpandListView注册事件监听器
        mExpandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition,
                                        int childPosition, long l) {
                CourseVideoPlayerActivity.rl_buy_course.setVisibility(View.GONE);
                boolean bottomIsShow = false;
                if (mContext instanceof CourseVideoPlayerActivity) {
                    bottomIsShow = CourseVideoPlayerActivity.bottomIsShow;
                }
                // getChild returns Object, so the cast assumes the adapter's children are
                // ChildrenBean.
                ChildrenBean childBean = (ChildrenBean) expAdapter1.getChild(groupPosition, childPosition);
                if (bottomIsShow) {//底部管理栏开启
                    if (childBean.isCheckSave()) {//如已经选中，则取消
                        childBean.setCheckSave(false);
                        boolean noHaveIsCheck = checkListIsHaveIsCheck(false);
                        if (noHaveIsCheck) {
                            if (mContext instanceof CourseVideoPlayerActivity) {
                                ((CourseVideoPlayerActivity) mContext).setNoAllSelectTextViewText();
                            }
                        }
                    } else {//否则则选中
                        childBean.setCheckSave(true);
                        boolean haveIsCheck = checkListIsHaveIsCheck(true);
                        if (haveIsCheck) {
                            if (mContext instanceof CourseVideoPlayerActivity) {
                                ((CourseVideoPlayerActivity) mContext).setAllSelectTextViewText();
                            }
                        }
                    }
                    // Reports selection state to the host based on the first section of the first
                    // non-empty chapter.
                    judgeGroupAllSelected1(groupList1);
                } else {//开启播放

                    //设置点击的组的标识
                    resetList1(groupList1);
                    childBean.setCheck(true);
                    checkChildBean1 = childBean;
                }

                int freetime = childBean.getIsfree();
                // While the host's huancuntag flag is true, clicks do not start playback;
                // widgetClick resets it to false.
                if (!CourseVideoPlayerActivity.huancuntag) {
                    ((CourseVideoPlayerActivity) mContext)
                            .setPlayCourse(childBean.getUrl(), freetime, groupPosition, childPosition, childBean.getId());
                }

                expAdapter1.notifyDataSetChanged();
                if (childBean.getIsfree() == 0) {
                    CourseVideoPlayerActivity.rl_buy_course.setVisibility(View.VISIBLE);
                    CourseVideoPlayerActivity.tv_hint_let_the_end.setText("本节不支持试看");
                }

                CourseVideoPlayerActivity.tv_course_title.setVisibility(View.GONE);
                CourseVideoPlayerActivity.img_play.setVisibility(View.GONE);

                // Returning true marks the child click as handled.
                return true;
            }
        });
    }

    /**
     * With true, counts save-checked sections and returns whether the count equals chlidListSize.
     * It walks every chapter's children only when there is more than one chapter, otherwise
     * listViewList1. Example: chapters holding 2, 3 and 1 sections with all six checked give
     * numHave 6, so the result is true only when chlidListSize is 6.
     */
    private boolean checkListIsHaveIsCheck(boolean checkHaveOrNo) {
        int numHave = 0;
        int numNoHave = chlidListSize;
        boolean result;
        if (checkHaveOrNo) {//checkHaveOrNo==true
            // Exactly one chapter does not meet this test, so that case counts listViewList1
            // instead of the chapter's children.
            if (groupList1.size() > 1) {
                for (int i = 0; i < groupList1.size(); i++) {
                    List<ChildrenBean> childList = groupList1.get(i).getChildren();
                    for (int j = 0; j < childList.size(); j++) {
                        if (childList.get(j).isCheckSave()) {
                            numHave++;
                        }
                    }
                }
            } else {
                for (int i = 0; i < listViewList1.size(); i++) {
                    if (listViewList1.get(i).isCheckSave()) {
                        numHave++;
                    }
                }
            }
            result = (numHave == chlidListSize);
        } else {
            if (groupList1.size() > 1) {
                for (int i = 0; i < groupList1.size(); i++) {
                    List<ChildrenBean> childList = groupList1.get(i).getChildren();
                    for (int j = 0; j < childList.size(); j++) {
                        if (!childList.get(j).isCheckSave()) {
                            numNoHave--;
                        }
                    }
                }
            } else {
                for (int i = 0; i < listViewList1.size(); i++) {
                    if (listViewList1.get(i).isCheckSave()) {
                        numNoHave--;
                    }
                }
            }
            result = (numHave != chlidListSize);
        }
        return result;
    }

    // 清除所有小节的选中状态
    private void resetList1(List<CoursenewBean> groupList1) {
        for (int i = 0; i < groupList1.size(); i++) {
            List<ChildrenBean> childList = groupList1.get(i).getChildren();
            for (int j = 0; j < childList.size(); j++) {
                ChildrenBean childBean = childList.get(j);
                if (childBean.isCheck()) {
                    childBean.setCheck(false);
                }
            }
        }
    }

    // 设置是否已购买
    public void setLookState(boolean isBuy) {
        this.isBuy = isBuy;
        if (expAdapter1 != null) {
            expAdapter1.setBuy(isBuy);
            expAdapter1.notifyDataSetChanged();
        }
        if (courseListAdapter1 != null) {
            courseListAdapter1.setBuy(isBuy);
            courseListAdapter1.notifyDataSetChanged();
        }
    }

    /**
     * Flat-list counterpart of resetList1: clears the play mark on every section before a new one
     * is marked.
     */
    private void resetChildList1(List<ChildrenBean> listViewList) {
        for (int i = 0; i < listViewList.size(); i++) {
            ChildrenBean childrenBean = listViewList.get(i);
            if (childrenBean.isCheck()) {
                childrenBean.setCheck(false);
            }
        }
    }

    // 按第一个有小节的章节的第一个小节通知选中状态
    private void judgeGroupAllSelected1(List<CoursenewBean> groupList) {
        // Example: chapters with 0 and 2 sections skip the first, inspect the second chapter's
        // first section and report false if it is save-checked. With no non-empty chapter the
        // listener is not called.
        for (int i = 0; i < groupList.size(); i++) {
            List<ChildrenBean> children = groupList.get(i).getChildren();
            if (children.size() > 0) {
                ChildrenBean childrenBean = children.get(0);
                if (childrenBean.isCheckSave()) {
                    onAllSelectedListener.onDataSelected(false);
                } else {
                    onAllSelectedListener.onDataSelected(true);
                }
                break;
            }
        }
    }

    /**
     * Calls the listener once per section, so the host ends with the value for the last section.
     * For [checked, unchecked] it receives false and then true.
     */
    private void judgeChildAllSelected1(List<ChildrenBean> listViewList) {
        for (int i = 0; i < listViewList.size(); i++) {
            ChildrenBean childrenBean = listViewList.get(i);
            if (childrenBean.isCheckSave()) {
                onAllSelectedListener.onDataSelected(false);
            } else {
                onAllSelectedListener.onDataSelected(true);
            }
        }
    }

    //判断章节是否在下载列表已有
    private void judgeDBIsHave() {
        for (int i = 0; i < groupList1.size(); i++) {
            List<ChildrenBean> children = groupList1.get(i).getChildren();
            for (int j = 0; j < children.size(); j++) {
                ChildrenBean childrenBean = children.get(j);
                for (int k = 0; k < dbList.size(); k++) {
                    DownLoadChildBean childBean = dbList.get(k);
                    if (childrenBean.getUrl().equals(childBean.getUrl())) {
                        childrenBean.setDBHave(true);
                    }
                }
            }
        }
    }

    /**
     * Flat-list counterpart of judgeDBIsHave, matching listViewList1 against dbList by URL.
     */
    private void judgeDBIsHaveList() {
        for (int i = 0; i < listViewList1.size(); i++) {
            ChildrenBean childrenBean = listViewList1.get(i);
            for (int k = 0; k < dbList.size(); k++) {
                DownLoadChildBean childBean = dbList.get(k);
                if (childrenBean.getUrl().equals(childBean.getUrl())) {
                    childrenBean.setDBHave(true);
                }
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // Cancel leaves download-selection mode: the intro panel returns, clicks play again
            // because huancuntag is cleared, isshowtag is set, and the host's bottom line is
            // updated.
            case R.id.tv_cancel:
                relative_cancel.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.VISIBLE);
                CourseVideoPlayerActivity.huancuntag = false;
                isshowtag = true;
                CourseVideoPlayerActivity.setBottomLineVisorGone(false);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds listChoose from the save-checked sections of whichever list isChapter selects;
     * earlier entries are always discarded first.
     */
    public void getChooseListData() {
        listChoose.clear();
        addressId = courseId;
        if (isChapter) {
            for (int i = 0; i < groupList1.size(); i++) {
                for (int j = 0; j < groupList1.get(i).getChildren().size(); j++) {
                    ChildrenBean childrenBean = groupList1.get(i).getChildren().get(j);
                    if (childrenBean.isCheckSave()) {
                        DownLoadChildBean bean = new DownLoadChildBean();
                        bean.setChapter(true);
                        bean.setSectionId("" + groupList1.get(i).getId());
                        bean.setSectionName(groupList1.get(i).getName());
                        bean.setName(childrenBean.getName());
                        String url = childrenBean.getUrl();
                        bean.setUrl(url);
                        // The play name is the text after the last slash. A URL ending in
                        // /v/a1.mp4 gives a1.mp4; a URL with no slash gives lastIndexOf -1, so the
                        // whole URL is used.
                        String substring = url.substring(url.lastIndexOf("/") + 1, url.length());
                        bean.setPlayName(substring);
                        bean.setCheck(false);
                        // Chapter files go under user id, course name plus course id, then chapter
                        // name. For user 7, course Math and id 12, chapter Ch1 this is
                        // /shihua/download/7/Math12/Ch1/, relative to external storage.
                        bean.setFolderAddress("/shihua/download/" +
                                ExampleApplication.sharedPreferences.readUserId() +
                                "/" + courseName + addressId + "/" + bean.getSectionName() + "/");
                        bean.setStudyTime("0分钟");
                        bean.setCourseId(courseId);
                        listChoose.add(bean);
                    }
                }
            }
        } else {
            for (int i = 0; i < listViewList1.size(); i++) {
                ChildrenBean childrenBean = listViewList1.get(i);
                if (childrenBean.isCheckSave()) {
                    DownLoadChildBean bean = new DownLoadChildBean();
                    bean.setChapter(false);
                    // Flat sections use the literal string false as section id and name, so
                    // addDownLoadList keeps one shared section row per course for them.
                    bean.setSectionId("false");
                    bean.setSectionName("false");
                    bean.setName(childrenBean.getName());
                    String url = childrenBean.getUrl();
                    bean.setUrl(url);
                    String substring = url.substring(url.lastIndexOf("/") + 1, url.length());
                    bean.setPlayName(substring);
                    bean.setCheck(false);
                    // Flat-mode paths leave out the user id segment that chapter paths include.
                    bean.setFolderAddress("/shihua/download/" + courseName + addressId + "/");
                    bean.setStudyTime("0分钟");
                    bean.setCourseId(courseId);
                    listChoose.add(bean);
                }
            }
        }
    }

    /**
     * Upserts the course row and then, for each entry in listChoose, queues and starts a download
     * and upserts its section row. It needs getChooseListData to have filled listChoose and a
     * courseBean from the arguments. The toast is shown even when listChoose is empty.
     */
    public void addDownLoadList() {
        CourseDBBean courseDBBean = new CourseDBBean();
        courseDBBean.setCourseDownState(2);
        courseDBBean.setCourseIntroduce(CourseVideoPlayerActivity.recommend);
        courseDBBean.setCourseName(courseBean.getCoursename());
        // The stored course id has the teacher name appended after "&&"; the lookup below uses it
        // the same way.
        courseDBBean.setCourseId(courseId + "&&" + CourseVideoPlayerActivity.teachername);
        courseDBBean.setCoursePic(courseBean.getPictureurl());
        courseDBBean.setIsChapter(isChapter);
        courseDBBean.setUserId(ExampleApplication.sharedPreferences.readUserId());

        // Looks the row up by the composed id. When a row exists, its ID is copied so the update
        // overwrites that row instead of adding a second one.
        CourseDBBean dbBean = CourseDBGreenDaoManager.getInstance(mContext).queryListBeanInstent(courseDBBean.getCourseId());
        if (dbBean == null) {
            LogUtils.i("addDownLoadList", "addDownLoadList: 直接加入了数据库");
            CourseDBGreenDaoManager.getInstance(mContext).insertUser(courseDBBean);
        } else {
            LogUtils.i("addDownLoadList", "addDownLoadList: 更新了数据库");
            courseDBBean.setID(dbBean.getID());
            CourseDBGreenDaoManager.getInstance(mContext).updateUser(courseDBBean);
        }

        for (int i = 0; i < listChoose.size(); i++) {
            //设置文件的保存的根目录
            OkDownload.getInstance().setFolder(Environment.getExternalStorageDirectory().getAbsolutePath() + listChoose.get(i).getFolderAddress());

            GetRequest<File> request = OkGo.<File>get(listChoose.get(i).getUrl())
                    .headers("aaa", "111")
                    .params("bbb", "222");

            // The section URL is the task tag. The bean goes into extra1, which getDBCourseData
            // later reads back for finished tasks.
            OkDownload.request(listChoose.get(i).getUrl(), request)
                    .priority(listChoose.get(i).priority)
                    .extra1(listChoose.get(i))
                    .save()
                    .register(new LogDownloadListener(mContext))
                    .start();
            CourseSectionDBBean sectionDBBean = new CourseSectionDBBean();
            sectionDBBean.setSectionName(listChoose.get(i).getSectionName());
            sectionDBBean.setCourseId(listChoose.get(i).getCourseId());
            sectionDBBean.setSectionId(listChoose.get(i).getSectionId());

            // Section rows are keyed by the plain courseId plus the section id, unlike the course
            // row, which uses the teacher-suffixed id.
            CourseSectionDBBean courseSectionDBBean = CourseSectionDBGreenDaoManager
                    .getInstance(mContext).queryListBeanInstent(courseId, listChoose.get(i).getSectionId());
            if (courseSectionDBBean == null) {
                CourseSectionDBGreenDaoManager.getInstance(mContext).insertUser(sectionDBBean);
            } else {
                sectionDBBean.setID(courseSectionDBBean.getID());
                CourseSectionDBGreenDaoManager.getInstance(mContext).updateUser(sectionDBBean);
            }
        }

        ToastUtils.showToast("已加入下载列表");
    }

    /**
     * Routes the save-check visibility to the chapter adapter when chapters exist, otherwise to
     * the flat adapter. Each adapter is null-checked because the host may call this before parsing
     * has finished.
     */
    public void setOkIsVisible() {
        if (groupList1.size() > 0) {
            if (expAdapter1 != null) {
                expAdapter1.setShow(isShowSaveCheck);
                expAdapter1.notifyDataSetChanged();
            }
        } else {
            if (courseListAdapter1 != null) {

                courseListAdapter1.setShow(isShowSaveCheck);
                courseListAdapter1.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only true changes the views, hiding the intro panel and showing the cancel bar; false is
     * stored but leaves visibility as it is.
     */
    public void setRelativeVisiter(boolean isshow) {
        this.isreshow = isshow;
        if (isreshow) {
            relativeLayout.setVisibility(View.GONE);
            relative_cancel.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sets every section's save check to the given value, so true selects everything and false
     * clears it. expAdapter1 is only dereferenced when groupList1 has entries, and the parse
     * callback fills that list right before creating the adapter.
     */
    public void setListCheckFalse(boolean isCheckSave) {
        if (groupList1.size() > 0) {
            for (int i = 0; i < groupList1.size(); i++) {
                List<ChildrenBean> childList = groupList1.get(i).getChildren();
                for (int j = 0; j < childList.size(); j++) {
                    childList.get(j).setCheckSave(isCheckSave);
                }
            }
            expAdapter1.notifyDataSetChanged();
        } else {
            if (listViewList1.size() > 0) {
                for (int i = 0; i < listViewList1.size(); i++) {
                    listViewList1.get(i).setCheckSave(isCheckSave);
                }
                courseListAdapter1.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only stores the flag; setOkIsVisible must be called afterwards for the adapters to show or
     * hide their check boxes.
     */
    public void setShowSaveCheck(boolean showSaveCheck) {
        isShowSaveCheck = showSaveCheck;
    }

    /**
     * Opens every chapter that is still collapsed.
     */
    public void expListExpand() {
        int count = groupList1.size();
        for (int i = 0; i < count; i++) {
            if (!mExpandListView.isGroupExpanded(i)) {
                mExpandListView.expandGroup(i);
            }
        }
    }

    /**
     * Shows exactly one of the two lists. The parse callback calls it only with false; chapter
     * mode relies on the visibility set in the layout.
     */
    private void setListVisibility(boolean isMore) {
        if (isMore) {
            mExpandListView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mExpandListView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    public ChildrenBean getChildBean() {
        return checkChildBean1;
    }

    /**
     * Requests the course's parts and, on success, builds either the chapter tree or the flat
     * list, marks already-downloaded sections, and installs the matching adapter. onError and
     * onFinished are empty, so a failed request leaves both lists empty and installs no adapter.
     */
    private void getcoursepart() {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getcoursepart(courseId), null, new XUtils3Callback() {

            @Override
            public void onSuccess(String result) {
                LogUtils.e("获取指定在线课程的章节信息=", result + "-");

                try {
                    JSONObject jsonObject = new JSONObject(result);

                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject resultz = jsonArray.getJSONObject(i);
                            String name = resultz.getString("name");
                            int orderid = resultz.getInt("orderid");
                            isfree = resultz.getInt("isfree");
                            int idss = resultz.getInt("id");
                            int partsize = resultz.getInt("partsize");
                            int parentid = resultz.getInt("parentid");
                            String url = resultz.getString("url");
                            // With the host's isshoporstudy at 111, each section is stored with
                            // isfree -1. At 222 the server value is kept. Any other value adds no
                            // parts.
                            if (CourseVideoPlayerActivity.isshoporstudy == 111) {
                                ChildrenBean courselist = new ChildrenBean(parentid, idss,
                                        -1, url, name, orderid, partsize);
                                list.add(courselist);
                            } else if (CourseVideoPlayerActivity.isshoporstudy == 222) {
                                ChildrenBean courselist = new ChildrenBean(parentid, idss,
                                        isfree, url, name, orderid, partsize);
                                list.add(courselist);
                            }
                        }
                    }

                    // j counts parts that have a parent and y counts top-level parts. Only j
                    // decides between chapter mode and flat mode.
                    int j = 0;
                    int y = 0;
                    listgroupone = new ArrayList<ChildrenBean>();
                    listchild = new ArrayList<ChildrenBean>();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getParentid() != 0) {
                            j++;
                            listchild.add(list.get(i));
                        } else {
                            y++;
                            listgroupone.add(list.get(i));
                        }
                    }
                    if (j >= 1) {//在线课程数据有小章节
                        jonarr = new JSONArray();
                        // Each top-level part becomes a chapter, and every part whose parentid
                        // equals that chapter's id is nested under it in server order. Example:
                        // A(id 5, parent 0), B(id 7, parent 5), C(id 8, parent 5), D(id 9, parent
                        // 0) give chapter A with B and C, and chapter D with none. A part whose
                        // parent id matches no top-level part is left out.
                        for (int i = 0; i < listgroupone.size(); i++) {
                            jsonObject1 = new JSONObject();
                            JSONArray jsonArray1 = new JSONArray();
                            jsonObject1.put("parentid", listgroupone.get(i).getParentid());
                            jsonObject1.put("id", listgroupone.get(i).getId());
                            jsonObject1.put("isfree", listgroupone.get(i).getIsfree());
                            jsonObject1.put("url", listgroupone.get(i).getUrl());
                            jsonObject1.put("name", listgroupone.get(i).getName());
                            jsonObject1.put("partsize", listgroupone.get(i).getPartsize());
                            jsonObject1.put("orderid", listgroupone.get(i).getOrderid());
                            // The empty Children array goes into the object before it is filled;
                            // org.json keeps a reference to it, so sections added below still
                            // appear in the tree.
                            jsonObject1.put("Children", jsonArray1);
                            jonarr.put(jsonObject1);
                            for (int z = 0; z < listchild.size(); z++) {
                                JSONObject jsonObject2 = new JSONObject();
                                if (listgroupone.get(i).getId() == listchild.get(z).getParentid()) {

                                    jsonObject2.put("parentid", listchild.get(z).getParentid());
                                    jsonObject2.put("id", listchild.get(z).getId());
                                    jsonObject2.put("isfree", listchild.get(z).getIsfree());
                                    jsonObject2.put("url", listchild.get(z).getUrl());
                                    jsonObject2.put("name", listchild.get(z).getName());
                                    jsonObject2.put("partsize", listchild.get(z).getPartsize());
                                    jsonObject2.put("orderid", listchild.get(z).getOrderid());
                                    jsonArray1.put(jsonObject2);
                                }
                            }
                        }

                        if (jonarr.length() > 0) {
                            // Reads the tree back into CoursenewBean chapters holding ChildrenBean
                            // sections. Sections keep the server isfree here, not the -1 that the
                            // 111 case stored.
                            for (int i = 0; i < jonarr.length(); i++) {
                                JSONObject resultz = jonarr.getJSONObject(i);
                                String name = resultz.getString("name");
                                int orderid = resultz.getInt("orderid");
                                int isfree = resultz.getInt("isfree");
                                resultz.getInt("partsize");
                                int idss = resultz.getInt("id");
                                int parentid = resultz.getInt("parentid");
                                String url = resultz.getString("url");
                                JSONArray jsonchild = resultz.getJSONArray("Children");
                                List<ChildrenBean> childrenBeansssss = new ArrayList<>();
                                for (int s = 0; s < jsonchild.length(); s++) {
                                    JSONObject resultzz = jsonchild.getJSONObject(s);
                                    String namez = resultzz.getString("name");
                                    int orderidz = resultzz.getInt("orderid");
                                    int isfreez = resultzz.getInt("isfree");
                                    int partsizez = resultzz.getInt("partsize");
                                    int idssz = resultzz.getInt("id");
                                    int parentidz = resultzz.getInt("parentid");
                                    String urlz = resultzz.getString("url");
                                    childrenBeans = new ChildrenBean(parentidz, idssz, isfreez, urlz, namez, orderidz, partsizez);
                                    childrenBeansssss.add(childrenBeans);
                                }
                                CoursenewBean coursenewBean = new CoursenewBean(parentid, idss, isfree, url, name, orderid, childrenBeansssss);
                                groupList1.add(coursenewBean);
                            }
                        }

                        // Sections are marked as downloaded before the adapter is created, so the
                        // first render already shows them.
                        judgeDBIsHave();

                        setExpandListAdapter1();
                        isselectGroup = true;
                        isChapter = true;
                    } else if (j == 0) {//在线课程没有小章节
                        isChapter = false;
                        setListVisibility(false);
                        listViewList1.clear();
                        listViewList1.addAll(list);

                        judgeDBIsHaveList();
                        setListAdapter1();
                        isselectGroup = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(int code, String message) {

            }
        });

    }
}
