/*
 * Asks the user to confirm removing one member from a group, then posts that removal to the
 * server. The constructor inflates the layout into a bottom-style Dialog, wires the buttons and
 * fills in the prompt text. Callers then call show, and they may also set a dismiss listener.
 * Confirming sends the current user id, the group id and the member id as JSON. On success it
 * closes the member list and group info screens and opens a new GroupInfoActivity.
 */
package com.talbetec.main.activity.modular.qunliao.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.ActivityManager;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.https.HttpXUtils3Manager;
import com.talbetec.main.activity.https.InterfaceUrl;
import com.talbetec.main.activity.https.XUtils3Callback;
import com.talbetec.main.activity.utils.ToastUtils;
import com.talbetec.main.activity.widget.dialog.LoadingDialogAnim;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteMemberDialog implements View.OnClickListener {
    private final Dialog dialog;
    private final TextView tv_cancel;
    private final TextView tv_sure;
    private Context mcontext;
    private String name;
    private int memberid;
    private final TextView tv_message;
    private String groupid ;
    private Activity activity;
    /**
     * mContext must be an Activity, because the success handler casts it to one and finishes it;
     * membersActivity is only stored in a field.
     */
    public DeleteMemberDialog(Context mContext, int userid , String nickname , String groupid, QunPersonnumActivity membersActivity) {
        this.mcontext = mContext;
        this.activity = membersActivity;
        View inflate = LayoutInflater.from(mcontext).inflate(R.layout.dialog_transfer_member, null);
        this.name = nickname ;
        this.memberid = userid ;
        this.groupid = groupid ;
        tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        tv_sure = (TextView) inflate.findViewById(R.id.update_two);
        tv_message =  (TextView)inflate.findViewById(R.id.tv_message);
        dialog = new Dialog(mcontext, R.style.dialog_bottom_full);
        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        // tv_message gets this listener too, but its id matches no case in onClick, so tapping the
        // message text does nothing.
        tv_message.setOnClickListener(this);
        dialog.setContentView(inflate);
        ininData();
    }

    private void ininData() {
        // For the nickname Tom the text reads 确定要将  Tom  移除该群吗？, with two spaces on each side of
        // the name.
        SpannableString s = new SpannableString("确定要将  "+ name +"  移除该群吗？");
        tv_message.setText(s);
    }

    public void show() {
        dialog.show();
    }

    public void setDismissListener(DialogInterface.OnDismissListener OnDismissListener) {
        dialog.setOnDismissListener(OnDismissListener);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Cancelling also dismisses the dialog, so a listener set through
                // setDismissListener runs here as well.
                dialog.cancel();
                break;
            case R.id.update_two:
                postdelgroupmember();
                break;
            default:
                break;
        }
    }
    private void postdelgroupmember() {
        LoadingDialogAnim.show(mcontext);
        JSONObject jsonObject = new JSONObject();
        // The members field is sent as a list even though this dialog removes only the one member
        // id.
        List<Integer> listint = new ArrayList<>();
        listint.add(memberid);
        try {
            jsonObject.put("userid", ExampleApplication.sharedPreferences.readUserId());
            jsonObject.put("groupid", groupid);
            jsonObject.put("members",listint );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpXUtils3Manager.postJsonHttpRequest(InterfaceUrl.delgroupmember(), jsonObject.toString(), new XUtils3Callback() {
            @Override
            public void onSuccess(String result) {
                // The steps run in a set order. The loading view and the dialog close first. Then
                // a fresh GroupInfoActivity is started, and the host Activity is finished. After
                // that, the old GroupInfoActivity held in its static instance is finished, and
                // both screen classes are passed to ActivityManager.popActivity.
                LoadingDialogAnim.dismiss(mcontext);
                dialog.dismiss();
                ToastUtils.showToast("移除成功");
                Intent intent = new Intent(mcontext, GroupInfoActivity.class);
                mcontext.startActivity(intent);
                ((Activity) mcontext).finish();
                GroupInfoActivity.instance.finish();
                ActivityManager.getScreenManager().popActivity(GroupInfoActivity.class);
                ActivityManager.getScreenManager().popActivity(QunPersonnumActivity.class);

            }

            @Override
            public void onError(int errCode, String errMsg) {
                LoadingDialogAnim.dismiss(mcontext);
                ToastUtils.showToast("请求失败");
            }

            @Override
            public void onFinished() {
                LoadingDialogAnim.dismiss(mcontext);
            }
        });
    }
}
