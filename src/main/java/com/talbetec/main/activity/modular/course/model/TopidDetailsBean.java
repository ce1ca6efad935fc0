/*
 * Holds one class of a topic with no setters. All six values are set once in the constructor and
 * only read back through getters, so a changed class needs a new bean.
 */
package com.talbetec.main.activity.modular.course.model;

/**
 * One class of a topic (topicdetial's courselist); recommend is the class description as HTML.
 */
public class TopidDetailsBean {

    private String imgurl;
    /**
     * The class and teacher ids travel with the bean, although TopicCourseAdapter's rows show only
     * the picture, class name and teacher name.
     */
    private int classid;
    private int teacherid;
    private String classname;
    private String teachername;
    private String recommend;

    public TopidDetailsBean(String imgurl, int classid, int teacherid, String classname, String teachername, String recommend) {
        this.imgurl = imgurl;
        this.classid = classid;
        this.teacherid = teacherid;
        this.classname = classname;
        this.teachername = teachername;
        this.recommend = recommend;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getClassid() {
        return classid;
    }

    public int getTeacherid() {
        return teacherid;
    }

    public String getClassname() {
        return classname;
    }

    public String getTeachername() {
        return teachername;
    }

    public String getRecommend() {
        return recommend;
    }
}
