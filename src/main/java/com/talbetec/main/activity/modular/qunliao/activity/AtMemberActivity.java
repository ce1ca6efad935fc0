package com.talbetec.main.activity.modular.qunliao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.qunliao.model.AttentChat;
import com.talbetec.main.activity.modular.qunliao.tencent.TemplateTitle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择提醒的人: the other members of the open chat room; the picked one goes back as the extra
 * "AttentChat".
 */
public class AtMemberActivity extends BaseActivity {

    private List<AttentChat> members = new ArrayList<>();
    private ArrayAdapter<String> adapter;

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
        ((TemplateTitle) findViewById(R.id.chat_list_title)).setTitleText(getString(R.string.chat_at_member));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = (ListView) findViewById(R.id.chat_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("AttentChat", members.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void initDataAfter() {
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getgroupmember(ChatRoomActivity.groupid), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONArray array = new JSONObject(result).getJSONArray("result");
                    String me = ExampleApplication.sharedPreferences.readUserId();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject member = array.getJSONObject(i);
                        String id = String.valueOf(member.getInt("userid"));
                        if (id.equals(me)) continue;
                        String name = member.getString("groupnickname");
                        members.add(new AttentChat(id, name));
                        adapter.add(name);
                    }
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
    public void setListener() {
    }

    @Override
    public void widgetClick(View v) {
    }
}
