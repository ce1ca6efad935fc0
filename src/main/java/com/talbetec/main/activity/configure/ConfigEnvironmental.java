package com.talbetec.main.activity.configure;

/**
 * Server addresses. The domain service (production or test, chosen by mIsenvironmental) answers
 * with the base addresses that setDomainName stores for InterfaceUrl.
 */
public class ConfigEnvironmental {

    /** true: production domain service, false: test domain service. */
    public static boolean mIsenvironmental = true;

    public static String ZSDomainName = "http://127.0.0.1:8086/domain";
    public static String TestDomainName = "http://127.0.0.1:8086/domain";

    public static String intefacePath;
    public static String intefacePayPath;
    public static String cu_intefacePath;
    public static String cu_intefacewebPaths;

    public static void setDomainName(String host, String pay, String back, String CuApi, String CuBack) {
        intefacePath = host;
        intefacePayPath = pay;
        cu_intefacePath = CuApi;
        cu_intefacewebPaths = CuBack;
    }
}
