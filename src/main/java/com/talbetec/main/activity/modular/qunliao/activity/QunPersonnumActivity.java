/*
 * Shows the members of one chat group in a searchable list with an index bar, and lets the group
 * owner open transfer and remove dialogs for a member. On each resume the members are fetched
 * again from the server. The member whose id matches the creator id from the intent fills a
 * separate header, and every other member goes into list. From list three collections are derived:
 * SourceDateList, keyed by user name and used for search; listz, keyed by group nickname and read
 * by row position in the swipe buttons; and mDatas, the rows handed to the adapter, the index bar
 * and the item decoration. Typing in the search box rebuilds listz and mDatas from the matching
 * members only.
 */
package com.talbetec.main.activity.modular.qunliao.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.qunliao.adapter.CityAdapter;
import com.talbetec.main.activity.modular.qunliao.adapter.SortAdapter;
import com.talbetec.main.activity.modular.qunliao.model.CityBean;
import com.talbetec.main.activity.modular.qunliao.model.QunMemberBean;
import com.talbetec.main.activity.modular.qunliao.model.SortModel;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.utils.glide.GlideDownLoadImage;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;
import com.talbetec.main.activity.widget.indexlib.IndexBar.widget.IndexBar;
import com.talbetec.main.activity.widget.indexlib.suspension.DividerItemDecoration;
import com.talbetec.main.activity.widget.indexlib.suspension.SuspensionDecoration;
import com.talbetec.main.activity.widget.view.ClearEditText;
import com.talbetec.main.activity.widget.view.PinyinComparator;
import com.talbetec.main.activity.widget.view.PinyinComparator1;
import com.talbetec.main.activity.widget.view.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class QunPersonnumActivity extends BaseActivity   {
    private static final String TAG = "zxt";
    @ViewInject(R.id.tv_baocun)
    private TextView tv_baocun;
    @ViewInject(R.id.iv_back)
    private RelativeLayout iv_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    private ClearEditText mClearEditText;//搜索
    private RecyclerView mRv;
    private SwipeDelMenuAdapter mAdapter;
    /**
     * Static, so every instance of this activity shares it and the last initView to run sets it.
     */
    public static  IndexBar mIndexBar;
    private TextView mTvSideBarHint;
    private SuspensionDecoration mDecoration;
    private LinearLayoutManager mManager;
    private SortAdapter adapter;
    /**
     * Non-creator members from the last fetch. getmember appends to it, so onResume must clear it
     * first.
     */
    private List<QunMemberBean> list = new ArrayList<>();
    /**
     * Copies of the shown members, sorted by group nickname. The swipe button handlers read it by
     * adapter position.
     */
    private List<QunMemberBean> listz = new ArrayList<>();
    private String groupid;
    private String cuid;
    private String memberid;
    private PinyinComparator pinyinComparator;
    private PinyinComparator1 pinyinComparator1;
    private int num;
    private boolean isOwner;
    @ViewInject(R.id.groupzhu_img)
    ImageView groupzhu_img;
    @ViewInject(R.id.member_phone)
    TextView member_phone;
    @ViewInject(R.id.member_name)
    TextView member_name;
    @ViewInject(R.id.content)
    LinearLayout linearcontent;

    private String createdBymemberid;
    private boolean isSystem;

    @Override
    public int bindLayout() {
        return R.layout.activity_qun_personnum;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        x.view().inject(this);
        //设置状态栏颜色
        setOrChangeTranslucentColor((Toolbar) findViewById(R.id.toolbar_title_text), null, getResources().getColor(R.color.primss));
        //设置黑字体
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        initIntent();
        //初始化控件
        mRv = (RecyclerView) findViewById(R.id.rv);
        // mManager is kept because the index bar needs the same layout manager to scroll the list.
        mRv.setLayoutManager(mManager = new LinearLayoutManager(this));
        pinyinComparator = new PinyinComparator();
        pinyinComparator1 = new PinyinComparator1();
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        // The keyboard shows a Done action and does not switch to full-screen text entry in
        // landscape.
        mClearEditText.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Runs on every keystroke, including deletions, so clearing the box restores the
                // full list.
                filterData(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // 使用 Adapter
        mAdapter = new SwipeDelMenuAdapter(this, mDatas);
        //把数据传进入
        adapter = new SortAdapter(this, SourceDateList);
        mRv.setAdapter(adapter);
        // This call replaces the adapter set just above, so rows are bound by mAdapter over
        // mDatas.
        mRv.setAdapter(mAdapter);
        mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);//索引提示
        mIndexBar = (IndexBar) findViewById(R.id.indexBar);//IndexBar
        // The decoration starts with the initial mDatas list and is given each new list later in
        // initDatas, because that field is reassigned rather than refilled.
        mRv.addItemDecoration(mDecoration = new SuspensionDecoration(this, mDatas));
        mRv.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, mIndexBar));
    }

    @Override
    protected void onResume() {
        super.onResume();
        list.clear();
        // Reloads on every return to the screen, for example after adding members in the contact
        // picker opened by tv_baocun.
        getmember();
    }

    /**
     * Holds one entry per non-creator member, named by user name rather than group nickname, so
     * search matches user names even though rows show nicknames.
     */
    private List<SortModel> SourceDateList = new ArrayList<>();
    private void filterData(String filterStr){
        List<SortModel> filterDateList = new ArrayList<>();
        if(TextUtils.isEmpty(filterStr)){
            // Takes the same list rather than a copy, so the sort below reorders SourceDateList
            // itself.
            filterDateList = SourceDateList;
        }else{
            filterDateList.clear();
            mDatas.clear();
            for(SortModel sortModel : SourceDateList){
                String name = sortModel.getName();
                // A member matches if the typed text occurs anywhere in the name, or starts the
                // name's first-letter spelling as typed, in lower case or in upper case. For
                // example, typing "z" matches a name whose first spelling begins with "Z", through
                // the lower-case comparison.
                if(name.indexOf(filterStr.toString()) != -1 || PinyinUtils.getFirstSpell(name).startsWith(filterStr.toString())||
                        PinyinUtils.getFirstSpell(name).toLowerCase().startsWith(filterStr.toString()) || PinyinUtils.getFirstSpell(name).toUpperCase().startsWith(filterStr.toString())){
                    filterDateList.add(sortModel);
                }
            }
        }


        Collections.sort(filterDateList,pinyinComparator);
        mDatas.clear();
        // Empties the visible rows at once. The refilled rows arrive only when the runnable posted
        // by initDatas runs.
        mAdapter.notifyDataSetChanged();
        // Shows the matching members; listz follows, so the swipe buttons act on the row's member.
        List<QunMemberBean> shown = new ArrayList<>();
        // The outer loop runs over list, so shown keeps the fetch order rather than the sorted
        // search order. Each pair is compared by user id.
        for (QunMemberBean m : list) for (SortModel s : filterDateList) if (s.getUserid() == m.getUserid()) shown.add(m);
        listz = filledData1(shown);
        Collections.sort(listz, pinyinComparator1);
        initDatas(shown);
    }
    /**
     * Not read anywhere in this class.
     */
    private static final String INDEX_STRING_TOP = "↑";

    private void initIntent() {
        Intent intent = getIntent();
        // Defaults to true, so the add and swipe buttons stay hidden unless the caller passes
        // IsSystem=false.
        isSystem = intent.getBooleanExtra("IsSystem",true);
        LogUtils.e("判断官群标识",isSystem+"");
        cuid = intent.getStringExtra("cuid");
        memberid = intent.getStringExtra("memberid");
        num = intent.getIntExtra("num",1);
        isOwner = getIntent().getBooleanExtra("istrue",false);
        LogUtils.e("群主标识",isOwner+"");
        // Must be present: getmember and initDatas call equals on it, and a null value throws
        // NullPointerException.
        createdBymemberid = intent.getStringExtra("CreatedBymemberid");
        // Must be a numeric string, because getmember parses it with Integer.parseInt before the
        // request.
        groupid = intent.getStringExtra("ID");
       // The add button shows only when isOwner is set and the group is not a system group. The
       // isSystem check runs second, so it overrides the isOwner branch.
       if (!isOwner){
           tv_baocun.setVisibility(View.GONE);
       }else {
           tv_baocun.setTextColor(getResources().getColor(R.color.qianlan));
           tv_baocun.setVisibility(View.VISIBLE);
       }
        if (isSystem){
            tv_baocun.setVisibility(View.GONE);
        }
        tv_title.setText("群成员");
        tv_baocun.setText("新增");
    }

    private void getmember(){
        LoadingDialogAnim.show(mContext);
        // Integer.parseInt throws NumberFormatException if groupid is null or not numeric. That
        // happens before the loading dialog can be dismissed.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getgroupmember(Integer.parseInt(groupid)), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogAnim.dismiss(mContext);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    String headimg;
                    int userid;

                    if (jsonArray.length()>0){
                        for (int i = 0; i <jsonArray.length() ; i++) {
                            JSONObject member = jsonArray.getJSONObject(i);
                            // getString and getInt throw JSONException on a missing key. That
                            // stops the loop partway, skips building the lists below and leaves
                            // list holding only the members read so far.
                            headimg = member.getString("headimg");
                            String phone = member.getString("phone");
                            String groupnickname = member.getString("groupnickname");
                            userid = member.getInt("userid");
                            String username = member.getString("username");
                            // The creator id string is compared with the text form of the int id,
                            // for example "15" against 15 gives "15", a match. The matching member
                            // goes to the header and not the list.
                            if (!createdBymemberid.equals(""+userid)){
                                QunMemberBean resultBean = new QunMemberBean(headimg,phone,groupnickname,userid,username);
                                list.add(resultBean);
                            }else {
                                member_phone.setText(phone);
                                member_name.setText(groupnickname);
                                GlideDownLoadImage.getInstance().loadCircleImagequn(mContext,headimg,groupzhu_img);

                            }
                        }
                    }
                    // SourceDateList is sorted by pinyinComparator and listz by pinyinComparator1,
                    // while initDatas builds rows from list in fetch order.
                    SourceDateList = filledData(list);
                    Collections.sort(SourceDateList,pinyinComparator);
                    listz = filledData1(list);
                    Collections.sort(listz,pinyinComparator1);
                    initDatas(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
                LoadingDialogAnim.dismiss(mContext);
            }

            @Override
            public void onFinished() {
                // The dialog is dismissed on every completion path, whether the request succeeded
                // or failed.
                LoadingDialogAnim.dismiss(mContext);
            }
        });
    }
    @Override
    public void initDataAfter() {

    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        tv_baocun.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_baocun://添加成员
                Intent intent = new Intent(QunPersonnumActivity.this, LianXiRenActivity.class);
                // The picker gets the group id and cuid, and onResume refetches the members when
                // this screen is shown again.
                intent.putExtra("type",2);
                intent.putExtra("groupid",groupid);
                intent.putExtra("cuid",cuid);
                startActivity(intent);
                break;
        }
    }
    private List<CityBean> mDatas = new ArrayList<>();
    /**
     * Rebuilds the rows from the given members and passes the new list to the adapter, the index
     * bar and the decoration.
     */
    private void initDatas( final List<QunMemberBean> members) {
        // Posted with zero delay, so the rebuild runs on a later pass of the main thread, after
        // the current callback or keystroke has finished.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A new list is created instead of clearing the old one, so every consumer has to
                // be handed the new reference below.
                mDatas = new ArrayList<>();
                for (int i = 0; i <members.size() ; i++) {
                    // Skips the creator again. Callers already pass lists without the creator, so
                    // this only matters if that changes.
                    if (!createdBymemberid.equals("" + members.get(i).getUserid())) {
                        CityBean cityBean = new CityBean();
                        cityBean.setCity(members.get(i).getGroupnickname());//数据源
                        cityBean.setPhone(members.get(i).getPhone());//数据源
                        cityBean.setHeading(members.get(i).getHeadimg());//数据源
                        mDatas.add(cityBean);
                    }
                }
                // Also when no members remain, so members who left do not stay listed.
                mAdapter.setDatas(mDatas);
                mAdapter.notifyDataSetChanged();
                // setNeedRealIndex(false) is passed to the index bar before it is given the new
                // rows and redrawn.
                mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                        .setNeedRealIndex(false)//不需要真实的索引
                        .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager

                        .setmSourceDatas(mDatas)//设置数据
                        .invalidate();

                mDecoration.setmDatas(mDatas);
            }
        }, 0);
    }
    /**
     * Adds swipe buttons for transferring and removing a member. They are wired only when the
     * group is not a system group and the user is the owner.
     */
    private class SwipeDelMenuAdapter extends CityAdapter {

        public SwipeDelMenuAdapter(Context mContext, List<CityBean> mDatas) {
            super(mContext, mDatas);
        }

        @Override
        public CityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the swipe row layout, whose root is cast to SwipeMenuLayout in the click
            // handlers.
            return new CityAdapter.ViewHolder(mInflater.inflate(R.layout.item_city_swipe, parent, false));
        }

        @Override
        public void onBindViewHolder(final CityAdapter.ViewHolder holder, final int position) {
            // The base adapter fills the row content first, and the button handling below is
            // layered on top.
            super.onBindViewHolder(holder, position);
            if (!isSystem){
                if (isOwner){
                    holder.itemView.findViewById(R.id.btnDel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((SwipeMenuLayout) holder.itemView).quickClose();
                            // position is captured when the row is bound, and the member is looked
                            // up in listz at that index, not in mDatas.
                            int userid = listz.get(position).getUserid();
                            String username = listz.get(position).getUsername();
                            // The dialog receives the user id, the name from listz (a group
                            // nickname, since filledData1 stores it as the user name), the group
                            // id and this activity.
                            TransferDialog transferDialog = new TransferDialog(mContext,userid,username,groupid,QunPersonnumActivity.this);
                            transferDialog.show();
                            notifyDataSetChanged();
                        }
                    });
                    holder.itemView.findViewById(R.id.btnDel111).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((SwipeMenuLayout) holder.itemView).quickClose();
                            // Refreshes the index bar from the current mDatas before opening the
                            // removal dialog.
                            mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                                    .setNeedRealIndex(false)//不需要真实的索引
                                    .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager

                                    .setmSourceDatas(mDatas)//设置数据
                                    .invalidate();
                            int userid = listz.get(position).getUserid();
                            String username = listz.get(position).getUsername();
                            DeleteMemberDialog deleteMemberDialog = new DeleteMemberDialog(mContext,userid,username,groupid,QunPersonnumActivity.this);
                            deleteMemberDialog.show();
                            notifyDataSetChanged();
                        }
                    });

                }else {
                    // Views are recycled, so the buttons are hidden on every bind. isSystem and
                    // isOwner do not change after initIntent, so a row never needs them made
                    // visible again.
                    holder.itemView.findViewById(R.id.btnDel).setVisibility(View.GONE);
                    holder.itemView.findViewById(R.id.btnDel111).setVisibility(View.GONE);
                }
            }else {
                // System groups hide both buttons on every bind, whatever the value of isOwner.
                holder.itemView.findViewById(R.id.btnDel).setVisibility(View.GONE);
                holder.itemView.findViewById(R.id.btnDel111).setVisibility(View.GONE);
            }

        }
    }

    /**
     * Builds the search entries, one per member. The letter is the upper-cased first character of
     * the user name's pinyin.
     */
    private List<SortModel> filledData(List<QunMemberBean> members){
        List<SortModel> mSortList = new ArrayList<>();

        for(int i=0; i<members.size(); i++){
            SortModel sortModel = new SortModel();
            sortModel.setName(members.get(i).getUsername());
            sortModel.setPhone(members.get(i).getPhone());
            sortModel.setUserid(members.get(i).getUserid());
            sortModel.setHeadimg(members.get(i).getHeadimg());
            sortModel.setIsselect(false);
            //汉字转换成拼音
            String pinyin = PinyinUtils.getPingYin(members.get(i).getUsername());
            // The pinyin must not be empty, because substring(0, 1) throws on an empty string.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if(sortString.matches("[A-Z]")){
                sortModel.setLetters(sortString.toUpperCase());
            }else{
                // Any first character outside A–Z, such as a digit "3", is grouped under "#".
                sortModel.setLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }
    /**
     * Same mapping as filledData, but it stores the group nickname in the username field and takes
     * the letter from the nickname, so listz carries nickname order and nickname text.
     */
    private List<QunMemberBean> filledData1(List<QunMemberBean> members){
        List<QunMemberBean> mSortList = new ArrayList<>();

        for(int i=0; i<members.size(); i++){
            QunMemberBean sortModel = new QunMemberBean();
            sortModel.setUsername(members.get(i).getGroupnickname());
            sortModel.setPhone(members.get(i).getPhone());
            sortModel.setUserid(members.get(i).getUserid());
            sortModel.setHeadimg(members.get(i).getHeadimg());

            //汉字转换成拼音
            String pinyin = PinyinUtils.getPingYin(members.get(i).getGroupnickname());
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if(sortString.matches("[A-Z]")){
                sortModel.setLetters(sortString.toUpperCase());
            }else{
                sortModel.setLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;

    }
}
