package com.talbetec.main.activity.modular.qunliao.model;

/**
 * Payload of a "Live" custom message: the live-status fields plus the sender.
 */
public class LiveMessageBean extends InterLiveMessageBean {
    private String userHeaderImg;
    private String userid;

    public String getUserHeaderImg() {
        return userHeaderImg;
    }

    public void setUserHeaderImg(String userHeaderImg) {
        this.userHeaderImg = userHeaderImg;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
