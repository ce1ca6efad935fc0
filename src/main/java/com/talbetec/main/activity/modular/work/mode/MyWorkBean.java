package com.talbetec.main.activity.modular.work.mode;

/**
 * One assignment of the assignment list; endtime is epoch milliseconds; the list shows title and endtime.
 */
public class MyWorkBean {

    private int id;
    private long endtime;
    private String title;

    public MyWorkBean(int id, long endtime, String title, long createdon, int status) {
        this.id = id;
        this.endtime = endtime;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public long getEndtime() {
        return endtime;
    }

    public String getTitle() {
        return title;
    }
}
