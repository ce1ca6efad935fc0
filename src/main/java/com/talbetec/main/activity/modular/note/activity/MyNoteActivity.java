/*
 * Shows a screen titled 我的笔记 with a tinted toolbar and a back button that closes it. No data is
 * loaded, and initDataAfter is left empty.
 */
package com.talbetec.main.activity.modular.note.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyNoteActivity extends BaseActivity {
    @ViewInject(R.id.imageview_finish)
    RelativeLayout imageview_finish;
    @ViewInject(R.id.te_title)
    TextView te_title;

    @Override
    public int bindLayout() {
        return R.layout.activity_my_note;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Injection fills the @ViewInject fields, so it must run before te_title and
        // imageview_finish are used below.
        x.view().inject(this);
        //状态栏相关
        Toolbar mtoolbar= (Toolbar) findViewById(R.id.toolbar_title_text);
        setOrChangeTranslucentColor(mtoolbar,null,getResources().getColor(R.color.primss));
        te_title.setText("我的笔记");
    }

    @Override
    public void initDataAfter() {

    }
    @Override
    public void setListener() {
        imageview_finish.setOnClickListener(this);
    }
    @Override
    public void widgetClick(View view) {
        // Only the back button's id leads to an action here; any other id falls through to default
        // and nothing happens.
        switch (view.getId()){
            case R.id.imageview_finish://关闭回退按钮
                finish();
                break;
            default:
                break;
        }
    }
}
