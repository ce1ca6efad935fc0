/*
 * Sets the TLS SDK app id, read from settings and parsed as an int, plus account type and timeout,
 * then calls initTlsSdk on TLSService.getInstance().
 */
package com.talbetec.main.activity.modular.qunliao.tencent;

import android.content.Context;

import com.talbetec.main.activity.utils.Util;

public class TlsBusiness {

    private TlsBusiness(){}

    public static void init(Context context){
        TLSConfiguration.setSdkAppid(Integer.parseInt(Util.GetThirdSet(context,"SDK_APPID")));
        TLSConfiguration.setAccountType(30770);
        TLSConfiguration.setTimeout(8000);
        TLSService.getInstance().initTlsSdk(context);
    }
}
