/*
 * Request codes for camera permission and QR scanning, and the intent extra key that carries a QR
 * scan result.
 */
package com.talbetec.main.activity.modular.mine.zxing.activity;

public class Constant {
    public static final int REQ_PERM_CAMERA = 11003;
    /**
     * 打开二维码
     */
    public static final int REQ_QR_CODE = 11002;
    /**
     * 二维码码扫描结果
     */
    public static final String INTENT_EXTRA_KEY_QR_SCAN = "qr_scan_result";
}
