package com.talbetec.main.activity.modular.course.model;

import java.util.List;

/**
 * A chapter of a course outline with its sections (the "Children" of the rebuilt tree); the list
 * reads its id, name and sections.
 */
public class CoursenewBean {

    private int id;
    private String name;
    private List<ChildrenBean> Children;

    public CoursenewBean(int parentid, int id, int isfree, String url, String name, int orderid, List<ChildrenBean> children) {
        this.id = id;
        this.name = name;
        Children = children;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ChildrenBean> getChildren() {
        return Children;
    }
}
