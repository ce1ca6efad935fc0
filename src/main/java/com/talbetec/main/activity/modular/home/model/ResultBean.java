package com.talbetec.main.activity.modular.home.model;

import java.io.Serializable;

/**
 * One enterprise-university application from applystate. Serializable, because the list travels
 * to QueryResultActivity in a Bundle. state: 0 pending, 1 passed, 2 rejected.
 */
public class ResultBean implements Serializable {

    private int applyid;
    private String auditremark;
    private String name;
    private int state;
    private String submitdate;

    public ResultBean(int applyid, String auditremark, String name, int state, String submitdate) {
        this.applyid = applyid;
        this.auditremark = auditremark;
        this.name = name;
        this.state = state;
        this.submitdate = submitdate;
    }

    public int getApplyid() {
        return applyid;
    }

    public String getAuditremark() {
        return auditremark;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public String getSubmitdate() {
        return submitdate;
    }
}
