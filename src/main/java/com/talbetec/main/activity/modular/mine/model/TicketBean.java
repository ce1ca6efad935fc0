/*
 * One ticket row, built by fastjson's JSON.parseArray in TicketUseFargment, with seven fields and
 * a getter and setter each; ErweidetailsBean.ResultBean has the same fields. Nothing validates
 * values, so keys missing from a reply leave null strings and 0 numbers.
 */
package com.talbetec.main.activity.modular.mine.model;

public class TicketBean {

    private String CourseName;
    private String TicketNo;
    private int id;
    private String RoundName;
    /**
     * state is a String rather than a number, so code that compares it has to use string equality
     * such as equals.
     */
    private String state;
    private String CourseCoverPic;
    /**
     * EmdTime is a long; setEmdTime can assign without this because its parameter is spelled
     * emdTime and does not hide the field.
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
