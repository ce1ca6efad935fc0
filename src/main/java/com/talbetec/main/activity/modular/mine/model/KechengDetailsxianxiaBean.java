/*
 * Models a course-detail reply with the same result, detial and courselist nesting as
 * KeChengDetailsBean but a different field set. Its DetialBean has cover and description picture
 * strings, an int courseprice and an int buycount. Its courselist is an untyped List<?> and there
 * is no coursecount. The outer bean holds one ResultBean, and all types only store values through
 * getters and setters.
 */
package com.talbetec.main.activity.modular.mine.model;

import java.util.List;

public class KechengDetailsxianxiaBean {

    /**
     * Null until setResult is called; getResult returns exactly the object last set.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Unlike KeChengDetailsBean's ResultBean this has no coursecount field, only the detail record
     * and the list.
     */
    public static class ResultBean {

        private DetialBean detial;
        /**
         * Elements are of unknown type, so a reader gets them back as Object and has to cast or
         * inspect them; setCourselist accepts a list of any element type.
         */
        private List<?> courselist;

        public DetialBean getDetial() {
            return detial;
        }

        public void setDetial(DetialBean detial) {
            this.detial = detial;
        }

        public List<?> getCourselist() {
            return courselist;
        }

        public void setCourselist(List<?> courselist) {
            this.courselist = courselist;
        }

        /**
         * Flat record of one course; string fields read null and numeric fields 0 until set.
         */
        public static class DetialBean {

            private int id;
            private String coursename;
            private String courserecommend;
            private String coursecoverpic;
            private String coursedescriptionpic;
            /**
             * courseprice and buycount default to 0, so a value of 0 cannot be told apart from a
             * field that was never set.
             */
            private int courseprice;
            private int buycount;
            /**
             * isground defaults to false when unset, so false also covers a missing value.
             */
            private boolean isground;
            private long createdon;
            private int createdby;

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

            public String getCourserecommend() {
                return courserecommend;
            }

            public void setCourserecommend(String courserecommend) {
                this.courserecommend = courserecommend;
            }

            public String getCoursecoverpic() {
                return coursecoverpic;
            }

            public void setCoursecoverpic(String coursecoverpic) {
                this.coursecoverpic = coursecoverpic;
            }

            public String getCoursedescriptionpic() {
                return coursedescriptionpic;
            }

            public void setCoursedescriptionpic(String coursedescriptionpic) {
                this.coursedescriptionpic = coursedescriptionpic;
            }

            public int getCourseprice() {
                return courseprice;
            }

            public void setCourseprice(int courseprice) {
                this.courseprice = courseprice;
            }

            public int getBuycount() {
                return buycount;
            }

            public void setBuycount(int buycount) {
                this.buycount = buycount;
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
        }
    }
}
