/*
 * Receives a payment outcome: the filled PayAfterBean on success, or a message on failure.
 */
package com.talbetec.main.activity.utils.pay;

/**
 * 支付结果回调
 */
public interface PayCallBack {

    void onSuccess(PayAfterBean payAfterBean);

    void onFailure(String msg);
}
