/*
 * Edits one of three group settings on a single screen: the user's nickname in the group, the
 * group name, or the group notice, chosen by the "sehzhi" intent extra stored in title. initView
 * reads the intent extras, shows only the matching row, pre-fills it and applies input filters.
 * widgetClick handles the save button, reads that same row and passes the text to one of three
 * request methods. Each request method posts to its own endpoint and closes the screen when the
 * call succeeds. title is shared state that both initView and widgetClick branch on, so it must
 * equal one of the three literals; any other value shows no edit row and makes the save button do
 * nothing.
 */
package com.talbetec.main.activity.modular.qunliao.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.BaseActivity;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.utils.LoadingDialog;
import com.talbetec.main.activity.utils.LogUtil;
import com.talbetec.main.activity.utils.LogUtils;
import com.talbetec.main.activity.utils.ToastUtils;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *   功能：群聊信息设置界面
 *
 */

public class GroupInfoSetActivity extends BaseActivity {
    /**
     * Back button; its click closes the screen without saving anything.
     */
    @ViewInject(R.id.imageview_finish)
    RelativeLayout imageview_finish;
    @ViewInject(R.id.te_title)
    private TextView te_title;
    private int cuids;
    /**
     * Mode selector from the "sehzhi" extra, compared by equals against "昵称", "群名称" and "群公告".
     */
    private String title;
    private String notice;
    @ViewInject(R.id.edi_qun_amename)
    private EditText edi_qun_amename;
    @ViewInject(R.id.edi_qungonggao)
    private EditText edi_qungonggao;
    @ViewInject(R.id.edi_qun_amequn)
    private EditText edi_qun_amequn;
    @ViewInject(R.id.line_setqun)
    private LinearLayout line_setqun;
    @ViewInject(R.id.line_qungonggao)
    private LinearLayout line_qungonggao;
    @ViewInject(R.id.line_setname)
    private LinearLayout line_setname;
    @ViewInject(R.id.linear_img)
    ImageView linear_img;

    private String myMemberId;
    String noticeDate;
    private String myname;
    private String groupid;
    private String groupname;
    private String qunnames;
    private String mynames;
    String qunzhuame;
    @ViewInject(R.id.tv_setqungonggao)
    private TextView tv_setqungonggao;
    @ViewInject(R.id.tv_notice)
    private TextView tv_notice;
    /**
     * Comes from the "istrue" extra and defaults to false, so a missing extra treats the user as
     * an ordinary member who cannot edit the notice.
     */
    private boolean isOwner;
    private int userid;
    /**
     * Sent as userid by the group-name and notice requests, while the nickname request uses the
     * logged-in user id from shared preferences.
     */
    private String qunzhuid;

    @Override
    public int bindLayout() {
        return R.layout.activity_group_info_set;
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Must run first: every @ViewInject field is null until injection, and te_title is used
        // right after.
        x.view().inject(this);
        cuids = getIntent().getIntExtra("cuid", 1);
        title = getIntent().getStringExtra("sehzhi");
        isOwner = getIntent().getBooleanExtra("istrue",false);
        LogUtils.e("群主标识",isOwner+"");
        notice = getIntent().getStringExtra("notice");

        te_title.setText(title);
        noticeDate = getIntent().getStringExtra("noticeDate");
        qunzhuame = getIntent().getStringExtra("NickName");
        mynames = getIntent().getStringExtra("myname");
        groupid = getIntent().getStringExtra("groupid");
        qunnames = getIntent().getStringExtra("qunname");
        qunzhuid = getIntent().getStringExtra("qunzhuid");

        // Attached in every mode, although the nickname field is visible only in "昵称" mode.
        edi_qun_amename.addTextChangedListener(mTextWatchername);

        if (title.equals("昵称")) {
            edi_qun_amename.setText(mynames);
            line_setname.setVisibility(View.VISIBLE);
            // The filters are set after setText, so the pre-filled nickname is not checked by
            // them; only later edits are limited to 10 characters and stripped of emoji.
            edi_qun_amename.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(10)});
            String nickname = edi_qun_amename.getText().toString();
            // The save button appears only when there is a pre-filled nickname. This check does
            // not trim, unlike the group-name check below.
            if (nickname.length() > 0) {
                tv_setqungonggao.setVisibility(View.VISIBLE);
            }
        } else if (title.equals("群名称")) {
            line_setqun.setVisibility(View.VISIBLE);
            edi_qun_amequn.setText(qunnames);
            edi_qun_amequn.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(10)});
            String groupname = edi_qun_amequn.getText().toString().trim();
            if (groupname.length() > 0) {
                tv_setqungonggao.setVisibility(View.VISIBLE);
            }
        } else if (title.equals("群公告")) {
            if (isOwner) {//群主权限
                tv_setqungonggao.setVisibility(View.VISIBLE);
            } else {//普通成员
                tv_setqungonggao.setVisibility(View.GONE);
            }
            // A notice is stored as "body&#updater". With "text&#admin" the editor gets "text" and
            // the label reads "admin更新于" followed by noticeDate. Without "&#" the label stays
            // hidden. An empty updater part is kept, so "text&#" reads "更新于" and the date.
            if (!notice.equals("") && notice.indexOf("&#") != -1) {
                tv_notice.setVisibility(View.VISIBLE);
                /**
                 * 内容
                 */
                String[] all = notice.split("&#", -1);
                edi_qungonggao.setText(all[0]);
                tv_notice.setText(all[1] + "更新于" + noticeDate);
            }
            // For an empty notice, the editor row is hidden and the placeholder image shown. Only
            // the owner (isOwner) gets the "编辑" button, which undoes the GONE set just above.
            if (notice.equals("")) {
                //是空的  暂无公告  隐藏编辑
                tv_setqungonggao.setVisibility(View.GONE);//按钮隐藏
                line_qungonggao.setVisibility(View.GONE);//编辑框隐藏
                //能看到图片
                if(isOwner){//如果是群主
                    // The editor holds the placeholder "暂无群公告" while disabled; widgetClick refuses
                    // to submit that exact text.
                    edi_qungonggao.setEnabled(false);
                    edi_qungonggao.setText("暂无群公告");//编辑框显示文字
                    linear_img.setVisibility(View.VISIBLE);
                    tv_setqungonggao.setText("编辑");
                    tv_setqungonggao.setVisibility(View.VISIBLE);
                }else{
                    edi_qungonggao.setEnabled(false);
                    edi_qungonggao.setText("暂无群公告");//编辑框显示文字
                    linear_img.setVisibility(View.VISIBLE);
                }
            } else {
                //显示
                //编辑框显示
                line_qungonggao.setVisibility(View.VISIBLE);
                // Only the owner may edit an existing notice. For others the button stays hidden
                // from the isOwner check above.
                if (isOwner) {
                    edi_qungonggao.setEnabled(true);
                    tv_setqungonggao.setText("保存");
                } else {
                    edi_qungonggao.setEnabled(false);
                }
                // Without a limit, trailing empty parts are dropped, but all[0] is still the body:
                // "hi&#bob" gives "hi", and a notice with no "&#" is used whole.
                String[] all = notice.split("&#");
                edi_qungonggao.setText(all[0]);//编辑框显示文字
                // Puts the cursor after the last character so an editing owner continues at the
                // end.
                edi_qungonggao.setSelection(edi_qungonggao.getText().length());
                LogUtils.e("群公告", "notice" + notice);
            }
        }
    }

    @Override
    public void initDataAfter() {

    }

    /**
     * Sends the nickname change for the logged-in user. On success it dismisses LoadingDialog and
     * closes the screen. On error it only dismisses the dialog, so the screen and the typed text
     * stay for another try.
     */
    private void CheangeName(String name) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", ExampleApplication.sharedPreferences.readUserId());
        map.put("groupid", groupid);
        map.put("namecard", name);
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.postchangenamecard(), map, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("修改名字返回", "" + result);
                LoadingDialog.dismiss(GroupInfoSetActivity.this);
                finish();
            }

            @Override
            public void onError(int code, String message) {
                LoadingDialog.dismiss(GroupInfoSetActivity.this);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Shows the animated loading dialog, then posts the notice with the owner id as userid. The
     * dialog is dismissed in the result callback and again in onFinished. Only success closes the
     * screen.
     */
    private void QunGong(String noticess) {
        LoadingDialogAnim.show(mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("userid", qunzhuid);
        map.put("groupid", groupid);
        map.put("notice", noticess);
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.xiugaiqungong(), map, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("修改群公告返回", "" + result);
                LoadingDialogAnim.dismiss(mContext);
                finish();
            }

            @Override
            public void onError(int code, String message) {
                LoadingDialogAnim.dismiss(mContext);
            }

            @Override
            public void onFinished() {
                LoadingDialogAnim.dismiss(mContext);
            }
        });
    }

    /**
     * Posts the new group name with the owner id as userid. On success, the reply is parsed as
     * JSON only as a check: a reply that is not JSON is printed as a stack trace and finish()
     * still runs.
     */
    private void CheangeQun(String groupnamenew) {
        LoadingDialogAnim.show(mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("userid", qunzhuid);
        map.put("groupid", groupid);
        map.put("groupname", groupnamenew);
        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.xiugaiqunming(), map, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogAnim.dismiss(mContext);
                LogUtil.e("修改群返回", "" + result);
                LoadingDialog.dismiss(GroupInfoSetActivity.this);
                try {
                    new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                finish();
            }

            @Override
            public void onError(int code, String message) {
                LoadingDialogAnim.dismiss(mContext);
                LoadingDialog.dismiss(GroupInfoSetActivity.this);
                LogUtil.e("修改群返回onError", "" + message);
            }

            @Override
            public void onFinished() {
                LoadingDialogAnim.dismiss(mContext);
            }
        });
    }

    TextWatcher mTextWatchergonggao = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() >= 0) {
                if (title.equals("群公告")) {
                }

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    TextWatcher mTextWatcherqun = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() >= 0) {
                if (title.equals("群名称")) {

                }

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Attached to the nickname field in initView. The 10-character cap itself comes from the
     * LengthFilter set there.
     */
    TextWatcher mTextWatchername = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 10) {//超出范围

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Shared by the nickname and group-name fields. It tests the whole inserted chunk against two
     * surrogate-pair emoji ranges and the U+2600 to U+27FF symbol range.
     */
    InputFilter inputFilter = new InputFilter() {
        //输入规则
        Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // A single match rejects the entire insertion, not just the symbol: pasting "ab☀"
            // (U+2600) inserts nothing and shows the toast. Returning null keeps the input as
            // typed.
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                ToastUtils.showToast("不支持输入表情");
                return "";
            }
            return null;
        }
    };

    @Override
    public void setListener() {
        // This activity is the listener for both views; widgetClick below switches on these same
        // two ids.
        imageview_finish.setOnClickListener(this);
        tv_setqungonggao.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.imageview_finish:
                finish();
                break;

            case R.id.tv_setqungonggao:
                //设置昵称
                if (title.equals("昵称")) {
                    // The text is trimmed before the check, so a name of only spaces counts as
                    // empty and gets the "请输入内容！" toast instead of a request.
                    String namenew = edi_qun_amename.getText().toString().trim();
                    line_setname.setVisibility(View.VISIBLE);
                    if (namenew.length() > 0) {
                        CheangeName(namenew);
                    } else {
                        ToastUtils.showToast("请输入内容！");
                    }
                }
                //设置群名称
                else if (title.equals("群名称")) {
                    line_setqun.setVisibility(View.VISIBLE);
                    String groupnamenew = edi_qun_amequn.getText().toString().trim();
                    if (groupnamenew.length() > 0) {
                        CheangeQun(groupnamenew);
                    } else {
                        ToastUtils.showToast("请输入内容！");
                    }
                }
                //设置群公告
                else if (title.equals("群公告")) {
                    // The button both switches the notice into edit mode and submits in one tap.
                    // For an owner with an empty notice, the first tap on "编辑" enables the editor,
                    // which still holds "暂无群公告". That text is refused with a toast, so in effect
                    // this tap only opens editing, and the next tap on "保存" sends the typed
                    // notice.
                    line_qungonggao.setVisibility(View.VISIBLE);
                    linear_img.setVisibility(View.GONE);
                    edi_qungonggao.setEnabled(true);
                    tv_setqungonggao.setText("保存");
                    String notice = edi_qungonggao.getText().toString().trim();
                    if (notice.length() > 0&&!notice.equals("暂无群公告")) {
                        QunGong(notice);
                    } else {
                        ToastUtils.showToast("请输入内容！");
                    }
                }
                break;
        }
    }
}
