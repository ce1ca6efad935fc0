/*
 * Holds a group's details under result, with the same fields as GroupInfoBean's ResultBean apart
 * from NoticeEditor and UserPhone, and with one is/set pair per flag. Values are stored as given,
 * and unset references stay null.
 */
package com.talbetec.main.activity.modular.qunliao.model;

import java.util.List;

public class GroupInformationBean {

    /**
     * Null until setResult is called.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Plain holder: nothing validates or derives values, so MemberNum need not match the size of
     * GroupMember.
     */
    public static class ResultBean {

        private int CUID;
        private int CreatedBy;
        /**
         * Held as a long, while the other numbers are int.
         */
        private long CreatedOn;
        private String GroupName;
        private int ID;
        /**
         * Flags default to false when never set.
         */
        private boolean IsDelete;
        private boolean IsSystem;
        private String Logo;
        private int MemberNum;
        private String NickName;
        private String Notice;
        /**
         * The setter keeps the caller's list reference, so changes made to that list afterwards
         * show here.
         */
        private List<GroupMemberBean> GroupMember;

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

        public long getCreatedOn() {
            return CreatedOn;
        }

        public void setCreatedOn(long CreatedOn) {
            this.CreatedOn = CreatedOn;
        }

        public String getGroupName() {
            return GroupName;
        }

        public void setGroupName(String GroupName) {
            this.GroupName = GroupName;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public boolean isIsDelete() {
            return IsDelete;
        }

        public void setIsDelete(boolean IsDelete) {
            this.IsDelete = IsDelete;
        }

        public boolean isIsSystem() {
            return IsSystem;
        }

        public void setIsSystem(boolean IsSystem) {
            this.IsSystem = IsSystem;
        }

        public String getLogo() {
            return Logo;
        }

        public void setLogo(String Logo) {
            this.Logo = Logo;
        }

        public int getMemberNum() {
            return MemberNum;
        }

        public void setMemberNum(int MemberNum) {
            this.MemberNum = MemberNum;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public String getNotice() {
            return Notice;
        }

        public void setNotice(String Notice) {
            this.Notice = Notice;
        }

        public List<GroupMemberBean> getGroupMember() {
            return GroupMember;
        }

        public void setGroupMember(List<GroupMemberBean> GroupMember) {
            this.GroupMember = GroupMember;
        }

        /**
         * A separate type from GroupInfoBean's GroupMemberBean, though both hold the same four
         * fields, so an instance of one cannot be assigned to the other.
         */
        public static class GroupMemberBean {

            private int ID;
            private String NickName;
            private String UserHeadPic;
            private int UserID;

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getNickName() {
                return NickName;
            }

            public void setNickName(String NickName) {
                this.NickName = NickName;
            }

            public String getUserHeadPic() {
                return UserHeadPic;
            }

            public void setUserHeadPic(String UserHeadPic) {
                this.UserHeadPic = UserHeadPic;
            }

            public int getUserID() {
                return UserID;
            }

            public void setUserID(int UserID) {
                this.UserID = UserID;
            }
        }
    }
}
