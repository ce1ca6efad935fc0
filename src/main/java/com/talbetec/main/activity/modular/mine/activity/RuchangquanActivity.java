/*
 * Builds a two-tab screen for tickets. It injects the views and tints the toolbar for the running
 * API level. It then fills parallel lists of tab titles and fragments, gives both lists to a
 * TickPagerAdapter, and binds the TabLayout to the ViewPager. The back view finishes the activity.
 */
package com.talbetec.main.activity.modular.mine.activity;

import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.modular.mine.adapter.TickPagerAdapter;
import com.talbetec.main.activity.modular.mine.fragment.TicketInvalidFargment;
import com.talbetec.main.activity.modular.mine.fragment.TicketUseFargment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class RuchangquanActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.iv_back)
    private RelativeLayout iv_back;
    @ViewInject(R.id.my_tab)
    private TabLayout my_tab;
    @ViewInject(R.id.my_pager)
    private ViewPager my_pager;
    TickPagerAdapter adapterViewPager;
    /**
     * Titles and fragments are parallel lists: the title at index 0 belongs to the fragment at
     * index 0, so entries must be added in matching order.
     */
    private List<String> stringList = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    TicketUseFargment ticketUseFargment;
    TicketInvalidFargment ticketInvalidFargment;
    int flag = 0;
    @Override
    public int bindLayout() {
        return R.layout.activity_ruchangquan;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        // The light-status-bar flag needs API 23 or later; it makes the status icons dark so they
        // stay visible over the white toolbar. Older versions get the qianlan toolbar color
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.white));
//            非全透明状态栏的黑色字体
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        } else {
            setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.qianlan));
        }
        tv_title.setText("入场券");
        stringList.add("未使用");
        stringList.add("已失效");

        ticketUseFargment = new TicketUseFargment();
        ticketInvalidFargment = new TicketInvalidFargment();

        fragments.add(ticketUseFargment);
        fragments.add(ticketInvalidFargment);

        my_tab.setSelectedTabIndicatorColor(getResources().getColor(R.color.qianlan));
        // Runs only after both lists are filled, because the adapter is built from them.
        setViewPager();
    }

    @Override
    public void initDataAfter() {

    }

    private void setViewPager() {
        adapterViewPager = new TickPagerAdapter(getSupportFragmentManager(), fragments, stringList);
        my_pager.setAdapter(adapterViewPager);
        // This is called after setAdapter, so the TabLayout creates one tab per adapter page and
        // labels each tab with the adapter's page title.
        my_tab.setupWithViewPager(my_pager);
    }

    @Override
    public void setListener() {
        // The activity itself is the listener; widgetClick matches the back view's id and
        // finishes.
        iv_back.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }

    }
}
