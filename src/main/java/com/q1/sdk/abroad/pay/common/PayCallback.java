/*
 * Static entry that starts a fluent PaymentBuilder for one pay type; each call to with makes a new
 * builder.
 */
package com.q1.sdk.abroad.pay.common;

/**
 * 支付结果回调入口: PayCallback.with(payType).params(paymentInfo).end() / cancel() / fail(...)
 */
public class PayCallback {

    public static PaymentBuilder with(int payType) {
        return new PaymentBuilder(payType);
    }
}
