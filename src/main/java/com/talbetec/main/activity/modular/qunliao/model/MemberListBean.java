package com.talbetec.main.activity.modular.qunliao.model;

/**
 * One member of the organisation, from getcumember.
 */
public class MemberListBean {
    private String headimg;
    private String phone;
    private int userid;
    private String username;

    public MemberListBean(String headimg, String phone, int userid, String username) {
        this.headimg = headimg;
        this.phone = phone;
        this.userid = userid;
        this.username = username;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getPhone() {
        return phone;
    }

    public int getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }
}
