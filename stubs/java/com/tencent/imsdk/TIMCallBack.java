// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves; written from the app's calls.
package com.tencent.imsdk;

/** Answer of a call without a value, always on the main thread. */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
