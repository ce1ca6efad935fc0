/*
 * Channel flag: PayUtils.Pay sends WECHAT to WeChat and every other value to Alipay.
 */
package com.talbetec.main.activity.utils.pay;

public enum PayEnum {
    ALIPAY,
    WECHAT,
    NO
}
