// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves; written from the app's calls.
package com.tencent.imsdk;

import java.util.ArrayList;

/** An image from a local path; level 0 = original, 1 = compressed (kept as is in-process). */
public class TIMImageElem extends TIMElem {
    private String path;
    private int level;
    private final ArrayList<TIMImage> imageList = new ArrayList<>();

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /** Thumb and Original once the message is sent or delivered; empty before. */
    public ArrayList<TIMImage> getImageList() {
        return imageList;
    }

    @Override
    void upload(String id) {
        if (imageList.isEmpty()) {
            for (TIMImageType type : TIMImageType.values()) {
                imageList.add(new TIMImage(type, id + "_" + type.name().toLowerCase(), path));
            }
        }
    }
}
