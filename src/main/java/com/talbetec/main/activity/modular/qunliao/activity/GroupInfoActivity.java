/*
 * Shows one chat group's details and lets the user edit them. Each time the screen resumes it
 * fetches the member list and the group details over HTTP, then fills in the name, notice, logo,
 * member grid and the user's own nickname. The two responses come back asynchronously and in no
 * fixed order. They share the static ID, CreatedBymemberid and IsSystem, and the click handlers
 * read those to choose between editing screens, leave or disband dialogs, the do-not-disturb
 * toggle and a logo change. The logo change runs as a chain of activity results: capture or pick
 * an image, crop it to temp.jpg under request 88, downscale it, compress it to JPEG, save it,
 * Base64-encode it and upload it. The do-not-disturb choice is stored per group in shared
 * preferences and sent to the Tencent IM group member settings.
 */
package com.talbetec.main.activity.modular.qunliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.modular.home.activity.HomeActivity;
import com.talbetec.main.activity.modular.qunliao.adapter.GroupInfoPersonAdapter;
import com.talbetec.main.activity.modular.qunliao.model.GroupInfoBean;
import com.talbetec.main.activity.modular.qunliao.model.GroupInformationBean;
import com.talbetec.main.activity.modular.qunliao.model.QunMemberBean;
import com.talbetec.main.activity.utils.BitMapUtils;
import com.talbetec.main.activity.utils.CommonUtils;
import com.talbetec.main.activity.utils.FileCache;
import com.talbetec.main.activity.utils.LoadingDialog;
import com.talbetec.main.activity.utils.LogUtil;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.utils.SharedPreferencesUtils;
import com.talbetec.main.activity.utils.ToastUtils;
import com.talbetec.main.activity.utils.glide.GlideDownLoadImage;
import com.talbetec.main.activity.widget.dialog.BaseDialog;
import com.talbetec.main.activity.widget.dialog.DialogManager;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * * 群资料界面
 */

public class GroupInfoActivity extends BaseActivity {

    @ViewInject(R.id.group_imag)
    private RelativeLayout group_imag;
    /**
     * Set in initView to the screen that was initialised most recently.
     */
    public static GroupInfoActivity instance = null;
    @ViewInject(R.id.iv_qun_logo)
    private ImageView iv_qun_logo;
    @ViewInject(R.id.rv_qunliebiao)
    private GridView rv_qunliebiao;
    @ViewInject(R.id.rv_chakanqun_num)
    private RelativeLayout rv_chakanqun_num;
    private GroupInformationBean mGroupInformationBean;
    /**
     * Replaced by a new adapter each time a member list arrives with at least one entry.
     */
    GroupInfoPersonAdapter mAdapter;
    @ViewInject(R.id.line_qunmiandarao)
    private LinearLayout line_qun_miandarao;

    private int memberNum;
    @ViewInject(R.id.tv_myname)
    private TextView tv_myname;
    @ViewInject(R.id.line_qun_myname)
    private LinearLayout line_qun_myname;
    /**
     * Taken from the typed Gson parse of the details response and only logged.
     */
    private String userPhone;
    @ViewInject(R.id.imageview_finish)
    RelativeLayout imageview_finish;
    @ViewInject(R.id.tv_qun_name)
    private TextView tv_qun_name;
    @ViewInject(R.id.line_qunname)
    private LinearLayout line_qunname;
    @ViewInject(R.id.tv_qunname)
    private TextView tv_qunname;
    @ViewInject(R.id.tv_qiyename)
    private TextView tv_qiyename;
    /**
     * Read from the Gson parse via getCUID and passed as the cuid extra to GroupInfoSetActivity.
     * The member screen gets cuid1 instead.
     */
    public int cuid;
    @ViewInject(R.id.btn_logout)
    TextView btn_logout;

    @ViewInject(R.id.imag_qunname)
    ImageView imag_qunname;
    private String userHeadPic;

    @ViewInject(R.id.tv_groupinfo)
    TextView tv_groupinfo;
    @ViewInject(R.id.imag_groupinfo)
    ImageView imag_groupinfo;
    @ViewInject(R.id.tv_qun_num)
    private TextView tv_qun_num;
    @ViewInject(R.id.img_isedits)
    ImageView img_isedits;
    private LoadingDialog dialog;
    private List<QunMemberBean> groupMembers;
    private String noticeDate;
    private String qunzhuname;

    @Override
    public int bindLayout() {
        return R.layout.activity_group_info;
    }

    @Override
    public View bindView() {
        return null;
    }
    /**
     * The cuid key read with optInt and turned into a string, so a missing key gives "0". Passed
     * to QunPersonnumActivity.
     */
    private String cuid1;

    @Override
    public void initView(View view) {
        // Must run before anything else here, because the visibility calls below and every
        // listener in setListener dereference the injected views.
        x.view().inject(this);
        instance = this;

        // The do-not-disturb state is kept per group. The icons shown here follow it.
        boolean isdis = (boolean) SharedPreferencesUtils.getParam(GroupInfoActivity.this, "IsDisturb" + ChatRoomActivity.groupid,false);
        LogUtils.e("isdis", "" + isdis);
        isdisturb = isdis;
        if (!isdisturb) {
            img_kai.setVisibility(View.GONE);
            img_guan.setVisibility(View.VISIBLE);
        } else {
            img_kai.setVisibility(View.VISIBLE);
            img_guan.setVisibility(View.GONE);
        }


    }




        @Override
    public void initDataAfter() {

    }

    /**
     * Parses the text as epoch milliseconds and formats it in the device's default time zone, with
     * a leading space and no year. For example, "0" on a UTC device gives " 01月01日 00:00". Text
     * that is not a number throws NumberFormatException.
     */
    public String timeforString(String millisecond) {
        long millis =Long.valueOf(millisecond);
        Date date = new Date(millis);
        SimpleDateFormat format = new SimpleDateFormat(" MM月dd日 HH:mm");
        return format.format(date);
    }

    /**
     * 群信息
     */
    private List<GroupInfoBean.ResultBean.GroupMemberBean> groupMember;
    /**
     * Loads group details for ChatRoomActivity.groupid. It sets the owner flag isOwner and the
     * static ID, CreatedBymemberid and IsSystem that the click handlers and getmember read.
     */
    private void GroupbyUserID() {
        // ID names the group loaded here from the start, not the last group whose details came.
        ID = String.valueOf(ChatRoomActivity.groupid);
        // Dismissed in onSuccess or onError and again in onFinished, so the dialog closes on every
        // outcome.
        LoadingDialogAnim.show(GroupInfoActivity.this.mContext);
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getonegroup(ChatRoomActivity.groupid), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogAnim.dismiss(GroupInfoActivity.this.mContext);
                LogUtil.e("GroupInfoActivity==", result);
                try {
                    // The keys only shown are optional, so a missing or null one does not skip the
                    // owner check. A missing groupowner or issystem throws JSONException and skips
                    // the rest of this block.
                    JSONObject jb=new JSONObject(result).getJSONObject("result");
                    // optInt returns 0 for a missing key, so cuid1 becomes "0" and no exception is
                    // thrown.
                    cuid1=String.valueOf(jb.optInt("cuid"));
                    String groupName=jb.optString("groupname");
                    CreatedBymemberid =String.valueOf(jb.getInt("groupowner"));
                    IsSystem =jb.getBoolean("issystem");
                    LogUtil.e("获取IsSystem", "" + IsSystem);
                    notice=jb.optString("notice");
                    // optString returns "" for a missing key, so an absent notice takes the else
                    // branch and clears the formatted time.
                    if(!notice.equals("")){
                        String[] all=notice.split("&#");
                        // Only the text before the first "&#" is shown. For example, "Meeting at
                        // 3&#x" displays "Meeting at 3". The full notice string is still kept in
                        // notice for the editor.
                        tv_qumgonggao.setText(""+all[0]);
                        // This local hides the field of the same name. optLong yields 0 for a
                        // missing key, so a notice without a time formats to the epoch.
                        String noticeDate=String.valueOf(jb.optLong("noticetime"));

                        if (noticeDate != null){
                            if (!noticeDate.equals("") && noticeDate != null && noticeDate != null){
                                timeforString = timeforString(noticeDate);
                            }else{
                                timeforString = "";
                            }
                        }



                    }else{
                        timeforString ="";
                    }
                    LogUtil.e("istrue", "" + CreatedBymemberid);
                    // Logo URL, drawn as a circle into iv_qun_logo once the owner check below
                    // finishes.
                    userHeadPic=jb.optString("logo");
                    tv_qunname.setText(groupName);
                    tv_qun_name.setText(groupName);
                    // For a non-system group the owner gets the disband label, the edit icons and
                    // a clickable name row. For a system group the logout button is hidden for
                    // everyone, and the name row gets no listener.
                    if (!IsSystem){
                        if (ExampleApplication.sharedPreferences.readUserId().equals(CreatedBymemberid)) {
                            isOwner =true;
                            btn_logout.setText("解散该群");
                            imag_qunname.setVisibility(View.VISIBLE);
                            img_isedits.setVisibility(View.VISIBLE);
                            // line_qunname gets its listener only here and nothing here removes
                            // it, so the group name can only be edited after the owner of a
                            // non-system group has loaded the details.
                            line_qunname.setOnClickListener(GroupInfoActivity.this);
                        }else {
                            imag_qunname.setVisibility(View.GONE);
                            isOwner =false;
                        }
                    }else {
                        if (ExampleApplication.sharedPreferences.readUserId().equals(CreatedBymemberid)) {
                            isOwner =true;
                            imag_qunname.setVisibility(View.GONE);
                            btn_logout.setText("解散该群");

                        }else {
                            imag_qunname.setVisibility(View.GONE);
                            isOwner =false;
                        }
                        btn_logout.setVisibility(View.GONE);
                    }
                    LogUtil.e("istrue", "" + isOwner);
                    // Replaces the requested group id with the id the server returned.
                    ID= String.valueOf(jb.getInt("id"));
                    GlideDownLoadImage.getInstance().loadCircleImagequn(mContext,userHeadPic, iv_qun_logo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even when the JSON block above threw. The same response is parsed a second
                // time into typed beans, and the notice editor, nickname and member screens read
                // from these.
                Gson gson = new Gson();
                groupInfoBeans = gson.fromJson(result, GroupInfoBean.class);
                cuid=groupInfoBeans.getResult().getCUID();
            userPhone=groupInfoBeans.getResult().getUserPhone();
                LogUtil.e("群成员信息userPhone",userPhone);
                groupMember=groupInfoBeans.getResult().getGroupMember();
            // Publishes the loaded group name into ChatRoomActivity's static field.
            ChatRoomActivity.GroupName=groupInfoBeans.getResult().getGroupName();


            }

            @Override
            public void onError(int code, String message) {
                LoadingDialogAnim.dismiss(GroupInfoActivity.this.mContext);
            }

            @Override
            public void onFinished() {
                LoadingDialogAnim.dismiss(GroupInfoActivity.this.mContext);
            }
        });
    }
    /**
     * The owner's user id as a decimal string. getmember compares member ids against it, and the
     * editing screens receive it as qunzhuid.
     */
    public static String CreatedBymemberid;
    /**
     * Static and false until a details response sets it. It stays as the last loaded group's value
     * until the next load.
     */
    public static boolean IsSystem=false;
    /**
     * Starts false, so before the details arrive the logout button opens the leave dialog rather
     * than the disband dialog.
     */
    private boolean isOwner =false;
    /**
     * Null until the first details response has been parsed.
     */
    private GroupInfoBean groupInfoBeans;
    /**
     * The formatted notice time, or "" when there is no notice. It is sent as noticeDate to the
     * notice editor.
     */
    private String timeforString;

    @Override
    public void setListener() {
        // line_qunname is left out here on purpose and is only registered in GroupbyUserID for the
        // owner.
        line_qun_myname.setOnClickListener(this);
        line_qungonggao.setOnClickListener(this);
        rv_chakanqun_num.setOnClickListener(this);
        imageview_finish.setOnClickListener(this);
        group_imag.setOnClickListener(this);
        line_qun_miandarao.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        // Dispatches by view id for the rows registered in setListener, plus line_qunname.
        switch (v.getId()) {

            case R.id.btn_logout:
                // isOwner is true only when the current user owns the group: owners get a disband
                // dialog, members a leave dialog. For a system group the button is hidden instead.
                if (isOwner){
                    if (!IsSystem){
                        // The left button only closes the dialog. The right button sends the
                        // disband request for ID.
                        final BaseDialog setdialog = new BaseDialog(mContext);
                        setdialog.setTextTv("确定要解散该群吗？");
                        setdialog.setLeft(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setdialog.dissmiss();
                            }
                        }, "取消", 0);
                        setdialog.setRight(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                postdelgroup();

                            }
                        }, "确定", 0);
                        setdialog.show();

                    }else {
                        // Hides the button again if a system group's button is still showing when
                        // it is tapped.
                        btn_logout.setVisibility(View.GONE);
                    }

                }else {
                    if (!IsSystem){
                        final BaseDialog setdialog = new BaseDialog(mContext);
                        setdialog.setTextTv("确定要退出该群吗？");
                        setdialog.setLeft(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setdialog.dissmiss();
                            }
                        }, "取消", 0);
                        setdialog.setRight(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                postexitgroup();
                            }
                        }, "确定", 0);
                        setdialog.show();

                    }else {
                        btn_logout.setVisibility(View.GONE);
                    }

                }
                break;
            case R.id.group_imag:
                // For a system group the tap does nothing. For an owner the image comes back
                // through onActivityResult.
                if (!IsSystem){
                    if (isOwner){
                        DialogManager.createPickImageDialogsqiye(GroupInfoActivity.this);
                    }else {
                        ToastUtils.showToast("仅限群主修改");
                    }
                }
                break;
            case R.id.imageview_finish:

                finish();
                break;
            case R.id.line_qun_myname:
                // Carries the nickname that getmember last wrote into tv_myname, along with the
                // group and owner ids the editor needs.
                Intent intent = new Intent(this, GroupInfoSetActivity.class);
                intent.putExtra("sehzhi", "昵称");
                intent.putExtra("cuid", cuid);
                intent.putExtra("qunzhuid", CreatedBymemberid);
                intent.putExtra("groupid", ID);
                intent.putExtra("myname", tv_myname.getText().toString().trim());
                startActivity(intent);
                break;
                case R.id.line_qungonggao:
                // Opens only once the details have loaded; until then there is no notice to show.
                if (groupInfoBeans == null) break;
                // The editor receives isOwner as istrue and the full, unsplit notice text.
                Intent intent_qungonggao = new Intent(this, GroupInfoSetActivity.class);
                    intent_qungonggao.putExtra("noticeDate", timeforString);
                    intent_qungonggao.putExtra("NickName", groupInfoBeans.getResult().getNoticeEditor());
                intent_qungonggao.putExtra("sehzhi", "群公告");
                intent_qungonggao.putExtra("cuid", cuid);
                intent_qungonggao.putExtra("groupid", ID);
                intent_qungonggao.putExtra("qunzhuid", CreatedBymemberid);
                intent_qungonggao.putExtra("istrue", isOwner);
                intent_qungonggao.putExtra("notice", notice);
                startActivity(intent_qungonggao);
                break;
            case R.id.line_qunmiandarao:
                // The flag is flipped first, and then the stored value, the icons and the IM
                // setting all follow the new value. If modifyMemberInfo fails, only a log line is
                // written, and the local state and icons keep the new value.
                isdisturb = !isdisturb;
                // Uses ID and the current user id. ID is set at the start of GroupbyUserID, which
                // runs on every resume before any tap can arrive.
                TIMGroupManagerExt.ModifyMemberInfoParam param = new TIMGroupManagerExt.ModifyMemberInfoParam(ID, ExampleApplication.sharedPreferences.readUserId());
                if (!isdisturb) {
                    // Uses the same "IsDisturb" + group id key that initView reads, so the icons
                    // are restored when the screen is created again.
                    SharedPreferencesUtils.setParam(GroupInfoActivity.this, "IsDisturb" + ChatRoomActivity.groupid, false);
                    img_kai.setVisibility(View.GONE);
                    img_guan.setVisibility(View.VISIBLE);
                    param.setReceiveMessageOpt(TIMGroupReceiveMessageOpt.ReceiveAndNotify);

                } else {
                    SharedPreferencesUtils.setParam(GroupInfoActivity.this, "IsDisturb" + ChatRoomActivity.groupid, true);
                    img_kai.setVisibility(View.VISIBLE);
                    img_guan.setVisibility(View.GONE);
                    param.setReceiveMessageOpt(TIMGroupReceiveMessageOpt.ReceiveNotNotify);
                    // Recorded only when muting. Unmuting does not call anything matching it here.
                    ExampleApplication.sharedPreferences.saveNODisturb("" + ID);
                }
                TIMGroupManagerExt.getInstance().modifyMemberInfo(param, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.e("tag", "modifyMemberInfo failed, code:" + code + "|msg: " + desc);
                    }

                    @Override
                    public void onSuccess() {
                        Log.d("tag", "modifyMemberInfo succ");
                    }
                });


                break;
            case R.id.line_qunname:
                Intent istent_name = new Intent(this, GroupInfoSetActivity.class);
                istent_name.putExtra("sehzhi", "群名称");
                istent_name.putExtra("cuid", cuid);
                istent_name.putExtra("groupid", ID);
                istent_name.putExtra("qunzhuid", CreatedBymemberid);
                LogUtil.e("----", "" + groupInfoBeans.getResult().getGroupName());
                LogUtil.e("----", "" + tv_qun_name.getText().toString().trim());
                istent_name.putExtra("qunname", tv_qun_name.getText().toString());
                startActivity(istent_name);
                break;
            case R.id.rv_chakanqun_num:
                // The member list screen gets the system flag, group id, cuid1, owner flag and
                // owner id.
                Intent istent_num = new Intent(this, QunPersonnumActivity.class);
                istent_num.putExtra("IsSystem", IsSystem);
                istent_num.putExtra("ID", ID);
                istent_num.putExtra("num", memberNum);
                istent_num.putExtra("cuid", cuid1);
                istent_num.putExtra("istrue", isOwner);
                istent_num.putExtra("CreatedBymemberid",CreatedBymemberid);
                startActivity(istent_num);
                break;
        }
    }
    /**
     * Holds the id of the group whose details are loading or loaded. Every request and extra below
     * sends it.
     */
    public static String ID;
    private String notice;
   private boolean isdisturb=false;
    @ViewInject(R.id.img_kai)
    private ImageView img_kai;
    @ViewInject(R.id.img_guan)
    private ImageView img_guan;
    /**
     * Posts the user id and ID to the exit endpoint. Any success callback counts, whatever the
     * body says. It then opens HomeActivity with flagss 0, type 2 and HomeActivity's static cuid
     * and unname, and does not finish this screen.
     */
    private void postexitgroup() {
        LoadingDialogAnim.show(GroupInfoActivity.this.mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("userid", ExampleApplication.sharedPreferences.readUserId());
        map.put("groupid", ID);
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.exitgroup(), map, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogAnim.dismiss(GroupInfoActivity.this.mContext);
                ToastUtils.showToast("请求成功");
                Intent it_exit=new Intent(GroupInfoActivity.this,HomeActivity.class);
                it_exit.putExtra("flagss", 0);
                it_exit.putExtra("type", 2);
                it_exit.putExtra("cuid", HomeActivity.cuid);
                it_exit.putExtra("qiyename", HomeActivity.unname);
                startActivity(it_exit);
            }

            @Override
            public void onError(int code, String message) {
                LoadingDialogAnim.dismiss(GroupInfoActivity.this.mContext);
                ToastUtils.showToast("请求失败");
            }

            @Override
            public void onFinished() {
                LoadingDialogAnim.dismiss(GroupInfoActivity.this.mContext);
            }
        });
    }

    /***
     * 解散群
     */

    private void postdelgroup() {
        LoadingDialogAnim.show(GroupInfoActivity.this.mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("userid", ExampleApplication.sharedPreferences.readUserId());
        map.put("groupid", ID);
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.delgroup(), map, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogAnim.dismiss(GroupInfoActivity.this.mContext);
                ToastUtils.showToast("请求成功");
                Intent it_disband=new Intent(GroupInfoActivity.this,HomeActivity.class);
                it_disband.putExtra("flagss", 0);
                it_disband.putExtra("type", 2);
                it_disband.putExtra("cuid", HomeActivity.cuid);
                it_disband.putExtra("qiyename", HomeActivity.unname);
                startActivity(it_disband);
            }

            @Override
            public void onError(int code, String message) {
                LoadingDialogAnim.dismiss(GroupInfoActivity.this.mContext);
                ToastUtils.showToast("请求失败");
            }

            @Override
            public void onFinished() {
                LoadingDialogAnim.dismiss(GroupInfoActivity.this.mContext);
            }
        });
    }

    /**
     * Members as shown in the grid, with the owner moved to the front when the owner id is already
     * known.
     */
    List<QunMemberBean> GroupMemberBeans = new ArrayList<>();
    List<QunMemberBean> GroupMemberBeanss = new ArrayList<>();
    private boolean IsCreatedBy =false;
    /**
     * Clears the lists, then starts the member request and then the details request. Both are
     * asynchronous, so either may complete first.
     */
    private void getUserInfo() {
        GroupMemberBeans.clear();
        GroupMemberBeanss.clear();
        getmember();
        GroupbyUserID();

    }
    private void getmember() {
        GroupMemberBeans.clear();
        GroupMemberBeanss.clear();
        LoadingDialogAnim.show(GroupInfoActivity.this.mContext);
        // Keyed by ChatRoomActivity.groupid, the same source GroupbyUserID starts from.
        HttpXUtils3Manager.getHttpRequest(InterfaceUrl.getgroupmember(ChatRoomActivity.groupid), null, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogAnim.dismiss(GroupInfoActivity.this.mContext);
                try {
                    JSONArray jsonArray=new JSONObject(result).getJSONArray("result");
                    if (jsonArray.length()>0){
                        // Each field is read with getString or getInt, so a member missing any of
                        // these keys throws. The rest of the loop and the grid update are then
                        // skipped, and entries already added stay in the list.
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject member= jsonArray.getJSONObject(i);
                            String headimg=member.getString("headimg");
                            String phone=member.getString("phone");
                            String groupnickname=member.getString("groupnickname");
                            int userid=member.getInt("userid");
                            String username=member.getString("username");
                            // the owner id may not be loaded yet when the member list arrives first
                            if (!(""+userid).equals(CreatedBymemberid)){
                                QunMemberBean resultBean = new QunMemberBean(headimg,phone,groupnickname,userid,username);
                                GroupMemberBeans.add(resultBean);
                            }else{
                                QunMemberBean resultBean = new QunMemberBean(headimg,phone,groupnickname,userid,username);
                                // The owner goes to index 0. For example, members 5, 7 and 9 with
                                // owner 7 give the order 7, 5, 9. If CreatedBymemberid is still
                                // null, or still holds another group's owner, the server order is
                                // kept.
                                GroupMemberBeans.add(0,resultBean);

                            }

                        }
                    }
                    // Shows the current user's group nickname. If the user is not in the list,
                    // tv_myname keeps its previous text.
                    for (int i=0;i<GroupMemberBeans.size();i++){
                        if (ExampleApplication.sharedPreferences.readUserId().equals(""+GroupMemberBeans.get(i).getUserid())){
                            String username = GroupMemberBeans.get(i).getGroupnickname();
                            tv_myname.setText(username);
                        }
                    }
                    // For example, three members show "3人". An empty result leaves the count and
                    // the grid as they were.
                    if (GroupMemberBeans!=null&&GroupMemberBeans.size()>0){
                        tv_qun_num.setText(""+GroupMemberBeans.size()+"人");
                        mAdapter = new GroupInfoPersonAdapter(GroupMemberBeans, GroupInfoActivity.this.mContext);
                        rv_qunliebiao.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
                LoadingDialogAnim.dismiss(GroupInfoActivity.this.mContext);
            }

            @Override
            public void onFinished() {

                LoadingDialogAnim.dismiss(GroupInfoActivity.this.mContext);
            }
        });

    }
    @ViewInject(R.id.line_qungonggao)
    private LinearLayout line_qungonggao;
    @ViewInject(R.id.tv_qumgonggao)
    TextView tv_qumgonggao;
    /**
     * Reloading on every resume means edits made in GroupInfoSetActivity appear when the user
     * returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getUserInfo();
    }

    /**
     * 修改群头像
     */
    private static final int OUTPUT_X = 480;
    private static final int OUTPUT_Y = 480;
    /**
     * Kept between uploads. setHeadImage overwrites it only when the saved logo file exists.
     */
    private String encodeBase64File;
    private Uri cropImageUri;
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request 14 is a successful capture into DialogManager.tempFileqiye. Request 13 carries a
        // picked image's URI in data. Request 33 crops the temp file whatever the result code is.
        // Request 88 is the crop result. The 150 passed to startPhotoZoom makes a 150×150 crop.
        if (requestCode == 14 && resultCode == RESULT_OK) {
            Uri uri = Uri.fromFile(DialogManager.tempFileqiye);
            startPhotoZoom(uri, 150);
        }
        if (requestCode == 13 && data != null) {
            Log.i("qiyelog", "smdongxi==" + data.getData());
            startPhotoZoom(data.getData(), 150);
        }
        if (requestCode == 88 && data != null) {
            setPicToView(data);
        }
        if (requestCode == 33) {
            File tempFiles =DialogManager.tempFileqiye;
            startPhotoZoom(Uri.fromFile(tempFiles), 150);
        }


        super.onActivityResult(requestCode, resultCode, data);
    }
    private String bitmap2StrByBase64;
    /**
     * The intent's content is not read. The cropped image is read from temp.jpg, the file
     * startPhotoZoom asked the cropper to write.
     */
    private void setPicToView(Intent picdata) {
        if (picdata != null) {
            Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg"));
            Bitmap bitmap = null;
            try {
                bitmap = getBitmapFormUri(this, imageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                try {
                    // Saves the bitmap under this file name. setHeadImage then looks for a file
                    // with the same name under /talbetec to encode.
                    FileCache.saveMyBitmap("qiyedaxuelogo.jpg", bitmap);
                    setHeadImage(bitmap, iv_qun_logo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Rounds the bitmap for the on-screen preview, then uploads whatever encodeBase64File holds.
     */
    private void setHeadImage(Bitmap head, ImageView view) {
        Bitmap bitmap = BitMapUtils.toRoundBitmap(head);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            LogUtils.e(TAG, "bit空");
        }

        try {
            // The upload encodes the file under /talbetec on external storage. If that file is
            // absent, encodeBase64File keeps its earlier value: null on first use, or the
            // previously encoded image.
            File file = new File(Environment.getExternalStorageDirectory() + "/talbetec"
                    + "/qiyedaxuelogo.jpg");
            if (file.exists()) {
                encodeBase64File =
                        CommonUtils.encodeBase64File(Environment.getExternalStorageDirectory() + "/talbetec"
                                + "/qiyedaxuelogo.jpg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        postupdategroupimg(encodeBase64File);

    }
    /**
     * Posts the user id, ID and the Base64 image. On success the response's result field is
     * treated as the new image URL and replaces the local preview.
     */
    private void postupdategroupimg(String base64) {
        LoadingDialogAnim.show(GroupInfoActivity.this.mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("userid", ExampleApplication.sharedPreferences.readUserId());
        map.put("groupid",ID);
        map.put("groupimg", base64);
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.updategroupimg(), map, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogAnim.dismiss(GroupInfoActivity.this.mContext);
                ToastUtils.showToast("修改成功");
                try {
                    String img_url= new JSONObject(result.toString()).getString("result");
                    LogUtils.e("img_url=", img_url);
                    GlideDownLoadImage.getInstance().loadCircleImage(GroupInfoActivity.this, img_url, iv_qun_logo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(int code, String message) {
                LoadingDialogAnim.dismiss(GroupInfoActivity.this.mContext);
                ToastUtils.showToast("修改失败");
            }

            @Override
            public void onFinished() {

                LoadingDialogAnim.dismiss(GroupInfoActivity.this.mContext);
            }
        });


    }
    /**
     * 裁剪
     *
     * @param uri
     */
    private void startPhotoZoom(Uri uri, int size) {
        // The same temp.jpg path that setPicToView reads afterwards.
        Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg"));
        // 创建File对象用于存储裁剪后的图片，避免更改原图
        // 创建 file 对象，用于存储裁剪后的照片

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        Log.e("qiyelog", "裁剪");
        // crop=true是设置在开启的intent中设置显示的view可以剪切
        intent.putExtra("crop", "true");
        // aspectX,aspectY是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX，outputY是剪切的大小
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        // With return-data false the cropped image is not put into the result intent. It is
        // written to EXTRA_OUTPUT, which is why setPicToView reads the file.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", false);
        startActivityForResult(intent, 88);
    }
    /**
     * Decodes in two passes. The first reads only the dimensions. The second decodes with a sample
     * size scaled toward 480 wide or 800 tall. For example, 1920×1080 gives 1920/480 = 4, which
     * decodes to 480×270. 1080×1920 gives (int) 2.4 = 2, which decodes to 540×960. A square image,
     * such as the 150×150 crop, matches neither branch and is decoded at full size.
     */
    public static Bitmap getBitmapFormUri(Activity ac, Uri uri) throws FileNotFoundException, IOException {
        InputStream input = ac.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        // BitmapFactory reports -1 for the dimensions when the stream cannot be decoded, and null
        // is returned then.
        if ((originalWidth == -1) || (originalHeight == -1))
            return null;
        //图片分辨率以480x800为标准
        float hh = 800f;//这里设置高度为800f
        float ww = 480f;//这里设置宽度为480f
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;//be=1表示不缩放
        if (originalWidth > originalHeight && originalWidth > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (originalWidth / ww);
        } else if (originalWidth < originalHeight && originalHeight > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (originalHeight / hh);
        }
        if (be <= 0)
            be = 1;
        //比例压缩
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // BitmapFactory uses a power-of-two sample size, rounding down. For example, a computed 3
        // decodes as if it were 2.
        bitmapOptions.inSampleSize = be;//设置缩放比例
        bitmapOptions.inDither = true;//optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        input = ac.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();

        return compressImage(bitmap);//再进行质量压缩
    }
    /**
     * Re-encodes as JPEG until the byte count divided by 1024, with integer division, is at most
     * 100. The first loop pass re-encodes at quality 100 again, and later passes use 90, 80 and so
     * on. The result is decoded back into a Bitmap, so the quality loss is kept but the pixel size
     * stays the same.
     */
    public static Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        // Integer division means the loop keeps going only from 103424 bytes up, which is 101 ×
        // 1024. For example, 103000 bytes gives 100 and stops the loop.
        while (baos.toByteArray().length / 1024 > 100) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10

        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
