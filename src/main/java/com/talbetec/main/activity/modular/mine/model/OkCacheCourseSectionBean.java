package com.talbetec.main.activity.modular.mine.model;

import java.util.List;

/**
 * One chapter of a cached course with its downloaded sections.
 */
public class OkCacheCourseSectionBean {
    private String sectionName;
    private List<OkCacheCourseBean> childList;

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public List<OkCacheCourseBean> getChildList() {
        return childList;
    }

    public void setChildList(List<OkCacheCourseBean> childList) {
        this.childList = childList;
    }
}
