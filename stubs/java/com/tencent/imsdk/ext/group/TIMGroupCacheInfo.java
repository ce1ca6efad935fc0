// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves; written from the app's calls.
package com.tencent.imsdk.ext.group;

/** Cached group details; only named by the app, never read. */
public class TIMGroupCacheInfo {
}
