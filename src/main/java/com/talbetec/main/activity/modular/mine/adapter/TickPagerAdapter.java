package com.talbetec.main.activity.modular.mine.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The ticket pages (unused, invalid); the titles label the tabs.
 */
public class TickPagerAdapter extends CourseViewPagerAdapter {

    public TickPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }
}
