/*
 * Holds one unread-message record for a group: sender, reader, message id and unread count, all
 * kept as strings with plain getters and setters.
 */
package com.talbetec.main.activity.modular.qunliao.model;

public class MsgNoReadBean {
    //组Id
    private String groupId;
    //发信人
    private String senderUserId;
    //已读人
    private String readUserId;
    //未读消息Id
    private String msgId;
    //未读消息条数
    private String noReadCount;


    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public String getReadUserId() {
        return readUserId;
    }

    public void setReadUserId(String readUserId) {
        this.readUserId = readUserId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * The count is a String, so callers must parse it before doing arithmetic; it stays null until
     * set.
     */
    public String getNoReadCount() {
        return noReadCount;
    }

    public void setNoReadCount(String noReadCount) {
        this.noReadCount = noReadCount;
    }
}
