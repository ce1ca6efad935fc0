/*
 * Models a course-detail reply in three nested levels: the outer bean holds one ResultBean, which
 * holds a DetialBean with the course's own fields, an int coursecount, and a list of
 * CourselistBean entries, each with a class name and id plus a teacher name and id. Every type
 * only stores values through getter and setter pairs; nothing computes, checks or links fields.
 * Unset object fields read as null and numeric ones as 0, so a reply without detial or courselist
 * leaves null references that callers must check.
 */
package com.talbetec.main.activity.modular.mine.model;

import java.util.List;

public class KeChengDetailsBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * None of these three fields is initialised, so each getter returns null or 0 until its setter
     * is called.
     */
    public static class ResultBean {

        private DetialBean detial;
        /**
         * Stored as given and never derived from courselist: a reply with coursecount 10 and three
         * list entries keeps both numbers unchanged.
         */
        private int coursecount;
        private List<CourselistBean> courselist;

        public int getCoursecount() {
            return coursecount;
        }

        public void setCoursecount(int coursecount) {
            this.coursecount = coursecount;
        }

        public DetialBean getDetial() {
            return detial;
        }

        public void setDetial(DetialBean detial) {
            this.detial = detial;
        }

        public List<CourselistBean> getCourselist() {
            return courselist;
        }

        public void setCourselist(List<CourselistBean> courselist) {
            this.courselist = courselist;
        }

        /**
         * Flat record of one course; its four boolean flags read false and its numeric fields 0
         * when not set.
         */
        public static class DetialBean {

            private int id;
            private String coursename;
            private int totalclass;
            /**
             * All the price-like fields in this class are int, so they hold whole numbers only.
             */
            private int totalprice;
            private boolean isfree;
            /**
             * A boolean here, while KechenDetailsBean.ResultBean keeps a field of the same name as
             * an int, so values from the two beans cannot be assigned to each other directly.
             */
            private boolean isstair;
            private boolean isdelete;
            private boolean isground;
            private long createdon;
            private int createdby;
            private int personalprice;
            private int minimum;
            private String pictureurl;
            private String context;
            private String iapproductid;
            private int iapprice;
            private int testid;
            private int recommend;
            private int coursetype;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getCoursename() {
                return coursename;
            }

            public void setCoursename(String coursename) {
                this.coursename = coursename;
            }

            public int getTotalclass() {
                return totalclass;
            }

            public void setTotalclass(int totalclass) {
                this.totalclass = totalclass;
            }

            public int getTotalprice() {
                return totalprice;
            }

            public void setTotalprice(int totalprice) {
                this.totalprice = totalprice;
            }

            /**
             * Boolean getters add the is prefix to the field name, giving isIsfree; JavaBeans
             * introspection reads that getter as a property named isfree.
             */
            public boolean isIsfree() {
                return isfree;
            }

            public void setIsfree(boolean isfree) {
                this.isfree = isfree;
            }

            public boolean isIsstair() {
                return isstair;
            }

            public void setIsstair(boolean isstair) {
                this.isstair = isstair;
            }

            public boolean isIsdelete() {
                return isdelete;
            }

            public void setIsdelete(boolean isdelete) {
                this.isdelete = isdelete;
            }

            public boolean isIsground() {
                return isground;
            }

            public void setIsground(boolean isground) {
                this.isground = isground;
            }

            public long getCreatedon() {
                return createdon;
            }

            public void setCreatedon(long createdon) {
                this.createdon = createdon;
            }

            public int getCreatedby() {
                return createdby;
            }

            public void setCreatedby(int createdby) {
                this.createdby = createdby;
            }

            public int getPersonalprice() {
                return personalprice;
            }

            public void setPersonalprice(int personalprice) {
                this.personalprice = personalprice;
            }

            public int getMinimum() {
                return minimum;
            }

            public void setMinimum(int minimum) {
                this.minimum = minimum;
            }

            public String getPictureurl() {
                return pictureurl;
            }

            public void setPictureurl(String pictureurl) {
                this.pictureurl = pictureurl;
            }

            public String getContext() {
                return context;
            }

            public void setContext(String context) {
                this.context = context;
            }

            public String getIapproductid() {
                return iapproductid;
            }

            public void setIapproductid(String iapproductid) {
                this.iapproductid = iapproductid;
            }

            public int getIapprice() {
                return iapprice;
            }

            public void setIapprice(int iapprice) {
                this.iapprice = iapprice;
            }

            public Object getTestid() {
                return testid;
            }

            public void setTestid(int testid) {
                this.testid = testid;
            }

            public int getRecommend() {
                return recommend;
            }

            public void setRecommend(int recommend) {
                this.recommend = recommend;
            }

            public int getCoursetype() {
                return coursetype;
            }

            public void setCoursetype(int coursetype) {
                this.coursetype = coursetype;
            }
        }
        /**
         * One entry of courselist; its recommend is a String, unlike the int recommend in
         * DetialBean, and teacherid and classid read 0 when unset.
         */
        public static class CourselistBean {

            private String recommend;
            private String imgurl;
            private int teacherid;
            private String teachername;
            private int classid;
            private String classname;

            public String getImgurl() {
                return imgurl;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }

            public int getClassid() {
                return classid;
            }

            public void setClassid(int classid) {
                this.classid = classid;
            }

            public int getTeacherid() {
                return teacherid;
            }

            public void setTeacherid(int teacherid) {
                this.teacherid = teacherid;
            }

            public String getClassname() {
                return classname;
            }

            public void setClassname(String classname) {
                this.classname = classname;
            }

            public String getTeachername() {
                return teachername;
            }

            public void setTeachername(String teachername) {
                this.teachername = teachername;
            }

            public String getRecommend() {
                return recommend;
            }

            public void setRecommend(String recommend) {
                this.recommend = recommend;
            }

        }
    }

}
