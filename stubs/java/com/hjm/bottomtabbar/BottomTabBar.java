// Stand-in for the BottomTabBar library (com.hjm.bottomtabbar), which no registry serves: a
// fragment container above a row of icon-and-label tabs; the bar itself adds, shows and hides
// each tab's support Fragment. Sizes are design pixels scaled by the screen width (init).
package com.hjm.bottomtabbar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbetec.main.activity.R;

import java.util.ArrayList;
import java.util.List;

public class BottomTabBar extends LinearLayout {

    public interface OnTabChangeListener {
        void onTabChange(int position, String name, View view);
    }

    private static class Tab {
        String name;
        int selectedRes, normalRes;
        Class<?> fragmentClass;
        View view, dot;
        ImageView icon;
        TextView label;
    }

    private final View mDivider;
    private final LinearLayout mTabRow;
    private final List<Tab> mTabs = new ArrayList<Tab>();
    private FragmentManager mFragmentManager;
    private float mRatio = 1;
    private float mFontSize = 20, mImgWidth = 50, mImgHeight = 50;
    private float mPaddingTop = 20, mPaddingMiddle = 5, mPaddingBottom = 20;
    private int mSelectedColor = 0xFF2F7BF5, mUnselectedColor = 0xFF999999;
    private OnTabChangeListener mListener;

    public BottomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        FrameLayout container = new FrameLayout(context);
        container.setId(R.id.stubs_bottom_tab_container);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        mDivider = new View(context);
        mDivider.setBackgroundColor(0xFFE5E5E5);
        addView(mDivider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        mTabRow = new LinearLayout(context);
        addView(mTabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public BottomTabBar init(FragmentManager fragmentManager, double designWidth, double designHeight) {
        mFragmentManager = fragmentManager;
        mRatio = (float) (getResources().getDisplayMetrics().widthPixels / designWidth);
        return this;
    }

    public BottomTabBar setFontSize(float size) {
        mFontSize = size;
        return this;
    }

    public BottomTabBar setImgSize(float width, float height) {
        mImgWidth = width;
        mImgHeight = height;
        return this;
    }

    public BottomTabBar setTabPadding(float top, float middle, float bottom) {
        mPaddingTop = top;
        mPaddingMiddle = middle;
        mPaddingBottom = bottom;
        return this;
    }

    public BottomTabBar setChangeColor(int selectedColor, int unselectedColor) {
        mSelectedColor = selectedColor;
        mUnselectedColor = unselectedColor;
        return this;
    }

    public BottomTabBar setTabBarBackgroundColor(int color) {
        mTabRow.setBackgroundColor(color);
        return this;
    }

    public BottomTabBar isShowDivider(boolean show) {
        mDivider.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public BottomTabBar setOnTabChangeListener(OnTabChangeListener listener) {
        mListener = listener;
        return this;
    }

    /** Adds a tab; the first one added is shown at once. */
    public BottomTabBar addTabItem(String name, int selectedRes, int normalRes, Class<?> fragmentClass) {
        Context context = getContext();
        final Tab tab = new Tab();
        tab.name = name;
        tab.selectedRes = selectedRes;
        tab.normalRes = normalRes;
        tab.fragmentClass = fragmentClass;

        LinearLayout item = new LinearLayout(context);
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setPadding(0, px(mPaddingTop), 0, px(mPaddingBottom));
        FrameLayout iconFrame = new FrameLayout(context);
        tab.icon = new ImageView(context);
        iconFrame.addView(tab.icon, new FrameLayout.LayoutParams(px(mImgWidth), px(mImgHeight)));
        tab.dot = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xFFF44336);
        tab.dot.setBackground(dot);
        tab.dot.setVisibility(GONE);
        int dotSize = (int) (8 * getResources().getDisplayMetrics().density);
        iconFrame.addView(tab.dot, new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.END));
        item.addView(iconFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.label = new TextView(context);
        tab.label.setText(name);
        tab.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFontSize * mRatio);
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.topMargin = px(mPaddingMiddle);
        item.addView(tab.label, labelParams);
        tab.view = item;

        final int index = mTabs.size();
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(index);
            }
        });
        mTabRow.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mTabs.add(tab);
        if (index == 0) {
            select(0);
        } else {
            showState(tab, false);
        }
        return this;
    }

    /** Selects a tab; an index out of range is ignored. */
    public void setCurrentTab(int index) {
        if (index >= 0 && index < mTabs.size()) {
            select(index);
        }
    }

    /** Shows or hides the red dot on a tab's icon. */
    public void setSpot(int index, boolean show) {
        mTabs.get(index).dot.setVisibility(show ? VISIBLE : GONE);
    }

    private void select(int index) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (int i = 0; i < mTabs.size(); i++) {
            Tab tab = mTabs.get(i);
            // Found by tag, so fragments restored with the activity are reused.
            Fragment fragment = mFragmentManager.findFragmentByTag(tab.fragmentClass.getName());
            if (i == index) {
                if (fragment == null) {
                    fragment = Fragment.instantiate(getContext(), tab.fragmentClass.getName());
                    ft.add(R.id.stubs_bottom_tab_container, fragment, tab.fragmentClass.getName());
                } else {
                    ft.show(fragment);
                }
            } else if (fragment != null) {
                ft.hide(fragment);
            }
            showState(tab, i == index);
        }
        ft.commitNowAllowingStateLoss();
        if (mListener != null) {
            Tab tab = mTabs.get(index);
            mListener.onTabChange(index, tab.name, tab.view);
        }
    }

    private void showState(Tab tab, boolean selected) {
        tab.icon.setImageResource(selected ? tab.selectedRes : tab.normalRes);
        tab.label.setTextColor(selected ? mSelectedColor : mUnselectedColor);
    }

    private int px(float designPx) {
        return Math.round(designPx * mRatio);
    }
}
