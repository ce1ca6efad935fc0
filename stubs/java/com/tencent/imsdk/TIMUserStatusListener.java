// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves; written from the app's calls.
package com.tencent.imsdk;

/** Never fired in-process: nobody else logs in with this account and signatures do not expire. */
public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
