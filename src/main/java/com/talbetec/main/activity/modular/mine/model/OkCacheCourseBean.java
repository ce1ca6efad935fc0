package com.talbetec.main.activity.modular.mine.model;

/**
 * One downloaded section of a cached course, as listed on the cached chapters screen.
 */
public class OkCacheCourseBean {
    private String name;
    private String courseId;
    private String sectionId;
    private String sectionName;
    private String playName;
    private String url;
    private boolean check;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setPlayName(String playName) {
        this.playName = playName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public String toString() {
        return "OkCacheCourseBean{name=" + name + ", courseId=" + courseId + ", sectionId=" + sectionId
                + ", sectionName=" + sectionName + ", playName=" + playName + ", url=" + url + ", check=" + check + "}";
    }
}
