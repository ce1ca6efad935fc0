// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves; written from the app's calls.
package com.tencent.imsdk;

/** A video and its snapshot from local paths. */
public class TIMVideoElem extends TIMElem {
    private String videoPath;
    private String snapshotPath;
    private TIMSnapshot snapshot = new TIMSnapshot();
    private TIMVideo video = new TIMVideo();

    @Override
    public TIMElemType getType() {
        return TIMElemType.Video;
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    public void setSnapshotPath(String path) {
        snapshotPath = path;
    }

    public String getSnapshotPath() {
        return snapshotPath;
    }

    public void setSnapshot(TIMSnapshot snapshot) {
        this.snapshot = snapshot;
    }

    public void setVideo(TIMVideo video) {
        this.video = video;
    }

    public TIMSnapshot getSnapshotInfo() {
        return snapshot;
    }

    public TIMVideo getVideoInfo() {
        return video;
    }

    /**
     * Gives the stored files their own uuids (never the source file's name: the app downloads
     * into the folder the video came from).
     */
    @Override
    void upload(String id) {
        snapshot.uuid = id + "_snapshot";
        snapshot.path = snapshotPath;
        video.uuid = id + "_video";
        video.path = videoPath;
    }
}
