package com.talbetec.main.activity.modular.work.mode;

/**
 * One assignment of the assignment list; endtime and createdon are epoch milliseconds.
 */
public class MyWorkBean {

    private int id;
    private long endtime;
    private String title;
    private long createdon;
    private int status;

    public MyWorkBean(int id, long endtime, String title, long createdon, int status) {
        this.id = id;
        this.endtime = endtime;
        this.title = title;
        this.createdon = createdon;
        this.status = status;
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

    public long getCreatedon() {
        return createdon;
    }

    public int getStatus() {
        return status;
    }
}
