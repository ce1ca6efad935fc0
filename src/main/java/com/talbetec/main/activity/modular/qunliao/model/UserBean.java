/*
 * Holds one user's profile and account record as plain fields, each with a getter and a setter,
 * and no logic or validation. Ints and booleans default to 0 and false, and strings to null, until
 * set. Timestamps such as CreatedOn and UserBirthday are longs. Sex, role, grade and similar codes
 * are raw ints with no range enforced here.
 */
package com.talbetec.main.activity.modular.qunliao.model;

public class UserBean {
    /**
     * Named CreateBy, with getCreateBy and setCreateBy, whereas ResultBean spells the same kind of
     * field CreatedBy; keep each spelling when moving values between the two.
     */
    private int CreateBy;
    private long CreatedOn;
    private String DeviceID;
    private int ID;
    private boolean IsDelete;
    private boolean IsEnable;
    private long UserBirthday;
    private int UserCash;
    private String UserCity;
    private int UserCloud;
    private String UserEmail;
    private int UserExp;
    private int UserGrade;
    private String UserHeadPic;
    private String UserIndustry;
    private String UserNickName;
    private String UserPhone;
    private String UserPwd;
    private int UserRole;
    private int UserScore;
    private int UserSex;

    public int getCreateBy() {
        return CreateBy;
    }

    public void setCreateBy(int CreateBy) {
        this.CreateBy = CreateBy;
    }

    public long getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(long CreatedOn) {
        this.CreatedOn = CreatedOn;
    }

    public String getDeviceID() {
        return DeviceID;
    }

    public void setDeviceID(String DeviceID) {
        this.DeviceID = DeviceID;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    /**
     * The getter names repeat the field's Is prefix, giving isIsDelete and isIsEnable, so bean
     * introspection sees properties named isDelete and isEnable rather than delete and enable.
     */
    public boolean isIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(boolean IsDelete) {
        this.IsDelete = IsDelete;
    }

    public boolean isIsEnable() {
        return IsEnable;
    }

    public void setIsEnable(boolean IsEnable) {
        this.IsEnable = IsEnable;
    }

    public long getUserBirthday() {
        return UserBirthday;
    }

    public void setUserBirthday(long UserBirthday) {
        this.UserBirthday = UserBirthday;
    }

    public int getUserCash() {
        return UserCash;
    }

    public void setUserCash(int UserCash) {
        this.UserCash = UserCash;
    }

    public String getUserCity() {
        return UserCity;
    }

    public void setUserCity(String UserCity) {
        this.UserCity = UserCity;
    }

    public int getUserCloud() {
        return UserCloud;
    }

    public void setUserCloud(int UserCloud) {
        this.UserCloud = UserCloud;
    }

    public String getUserEmail() {
        return UserEmail;
    }

    public void setUserEmail(String UserEmail) {
        this.UserEmail = UserEmail;
    }

    public int getUserExp() {
        return UserExp;
    }

    public void setUserExp(int UserExp) {
        this.UserExp = UserExp;
    }

    public int getUserGrade() {
        return UserGrade;
    }

    public void setUserGrade(int UserGrade) {
        this.UserGrade = UserGrade;
    }

    public String getUserHeadPic() {
        return UserHeadPic;
    }

    public void setUserHeadPic(String UserHeadPic) {
        this.UserHeadPic = UserHeadPic;
    }

    public String getUserIndustry() {
        return UserIndustry;
    }

    public void setUserIndustry(String UserIndustry) {
        this.UserIndustry = UserIndustry;
    }

    public String getUserNickName() {
        return UserNickName;
    }

    public void setUserNickName(String UserNickName) {
        this.UserNickName = UserNickName;
    }

    public String getUserPhone() {
        return UserPhone;
    }

    public void setUserPhone(String UserPhone) {
        this.UserPhone = UserPhone;
    }

    /**
     * Stored and returned exactly as set, with no transformation in this class.
     */
    public String getUserPwd() {
        return UserPwd;
    }

    public void setUserPwd(String UserPwd) {
        this.UserPwd = UserPwd;
    }

    public int getUserRole() {
        return UserRole;
    }

    public void setUserRole(int UserRole) {
        this.UserRole = UserRole;
    }

    public int getUserScore() {
        return UserScore;
    }

    public void setUserScore(int UserScore) {
        this.UserScore = UserScore;
    }

    /**
     * Like UserRole and UserGrade, this is an int code whose meaning is not defined here; any
     * value, including negatives, is accepted.
     */
    public int getUserSex() {
        return UserSex;
    }

    public void setUserSex(int UserSex) {
        this.UserSex = UserSex;
    }
}
