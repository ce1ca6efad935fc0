/*
 * Cached-courses screen that shows a RecyclerView backed by HuancunKeCAdapter, plus a toolbar
 * button that switches between check and edit modes. In edit mode the button becomes select-all, a
 * done title and a bottom delete bar appear, and the back button is hidden; pressing the button
 * again restores check mode. The mode is held in mEditMode and mirrored as a boolean in
 * editorStatus.
 */
package com.talbetec.main.activity.modular.mine.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.modular.mine.adapter.HuancunKeCAdapter;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HuancunKecheng extends BaseActivity {

    @ViewInject(R.id.line_bottom)
    private LinearLayout mLineBottomDelete;
    @ViewInject(R.id.te_delete_ok)
    private TextView mTextViewOkDelete;
    @ViewInject(R.id.rc_kecheng)
    private RecyclerView rc;
    @ViewInject(R.id.wan_cheng)
    private TextView wan_title;
    @ViewInject(R.id.tv_baocun)
    private TextView tv_baocun;
    @ViewInject(R.id.tv_title)
    private TextView te_title;
    @ViewInject(R.id.iv_back)
    private RelativeLayout iv_back;

    /**
     * Mode codes for mEditMode, which starts at check mode (0).
     */
    private static final int MYLIVE_MODE_CHECK = 0;
    private static final int MYLIVE_MODE_EDIT = 1;
    private int mEditMode = 0;
    /**
     * True exactly when mEditMode is the edit mode.
     */
    private boolean editorStatus = false;

    @Override
    public int bindLayout() {
        return R.layout.activity_huancun_kecheng;
    }
    @Override
    public View bindView() {
        return null;
    }
    @Override
    public void initView(View view) {
        x.view().inject(this);
        // The status bar is tinted with the same color on every API level, with no
        // light-status-bar branch.
        setOrChangeTranslucentColor((Toolbar)findViewById(R.id.toolbar_title_text),null,getResources().getColor(R.color.primss));
        te_title.setText("已缓存课程");
        HuancunKeCAdapter huancunKeCAdapter = new HuancunKeCAdapter(this);
        rc.setAdapter(huancunKeCAdapter);
    }
    @Override
    public void initDataAfter() {
    }
    private void getIntentData(){
        Intent intent = getIntent();
        intent.getExtras();
    }
    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        tv_baocun.setOnClickListener(this);
        mTextViewOkDelete.setOnClickListener(this);
    }
    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_baocun:
                // Each press flips the mode, so an odd number of presses leaves edit mode on.
                xianShidibu();
                if(wan_title.getVisibility()==View.VISIBLE){
                }
                break;
            default:
                break;
        }
    }
    /**
     * Flips between check and edit mode. Entering edit mode makes the label "全选", shows the done
     * title and delete bar and hides back; going back to check mode undoes each of these.
     */
    public void xianShidibu(){

        // Edit becomes check and check becomes edit; any value other than check is treated as edit
        // and turns into check.
        mEditMode = mEditMode == MYLIVE_MODE_CHECK ? MYLIVE_MODE_EDIT : MYLIVE_MODE_CHECK;

        if (mEditMode == MYLIVE_MODE_EDIT) {
            tv_baocun.setText("全选");
            wan_title.setVisibility(View.VISIBLE);
            iv_back.setVisibility(View.GONE);
            mLineBottomDelete.setVisibility(View.VISIBLE);
            editorStatus = true;
        } else {
            tv_baocun.setText("编辑");
            wan_title.setVisibility(View.GONE);
            iv_back.setVisibility(View.VISIBLE);
            mLineBottomDelete.setVisibility(View.GONE);
            editorStatus = false;
        }
    }
}
