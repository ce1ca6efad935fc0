/*
 * Screen for one homework assignment, whose id comes from the "id" intent extra, or 0 if the extra
 * is absent. initView injects the views, sets the toolbar title, attaches a WriteWorkAdapter and
 * adds a list header. initDataAfter then posts a commit request built from cuid, the user id and
 * that id. None of the callbacks reads the response, so the request has no visible effect on the
 * screen.
 */
package com.talbetec.main.activity.modular.work.activity;

import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
import com.talbetec.main.activity.modular.work.adapter.WriteWorkAdapter;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class WriteWorkActivity extends BaseActivity {

    @ViewInject(R.id.te_title)
    TextView te_title;
    @ViewInject(R.id.writework_list)
    ListView writework_list;
    @Override
    public int bindLayout() {
        return R.layout.activity_write_work;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text),null,getResources().getColor(R.color.primss));
        te_title.setText("我的作业");
        // The adapter is given only the context here, and no data list is passed to it.
        WriteWorkAdapter writeWorkAdapter = new WriteWorkAdapter(this);
        writework_list.setAdapter(writeWorkAdapter);
        // Inflated with a null parent, so the layout_ attributes on the header's root element are
        // not applied.
        View header = LayoutInflater.from(this).inflate(R.layout.layout_list_head, null);
        writework_list.addHeaderView(header);
    }

    @Override
    public void initDataAfter() {
        postassignment();
    }

    private void postassignment() {
        // Both cuid and the assignment id are turned into strings with + "". With no "id" extra,
        // "0" is sent.
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.commitassignment(HomeActivity.cuid + "", ExampleApplication.sharedPreferences.readUserId(), getIntent().getIntExtra("id", 0) + ""), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }
}
