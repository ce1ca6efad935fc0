/*
 * Holds one group entry: order, parent id, a free flag stored as an int, URL, name, id and a list
 * of ChildrenBean items.
 */
package com.talbetec.main.activity.modular.course.model;

import java.util.List;

public class ExpListGroupCourseBean1 {

    private int orderid;
    private int parentid;
    /**
     * An int, not a boolean, so callers must compare it against a value rather than test it
     * directly.
     */
    private int isfree;
    private String url;
    private String name;
    private int id;
    /**
     * Null until setChildren is called. The setter keeps the given list itself, so later changes
     * to that list show up here too.
     */
    private List<ChildrenBean> Children;

    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public int getParentid() {
        return parentid;
    }

    public void setParentid(int parentid) {
        this.parentid = parentid;
    }

    public int getIsfree() {
        return isfree;
    }

    public void setIsfree(int isfree) {
        this.isfree = isfree;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ChildrenBean> getChildren() {
        return Children;
    }

    public void setChildren(List<ChildrenBean> children) {
        Children = children;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


}
