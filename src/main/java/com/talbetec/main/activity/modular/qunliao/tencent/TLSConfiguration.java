package com.talbetec.main.activity.modular.qunliao.tencent;

// Stand-in for the Tencent TLS login SDK's configuration (tencent.tls), which no registry serves.
// Only the dead TlsBusiness names it; the values are kept and nothing reads them.
public class TLSConfiguration {

    static int sdkAppid, accountType, timeout;

    public static void setSdkAppid(int appid) {
        sdkAppid = appid;
    }

    public static void setAccountType(int type) {
        accountType = type;
    }

    public static void setTimeout(int millis) {
        timeout = millis;
    }
}
