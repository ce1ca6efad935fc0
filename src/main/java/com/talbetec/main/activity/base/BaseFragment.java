/*
 * Gives the app's fragments one creation order. onCreateView sets mContext to the host activity
 * and inflates bindLayout() without attaching it to the container. It then passes the view to
 * initView and afterwards to doBusiness, and returns it. Clicks on views that register the
 * fragment go on to widgetClick.
 */
package com.talbetec.main.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the tab and page fragments: inflates bindLayout(), then runs initView and doBusiness
 * with the host activity as mContext.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected Context mContext;
    protected String TAG = getClass().getSimpleName();

    public abstract int bindLayout();

    public abstract void initView(View view);

    public abstract void doBusiness(Context mContext);

    public abstract void widgetClick(View v);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(bindLayout(), container, false);
        initView(view);
        // doBusiness runs before the view is returned, so getView() is still null inside it.
        doBusiness(mContext);
        return view;
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }
}
