package com.talbetec.main.activity.modular.qunliao.tencent;

import android.content.Context;

import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.talbetec.main.activity.modular.qunliao.adapter.ChatAdapter;

/**
 * 群系统消息: a notice to this user about the group. When the user has left it (removed,
 * dissolved, quit) the summary names the user's id, which tells the chat room to close.
 */
public class GroupSystemMessage extends Message {

    public GroupSystemMessage(TIMMessage message) {
        this.message = message;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        GroupTipMessage.showSystemLine(this, viewHolder);
    }

    @Override
    public String getSummary() {
        TIMGroupSystemElem e = (TIMGroupSystemElem) message.getElement(0);
        String me = TIMManager.getInstance().getLoginUser();
        switch (e.getSubtype()) {
            case InviteToGroup:
                return "你被邀请加入群组";
            case KickOffFromGroup:
                return me + "被移出群组";
            case DeleteGroup:
                return "群组已解散，" + me + "已离开群组";
            default:
                return me + "退出了群组";
        }
    }

    @Override
    public void save() {
    }
}
