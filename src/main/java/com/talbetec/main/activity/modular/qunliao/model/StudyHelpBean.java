package com.talbetec.main.activity.modular.qunliao.model;

/**
 * One study-helper notice. tag true hides its time header (it is close in time to its neighbour).
 */
public class StudyHelpBean {
    private int id;
    private String title;
    private String describe;
    private int type;
    private String content;
    private long createon;
    private String showdate;
    private int sourceid;
    private int isread;
    private boolean tag;

    public StudyHelpBean(int id, String title, String describe, int type, String content, long createon,
                         String showdate, int sourceid, int userid, int cuid, int isread, boolean tag) {
        this.id = id;
        this.title = title;
        this.describe = describe;
        this.type = type;
        this.content = content;
        this.createon = createon;
        this.showdate = showdate;
        this.sourceid = sourceid;
        this.isread = isread;
        this.tag = tag;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public long getCreateon() {
        return createon;
    }

    public String getShowdate() {
        return showdate;
    }

    public int getSourceid() {
        return sourceid;
    }

    public int getIsread() {
        return isread;
    }

    public boolean isTag() {
        return tag;
    }

    public void setTag(boolean tag) {
        this.tag = tag;
    }
}
