// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves; written from the app's calls.
package com.tencent.imsdk;

/** C2C: one peer user ("admin" is the study helper); Group: peer is the group id. */
public enum TIMConversationType {
    C2C, Group
}
