/*
 * Screen that shows a toolbar titled "我的文档" and closes itself when the back area is tapped;
 * nothing else is loaded in initDataAfter. The view fields are filled by xUtils injection in
 * initView, which must happen before the title is set or the listener is attached.
 */
package com.talbetec.main.activity.modular.document.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyDocumentActivity extends BaseActivity {
    @ViewInject(R.id.imageview_finish)
    RelativeLayout imageview_finish;
    @ViewInject(R.id.te_title)
    TextView te_title;

    @Override
    public int bindLayout() {
        return R.layout.activity_my_document;
    }

    @Override
    public View bindView() {
        // Returns null while bindLayout supplies the layout resource.
        return null;
    }

    @Override
    public void initView(View view) {
        // Fills the @ViewInject fields; te_title and imageview_finish are null until this runs.
        x.view().inject(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_title_text);
        setOrChangeTranslucentColor(toolbar, null, getResources().getColor(R.color.primss));
        te_title.setText("我的文档");
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {
        // The activity itself is the click listener, and its widgetClick switches on the view id.
        imageview_finish.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.imageview_finish:
                finish();
                break;
        }
    }
}
