/*
 * Records one study entry for a course: name, cover picture, learn date, class id, duration and
 * part id, all set at construction and changeable through setters.
 */
package com.talbetec.main.activity.modular.course.model;

public class CourseStudyTimeBean {

    private String ClassName; //课程名
    private String ClassCoverPic; //课程图片
    /**
     * Kept as a long, while Duration is an int; nothing shown here fixes their units.
     */
    private long   LearnDate; //学习时间
    private int    ClassID; //课程id
    private int    Duration; //学习时长
    private int Partid;

    /**
     * Fills all six fields. There is no empty constructor, so every instance needs all six values
     * up front.
     */
    public CourseStudyTimeBean(String className, String classCoverPic, long learnDate, int classID, int duration,int partid) {
        ClassName = className;
        ClassCoverPic = classCoverPic;
        LearnDate = learnDate;
        ClassID = classID;
        Duration = duration;
        Partid = partid;
    }

    public int getPartid() {
        return Partid;
    }

    public void setPartid(int partid) {
        Partid = partid;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }

    public String getClassCoverPic() {
        return ClassCoverPic;
    }

    public void setClassCoverPic(String ClassCoverPic) {
        this.ClassCoverPic = ClassCoverPic;
    }

    public long getLearnDate() {
        return LearnDate;
    }

    public void setLearnDate(long LearnDate) {
        this.LearnDate = LearnDate;
    }

    public int getClassID() {
        return ClassID;
    }

    public void setClassID(int ClassID) {
        this.ClassID = ClassID;
    }

    public int getDuration() {
        return Duration;
    }

    public void setDuration(int Duration) {
        this.Duration = Duration;
    }
}
