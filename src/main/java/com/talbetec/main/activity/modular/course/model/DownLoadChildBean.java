/*
 * Describes one downloadable course file: its folder, file name and network URL, plus course and
 * section ids, progress strings and display data. Being Serializable, it can be written whole into
 * streams or bundles. The fixed serialVersionUID keeps earlier serialized forms readable as long
 * as the fields stay compatible. Some fields are public and also have accessors, so code may
 * change them either way.
 */
package com.talbetec.main.activity.modular.course.model;

import java.io.Serializable;

public class DownLoadChildBean implements Serializable {
    /**
     * Changing this value makes instances serialized before the change fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 2072893447591548402L;

    public String  folderAddress;//文件所在文件夹名称
    public String  name;//文件名称
    public String  url;//文件网络地址
    /**
     * Every new instance starts at 2. There is no getter or setter, so it is reached only through
     * the field.
     */
    public int     priority = 2;//任务等级
    public boolean isCheck;//是否选中
    /**
     * Progress and total time are stored as Strings, so any arithmetic on them needs parsing
     * first.
     */
    private String        studyTime;//学习进度
    private String        totalTime;//总时长
    private String        courseId;
    private String        sectionId; // 部分id
    private String        sectionName;
    private String        playName; //播放文件名称
    private String        courseMemory;
    private boolean       isChapter; //是否分章节
    private int           ClassFormat;
    private String        coursePic;

    public String getCoursePic() {
        return coursePic;
    }

    public void setCoursePic(String coursePic) {
        this.coursePic = coursePic;
    }

    public int getClassFormat() {
        return ClassFormat;
    }

    public void setClassFormat(int classFormat) {
        ClassFormat = classFormat;
    }

    /**
     * The boolean accessors use the isX/setX pattern: setChapter writes isChapter, and setCheck
     * writes isCheck.
     */
    public boolean isChapter() {
        return isChapter;
    }

    public void setChapter(boolean chapter) {
        isChapter = chapter;
    }

    public String getCourseMemory() {
        return courseMemory;
    }

    public void setCourseMemory(String courseMemory) {
        this.courseMemory = courseMemory;
    }

    public String getPlayName() {
        return playName;
    }

    public void setPlayName(String playName) {
        this.playName = playName;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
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

    public String getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(String studyTime) {
        this.studyTime = studyTime;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getFolderAddress() {
        return folderAddress;
    }

    public void setFolderAddress(String folderAddress) {
        this.folderAddress = folderAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Includes priority but not coursePic, so logged values do not show the picture.
        return "DownLoadChildBean{" +
                "folderAddress='" + folderAddress + '\'' +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", priority=" + priority +
                ", isCheck=" + isCheck +
                ", studyTime='" + studyTime + '\'' +
                ", totalTime='" + totalTime + '\'' +
                ", courseId='" + courseId + '\'' +
                ", sectionId='" + sectionId + '\'' +
                ", sectionName='" + sectionName + '\'' +
                ", playName='" + playName + '\'' +
                ", courseMemory='" + courseMemory + '\'' +
                ", isChapter=" + isChapter +
                ", ClassFormat=" + ClassFormat +
                '}';
    }
}
