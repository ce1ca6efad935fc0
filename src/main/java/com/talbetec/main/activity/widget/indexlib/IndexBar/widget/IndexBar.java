package com.talbetec.main.activity.widget.indexlib.IndexBar.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.talbetec.main.activity.widget.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.talbetec.main.activity.widget.view.PinyinComparator;
import com.talbetec.main.activity.widget.view.PinyinUtils;
import com.talbetec.main.activity.widget.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The letter index beside a RecyclerView. setmSourceDatas tags each row with the first letter of
 * its target's pinyin and sorts the list in place by tag (A-Z, "#" last), so the adapter that
 * shares the list shows the same order; touching a letter shows it in the hint view and scrolls
 * the first row with that tag to the top.
 */
public class IndexBar extends SideBar {

    private TextView mPressedShowTextView;
    private boolean needRealIndex;
    private LinearLayoutManager mLayoutManager;
    private List<? extends BaseIndexPinyinBean> mSourceDatas = new ArrayList<>();

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexBar setmPressedShowTextView(TextView mPressedShowTextView) {
        this.mPressedShowTextView = mPressedShowTextView;
        return this;
    }

    /** true: only the letters the rows use; false: always A-Z and #. */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        updateLetters();
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;
        return this;
    }

    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> mSourceDatas) {
        this.mSourceDatas = mSourceDatas;
        for (BaseIndexPinyinBean bean : mSourceDatas) {
            String pinyin = PinyinUtils.getPingYin(bean.getTarget());
            String tag = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
            bean.setBaseIndexTag(tag.matches("[A-Z]") ? tag : "#");
        }
        Collections.sort(mSourceDatas, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean o1, BaseIndexPinyinBean o2) {
                return PinyinComparator.compareLetters(o1.getBaseIndexTag(), o2.getBaseIndexTag());
            }
        });
        updateLetters();
        return this;
    }

    private void updateLetters() {
        if (!needRealIndex) {
            letters = LETTERS;
            return;
        }
        List<String> tags = new ArrayList<>();
        for (BaseIndexPinyinBean bean : mSourceDatas) {
            if (!tags.contains(bean.getBaseIndexTag())) {
                tags.add(bean.getBaseIndexTag());
            }
        }
        letters = tags.toArray(new String[tags.size()]);
    }

    @Override
    protected void onLetterTouched(String letter) {
        super.onLetterTouched(letter);
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setText(letter);
            mPressedShowTextView.setVisibility(View.VISIBLE);
        }
        if (mLayoutManager == null) {
            return;
        }
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (letter.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }

    @Override
    protected void onLetterReleased() {
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setVisibility(View.GONE);
        }
    }
}
