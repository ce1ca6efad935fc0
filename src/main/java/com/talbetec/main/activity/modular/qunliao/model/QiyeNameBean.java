/*
 * Holds one company entry: a numeric CUID, a name, a logo and a last-visit time, with plain
 * accessors and no checks.
 */
package com.talbetec.main.activity.modular.qunliao.model;

public class QiyeNameBean {
    private int CUID;
    /**
     * Kept as a String, unlike the long timestamps in the other beans, so any parsing or
     * comparison is left to callers.
     */
    private String LastVisitedTime;
    private String CorpName;
    private String Logo;

    public int getCUID() {
        return CUID;
    }

    public void setCUID(int CUID) {
        this.CUID = CUID;
    }

    public String getLastVisitedTime() {
        return LastVisitedTime;
    }

    public void setLastVisitedTime(String LastVisitedTime) {
        this.LastVisitedTime = LastVisitedTime;
    }

    public String getCorpName() {
        return CorpName;
    }

    public void setCorpName(String CorpName) {
        this.CorpName = CorpName;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String Logo) {
        this.Logo = Logo;
    }
}
