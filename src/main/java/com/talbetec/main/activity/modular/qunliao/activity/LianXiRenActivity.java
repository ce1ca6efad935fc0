/*
 * Lists the members fetched for cuid in pinyin order, with a letter index bar and a search box,
 * and lets the user pick some. The picks are posted either to create a group (type 1) or to add to
 * an existing group (type 2). initView reads the intent extras, wires the index bar and search
 * box, and starts getpoper. getpoper's success callback builds SourceDateList, the adapter and the
 * layout manager, which the index bar and filterData need before they can act. Selection lives in
 * each SortModel's isselect flag, while the static selectnum counter drives the button label.
 * widgetClick gathers the flagged entries into JSON and calls creatgroup or newadd.
 */
package com.talbetec.main.activity.modular.qunliao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.ActivityManager;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.qunliao.adapter.SortAdapter;
import com.talbetec.main.activity.modular.qunliao.model.MemberListBean;
import com.talbetec.main.activity.modular.qunliao.model.SortModel;
import com.talbetec.main.activity.utils.BroadCastManager;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.utils.ToastUtils;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;
import com.talbetec.main.activity.widget.view.ClearEditText;
import com.talbetec.main.activity.widget.view.PinyinComparator;
import com.talbetec.main.activity.widget.view.PinyinUtils;
import com.talbetec.main.activity.widget.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LianXiRenActivity extends BaseActivity {
    @ViewInject(R.id.iv_back)
    private RelativeLayout iv_back;//后退
    @ViewInject(R.id.sideBar)
    private SideBar sideBar;//右边索引条
    @ViewInject(R.id.toolabr_home)
    Toolbar toolabr_home;
    @ViewInject(R.id.img_creat)
    public TextView img_creat;//创建
    @ViewInject(R.id.tv_title)
    public TextView tv_title;//标题
    /**
     * Set to true by the first text change and never set back to false here. It is passed to
     * adapter.updateList and, once true, stops item clicks from toggling selection.
     */
    boolean filtered = false;
    private ClearEditText mClearEditText;//搜索框
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    private SortAdapter adapter;
    LinearLayoutManager manager;
    private PinyinComparator pinyinComparator;
    /**
     * Raw members parsed by getpoper are appended here and are never cleared.
     */
    private List<MemberListBean> list = new ArrayList<>();
    /**
     * Replaced wholesale by the result of filledData. Its isselect flags are the selection state
     * that getlist reads when the button is clicked.
     */
    private List<SortModel> SourceDateList = new ArrayList<>();
    /**
     * Static, so its value outlives one screen; initView resets it to 0. Item clicks and both
     * broadcast actions change it, and the "发起群聊(n)" label shows it.
     */
    public static int selectnum = 0;
    /**
     * Any other value, including 0 when the extra is absent, leaves the layout's own title text in
     * place, and a button click then sends nothing.
     */
    private int type;//1:创建群组2:添加成员
    /**
     * Used both to fetch the member list and in the create-group body.
     */
    private String cuid;
    /**
     * Read only into the add-member body.
     */
    private String groupid;

    @Override
    public int bindLayout() {
        return R.layout.activity_lian_xi_ren;
    }

    @Override
    public View bindView() {
        return null;
    }


    @Override
    public void initView(View view) {
        x.view().inject(this);
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.white));
        // 设置黑色字体
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Reset here because a previous screen may have left the static counter non-zero.
        selectnum = 0;
        type = getIntent().getIntExtra("type", 0);
        cuid = getIntent().getStringExtra("cuid");
        groupid = getIntent().getStringExtra("groupid");
        if (type == 1) {
            tv_title.setText("创建群组");
            img_creat.setText("发起群聊");
        }
        if (type == 2) {
            tv_title.setText("添加成员");
            img_creat.setText("添加成员");
        }
        pinyinComparator = new PinyinComparator();
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // -1 means no entry starts with that letter, or the list has not arrived. Otherwise
                // the matching row is scrolled to the top with no offset.
                int position = adapter == null ? -1 : adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    manager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
        // The request is asynchronous, so the listeners wired below can fire before the list
        // arrives; both guard on adapter being null.
        getpoper();
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs first. The label is then redrawn from selectnum, but only in
                // create mode, so the count survives typing.
                filterData(s.toString());
                if (type == 1) {
                    tv_title.setText("创建群组");
                    if (selectnum == 0) {
                        img_creat.setText("发起群聊");
                    } else {
                        img_creat.setText("发起群聊(" + selectnum + ")");
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        try {
            // Both actions only move selectnum up or down, as handled in LocalReceiver. An
            // exception during registration is printed and the screen carries on.
            IntentFilter filter = new IntentFilter();
            filter.addAction("selectnum");
            filter.addAction("selectnum11");
            mReceiver = new LocalReceiver();
            BroadCastManager.getInstance().registerReceiver(this, mReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        img_creat.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://后退
                finish();
                break;
            case R.id.img_creat://发起群聊
                // Holds the flagged entries in SourceDateList's current sorted order. With nothing
                // selected it is empty and members is sent as "[]".
                List<SortModel> getlist = getlist(SourceDateList);
                for (SortModel model : getlist
                        ) {
                    LogUtils.e("TAG", model.getName());
                }
                // Each pick becomes an object with headimg, name and userid. The array goes into
                // the body as a string, so two picks give a members value that is the text
                // "[{...},{...}]", not a nested array.
                JSONArray createMembers = new JSONArray();
                if (getlist.size() > 0) {
                    try {
                        for (int i = 0; i < getlist.size(); i++) {
                            JSONObject js = new JSONObject();
                            js.put("headimg", getlist.get(i).getHeadimg());
                            js.put("name", getlist.get(i).getName());
                            js.put("userid", getlist.get(i).getUserid());
                            createMembers.put(js);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LogUtils.e("被添加人员JS", createMembers.toString() + "---");
                }
                // The create body carries the current user id from shared preferences, cuid and
                // the members string.
                JSONObject createBody = new JSONObject();
                try {
                    createBody.put("userid", ExampleApplication.sharedPreferences.readUserId());
                    createBody.put("cuid", cuid);
                    createBody.put("members", createMembers.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //新添加
                JSONArray addMembers = new JSONArray();
                if (getlist.size() > 0) {
                    try {
                        for (int i = 0; i < getlist.size(); i++) {
                            JSONObject js = new JSONObject();
                            js.put("headimg", getlist.get(i).getHeadimg());
                            js.put("name", getlist.get(i).getName());
                            js.put("userid", getlist.get(i).getUserid());
                            addMembers.put(js);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LogUtils.e("被添加人员JS", createMembers.toString() + "---");
                }
                JSONObject addBody = new JSONObject();
                try {
                    addBody.put("userid", ExampleApplication.sharedPreferences.readUserId());
                    addBody.put("groupid", groupid);
                    addBody.put("members", addMembers.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Both bodies are built on every click; type alone decides which one is posted.
                if (type == 1) creatgroup(createBody.toString());
                else if (type == 2)
                    newadd(addBody.toString());
                break;
        }
    }

    /**
     * Posts the add-member body. Success shows a toast and closes the screen; failure shows a
     * toast and keeps the selection so the user can retry. The loading dialog is dismissed in each
     * callback and again in onFinished.
     */
    private void newadd(String json) {
        LoadingDialogAnim.show(mContext);
        HttpXUtils3Manager.postJsonHttpRequestheader(InterfaceUrl.addgroupmember(), json, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogAnim.dismiss(mContext);
                ToastUtils.showToast("请求成功");
                finish();
            }

            @Override
            public void onError(int code, String message) {
                LoadingDialogAnim.dismiss(mContext);
                ToastUtils.showToast("请求失败");
            }

            @Override
            public void onFinished() {
                LoadingDialogAnim.dismiss(mContext);
            }
        });
    }

    /**
     * Posts the create body. On success the response's "result" field is read as an int group id,
     * and ChatRoomActivity is opened with GroupID and peopleCount. If that field cannot be read as
     * an int, the toast still shows but no navigation happens.
     */
    private void creatgroup(String json) {
        LoadingDialogAnim.show(mContext);
        HttpXUtils3Manager.postJsonHttpRequestheader(InterfaceUrl.creategroup(), json, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogAnim.dismiss(mContext);
                ToastUtils.showToast("创建成功");
                try {
                    int groupida = new JSONObject(result).getInt("result");
                    Intent intent = new Intent(LianXiRenActivity.this, ChatRoomActivity.class);
                    intent.putExtra("GroupID", groupida);
                    // One more than the number picked, so three picks pass 4.
                    intent.putExtra("peopleCount", getlist(SourceDateList).size() + 1);
                    startActivity(intent);
                    // Removes this screen through the app's ActivityManager rather than calling
                    // finish directly.
                    ActivityManager.getScreenManager().popActivity(LianXiRenActivity.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
                LoadingDialogAnim.dismiss(mContext);
                ToastUtils.showToast("创建失败");
            }

            @Override
            public void onFinished() {
                LoadingDialogAnim.dismiss(mContext);
            }
        });
    }

    /**
     * Returns a new list holding the entries whose isselect flag is true, keeping input order; the
     * entries themselves are shared, not copied.
     */
    private List<SortModel> getlist(List<SortModel> sourceDateList) {
        List<SortModel> lists = new ArrayList<>();
        for (SortModel sortModel : sourceDateList) {
            if (sortModel.getIsselect()) {
                lists.add(sortModel);
            }

        }
        return lists;
    }

    /**
     * Converts each bean to an unselected SortModel and sets its index letter from the pinyin of
     * the username.
     */
    private List<SortModel> filledData(List<MemberListBean> strings) {
        List<SortModel> mSortList = new ArrayList<>();
        for (int i = 0; i < strings.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(strings.get(i).getUsername());
            sortModel.setPhone(strings.get(i).getPhone());
            sortModel.setUserid(strings.get(i).getUserid());
            sortModel.setHeadimg(strings.get(i).getHeadimg());
            sortModel.setIsselect(false);
            // Takes the first character of the pinyin and uppercases it. A name whose pinyin
            // starts with "z" gets "Z"; one starting with "8" fails the A–Z test below and gets
            // "#".
            String sortString = PinyinUtils.getPingYin(strings.get(i).getUsername()).substring(0, 1).toUpperCase();

            if (sortString.matches("[A-Z]")) {
                sortModel.setLetters(sortString.toUpperCase());
            } else {
                sortModel.setLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * An empty filter reuses SourceDateList itself, so the sort below reorders the source list in
     * place. Otherwise a member matches when the text occurs in the name or phone, or starts the
     * first-letter spelling as returned, lowercased or uppercased. The result goes to the adapter
     * together with filtered. Before the list has arrived there is nothing to filter.
     */
    private void filterData(String filterStr) {
        if (adapter == null) return;
        List<SortModel> filterDateList = new ArrayList<>();
        filtered = true;
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                String phone = sortModel.getPhone();
                // Name and phone are matched case-sensitively as substrings. A lowercase query
                // matches through the lowercased spelling and an uppercase one through the
                // uppercased spelling, while the query itself is never case-folded.
                if (name.indexOf(filterStr.toString()) != -1
                        || phone.indexOf(filterStr.toString()) != -1
                        || (PinyinUtils.getFirstSpell(name)
                        .startsWith(filterStr.toString()))
                        || (PinyinUtils.getFirstSpell(name)
                        .toLowerCase().startsWith(filterStr.toString()))
                        || (PinyinUtils.getFirstSpell(name)
                        .toUpperCase().startsWith(filterStr.toString()))) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // Sorting here keeps the index letters grouped, which SortAdapter's getPositionForSection
        // relies on for the side bar.
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateList(filterDateList, filtered);
    }

    /**
     * Fetches the members of cuid and, only on success, builds the list UI.
     */
    private void getpoper() {
        LoadingDialogAnim.show(mContext);
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getcumember(cuid), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogAnim.dismiss(mContext);
                try {
                    // Each element needs headimg, phone, an int userid and username. One missing
                    // or mistyped field throws JSONException, which skips all setup below and
                    // leaves adapter null.
                    JSONArray jsonArray = new JSONObject(result).getJSONArray("result");
                    MemberListBean resultBean;
                    if (jsonArray.length() > 0) {

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject member = jsonArray.getJSONObject(i);
                            String headimg = member.getString("headimg");
                            String phone = member.getString("phone");
                            int userid = member.getInt("userid");
                            String username = member.getString("username");
                            resultBean = new MemberListBean(headimg, phone, userid, username);
                            list.add(resultBean);

                        }
                    }

                    // filledData flags every entry unselected, so a fresh list starts with nothing
                    // picked.
                    SourceDateList = filledData(list);
                    // 根据a-z进行排序源数据
                    Collections.sort(SourceDateList, pinyinComparator);
                    // Stored in a field because the side bar listener scrolls through this
                    // manager.
                    manager = new LinearLayoutManager(LianXiRenActivity.this);
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    mRecyclerView.setLayoutManager(manager);
                    adapter = new SortAdapter(LianXiRenActivity.this, SourceDateList);
                    // 将适配器添加到RecyclerView中
                    mRecyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new SortAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Positions index SourceDateList directly, which matches the adapter
                            // rows only while no filter has been applied. Once filterData has run,
                            // filtered stays true and clicks here no longer toggle selection or change
                            // selectnum.
                            if (!filtered) {
                                if (!SourceDateList.get(position).getIsselect()) {
                                    SourceDateList.get(position).setIsselect(true);
                                    selectnum++;
                                } else {
                                    SourceDateList.get(position).setIsselect(false);
                                    selectnum--;
                                }
                                if (type == 1) {
                                    tv_title.setText("创建群组");
                                    if (selectnum == 0) {
                                        img_creat.setText("发起群聊");
                                    } else {
                                        img_creat.setText("发起群聊(" + selectnum + ")");
                                    }
                                }
                            }
                            // Runs even when filtering blocked the toggle, so the rows are still
                            // redrawn.
                            adapter.notifyDataSetChanged();
                        }
                    });
                    // Adds one to selectnum for each entry already flagged as selected.
                    for (int i = 0; i < SourceDateList.size(); i++) {
                        if (SourceDateList.get(i).getIsselect()) {
                            selectnum++;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
                LoadingDialogAnim.dismiss(mContext);
                ToastUtils.showToast("网络请求失败");
            }

            @Override
            public void onFinished() {
                LoadingDialogAnim.dismiss(mContext);
            }
        });
    }

    /**
     * Created in initView and unregistered in onDestroy.
     */
    private LocalReceiver mReceiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in initView, so this activity stops receiving
        // the broadcasts once destroyed.
        BroadCastManager.getInstance().unregisterReceiver(this, mReceiver);
    }

    /**
     * Keeps selectnum and the create-mode label in step with selection changes reported by
     * broadcast: "selectnum" adds one and "selectnum11" subtracts one. No lower bound is applied,
     * and in add mode only the counter changes.
     */
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("selectnum")) {
                selectnum++;
                if (type == 1) {
                    tv_title.setText("创建群组");
                    if (selectnum == 0) {
                        img_creat.setText("发起群聊");
                    } else {
                        img_creat.setText("发起群聊(" + selectnum + ")");
                    }
                }
            } else if (intent.getAction().equals("selectnum11")) {
                selectnum--;
                if (type == 1) {
                    tv_title.setText("创建群组");
                    if (selectnum == 0) {
                        img_creat.setText("发起群聊");
                    } else {
                        img_creat.setText("发起群聊(" + selectnum + ")");
                    }
                }
            }
        }

    }

}
