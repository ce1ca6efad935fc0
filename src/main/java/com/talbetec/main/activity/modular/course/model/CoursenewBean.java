package com.talbetec.main.activity.modular.course.model;

import java.util.List;

/**
 * A chapter of a course outline with its sections (the "Children" of the rebuilt tree).
 */
public class CoursenewBean {

    private int parentid;
    private int id;
    private int isfree;
    private String url;
    private String name;
    private int orderid;
    private List<ChildrenBean> Children;

    public CoursenewBean(int parentid, int id, int isfree, String url, String name, int orderid, List<ChildrenBean> children) {
        this.parentid = parentid;
        this.id = id;
        this.isfree = isfree;
        this.url = url;
        this.name = name;
        this.orderid = orderid;
        Children = children;
    }

    public int getParentid() {
        return parentid;
    }

    public int getId() {
        return id;
    }

    public int getIsfree() {
        return isfree;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public int getOrderid() {
        return orderid;
    }

    public List<ChildrenBean> getChildren() {
        return Children;
    }
}
