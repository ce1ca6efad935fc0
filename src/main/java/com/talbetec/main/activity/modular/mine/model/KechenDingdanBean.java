/*
 * Stores one record as eleven fields (three long, four int, four String), each with a getter and
 * setter, and no validation or derived values.
 */
package com.talbetec.main.activity.modular.mine.model;

public class KechenDingdanBean {

    /**
     * roundbegin and roundend are set separately and nothing links them, so roundbegin can end up
     * larger than roundend if it is set that way.
     */
    private long roundbegin;
    private long roundend;
    private String roundname;
    private String imgurl;
    private int productid;
    /**
     * money is an int, so it holds whole numbers only.
     */
    private int money;
    private long createon;
    private int id;
    private String title;
    /**
     * localid is a String kept beside the int id and productid, so it can hold non-numeric values
     * that those fields cannot.
     */
    private String localid;
    private int producttype;

    public long getRoundbegin() {
        return roundbegin;
    }

    public void setRoundbegin(long roundbegin) {
        this.roundbegin = roundbegin;
    }

    public long getRoundend() {
        return roundend;
    }

    public void setRoundend(long roundend) {
        this.roundend = roundend;
    }

    public String getRoundname() {
        return roundname;
    }

    public void setRoundname(String roundname) {
        this.roundname = roundname;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public long getCreateon() {
        return createon;
    }

    public void setCreateon(long createon) {
        this.createon = createon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocalid() {
        return localid;
    }

    public void setLocalid(String localid) {
        this.localid = localid;
    }

    public int getProducttype() {
        return producttype;
    }

    public void setProducttype(int producttype) {
        this.producttype = producttype;
    }
}
