// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves; written from the app's calls.
package com.tencent.imsdk;

/** One stored size of an image; all sizes are the sender's local file. */
public class TIMImage {
    private final TIMImageType type;
    private final String uuid;
    private final String path;

    TIMImage(TIMImageType type, String uuid, String path) {
        this.type = type;
        this.uuid = uuid;
        this.path = path;
    }

    public TIMImageType getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    /** The stored file's path (Glide loads it as a file). */
    public String getUrl() {
        return path;
    }

    public void getImage(String destPath, TIMCallBack cb) {
        TIMElem.download(path, destPath, cb);
    }
}
