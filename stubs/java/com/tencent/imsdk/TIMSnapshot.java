// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves; written from the app's calls.
package com.tencent.imsdk;

/** A video's preview image. */
public class TIMSnapshot {
    String uuid = "";
    String path;
    private String type;
    private long width;
    private long height;

    public void setType(String type) {
        this.type = type;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public String getUuid() {
        return uuid;
    }

    public void getImage(String destPath, TIMCallBack cb) {
        TIMElem.download(path, destPath, cb);
    }
}
