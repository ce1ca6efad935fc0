/*
 * Carries a course's name, picture URL, total and studied class counts and a topic id, set through
 * the constructor or the setters and returned unchanged.
 */
package com.talbetec.main.activity.modular.course.model;

public class CourseListBean {

    private String CourseName;
    private String pictureURL;
    private int    TotalClass;
    private int    Studyed;
    private int    TopicID;

    /**
     * Arguments map one-to-one onto fields in order; Studyed is not checked against TotalClass, so
     * it may exceed it.
     */
    public CourseListBean(String courseName, String pictureURL, int totalClass, int studyed,int topicID) {
        CourseName = courseName;
        this.pictureURL = pictureURL;
        TotalClass = totalClass;
        Studyed = studyed;
        TopicID = topicID;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String CourseName) {
        this.CourseName = CourseName;
    }

    public String getPictureURL() {
        return pictureURL;
    }

    public void setPictureURL(String pictureURL) {
        this.pictureURL = pictureURL;
    }

    public int getTotalClass() {
        return TotalClass;
    }

    public void setTotalClass(int TotalClass) {
        this.TotalClass = TotalClass;
    }

    public int getStudyed() {
        return Studyed;
    }

    public void setStudyed(int Studyed) {
        this.Studyed = Studyed;
    }

    public int getTopicID() {
        return TopicID;
    }

    public void setTopicID(int topicID) {
        TopicID = topicID;
    }
}
