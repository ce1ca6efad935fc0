/*
 * Screen with a title bar reading 我的荣誉 and a back control that closes it. initView fills the
 * annotated fields through xUtils injection, so that call must come before te_title is used.
 * setListener registers the activity as the back control's click handler, and widgetClick finishes
 * the activity for that id.
 */
package com.talbetec.main.activity.modular.honor.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyHonorActivity extends BaseActivity{

    @ViewInject(R.id.imageview_finish)
    RelativeLayout imageview_finish;

    @ViewInject(R.id.te_title)
    TextView te_title;

    @Override
    public int bindLayout() {
        return R.layout.activity_my_honor;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        // The view found by this id is cast to Toolbar, so the layout must declare
        // toolbar_title_text as a Toolbar.
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text),null,
                getResources().getColor(R.color.primss));
        te_title.setText("我的荣誉");
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {
        imageview_finish.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
     switch (v.getId()){
         case R.id.imageview_finish:
             finish();
             break;
     }
    }
}
