package com.talbetec.main.activity.modular.qunliao.model;

/**
 * One group member, from getgroupmember, with the index letter of its sort name.
 */
public class QunMemberBean {
    private String headimg;
    private String phone;
    private String groupnickname;
    private int userid;
    private String username;
    private String letters;

    public QunMemberBean() {
    }

    public QunMemberBean(String headimg, String phone, String groupnickname, int userid, String username) {
        this.headimg = headimg;
        this.phone = phone;
        this.groupnickname = groupnickname;
        this.userid = userid;
        this.username = username;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGroupnickname() {
        return groupnickname;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }
}
