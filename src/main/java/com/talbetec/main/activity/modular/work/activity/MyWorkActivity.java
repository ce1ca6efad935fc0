/*
 * Lists the user's homework assignments fetched from the server and opens WriteWorkActivity for
 * the one that is tapped. initView injects the views, starts a fetch and then gives the adapter
 * the same list object that initData fills. onResume fetches again each time the screen comes back
 * to the foreground. Each successful response clears and refills the list and notifies the
 * adapter. Errors leave the list as it was.
 */
package com.talbetec.main.activity.modular.work.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
import com.talbetec.main.activity.modular.work.adapter.MyWorkAdapter;
import com.talbetec.main.activity.modular.work.mode.MyWorkBean;
import com.talbetec.main.activity.widget.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyWorkActivity extends BaseActivity {

    @ViewInject(R.id.work_listview)
    MyListView work_listview;
    @ViewInject(R.id.te_title)
    TextView te_title;

    /**
     * initData refills this list, which the adapter shows, on every successful response.
     */
    List<MyWorkBean>list=new ArrayList<>();
    private MyWorkAdapter workAdapter;
    @Override
    public int bindLayout() {
        return R.layout.activity_my_work;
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
        initData();
        workAdapter = new MyWorkAdapter(this);
        // The adapter shares this list reference, so the clear and add calls in initData change
        // what it shows. Assigning a new list object to list would leave the adapter showing the
        // old one.
        workAdapter.list = list;
        work_listview.setAdapter(workAdapter);
        work_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyWorkActivity.this, WriteWorkActivity.class);
                // The assignment id is passed as the "id" extra. WriteWorkActivity reads it with a
                // default of 0.
                intent.putExtra("id", list.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.assignment(HomeActivity.cuid + "",ExampleApplication.sharedPreferences.readUserId()), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Expects a body like {"result":[{...}]}. If "result" is missing, the
                    // exception is thrown before list.clear(), so the old rows stay.
                    JSONArray jsonArray = object.getJSONArray("result");
                    list.clear();
                    if (jsonArray.length()> 0 ){
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject resultz = jsonArray.getJSONObject(i);
                            // A missing field throws partway through the loop. If the third item
                            // lacks "endtime", the first two rows are already in the list, but
                            // notifyDataSetChanged is never reached.
                            String title = resultz.getString("title");
                            long endtime = resultz.getLong("endtime");
                            long createdon = resultz.getLong("createdon");
                            int id = resultz.getInt("id");
                            int status = resultz.getInt("status");
                            // The constructor order is id, endtime, title, createdon, status. Both
                            // time fields are read as long.
                            MyWorkBean workBean = new MyWorkBean(id,endtime,title,createdon,status);
                            list.add(workBean);
                        }
                    }
                    // Called even when the array is empty, so a cleared list shows as empty.
                    workAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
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
    public void initDataAfter() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void widgetClick(View v) {

    }
}
