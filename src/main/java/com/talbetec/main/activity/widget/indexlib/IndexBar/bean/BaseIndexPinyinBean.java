package com.talbetec.main.activity.widget.indexlib.IndexBar.bean;

/**
 * Base of the rows an IndexBar indexes. getTarget() is the text to index (e.g. a name); IndexBar
 * fills in its index tag ("A"-"Z", or "#").
 */
public abstract class BaseIndexPinyinBean {

    private String baseIndexTag;

    public abstract String getTarget();

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }
}
