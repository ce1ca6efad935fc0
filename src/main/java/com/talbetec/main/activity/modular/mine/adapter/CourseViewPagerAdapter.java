/*
 * Supplies a ViewPager with fragments and tab titles from two caller-owned lists. A position
 * indexes both lists, so titles needs at least as many entries as fragments, and the page count
 * follows fragments alone. As a FragmentPagerAdapter it keeps created pages in the given
 * FragmentManager rather than rebuilding them.
 */
package com.talbetec.main.activity.modular.mine.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per shop category; the titles label the tabs.
 */
public class CourseViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public CourseViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
