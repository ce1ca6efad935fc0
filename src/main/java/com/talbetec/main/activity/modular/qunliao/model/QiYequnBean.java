/*
 * Models a list of group-chat entries. Each ResultBean pairs a group's stored attributes (name,
 * owner, notice, logo and flags) with per-conversation state: a read flag, an unread count, and
 * the latest message as text, image, sound or face, plus its time. The wrapper only holds the
 * list. Ordering lives in ResultBean.compareTo, which puts the newest message first, so sorting
 * the list from getResult places the most recently active group at index zero. Both classes
 * implement raw Comparable, so compareTo takes Object and a type mismatch only shows up at run
 * time.
 */
package com.talbetec.main.activity.modular.qunliao.model;

import java.util.List;

public class QiYequnBean implements Comparable {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    @Override
    public int compareTo(Object another) {
        return 0;
    }

    public static class ResultBean implements Comparable {

        private boolean IsShield;
        private String GroupName;
        private int CUID;
        private int CreatedBy;
        private String Notice;
        private boolean IsDelete;
        private boolean IsSystem;
        private int ID;
        private long CreatedOn;
        private String Logo;
        private int membercount;
        /**
         * Starts true, so an entry built by either constructor counts as read until setRead(false)
         * is called.
         */
        private boolean isRead=true;
        private long lastMessageTime;
        private String lastimgmessage;
        private String lastsoundmessage;
        private String lastfacemessage;
        private String lastmessage;
        /**
         * No code here links this to isRead, so setting one leaves the other unchanged.
         */
        private long noReadNum;



        public int getMembercount() {
            return membercount;
        }

        public void setMembercount(int membercount) {
            this.membercount = membercount;
        }


        public ResultBean() {
        }

        /**
         * Fills only the group's stored attributes. IsShield stays false, isRead stays true,
         * membercount and noReadNum stay 0, and the last-message fields stay null or 0 until their
         * setters run. Fields that differ from their parameters only by case are assigned without
         * this, while CUID and ID need this because the parameter shadows the field.
         */
        public ResultBean(String groupName, int CUID, int createdBy, String notice, boolean isDelete, boolean isSystem, int ID, long createdOn, String logo) {
            GroupName = groupName;
            this.CUID = CUID;
            CreatedBy = createdBy;
            Notice = notice;
            IsDelete = isDelete;
            IsSystem = isSystem;
            this.ID = ID;
            CreatedOn = createdOn;
            Logo = logo;
        }

        public boolean isShield() {
            return IsShield;
        }

        public void setShield(boolean shield) {
            IsShield = shield;
        }


        public boolean isRead() {
            return isRead;
        }

        public void setRead(boolean read) {
            isRead = read;
        }

        public String getGroupName() {
            return GroupName;
        }

        public void setGroupName(String GroupName) {
            this.GroupName = GroupName;
        }

        public int getCUID() {
            return CUID;
        }

        public void setCUID(int CUID) {
            this.CUID = CUID;
        }

        public int getCreatedBy() {
            return CreatedBy;
        }

        public void setCreatedBy(int CreatedBy) {
            this.CreatedBy = CreatedBy;
        }

        public String getNotice() {
            return Notice;
        }

        public void setNotice(String Notice) {
            this.Notice = Notice;
        }

        public boolean isDelete() {
            return IsDelete;
        }

        public void setDelete(boolean delete) {
            IsDelete = delete;
        }

        public boolean isSystem() {
            return IsSystem;
        }

        public void setSystem(boolean system) {
            IsSystem = system;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public long getCreatedOn() {
            return CreatedOn;
        }

        public void setCreatedOn(long CreatedOn) {
            this.CreatedOn = CreatedOn;
        }

        public String getLogo() {
            return Logo;
        }

        public void setLogo(String Logo) {
            this.Logo = Logo;
        }

        public long getLastMessageTime() {
            return lastMessageTime;
        }

        public void setLastMessageTime(long lastMessageTime) {
            this.lastMessageTime = lastMessageTime;
        }

        public String getLastimgmessage() {
            return lastimgmessage;
        }

        public void setLastimgmessage(String lastimgmessage) {
            this.lastimgmessage = lastimgmessage;
        }

        public String getLastsoundmessage() {
            return lastsoundmessage;
        }

        public void setLastsoundmessage(String lastsoundmessage) {
            this.lastsoundmessage = lastsoundmessage;
        }

        public String getLastfacemessage() {
            return lastfacemessage;
        }

        public void setLastfacemessage(String lastfacemessage) {
            this.lastfacemessage = lastfacemessage;
        }

        public long getNoReadNum() {
            return noReadNum;
        }

        public void setNoReadNum(long noReadNum) {
            this.noReadNum = noReadNum;
        }

        public String getLastmessage() {
            return lastmessage;
        }

        public void setLastmessage(String lastmessage) {
            this.lastmessage = lastmessage;
        }

        /**
         * Orders by lastMessageTime, descending. Example: this at 100 and another at 250 give
         * timeGap 150, which returns 1, so this sorts after another; equal times return 0.
         * Returning only the sign avoids casting the long gap to int, which could flip the sign
         * for gaps beyond the int range.
         */
        public int compareTo(Object another) {
            // A null argument also fails instanceof, so it throws ClassCastException rather than
            // NullPointerException.
            if (!(another instanceof ResultBean)) {
                throw new ClassCastException();
            }
            ResultBean anotherConversation = (ResultBean) another;
            long timeGap = anotherConversation.getLastMessageTime() - this.getLastMessageTime();
            return timeGap > 0 ? 1 : (timeGap < 0 ? -1 : 0);
        }
    }

}
