/*
 * Holds the order inputs that PayUtils turns into a request map: every field is sent to both
 * payment endpoints except ip, which only the WeChat request sends. All numeric fields are
 * primitive ints, so any field left unset goes out as 0, and an unset ip goes out as null.
 */
package com.talbetec.main.activity.utils.pay;

/**
 * 支付所需要的参数实体类
 */
public class PayBeforeBean {

    private int userid;//用户id
    private int money;//充值总金额
    private String ip;//ip地址
    private int ciud;//教材版本id
    private int isonline;//来源
    /**
     * Sent under the key roundid in both payment requests.
     */
    private int roundid;
    private int count;//充值的个数
    private int isupgrade;//是不是成为一级授权商
    /**
     * Sent under the key stairid in both payment requests.
     */
    private int stairid;
    private int productid;//产品id

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getCiud() {
        return ciud;
    }

    public void setCiud(int ciud) {
        this.ciud = ciud;
    }

    /**
     * Boxed getters like this one never return null because the backing field is a primitive int.
     */
    public Integer getIsonline() {
        return isonline;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException; the same holds for the
     * other Integer setters.
     */
    public void setIsonline(Integer isonline) {
        this.isonline = isonline;
    }

    public Integer getRoundid() {
        return roundid;
    }

    public void setRoundid(Integer roundid) {
        this.roundid = roundid;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public int getIsupgrade() {
        return isupgrade;
    }

    public void setIsupgrade(int isupgrade) {
        this.isupgrade = isupgrade;
    }

    public Integer getStairid() {
        return stairid;
    }

    public void setStairid(Integer stairid) {
        this.stairid = stairid;
    }

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }
}
