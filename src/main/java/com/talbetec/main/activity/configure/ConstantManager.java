package com.talbetec.main.activity.configure;

/**
 * Application constants. The SDK keys are placeholders.
 */
public class ConstantManager {

    public static final String MIPUSH_APPID = "MIPUSH_APPID_PLACEHOLDER";
    public static final String MIPUSH_APPKEY = "MIPUSH_APPKEY_PLACEHOLDER";
    public static final String WECHAT = "WECHAT_APPID_PLACEHOLDER";
    /** Key mixed into the storeKey signature header. */
    public static final String STORE_KEY = "STORE_KEY_PLACEHOLDER";
    /** Prefix of chat avatar addresses; the face URLs are full addresses. */
    public static String USER_HEARD = "";
    public static String USERID;
}
