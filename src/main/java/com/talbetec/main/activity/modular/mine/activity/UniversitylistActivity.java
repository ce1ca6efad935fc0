/*
 * Lists the user's enterprise universities and lets the user pick the main one. getlist fetches
 * the list for the stored user id, moves the first entry flagged ismaincu == 1 to the front of
 * listss, and hands listss to UniversityAdapter. Tapping tv_set_one on a row calls setUniversity,
 * which sets that cuid as main on the server, saves it locally and reloads the list. mancu tracks
 * the chosen cuid and is written back to preferences when the user leaves through the back view or
 * on any key press. The loading dialog appears only until the first pull gesture sets isfrist.
 */
package com.talbetec.main.activity.modular.mine.activity;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.mine.adapter.UniversityAdapter;
import com.talbetec.main.activity.modular.mine.model.UniversityListBean;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.utils.ScrowUtil;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class UniversitylistActivity extends BaseActivity {
    @ViewInject(R.id.my_list)
    private RecyclerView my_list;
    @ViewInject(R.id.pull_scrollview)
    PullToRefreshScrollView pull_scrollview;
    UniversityAdapter universityAdapter;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.iv_back)
    private RelativeLayout iv_back;
    /**
     * Stays false until the first pull gesture; while it is false, getlist shows the loading
     * dialog and each callback dismisses it.
     */
    private boolean isfrist = false;
    /**
     * Read from preferences when the activity object is constructed, so the static
     * sharedPreferences must already exist at that point.
     */
    int mancu = ExampleApplication.sharedPreferences.readsetmancu();
    /**
     * list receives the parsed response and listss is the reordered copy given to the adapter; row
     * positions index listss.
     */
    List<UniversityListBean.ResultBean> list = new ArrayList<>();
    List<UniversityListBean.ResultBean> listss = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.activity_universitylist;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.white));
//            非全透明状态栏的黑色字体
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        } else {
            setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.qianlan));
        }
        tv_title.setText("选择企业大学");
        // The list refuses vertical scrolling, so scroll and pull gestures are handled by the
        // outer PullToRefreshScrollView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() { //禁止滑动
                return false;
            }
        };
        my_list.setLayoutManager(linearLayoutManager);
        // The stored user id is a string; Integer.valueOf throws NumberFormatException if it is
        // not numeric.
        getlist(Integer.valueOf(ExampleApplication.sharedPreferences.readUserId()));

        universityAdapter = new UniversityAdapter();
        universityAdapter.setRecyclerViewOnItemClickListener(new UniversityAdapter.RecyclerViewOnItemClickListener() {
            @Override
            public void onClick(View view, UniversityAdapter.ViewName viewName, int position) {
                switch (viewName) {
                    case tv_set_one:
                        LogUtils.e("TAGATG", ">>>>");
                        // position indexes listss, the list the adapter was given. mancu is
                        // updated right away, before the server confirms the change.
                        setUniversity(Integer.valueOf(ExampleApplication.sharedPreferences.readUserId()), listss.get(position).getCuid());
                        mancu = listss.get(position).getCuid();
                        break;
                }

            }
        });
    }

    /**
     * list and listss are emptied only when the request succeeds, so the rows shown meanwhile keep
     * their entries. Both are refilled from the response.
     */
    private void getlist(int userid) {
        LogUtils.e("", InterfaceUrl.getculist(userid));
        if (isfrist == false) {
            LoadingDialogAnim.show(UniversitylistActivity.this);
        }
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getculist(userid), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                list.clear();
                if (isfrist == false) {
                    LoadingDialogAnim.dismiss(UniversitylistActivity.this);
                }
                LogUtils.e(TAG, result + "");
                UniversityListBean universityListBean = JSON.parseObject(result.toString(), UniversityListBean.class);

                List<UniversityListBean.ResultBean> universities = universityListBean.getResult();


                listss.clear();
                list.addAll(universities);
                // the main university goes first
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getIsmaincu() == 1) {
                        listss.add(list.get(i));
                        // The loop breaks right after the removal, so the index shift caused by
                        // remove never skips an element, and only the first flagged entry moves.
                        list.remove(list.get(i));
                        break;
                    }
                }
                listss.addAll(list);
                if (!listss.isEmpty()) {
                    LogUtils.e(TAG, listss.get(0).getName() + "");
                }
                // The same listss instance is given to the adapter on every successful load.
                universityAdapter.setList(listss, UniversitylistActivity.this);
                my_list.setAdapter(universityAdapter);
                // This ends the pull indicator. onFinished does it again, along with the dialog
                // dismissal, after success or error.
                pull_scrollview.onRefreshComplete();
            }

            @Override
            public void onError(int code, String message) {
                if (isfrist == false) {
                    LoadingDialogAnim.dismiss(UniversitylistActivity.this);
                }
                pull_scrollview.onRefreshComplete();

            }

            @Override
            public void onFinished() {
                if (isfrist == false) {
                    LoadingDialogAnim.dismiss(UniversitylistActivity.this);
                }
                pull_scrollview.onRefreshComplete();
            }
        });
    }

    @Override
    public void initDataAfter() {

    }


    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        ScrowUtil.ScrollViewsetConfig(pull_scrollview);
        pull_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Any pull marks later loads as refreshes, so the loading dialog is not shown
                // again. Only pull-down issues a new request.
                isfrist = true;
                getlist(Integer.valueOf(ExampleApplication.sharedPreferences.readUserId()));
                LogUtils.e("----", "onPullDownToRefresh");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                isfrist = true;
                LogUtils.e("----", "onPullUpToRefresh");
            }
        });

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // If no item was tapped during this visit, mancu still holds the saved value.
                ExampleApplication.sharedPreferences.savesetmancu(mancu);
                finish();
                break;
        }
    }

    /**
     * On success, cuid is saved as both MAINCUID and setmancu, and the list is reloaded so the new
     * main university moves to the front. On error, nothing is saved locally.
     */
    private void setUniversity(int userid, int cuid) {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.setmaincu(userid, cuid), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                ExampleApplication.sharedPreferences.saveMAINCUID(cuid);
                ExampleApplication.sharedPreferences.savesetmancu(cuid);
                getlist(Integer.valueOf(ExampleApplication.sharedPreferences.readUserId()));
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs on every key event before the default handling, so the back key persists mancu the
        // same way the back view does.
        ExampleApplication.sharedPreferences.savesetmancu(mancu);
        return super.onKeyDown(keyCode, event);
    }
}
