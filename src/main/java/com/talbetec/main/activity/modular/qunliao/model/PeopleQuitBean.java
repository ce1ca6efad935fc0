package com.talbetec.main.activity.modular.qunliao.model;

/**
 * Payload of a "quitLiveRoom" custom message.
 */
public class PeopleQuitBean {
    private String type;
    private String userid;

    public void setType(String type) {
        this.type = type;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
