// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves; written from the app's calls.
package com.tencent.imsdk;

public enum TIMGroupSystemElemType {
    InviteToGroup, KickOffFromGroup, DeleteGroup
}
