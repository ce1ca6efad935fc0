/*
 * Base for chat message wrappers around one TIMMessage: subclasses draw into a
 * ChatAdapter.ViewHolder, give a summary and save. Drawing relies on shared helpers: clearView
 * tags and empties the holder, getBubbleView sets the time line, description, panels, avatar and
 * sender name and returns the bubble to fill, and showStatus sets the sending and error icons.
 * hasTime, set from the previous message's timestamp, decides whether the time line shows, and
 * checkRevoke with getRevokeSummary replaces the content once a message is revoked.
 */
package com.talbetec.main.activity.modular.qunliao.tencent;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.talbetec.main.activity.R;
import com.talbetec.main.activity.base.ExampleApplication;
import com.talbetec.main.activity.configure.ConstantManager;
import com.talbetec.main.activity.modular.qunliao.activity.ChatRoomActivity;
import com.talbetec.main.activity.modular.qunliao.adapter.ChatAdapter;
import com.talbetec.main.activity.modular.qunliao.model.MsgNoReadBean;
import com.talbetec.main.activity.utils.glide.GlideCircleTransform;

public abstract class Message {
    protected final String TAG = "Message";

    /**
     * Set by each subclass constructor; every helper here dereferences it.
     */
    TIMMessage message;
    /**
     * Persists between draws, so when the group member profile is null a name resolved earlier is
     * shown again.
     */
    String name = "";
    private boolean hasTime;

    private boolean isRequest;

    private boolean isSendSerVer;

    private boolean isRrue;

    private String desc;//右侧文字描述

    private MsgNoReadBean msgNoReadBean;

    public MsgNoReadBean getMsgNoReadBean() {
        return msgNoReadBean;
    }

    public void setMsgNoReadBean(MsgNoReadBean msgNoReadBean) {
        this.msgNoReadBean = msgNoReadBean;
    }

    /**
     * 是否需要显示时间
     * @param hasTime 是否需要显示时间
     */
    public void setHasTimes(Boolean hasTime){
        this.hasTime = hasTime;
    }

    public boolean isRequest() {
        return isRequest;
    }

    public void setRequest(boolean request) {
        isRequest = request;
    }

    public boolean isSendSerVer() {
        return isSendSerVer;
    }

    public void setSendSerVer(boolean sendSerVer) {
        isSendSerVer = sendSerVer;
    }

    public boolean isRrue() {
        return isRrue;
    }

    public void setRrue(boolean rrue) {
        isRrue = rrue;
    }

    public TIMMessage getMessage(){
        return message;
    }

    public abstract void showMessage(ChatAdapter.ViewHolder viewHolder, Context context);
    public abstract String getSummary();

    /**
     * Each call resets the time line, both panels and the description and reloads the avatar, so
     * several calls in one draw repeat that work. Returns rightMessage for own messages and
     * leftMessage otherwise.
     */
    public RelativeLayout getBubbleView (ChatAdapter.ViewHolder viewHolder){
        viewHolder.systemMessage.setVisibility(hasTime?View.VISIBLE:View.GONE);
        // The time text is written even when hidden; subclasses that use systemMessage for their
        // own text overwrite it afterwards.
        viewHolder.systemMessage.setText( TimeUtil.getChatTimeStr(message.timestamp()));
        showDesc(viewHolder);
        if(message.isSelf()){
            viewHolder.leftPanel.setVisibility(View.GONE);
            viewHolder.rightPanel.setVisibility(View.VISIBLE);
            try {
                Log.e("readhead", ExampleApplication.sharedPreferences.readHEADIMG());
                // The own avatar comes from the stored head image URL; any exception while setting
                // up the load is printed and the avatar is left as it was.
                Glide.with(ChatRoomActivity.instance).load(ExampleApplication.sharedPreferences.readHEADIMG()).transform(new GlideCircleTransform(ChatRoomActivity.instance)).placeholder(R.mipmap.touxiang).into(viewHolder.user_sender_img);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return viewHolder.rightMessage;
        }else {
            viewHolder.leftPanel.setVisibility(View.VISIBLE);
            viewHolder.rightPanel.setVisibility(View.GONE);

            Log.e("readhead", ConstantManager.USER_HEARD+"========="+ message.getSenderProfile().getFaceUrl());
            try {
                // Other senders' avatars load from ConstantManager.USER_HEARD with the profile
                // face URL appended, using the placeholder on error too.
                Glide.with(ChatRoomActivity.instance).load(ConstantManager.USER_HEARD+message.getSenderProfile().getFaceUrl()).
                        placeholder(R.mipmap.touxiang).error(R.mipmap.touxiang).
                        transform(new GlideCircleTransform(ChatRoomActivity.instance)).
                        into(viewHolder.sender_img);
            } catch (Exception e) {
                e.printStackTrace();
            }



            Log.i("Sender",message.getSenderProfile().getFaceUrl());
            // Sender names show only in group chats, resolved as group name card, then profile
            // nickname, then sender id; e.g. an empty card and nickname N shows N.
            if (message.getConversation().getType() == TIMConversationType.Group){
                viewHolder.sender.setVisibility(View.VISIBLE);
                if (message.getSenderGroupMemberProfile() != null){
                    name=message.getSenderGroupMemberProfile().getNameCard();
                }
                if ((name == null || name.equals("")) && message.getSenderProfile()!=null){
                    name = message.getSenderProfile().getNickName();
                }
                if (name == null || name.equals("")){
                    name = message.getSender();
                }
                viewHolder.sender.setText(name);
            }else {
                viewHolder.sender.setVisibility(View.GONE);
            }
            return viewHolder.leftMessage;
        }
    }

    /**
     * Only Sending, SendSucc and SendFail change views; any other status leaves the icons as they
     * were. SendFail also hides leftPanel and the read count.
     */
    public void showStatus(ChatAdapter.ViewHolder viewHolder){
        switch (message.status()) {
            case Sending:
                viewHolder.error.setVisibility(View.GONE);
                viewHolder.sending.setVisibility(View.VISIBLE);
                viewHolder.mTextViewReadPeopleCount.setVisibility(View.VISIBLE);
                break;
            case SendSucc:
                viewHolder.error.setVisibility(View.GONE);
                viewHolder.sending.setVisibility(View.GONE);
                viewHolder.mTextViewReadPeopleCount.setVisibility(View.VISIBLE);
                break;
            case SendFail:
                viewHolder.error.setVisibility(View.VISIBLE);
                viewHolder.mTextViewReadPeopleCount.setVisibility(View.GONE);
                viewHolder.sending.setVisibility(View.GONE);
                viewHolder.leftPanel.setVisibility(View.GONE);
                viewHolder.mTextViewReadPeopleCount.setVisibility(View.GONE);
                break;
        }
    }

    public boolean isSelf(){
        return message.isSelf();
    }

    public abstract void save();
    /**
     * Returns null unless the message was revoked. If the revoker has no group member profile or
     * its name card is null, the text falls back to "YXY" plus the sender id.
     */
    String getRevokeSummary(){
        String str = null;
        if(message.status() == TIMMessageStatus.HasRevoked){

            if (message.isSelf()){
                str = "你撤回了一条消息";}
            else{
                String nickname = message.getSenderGroupMemberProfile() == null ? null : message.getSenderGroupMemberProfile().getNameCard();
                if (nickname == null){
                    str="YXY" + getSender() + "撤回了一条消息";
                }else {
                    str = nickname + "撤回了一条消息";
                }
            }

        }
        return str;
    }

    public void remove(){
        TIMMessageExt messageExt = new TIMMessageExt(message);
        messageExt.remove();
    }

    public boolean getHasTime(){
        return hasTime;
    }

    /**
     * A null lastMessage always shows the time; otherwise it shows only when the gap exceeds 300
     * timestamp units, e.g. 1000 then 1301 shows it, 1000 then 1300 does not.
     */
    public void setHasTime(TIMMessage lastMessage){
        if(lastMessage == null){
            hasTime = true;
        }
        else {
            hasTime = (message.timestamp() - lastMessage.timestamp()) > (5*60);

            Log.i(TAG,"--->>>!!!前面setHasTime: " + lastMessage.timestamp());
            Log.i(TAG,"--->>>!!!后面setHasTime: " + message.timestamp());
        }
    }

    public boolean isSendFail(){
        if(message.status() == TIMMessageStatus.SendFail){
            return true;
        }
        return false;
    }

    /**
     * Recycled holders keep earlier children and listeners, so both are dropped before redrawing.
     * The holder is tagged with the message it now shows, for downloads that finish later.
     */
    protected void clearView(ChatAdapter.ViewHolder viewHolder){
        viewHolder.systemMessage.setTag(this);
        getBubbleView(viewHolder).removeAllViews();
        getBubbleView(viewHolder).setOnClickListener(null);
    }

    boolean checkRevoke(ChatAdapter.ViewHolder viewHolder){
        // Returning true tells the caller the row now holds the revoke summary and nothing more
        // should be drawn.
        if(message.status() == TIMMessageStatus.HasRevoked){
            viewHolder.leftPanel.setVisibility(View.GONE);
            viewHolder.rightPanel.setVisibility(View.GONE);
            viewHolder.systemMessage.setVisibility(View.VISIBLE);
            viewHolder.systemMessage.setText(getSummary());
            return true;
        }
        return false;
    }

    public String getSender(){
        // Never returns null: a missing sender becomes "".
        return message.getSender() == null ? "" : message.getSender();
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    private void showDesc(ChatAdapter.ViewHolder viewHolder){
        // A null or empty desc hides rightDesc, so a recycled holder does not keep older text.
        if(desc == null || desc.equals("")){
            viewHolder.rightDesc.setVisibility(View.GONE);
        }else{
            viewHolder.rightDesc.setVisibility(View.VISIBLE);
            viewHolder.rightDesc.setText(desc);
        }
    }

}
