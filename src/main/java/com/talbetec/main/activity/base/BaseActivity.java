package com.talbetec.main.activity.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Base of every screen: sets the content view from bindView() or bindLayout(), then runs
 * initView, setListener and initDataAfter in that order, and keeps the screen in ActivityManager.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected Context mContext;
    protected String TAG = getClass().getSimpleName();

    public abstract int bindLayout();

    public abstract View bindView();

    public abstract void initView(View view);

    public abstract void setListener();

    public abstract void initDataAfter();

    public abstract void widgetClick(View v);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityManager.getScreenManager().pushActivity(this);
        View view = bindView();
        if (view == null) {
            setContentView(bindLayout());
            view = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        } else {
            setContentView(view);
        }
        initView(view);
        setListener();
        initDataAfter();
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    /** Colours the status bar, the toolbar and (if given) the bottom view with color. */
    public void setOrChangeTranslucentColor(Toolbar toolbar, View bottomView, int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(color);
        }
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
        }
        if (bottomView != null) {
            bottomView.setBackgroundColor(color);
        }
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getScreenManager().popActivity(this);
        super.onDestroy();
    }
}
