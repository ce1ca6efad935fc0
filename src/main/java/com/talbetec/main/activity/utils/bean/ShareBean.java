package com.talbetec.main.activity.utils.bean;

/**
 * What a share sends: a link with title, text and thumbnail, and the product it is about.
 */
public class ShareBean {

    private int id;
    private int type;
    private String imgUrl;
    private String text;
    private String targetUrl;
    private String title;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public int getType() { return type; }

    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }

    public String getTargetUrl() { return targetUrl; }
    public void setTargetUrl(String targetUrl) { this.targetUrl = targetUrl; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
