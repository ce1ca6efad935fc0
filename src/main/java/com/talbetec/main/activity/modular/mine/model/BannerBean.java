/*
 * Holds one banner entry as five plain fields, each with a getter and setter and no validation,
 * plus a toString for logging; unset strings read as null and unset ints as 0.
 */
package com.talbetec.main.activity.modular.mine.model;

public class BannerBean {

    private String BarnerPic;
    private String BarnerName;
    private int BarnerType;
    private int JumpType;
    private String Url;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and ints are printed bare, so a fresh bean
        // with only BarnerName set to a prints BannerBean{BarnerPic='null', BarnerName='a',
        // BarnerType=0, JumpType=0, Url='null'}.
        return "BannerBean{" +
                "BarnerPic='" + BarnerPic + '\'' +
                ", BarnerName='" + BarnerName + '\'' +
                ", BarnerType=" + BarnerType +
                ", JumpType=" + JumpType +
                ", Url='" + Url + '\'' +
                '}';
    }

    public String getBarnerPic() {
        return BarnerPic;
    }

    public void setBarnerPic(String BarnerPic) {
        this.BarnerPic = BarnerPic;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public int getJumpType() {
        return JumpType;
    }

    public void setJumpType(int JumpType) {
        this.JumpType = JumpType;
    }

    public int getBarnerType() {
        return BarnerType;
    }

    public void setBarnerType(int BarnerType) {
        this.BarnerType = BarnerType;
    }

    public String getBarnerName() {
        return BarnerName;
    }

    public void setBarnerName(String BarnerName) {
        this.BarnerName = BarnerName;
    }
}
