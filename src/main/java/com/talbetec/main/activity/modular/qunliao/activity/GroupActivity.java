/*
 * Lists groups: initView titles the screen and binds a QiYequnzu2Adapter to the list view. On
 * every resume the shared list goes to MyNewsFragment.loadGroups, whose callback hands the list
 * and adapter to MyNewsFragment.showGroups.
 */
package com.talbetec.main.activity.modular.qunliao.activity;

import android.view.View;
import android.widget.ListView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.modular.qunliao.adapter.QiYequnzu2Adapter;
import com.talbetec.main.activity.modular.qunliao.fragment.MyNewsFragment;
import com.talbetec.main.activity.modular.qunliao.model.QiYequnBean;
import com.talbetec.main.activity.modular.qunliao.tencent.TemplateTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组: the user's groups of the current organisation; a tap opens the chat room.
 */
public class GroupActivity extends BaseActivity {

    /**
     * The one list object given to the adapter, loadGroups and showGroups; it is never replaced.
     */
    private List<QiYequnBean.ResultBean> list = new ArrayList<>();
    private QiYequnzu2Adapter adapter;

    @Override
    public int bindLayout() {
        return R.layout.chat_activity_list;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        ((TemplateTitle) findViewById(R.id.chat_list_title)).setTitleText(getString(R.string.chat_groups));
        adapter = new QiYequnzu2Adapter(this, list, new ArrayList<Integer>(), 1);
        ((ListView) findViewById(R.id.chat_list)).setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on each resume refreshes the groups whenever the user returns; the callback
        // reads adapter when it runs, so initView must have set it.
        MyNewsFragment.loadGroups(list, new Runnable() {
            @Override
            public void run() {
                MyNewsFragment.showGroups(list, adapter);
            }
        });
    }

    @Override
    public void initDataAfter() {
    }

    @Override
    public void setListener() {
    }

    @Override
    public void widgetClick(View v) {
    }
}
