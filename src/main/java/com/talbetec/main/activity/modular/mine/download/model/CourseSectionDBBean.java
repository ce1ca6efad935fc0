package com.talbetec.main.activity.modular.mine.download.model;

/**
 * One downloaded section (chapter) of a course, kept in the "course_section_db" table.
 */
public class CourseSectionDBBean {
    private Long   ID; // 主键id
    private String courseId; // 课程id
    private String sectionId; // 章节id
    private String sectionName; // 章节名称

    public CourseSectionDBBean(Long ID, String courseId, String sectionId, String sectionName) {
        this.ID = ID;
        this.courseId = courseId;
        this.sectionId = sectionId;
        this.sectionName = sectionName;
    }

    public CourseSectionDBBean() {
    }

    public Long getID() {
        return ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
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
}
