// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves; written from the app's calls.
package com.tencent.imsdk;

/** The sender as a group member; group name cards live on the app's server, so it is "". */
public class TIMGroupMemberInfo {
    public String getNameCard() {
        return "";
    }
}
