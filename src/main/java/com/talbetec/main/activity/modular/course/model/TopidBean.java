/*
 * Holds one course record and carries it between Android components as a Parcelable. Objects come
 * from the public constructor, from the setters or from a Parcel through CREATOR. writeToParcel
 * and the Parcel constructor must handle the fields in the same order, and the three Object-typed
 * fields are never written to or read from a Parcel.
 */
package com.talbetec.main.activity.modular.course.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TopidBean implements Parcelable{

    private int id;
    private String coursename;
    private int totalclass;
    private int totalprice;
    private boolean isfree;
    private boolean isstair;
    private boolean isdelete;
    private boolean isground;
    private long createdon;
    private int createdby;
    private int personalprice;
    private int minimum;
    private String pictureurl;
    private String context;
    private Object iapproductid;
    private Object iapprice;
    private Object testid;

    /**
     * Only seven fields are taken from the arguments. The assignments for isstair through minimum
     * copy each field onto itself, so those fields stay at their Java defaults (false or 0).
     * iapproductid, iapprice and testid stay null.
     */
    public TopidBean(int id, String coursename, int totalclass, int totalprice, boolean isfree, String pictureurl, String context) {
        this.id = id;
        this.coursename = coursename;
        this.totalclass = totalclass;
        this.totalprice = totalprice;
        this.isfree = isfree;
        this.isstair = isstair;
        this.isdelete = isdelete;
        this.isground = isground;
        this.createdon = createdon;
        this.createdby = createdby;
        this.personalprice = personalprice;
        this.minimum = minimum;
        this.pictureurl = pictureurl;
        this.context = context;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, since a Parcel has no field
     * names. Each boolean comes back as any nonzero byte meaning true, so a written 1 becomes true
     * and a 0 becomes false. The Object fields are not read, so they are null on the receiving
     * side.
     */
    protected TopidBean(Parcel in) {
        id = in.readInt();
        coursename = in.readString();
        totalclass = in.readInt();
        totalprice = in.readInt();
        isfree = in.readByte() != 0;
        isstair = in.readByte() != 0;
        isdelete = in.readByte() != 0;
        isground = in.readByte() != 0;
        createdon = in.readLong();
        createdby = in.readInt();
        personalprice = in.readInt();
        minimum = in.readInt();
        pictureurl = in.readString();
        context = in.readString();
    }

    /**
     * Android calls this factory to rebuild TopidBean instances from a Parcel, for example when
     * one is passed through an Intent extra or a Bundle.
     */
    public static final Creator<TopidBean> CREATOR = new Creator<TopidBean>() {
        @Override
        public TopidBean createFromParcel(Parcel in) {
            return new TopidBean(in);
        }

        @Override
        public TopidBean[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null. The framework
            // fills it afterwards.
            return new TopidBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCoursename() {
        return coursename;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public int getTotalclass() {
        return totalclass;
    }

    public void setTotalclass(int totalclass) {
        this.totalclass = totalclass;
    }

    public int getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(int totalprice) {
        this.totalprice = totalprice;
    }

    public boolean isIsfree() {
        return isfree;
    }

    public void setIsfree(boolean isfree) {
        this.isfree = isfree;
    }

    public boolean isIsstair() {
        return isstair;
    }

    public void setIsstair(boolean isstair) {
        this.isstair = isstair;
    }

    public boolean isIsdelete() {
        return isdelete;
    }

    public void setIsdelete(boolean isdelete) {
        this.isdelete = isdelete;
    }

    public boolean isIsground() {
        return isground;
    }

    public void setIsground(boolean isground) {
        this.isground = isground;
    }

    public long getCreatedon() {
        return createdon;
    }

    public void setCreatedon(long createdon) {
        this.createdon = createdon;
    }

    public int getCreatedby() {
        return createdby;
    }

    public void setCreatedby(int createdby) {
        this.createdby = createdby;
    }

    public int getPersonalprice() {
        return personalprice;
    }

    public void setPersonalprice(int personalprice) {
        this.personalprice = personalprice;
    }

    public int getMinimum() {
        return minimum;
    }

    public void setMinimum(int minimum) {
        this.minimum = minimum;
    }

    public String getPictureurl() {
        return pictureurl;
    }

    public void setPictureurl(String pictureurl) {
        this.pictureurl = pictureurl;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    /**
     * This field and the next two live only in memory. They are not parceled, so any value set
     * here is lost when the object crosses a Parcel.
     */
    public Object getIapproductid() {
        return iapproductid;
    }

    public void setIapproductid(Object iapproductid) {
        this.iapproductid = iapproductid;
    }

    public Object getIapprice() {
        return iapprice;
    }

    public void setIapprice(Object iapprice) {
        this.iapprice = iapprice;
    }

    public Object getTestid() {
        return testid;
    }

    public void setTestid(Object testid) {
        this.testid = testid;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors or other special objects are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must stay identical to the read order in the Parcel constructor. Adding
        // or moving a field in only one of the two places shifts every later read onto the wrong
        // bytes. The flags argument is not consulted.
        parcel.writeInt(id);
        parcel.writeString(coursename);
        parcel.writeInt(totalclass);
        parcel.writeInt(totalprice);
        // Booleans are stored as one byte each (1 or 0) because they are written with writeByte
        // rather than a boolean writer.
        parcel.writeByte((byte) (isfree ? 1 : 0));
        parcel.writeByte((byte) (isstair ? 1 : 0));
        parcel.writeByte((byte) (isdelete ? 1 : 0));
        parcel.writeByte((byte) (isground ? 1 : 0));
        parcel.writeLong(createdon);
        parcel.writeInt(createdby);
        parcel.writeInt(personalprice);
        parcel.writeInt(minimum);
        parcel.writeString(pictureurl);
        parcel.writeString(context);
    }
}
