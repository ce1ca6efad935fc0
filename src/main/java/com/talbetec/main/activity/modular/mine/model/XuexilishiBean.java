/*
 * Holds a reply whose result is a list of ResultBean records, each with a class cover picture,
 * name, description, teacher name, a long LearnDate, and int ids and duration. Unlike the beans
 * here that wrap a single result object, this one keeps a list, and nothing in it sorts, filters
 * or checks the entries.
 */
package com.talbetec.main.activity.modular.mine.model;

import java.util.List;

public class XuexilishiBean {
    /**
     * Null, not empty, until setResult is called, so a reader needs a null check before iterating.
     */
    private List<ResultBean> result;
    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One list entry; every field is set separately through its own setter, with no defaults
     * beyond null and 0.
     */
    public static class ResultBean {


        private String ClassCoverPic;
        private String ClassName;
        /**
         * LearnDate is a long, so values beyond the int range fit; the bean stores it without
         * conversion.
         */
        private long LearnDate;
        /**
         * TopicID, ClassID and Partid are independent ints; nothing here checks that they agree
         * with each other.
         */
        private int TopicID;
        private int ClassID;
        /**
         * Duration is an int stored exactly as set; its unit is not defined here and nothing
         * converts it.
         */
        private int Duration;
        private String ClassDescription;
        private int Partid;
        private String TeacherName;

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

        public int getTopicID() {
            return TopicID;
        }

        public void setTopicID(int TopicID) {
            this.TopicID = TopicID;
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

        public String getClassDescription() {
            return ClassDescription;
        }

        public void setClassDescription(String ClassDescription) {
            this.ClassDescription = ClassDescription;
        }

        public int getPartid() {
            return Partid;
        }

        public void setPartid(int Partid) {
            this.Partid = Partid;
        }

        public String getTeacherName() {
            return TeacherName;
        }

        public void setTeacherName(String TeacherName) {
            this.TeacherName = TeacherName;
        }
    }
}
