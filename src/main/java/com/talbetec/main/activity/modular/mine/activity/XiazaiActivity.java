/*
 * Lists the in-progress downloads of one course, whose courseId arrives in the intent extras. The
 * list is drawn by DownLoadCachingAdapter. The manage button switches between a normal view and an
 * edit view, which hides the back button, shows the bottom bar and asks the adapter to show
 * per-item check views. Delete opens a confirm dialog, and confirming calls the adapter's
 * deleteCheck. Selection state sent to the adapter goes through setIsCheck; listInFoBean is a
 * separate list that only the two selection helpers touch.
 */
package com.talbetec.main.activity.modular.mine.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.modular.course.model.CourseDBBean;
import com.talbetec.main.activity.modular.course.model.DownLoadChildBean;
import com.talbetec.main.activity.modular.mine.adapter.DownLoadCachingAdapter;
import com.talbetec.main.activity.widget.dialog.DownLoadDialog;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 正在下载页面
 */

public class XiazaiActivity extends BaseActivity {

    @ViewInject(R.id.huancun_rc)
    private RecyclerView rc;//正在下载RecyclerView

    @ViewInject(R.id.tv_title)  //标题
    private TextView te_title;
    @ViewInject(R.id.tv_guan_li)  //管理
    private TextView tv_guan_li;
    @ViewInject(R.id.iv_back)   //返回
    private ImageView iv_back;

    @ViewInject(R.id.wan_cheng)  //完成
    private TextView wan_title;
    @ViewInject(R.id.line_bottom)
    private LinearLayout bottom;

    @ViewInject(R.id.te_delete)
    private TextView delete;

    private DownLoadCachingAdapter downLoadAdapter;

    private static final int MYLIVE_MODE_CHECK = 0;
    private static final int MYLIVE_MODE_EDIT  = 1;
    private int     mEditMode     = MYLIVE_MODE_CHECK;
    private boolean editorStatus  = false;
    /**
     * Starts true, but setBottomShow sets it to false on every call.
     */
    private boolean isAllSelect   = true;
    private String courseId;
    private List<CourseDBBean>     listInFoBean = new ArrayList<>();
    private List<DownLoadChildBean> downLoadList =  new ArrayList<>();


    @Override
    public int bindLayout() {
        return R.layout.activity_xiazai;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.primss));
        te_title.setText("正在下载");
        getIntentData();
    }

    /**
     * 通过intent传来
     * Id进而获取数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        // getExtras() must be non-null here, meaning the launching intent needs at least one
        // extra; courseId is null if the key is absent.
        courseId = intent.getExtras().getString("courseId");
    }

    @Override
    public void initDataAfter() {
        downLoadAdapter = new DownLoadCachingAdapter(this);
        // The course id is given to the adapter before updateData, and the adapter is attached
        // before the layout manager is set.
        downLoadAdapter.setCourseId(courseId);
        rc.setAdapter(downLoadAdapter);
        rc.setLayoutManager(new LinearLayoutManager(this));
        downLoadAdapter.updateData(2);

    }

    @Override
    public void setListener() {
        bottom.setOnClickListener(this);
        tv_guan_li.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        wan_title.setOnClickListener(this);
        delete.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back://返回
                finish();
                break;
            // Toggles edit mode from the bottom bar's visibility. When the bar is gone,
            // setBottomShow(true) shows it. setBottomShow always leaves isAllSelect false, so the
            // check below ends with setIsCheck(true) after setBottomShow's own setIsCheck(false).
            case R.id.tv_guan_li://管理完成
                if (bottom.getVisibility() == View.VISIBLE) {//显示全选
                    setBottomShow(false);
                } else {//显示完成
                    setBottomShow(true);
                }

                if (isAllSelect) {//全选时调用反选
                    downLoadAdapter.setIsCheck(false);
                } else {
                    downLoadAdapter.setIsCheck(true);
                }

                // downLoadAdapter is assigned only in initDataAfter, so this guard covers clicks
                // arriving before that.
                if (downLoadAdapter != null) {
                    downLoadAdapter.notifyDataSetChanged();
                }

                break;
            //删除下载
            case R.id.te_delete:
                createDeleteDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 全部取消选中
     */
    private void setListCheckFalse() {
        for (int i = 0; i < listInFoBean.size(); i++) {
            listInFoBean.get(i).setIsCheck(false);
        }
    }

    /**
     * 是否全选
     */
    private void setAllSeleterState() {
        for (int i = 0; i < listInFoBean.size(); i++) {
            if (isAllSelect) {
                listInFoBean.get(i).setIsCheck(true);
            }else{
                listInFoBean.get(i).setIsCheck(false);
            }
        }
    }

    /**
     * 底部栏隐藏时将其显示
     */
    private void setBottomLineVisorGone() {
        if (bottom.getVisibility() == View.GONE) {
            bottom.setVisibility(View.VISIBLE);
            tv_guan_li.setText("全选");
            iv_back.setVisibility(View.GONE);
            wan_title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置是否隐藏底部栏
     * 设置item 的view是否显示
     * @param isShow
     */
    private void setBottomShow(boolean isShow) {
        // Each call first clears the adapter's check state and isAllSelect, so edit mode is
        // entered or left with nothing selected.
        downLoadAdapter.setIsCheck(false);
        isAllSelect = false;
        if (isShow) {
            iv_back.setVisibility(View.GONE);
            bottom.setVisibility(View.VISIBLE);
            downLoadAdapter.setBottomIsShow(true);
        } else {
            tv_guan_li.setText("全选");
            iv_back.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.GONE);
            downLoadAdapter.setBottomIsShow(false);
        }
    }

    /**
     * 删除弹框
     */
    public void createDeleteDialog() {
        // The dialog is shown before its buttons are wired, so the listeners are attached to an
        // already visible dialog.
        final DownLoadDialog downLoadDialog = new DownLoadDialog(mContext);
        downLoadDialog.setTitle("确定删除已缓存课程吗");
        downLoadDialog.show();
        //设置取消事件
        downLoadDialog.setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downLoadDialog.dismiss();
            }
        });
        //设置点击删除事件
        downLoadDialog.setRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog is shown and dismissed within the same click. It stays
                // visible only while deleteCheck runs on this thread.
                LoadingDialogAnim.show(mContext);
                downLoadAdapter.deleteCheck();
                downLoadDialog.dismiss();
                LoadingDialogAnim.dismiss(mContext);
            }
        });
    }

}
