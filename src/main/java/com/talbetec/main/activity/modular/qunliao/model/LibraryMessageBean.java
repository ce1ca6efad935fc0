/*
 * Describes a file message on top of MessageReadOrNoReadBean: its size, path, playback address,
 * type, library type, name and unique id. It also holds download state and a progress value, plus
 * a ProgressBar reference beside them. It stores values only and computes nothing.
 */
package com.talbetec.main.activity.modular.qunliao.model;

import android.widget.ProgressBar;

import java.io.Serializable;

public class LibraryMessageBean extends MessageReadOrNoReadBean implements Serializable {

    private long Totalsize;
    private String FilePath;
    private String Playurl;
    private String Type;
    private String LibraryType;
    private String FileName;
    private String Uniqueid;
    /**
     * Starts at 0; nothing here limits its range.
     */
    private int currentProgress;
    /**
     * ProgressBar is not Serializable, so Java serialization of this object works only while this
     * field is null.
     */
    private ProgressBar springProgressView;

    /**
     * Starts false and changes only through setDownload.
     */
    private boolean isDownload = false;

    public String getUniqueid() {
        return Uniqueid;
    }

    public void setUniqueid(String uniqueid) {
        Uniqueid = uniqueid;
    }

    public String getLibraryType() {
        return LibraryType;
    }

    public void setLibraryType(String libraryType) {
        LibraryType = libraryType;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public long getTotalsize() {
        return Totalsize;
    }

    public void setTotalsize(long totalsize) {
        Totalsize = totalsize;
    }

    public String getPlayurl() {
        return Playurl;
    }

    public void setPlayurl(String playurl) {
        Playurl = playurl;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public ProgressBar getSpringProgressView() {
        return springProgressView;
    }

    public void setSpringProgressView(ProgressBar springProgressView) {
        this.springProgressView = springProgressView;
    }
}
