package com.talbetec.main.activity.modular.qunliao.tencent;

import android.content.Context;

// Stand-in for the Tencent TLS login SDK's service (tencent.tls), which no registry serves.
// Only the dead TlsBusiness names it; IM login goes through TIMManager.login instead.
public class TLSService {

    private static TLSService instance = new TLSService();

    public static TLSService getInstance() {
        return instance;
    }

    public void initTlsSdk(Context context) {
    }
}
