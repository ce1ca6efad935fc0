// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves; written from the app's calls.
package com.tencent.imsdk;

/** A video file; the SDK spells the duration setter "Duaration". */
public class TIMVideo {
    String uuid = "";
    String path;
    private String type;
    private long duration;

    public void setType(String type) {
        this.type = type;
    }

    public void setDuaration(long duration) {
        this.duration = duration;
    }

    public String getUuid() {
        return uuid;
    }

    public void getVideo(String destPath, TIMCallBack cb) {
        TIMElem.download(path, destPath, cb);
    }
}
