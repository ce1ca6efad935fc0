package com.talbetec.main.activity.utils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * Sets the pull direction of the app's pull-to-refresh scroll views.
 */
public class ScrowUtil {

    /** Pull down to reload only. */
    public static void ScrollViewsetConfig(PullToRefreshScrollView scrollView) {
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    /** Pull down to reload and pull up to load the next page. */
    public static void ScrollViewsetConfigAll(PullToRefreshScrollView scrollView) {
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
    }
}
