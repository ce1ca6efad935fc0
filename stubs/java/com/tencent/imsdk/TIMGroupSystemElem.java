// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves; written from the app's calls.
package com.tencent.imsdk;

/** A notice to the receiving user about a group (invited, kicked out, group dissolved, ...). */
public class TIMGroupSystemElem extends TIMElem {
    private final TIMGroupSystemElemType subtype;
    private final String groupId;
    private final String opUser;
    private final String opReason;

    public TIMGroupSystemElem(TIMGroupSystemElemType subtype, String groupId, String opUser, String opReason) {
        this.subtype = subtype;
        this.groupId = groupId;
        this.opUser = opUser;
        this.opReason = opReason;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupSystem;
    }

    public TIMGroupSystemElemType getSubtype() {
        return subtype;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getOpUser() {
        return opUser;
    }

    public String getOpReason() {
        return opReason;
    }
}
