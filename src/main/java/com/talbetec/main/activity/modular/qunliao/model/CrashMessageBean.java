package com.talbetec.main.activity.modular.qunliao.model;

/**
 * Payload of a "noread" custom message: how many members have read the message msgID.
 */
public class CrashMessageBean {
    private String type;
    private String msgID;
    private int readCount;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }
}
