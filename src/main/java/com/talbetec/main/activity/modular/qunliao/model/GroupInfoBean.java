/*
 * Holds one group's details under result: name, notice, creator, member count, logo, flags and a
 * list of members, each with a nickname and head picture. It only stores values; nothing is
 * checked or computed, and unset references stay null, numbers 0 and flags false. Compared with
 * GroupInformationBean it also carries NoticeEditor and UserPhone, and it has two spellings of
 * each flag accessor.
 */
package com.talbetec.main.activity.modular.qunliao.model;

import java.util.List;

public class GroupInfoBean {

    /**
     * Null until setResult is called, so callers should check it before reading group fields.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }


    public static class ResultBean {

        /**
         * Fields keep capitalised names, while the accessors use bean-style names.
         */
        private boolean IsDelete;
        private String GroupName;
        private String Notice;
        private boolean IsSystem;
        private int CUID;
        private int ID;
        /**
         * Kept as a long, unlike the int fields; this class fixes no unit for it.
         */
        private long CreatedOn;
        private String NickName;
        /**
         * Stored as given; nothing keeps it equal to the size of GroupMember.
         */
        private int MemberNum;
        private int CreatedBy;
        private String UserPhone;
        private String Logo;
        private String NoticeEditor;
        /**
         * Null until set; the setter stores the given list itself, so later changes to that list
         * show here.
         */
        private List<GroupMemberBean> GroupMember;

        /**
         * Same field as isIsDelete and setIsDelete; both pairs read and write IsDelete
         * interchangeably.
         */
        public boolean isDelete() {
            return IsDelete;
        }

        public void setDelete(boolean delete) {
            IsDelete = delete;
        }

        /**
         * Same field as isIsSystem and setIsSystem.
         */
        public boolean isSystem() {
            return IsSystem;
        }

        public void setSystem(boolean system) {
            IsSystem = system;
        }

        public String getNoticeEditor() {
            return NoticeEditor;
        }

        public void setNoticeEditor(String noticeEditor) {
            NoticeEditor = noticeEditor;
        }

        public String getUserPhone() {
            return UserPhone;
        }

        public void setUserPhone(String userPhone) {
            UserPhone = userPhone;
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

        /**
         * Reads the same IsDelete field as isDelete.
         */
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

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public int getMemberNum() {
            return MemberNum;
        }

        public void setMemberNum(int MemberNum) {
            this.MemberNum = MemberNum;
        }

        public String getLogo() {
            return Logo;
        }

        public void setLogo(String Logo) {
            this.Logo = Logo;
        }

        public List<GroupMemberBean> getGroupMember() {
            return GroupMember;
        }

        public void setGroupMember(List<GroupMemberBean> GroupMember) {
            this.GroupMember = GroupMember;
        }

        /**
         * One member entry; UserID and ID are separate fields, each with its own accessors.
         */
        public static class GroupMemberBean {

            private int ID;
            private String NickName;
            private String UserHeadPic;
            private int UserID;

            public int getUserID() {
                return UserID;
            }

            public void setUserID(int UserID) {
                this.UserID = UserID;
            }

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
        }
    }
}
