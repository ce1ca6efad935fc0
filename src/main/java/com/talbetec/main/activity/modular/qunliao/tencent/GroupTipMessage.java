/*
 * Turns a group tip element into a one-line Chinese summary and draws it as a centred system line
 * instead of a chat bubble. showSystemLine is shared: GroupSystemMessage also renders through it,
 * passing itself, so that its own summary is the text shown.
 */
package com.talbetec.main.activity.modular.qunliao.tencent;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMMessage;
import com.talbetec.main.activity.modular.qunliao.adapter.ChatAdapter;

/**
 * 群提示消息: who joined, quit, was removed or changed the group; shown as a centred line.
 */
public class GroupTipMessage extends Message {

    public GroupTipMessage(TIMMessage message) {
        this.message = message;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        showSystemLine(this, viewHolder);
    }

    /**
     * Shows only msg's summary, centred, in place of the bubbles.
     */
    static void showSystemLine(Message msg, ChatAdapter.ViewHolder viewHolder) {
        msg.clearView(viewHolder);
        // Both bubble panels are hidden, whichever side the reused holder showed last, so that
        // only the system line is visible.
        viewHolder.leftPanel.setVisibility(View.GONE);
        viewHolder.rightPanel.setVisibility(View.GONE);
        viewHolder.systemMessage.setVisibility(View.VISIBLE);
        viewHolder.systemMessage.setText(msg.getSummary());
    }

    @Override
    public String getSummary() {
        TIMGroupTipsElem e = (TIMGroupTipsElem) message.getElement(0);
        // Names are joined with the Chinese list mark. For example, users [a, b] in a Join tip
        // give "a、b加入了群组". A null list gives an empty prefix, so the text starts with the verb.
        String users = e.getUserList() == null ? "" : TextUtils.join("、", e.getUserList());
        switch (e.getTipsType()) {
            case Join:
                return users + "加入了群组";
            case Quit:
                // Quit and ModifyGroupInfo name the operator rather than the user list.
                return e.getOpUser() + "退出了群组";
            case Kick:
                return users + "被移出群组";
            case SetAdmin:
                return users + "被设为管理员";
            case CancelAdmin:
                return users + "被取消管理员";
            case ModifyGroupInfo:
                return e.getOpUser() + "修改了群资料";
            // Every tips type not matched above falls here, not only member-card changes.
            default:
                return users + "修改了群名片";
        }
    }

    @Override
    public void save() {
    }
}
