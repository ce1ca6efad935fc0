/*
 * Holds one course's fields and passes them between Android components through Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in exactly the same order,
 * because a Parcel carries no field names. CREATOR is what the platform calls to rebuild
 * instances. The public empty constructor and the setters serve code that fills the bean one field
 * at a time.
 */
package com.talbetec.main.activity.modular.course.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseBean implements Parcelable {

    private String  ClassRecommend;
    private boolean IsChapter;
    private boolean IsFree;
    private int     ClassPrice;
    private int     ClassFormat;
    private String  ClassName;
    private int     SellPrice;
    private int     ClassTeacherID;
    private String  ClassCoverPic;
    private int     StudyNum;
    private int     ID;
    private String  ClassDescription;
    private int     ClassTag;

    /**
     * Reads in writeToParcel's order. IsChapter is read last here even though it is declared
     * second; moving only a read or only a write would shift every value after it.
     */
    protected CourseBean(Parcel in) {
        ClassRecommend = in.readString();
        // Booleans travel as one byte: any nonzero byte reads as true, matching the 1 or 0 written
        // below.
        IsFree = in.readByte() != 0;
        ClassPrice = in.readInt();
        ClassFormat = in.readInt();
        ClassName = in.readString();
        SellPrice = in.readInt();
        ClassTeacherID = in.readInt();
        ClassCoverPic = in.readString();
        StudyNum = in.readInt();
        ID = in.readInt();
        ClassDescription = in.readString();
        ClassTag = in.readInt();
        IsChapter = in.readByte() != 0;
    }

    /**
     * Android looks up a public static field named CREATOR to unparcel this type, so its name and
     * modifiers must stay as they are.
     */
    public static final Creator<CourseBean> CREATOR = new Creator<CourseBean>() {
        @Override
        public CourseBean createFromParcel(Parcel in) {
            return new CourseBean(in);
        }

        @Override
        public CourseBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null, as the Parcelable
            // contract expects.
            return new CourseBean[size];
        }
    };

    public boolean getIsChapter() {
        return IsChapter;
    }

    public void setIsChapter(boolean chapter) {
        IsChapter = chapter;
    }

    public String getClassRecommend() {
        return ClassRecommend;
    }

    public void setClassRecommend(String ClassRecommend) {
        this.ClassRecommend = ClassRecommend;
    }

    /**
     * This is the only getter for IsFree; there is no getIsFree.
     */
    public boolean getIsisFree() {
        return IsFree;
    }

    public void setIsFree(boolean IsFree) {
        this.IsFree = IsFree;
    }

    public int getClassPrice() {
        return ClassPrice;
    }

    public void setClassPrice(int ClassPrice) {
        this.ClassPrice = ClassPrice;
    }

    public int getClassFormat() {
        return ClassFormat;
    }

    public void setClassFormat(int ClassFormat) {
        this.ClassFormat = ClassFormat;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }

    public int getSellPrice() {
        return SellPrice;
    }

    public void setSellPrice(int SellPrice) {
        this.SellPrice = SellPrice;
    }

    public int getClassTeacherID() {
        return ClassTeacherID;
    }

    public void setClassTeacherID(int ClassTeacherID) {
        this.ClassTeacherID = ClassTeacherID;
    }

    public String getClassCoverPic() {
        return ClassCoverPic;
    }

    public void setClassCoverPic(String ClassCoverPic) {
        this.ClassCoverPic = ClassCoverPic;
    }

    public int getStudyNum() {
        return StudyNum;
    }

    public void setStudyNum(int StudyNum) {
        this.StudyNum = StudyNum;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getClassDescription() {
        return ClassDescription;
    }

    public void setClassDescription(String ClassDescription) {
        this.ClassDescription = ClassDescription;
    }

    public int getClassTag() {
        return ClassTag;
    }

    public void setClassTag(int ClassTag) {
        this.ClassTag = ClassTag;
    }

    /**
     * Leaves the Strings null, the ints 0 and both booleans false.
     */
    public CourseBean() {
    }

    @Override
    public int describeContents() {
        // 0 means the written contents include no file descriptors.
        return 0;
    }

    /**
     * Any new field needs a write here and a read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ClassRecommend);
        dest.writeByte((byte) (IsFree ? 1 : 0));
        dest.writeInt(ClassPrice);
        dest.writeInt(ClassFormat);
        dest.writeString(ClassName);
        dest.writeInt(SellPrice);
        dest.writeInt(ClassTeacherID);
        dest.writeString(ClassCoverPic);
        dest.writeInt(StudyNum);
        dest.writeInt(ID);
        dest.writeString(ClassDescription);
        dest.writeInt(ClassTag);
        dest.writeByte((byte) (IsChapter ? 1 : 0));
    }
}
