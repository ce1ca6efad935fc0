package com.talbetec.main.activity.modular.course.model;

/**
 * One row of a course outline (getcoursepart): a section, or a chapter in a flat course.
 * isfree: -1 unrestricted (study mode), 0 no trial, above 0 the trial length. check marks the row
 * playing, checkSave the download tick, DBHave a row already downloaded.
 */
public class ChildrenBean {

    private int parentid;
    private int id;
    private int isfree;
    private String url;
    private String name;
    private int orderid;
    private int partsize;
    private boolean check;
    private boolean checkSave;
    private boolean DBHave;

    public ChildrenBean(int parentid, int id, int isfree, String url, String name, int orderid, int partsize) {
        this.parentid = parentid;
        this.id = id;
        this.isfree = isfree;
        this.url = url;
        this.name = name;
        this.orderid = orderid;
        this.partsize = partsize;
    }

    public int getParentid() {
        return parentid;
    }

    public int getId() {
        return id;
    }

    public int getIsfree() {
        return isfree;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public int getOrderid() {
        return orderid;
    }

    public int getPartsize() {
        return partsize;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isCheckSave() {
        return checkSave;
    }

    public void setCheckSave(boolean checkSave) {
        this.checkSave = checkSave;
    }

    public boolean isDBHave() {
        return DBHave;
    }

    public void setDBHave(boolean DBHave) {
        this.DBHave = DBHave;
    }
}
