/*
 * Asks the user to confirm handing group ownership to one member and, on confirmation, posts the
 * change to the server. The constructor inflates the bottom-sheet layout, wires the buttons and
 * fills in the message, so show() can be called right after construction. Confirming sends the
 * current user id, the group id and the new owner's id. Success dismisses the dialog, shows a
 * toast, and finishes both the passed-in context and GroupInfoActivity.instance. Failure only
 * shows a toast and leaves the dialog open.
 */
package com.talbetec.main.activity.modular.qunliao.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.utils.ToastUtils;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialog 包含转让
 */
public class TransferDialog implements View.OnClickListener {

    private Activity activity;

    private  Dialog dialog;
    private  TextView tv_cancel;
    private  TextView tv_sure;
    private  TextView tv_message;
    private Context mcontext;

    private  String name;
    private  int memberid;
    private  String groupid;

    /**
     * mContext must be an Activity, because the success path casts it and finishes it. The
     * membersActivity argument is only stored.
     */
    public TransferDialog(Context mContext, int userid,  String nickname,String groupids, QunPersonnumActivity membersActivity) {
        this.mcontext=mContext;
        this.activity=membersActivity;


        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_transfer_member, null);
        name=nickname;
        memberid=userid;
        groupid=groupids;
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_sure = (TextView) view.findViewById(R.id.update_two);
        tv_message = (TextView) view.findViewById(R.id.tv_message);
        dialog = new Dialog(mContext, R.style.dialog_bottom_full);
        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        tv_message.setOnClickListener(this);
        dialog.setContentView(view);
        // Must run after name is assigned and tv_message is found, both of which happen just
        // above.
        ininData();
    }

    /**
     * initdata
     */
    private void ininData() {
        SpannableString spannableString = new SpannableString( "确定要转让群主给"+name);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#0099EE"));
        // The prefix 确定要转让群主给 is 8 characters, so a span from index 8 to the end colors only the
        // name. For a 3-character name the string is 11 long, and indices 8 to 11 turn blue.
        spannableString.setSpan(colorSpan, 8,spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_message.setText(spannableString);
    }

    public void show() {
        dialog.show();
    }

    public void setDismissListener(DialogInterface.OnDismissListener OnDismissListener) {
        dialog.setOnDismissListener(OnDismissListener);
    }

    @Override
    public void onClick(View v) {
        // tv_message also has this listener but matches no case, so tapping it does nothing.
        switch (v.getId()) {
            case R.id.tv_cancel:
                dialog.cancel();
                break;

            case R.id.update_two:
                changeowner(memberid);
                break;
        }
    }


    private void changeowner(int userid)
    {
        LoadingDialogAnim.show(mcontext);
        Map<String, Object> map = new HashMap<>();
        // The current user id goes in as the stored string, while the new owner id goes in as an
        // int.
        map.put("userid", ExampleApplication.sharedPreferences.readUserId());
        map.put("groupid", groupid);
        map.put("newuserid", userid);

        HttpXUtils3Manager.postHttpRequest(InterfaceUrl.changeowner(), map, new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {

                LoadingDialogAnim.dismiss(mcontext);
                // GroupInfoActivity.instance must be non-null when this runs, or finishing it
                // throws.
                dialog.dismiss();
                ToastUtils.showToast("转让成功");

                ((Activity)mcontext).finish();
                GroupInfoActivity.instance.finish();
            }

            @Override
            public void onError(int code, String message) {
                LoadingDialogAnim.dismiss(mcontext);
                ToastUtils.showToast("请求失败");
            }

            @Override
            public void onFinished() {
                // The loader is dismissed here as well as in the success and error callbacks.
                LoadingDialogAnim.dismiss(mcontext);
            }
        });
    }

}
