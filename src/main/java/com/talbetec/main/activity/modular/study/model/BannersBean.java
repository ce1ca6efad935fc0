/*
 * Holds one banner record as a plain mutable bean: a type code and its value, a title, a picture
 * address, an id and a jump flag, plus state, start and end date strings and a click count. The
 * constructor fills only six fields. State, StartDate, OverDate and ClickNum keep their defaults
 * of 0 or null until their setters are called. No getter or setter checks or converts a value.
 */
package com.talbetec.main.activity.modular.study.model;

public class BannersBean {

    private int Type;
    private int State;
    /**
     * StartDate and OverDate are kept as raw strings and never parsed here.
     */
    private String StartDate;
    private String TypeValue;
    private String Title;
    private String PictureURL;
    private int id;
    private String OverDate;
    private int ClickNum;
    private int IsJump;

    /**
     * The argument order is isJump, then Type, and both are int, so passing them in swapped order
     * still compiles.
     */
    public BannersBean(int isJump,int Type, String typeValue, String title, String pictureURL, int id) {
        this.Type = Type;
        this.TypeValue = typeValue;
        this.Title = title;
        this.PictureURL = pictureURL;
        this.id = id;
        this.IsJump= isJump;
    }

    public int getIsJump() {
        return IsJump;
    }

    public void setIsJump(int isJump) {
        IsJump = isJump;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public int getState() {
        return State;
    }

    public void setState(int State) {
        this.State = State;
    }

    public String getTypeValue() {
        return TypeValue;
    }

    public void setTypeValue(String TypeValue) {
        this.TypeValue = TypeValue;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getPictureURL() {
        return PictureURL;
    }

    public void setPictureURL(String PictureURL) {
        this.PictureURL = PictureURL;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOverDate() {
        return OverDate;
    }

    public void setOverDate(String overDate) {
        OverDate = overDate;
    }

    public int getClickNum() {
        return ClickNum;
    }

    public void setClickNum(int clickNum) {
        ClickNum = clickNum;
    }
}
