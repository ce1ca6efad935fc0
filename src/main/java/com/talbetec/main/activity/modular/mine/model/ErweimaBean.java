package com.talbetec.main.activity.modular.mine.model;

/**
 * Reply of getqrcode: result is the QR image as base64.
 */
public class ErweimaBean {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
