/*
 * Pairs a GroupinfoBean with a member count. The group details live in the nested class and are
 * reached through getGroupinfo, which returns null until setGroupinfo is called. All members only
 * store and return values.
 */
package com.talbetec.main.activity.modular.course.model;

public class QiyegroupBean {

    private GroupinfoBean groupinfo;
    /**
     * Stored beside the group details rather than inside GroupinfoBean, so it is set and read
     * separately from them.
     */
    private int           membercount;

    public int getMembercount() {
        return membercount;
    }

    public void setMembercount(int membercount) {
        this.membercount = membercount;
    }

    public GroupinfoBean getGroupinfo() {
        return groupinfo;
    }

    public void setGroupinfo(GroupinfoBean groupinfo) {
        this.groupinfo = groupinfo;
    }

    /**
     * A static nested class, so instances can be built on their own without an outer QiyegroupBean
     * and attached later with setGroupinfo.
     */
    public static class GroupinfoBean {

        private int     id;
        private String  groupname;
        private long    createdon;
        private boolean isdelete;
        private int     cuid;
        private String  logo;
        private int     createby;
        private int     groupowner;
        private boolean issystem;
        private String  notice;
        /**
         * Typed Object, so these two fields accept any value, including null; readers must check
         * the runtime type before using them.
         */
        private Object  noticeeditor;
        private Object  noticetime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getGroupname() {
            return groupname;
        }

        public void setGroupname(String groupname) {
            this.groupname = groupname;
        }

        public long getCreatedon() {
            return createdon;
        }

        public void setCreatedon(long createdon) {
            this.createdon = createdon;
        }

        /**
         * Boolean getters put "is" before the field name, giving isIsdelete and isIssystem.
         */
        public boolean isIsdelete() {
            return isdelete;
        }

        public void setIsdelete(boolean isdelete) {
            this.isdelete = isdelete;
        }

        public int getCuid() {
            return cuid;
        }

        public void setCuid(int cuid) {
            this.cuid = cuid;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public int getCreateby() {
            return createby;
        }

        public void setCreateby(int createby) {
            this.createby = createby;
        }

        public int getGroupowner() {
            return groupowner;
        }

        public void setGroupowner(int groupowner) {
            this.groupowner = groupowner;
        }

        public boolean isIssystem() {
            return issystem;
        }

        public void setIssystem(boolean issystem) {
            this.issystem = issystem;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public Object getNoticeeditor() {
            return noticeeditor;
        }

        public void setNoticeeditor(Object noticeeditor) {
            this.noticeeditor = noticeeditor;
        }

        public Object getNoticetime() {
            return noticetime;
        }

        public void setNoticetime(Object noticetime) {
            this.noticetime = noticetime;
        }
    }
}
