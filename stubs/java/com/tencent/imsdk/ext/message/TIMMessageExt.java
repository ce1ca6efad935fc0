// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves; written from the app's calls.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMMessage;

/** Wrapper over a message; all state stays on the TIMMessage. */
public class TIMMessageExt {
    private final TIMMessage message;

    public TIMMessageExt(TIMMessage message) {
        this.message = message;
    }

    public int getCustomInt() {
        return message.getCustomInt();
    }

    public void setCustomInt(int value) {
        message.setCustomInt(value);
    }

    public boolean isRead() {
        return message.isRead();
    }

    public boolean remove() {
        return message.remove();
    }

    /** Messages are never revoked in-process, so no locator names one. */
    public boolean checkEquals(TIMMessageLocator locator) {
        return false;
    }
}
