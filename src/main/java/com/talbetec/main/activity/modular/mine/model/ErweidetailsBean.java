/*
 * Wraps one ticket-detail record under a single result member: the outer class holds one
 * ResultBean, which has the same seven fields, with the same types, as TicketBean. Nothing here
 * computes or checks values; each one is exactly what its setter was given.
 */
package com.talbetec.main.activity.modular.mine.model;

public class ErweidetailsBean {

    /**
     * Null until setResult is called, so a reader must check getResult before calling its getters.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String CourseName;
        private String TicketNo;
        private int id;
        private String RoundName;
        private String state;
        private String CourseCoverPic;
        /**
         * EmdTime is a long, so values beyond the int range fit; setEmdTime can assign without
         * this because its parameter is spelled emdTime and does not hide the field.
         */
        private long EmdTime;

        public String getCourseName() {
            return CourseName;
        }

        public void setCourseName(String CourseName) {
            this.CourseName = CourseName;
        }

        public String getTicketNo() {
            return TicketNo;
        }

        public void setTicketNo(String TicketNo) {
            this.TicketNo = TicketNo;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRoundName() {
            return RoundName;
        }

        public void setRoundName(String RoundName) {
            this.RoundName = RoundName;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getCourseCoverPic() {
            return CourseCoverPic;
        }

        public void setCourseCoverPic(String CourseCoverPic) {
            this.CourseCoverPic = CourseCoverPic;
        }

        public long getEmdTime() {
            return EmdTime;
        }

        public void setEmdTime(long emdTime) {
            EmdTime = emdTime;
        }
    }
}
