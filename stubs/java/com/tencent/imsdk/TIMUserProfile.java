// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves; written from the app's calls.
package com.tencent.imsdk;

/** The sender's profile as a message carries it; strings are never null. */
public class TIMUserProfile {
    private final String nickName;

    TIMUserProfile(String nickName) {
        this.nickName = nickName == null ? "" : nickName;
    }

    public String getNickName() {
        return nickName;
    }

    /** Avatars are served by the app's own server, so the IM profile has none. */
    public String getFaceUrl() {
        return "";
    }
}
