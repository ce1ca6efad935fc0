/*
 * Lists shop course topics page by page inside a pull-to-refresh scroll view. initView sets up the
 * status bar, the title and a non-scrolling RecyclerView whose adapter keeps the shared list, then
 * loads page 1 behind a loading dialog. The pull gestures set isfrist so that later loads skip the
 * dialog, change the page counter and the list, and call initdata. Its callback appends the parsed
 * rows and notifies the adapter, or steps the counter back on an empty page. The adapter is
 * created only once, so every page goes into the same list it already holds.
 */
package com.talbetec.main.activity.modular.mine.activity;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.mine.adapter.KechenShoopAdapter;
import com.talbetec.main.activity.modular.mine.model.KechengShoopBean;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.utils.ScrowUtil;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 课程 商城的页面
 */

public class KechengShoopActivity extends BaseActivity {
    @ViewInject(R.id.iv_back)
    private RelativeLayout iv_back;
    @ViewInject(R.id.img_right)
    private ImageView img_right;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.my_recyc)
    private RecyclerView my_recyc;
    @ViewInject(R.id.pull_scrollview)
    PullToRefreshScrollView pull_scrollview;
    KechenShoopAdapter adapter;
    List<KechengShoopBean> list = new ArrayList<>();
    /**
     * Current page, starting at 1. A pull-down resets it, a pull-up raises it before the request,
     * and an empty or failed response lowers it again.
     */
    private int indexs = 1;
    private int pagesizes = 10;

    /**
     * Set to 1 on a pull-down and 2 on a pull-up.
     */
    int updown = 0;
    /**
     * false only for the load started from initView; any pull gesture sets it to true for good, so
     * the loading dialog appears only for the opening request.
     */
    private boolean isfrist = false;
    @Override
    public int bindLayout() {
        return R.layout.activity_kecheng_shoop;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {

        x.view().inject(this);
        //初始化状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setOrChangeTranslucentColor(((Toolbar) findViewById(R.id.toolbar_title_text)), null, this.getResources().getColor(R.color.white));
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//设置字体为黑色
        } else {
            setOrChangeTranslucentColor(((Toolbar) findViewById(R.id.toolbar_title_text)), null, this.getResources().getColor(R.color.qianlan));
        }
        tv_title.setText("课程商城");
        LinearLayoutManager manager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        my_recyc.setLayoutManager(manager);
        // The adapter keeps a reference to list, so later pages only append to list and call
        // notifyDataSetChanged.
        adapter = new KechenShoopAdapter();
        adapter.setList(this, list);
        my_recyc.setAdapter(adapter);
        initdata(indexs, pagesizes);
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        img_right.setOnClickListener(this);
        ScrowUtil.ScrollViewsetConfigAll(pull_scrollview);
        pull_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                LogUtils.e("TAG", "下拉");
                isfrist = true;
                // A reload starts again from page 1. Old rows are cleared first so page 1 is not
                // appended after them.
                indexs = 1;
                list.clear();
                initdata(indexs, pagesizes);
                updown = 1;
                // The pull indicator is reset as soon as the request starts, not when it ends; the
                // callback resets it again when the response comes back.
                pull_scrollview.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                LogUtils.e("TAG", "上拉");
                isfrist = true;
                // Incremented before the request. An empty or failed response reverts it.
                ++indexs;
                updown = 2;
                initdata(indexs, pagesizes);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 课程商城数据
     *
     * @param index    第几页
     * @param pagesize 每页显示几条
     */
    private void initdata(int index, int pagesize) {
        LogUtils.e("TAG", InterfaceUrl.coursetopiclist(index, pagesize));
        // The same isfrist check guards every dismiss below, so only the opening load shows and
        // hides the dialog.
        if (!isfrist){
            LoadingDialogAnim.show(this);
        }
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.topiclist(index, pagesize), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                if (!isfrist){
                    LoadingDialogAnim.dismiss(KechengShoopActivity.this);
                }
                LogUtils.e("TAG", result);
                JSONArray jsonArray = null;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    jsonArray = jsonObject.getJSONArray("result");
                    // Example: with 10 rows per page, a full page 1 and 3 rows on page 2 give 13
                    // rows; an empty page 3 then lowers indexs from 3 to 2.
                    if (jsonArray.length() > 0) {
                        List<KechengShoopBean> kechengShoopBeans = JSON.parseArray(jsonArray.toString(), KechengShoopBean.class);
                        list.addAll(kechengShoopBeans);
                        adapter.notifyDataSetChanged();

                    } else {
                        indexs--;
                        LogUtils.e(TAG, "页面暂无数据" + indexs);
                    }

                } catch (JSONException e) {
                    // A body that is not JSON or has no result array ends here; the rows and the
                    // page counter stay as the gesture left them.
                    e.printStackTrace();
                }
                pull_scrollview.onRefreshComplete();
            }

            @Override
            public void onError(int code, String message) {
                LogUtils.e("TAG", message);
                pull_scrollview.onRefreshComplete();
                // Undoes the pull-up increment as an empty page does.
                indexs--;
                  if (!isfrist){
                      LoadingDialogAnim.dismiss(KechengShoopActivity.this);
                  }
            }

            @Override
            public void onFinished() {
                pull_scrollview.onRefreshComplete();
                // The dialog is dismissed here as well as in onSuccess and onError, behind the
                // same isfrist check.
                if (!isfrist){
                    LoadingDialogAnim.dismiss(KechengShoopActivity.this);
                }
            }
        });
    }
}
