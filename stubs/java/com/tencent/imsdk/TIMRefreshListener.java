// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves; written from the app's calls.
package com.tencent.imsdk;

/** Fired after login, when the local conversations are in sync. */
public interface TIMRefreshListener {
    void onRefresh();
}
