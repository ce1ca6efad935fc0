/*
 * Holds one course entry tied to a userId: download state, cache and watch counts, section id and
 * a selection flag. It only stores and returns fields. The full constructor sets all fourteen
 * fields in one call, while the empty constructor leaves them at their defaults for the setters to
 * fill. toString renders the values for logging.
 */
package com.talbetec.main.activity.modular.course.model;

public class CourseDBBean {
    /**
     * A boxed Long, so unlike the int fields it can be null when no id has been assigned.
     */
    private Long    ID; // 主键id
    private String  courseId; // 课程id
    private String  coursePic; // 课程图片
    private String  courseName; // 课程名称
    private int     courseDownState; //课程下载状态
    private String  courseIntroduce; // 课程简介
    private int     courseType; // 课程类型
    private int     vipType;
    /**
     * Starts false only through the empty constructor; the full constructor replaces it with its
     * argument.
     */
    private boolean isCheck = false; //是否选中
    private int     cacheCount; //课程缓存数
    private String  sectionId;//部分id
    private int     watchCount; //已学习数
    private boolean isChapter; //是否分章节
    private String  userId; //用户ID

    /**
     * Arguments follow the field order, with sectionId between cacheCount and watchCount. Many
     * adjacent parameters share the types String and int, so the compiler will not catch two of
     * them being swapped.
     */
    public CourseDBBean(Long ID, String courseId, String coursePic, String courseName, int courseDownState, String courseIntroduce, int courseType, int vipType, boolean isCheck, int cacheCount, String sectionId, int watchCount, boolean isChapter, String userId) {
        this.ID = ID;
        this.courseId = courseId;
        this.coursePic = coursePic;
        this.courseName = courseName;
        this.courseDownState = courseDownState;
        this.courseIntroduce = courseIntroduce;
        this.courseType = courseType;
        this.vipType = vipType;
        this.isCheck = isCheck;
        this.cacheCount = cacheCount;
        this.sectionId = sectionId;
        this.watchCount = watchCount;
        this.isChapter = isChapter;
        this.userId = userId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    /**
     * ID and every String stay null, the ints 0 and isCheck and isChapter false.
     */
    public CourseDBBean() {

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

    public String getCoursePic() {
        return coursePic;
    }

    public void setCoursePic(String coursePic) {
        this.coursePic = coursePic;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getCourseDownState() {
        return courseDownState;
    }

    public void setCourseDownState(int courseDownState) {
        this.courseDownState = courseDownState;
    }

    public String getCourseIntroduce() {
        return courseIntroduce;
    }

    public void setCourseIntroduce(String courseIntroduce) {
        this.courseIntroduce = courseIntroduce;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    /**
     * The getter is named getIsCheck rather than isCheck; setIsCheck is its pair.
     */
    public boolean getIsCheck() {
        return this.isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public int getCacheCount() {
        return cacheCount;
    }

    public void setCacheCount(int cacheCount) {
        this.cacheCount = cacheCount;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    public boolean getIsChapter() {
        return isChapter;
    }

    public void setIsChapter(boolean isChapter) {
        this.isChapter = isChapter;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Builds the text by concatenation, so null Strings show as null inside the quotes;
        // sectionId is not part of the output.
        return "CourseDBBean{" +
                "ID=" + ID +
                ", courseId='" + courseId + '\'' +
                ", coursePic='" + coursePic + '\'' +
                ", courseName='" + courseName + '\'' +
                ", courseDownState=" + courseDownState +
                ", courseIntroduce='" + courseIntroduce + '\'' +
                ", courseType=" + courseType +
                ", vipType=" + vipType +
                ", isCheck=" + isCheck +
                ", cacheCount=" + cacheCount +
                ", watchCount=" + watchCount +
                ", isChapter=" + isChapter +
                ", userId='" + userId + '\'' +
                '}';
    }
}
