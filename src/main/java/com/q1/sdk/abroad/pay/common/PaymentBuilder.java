/*
 * Collects the pay type and the PaymentInfo for one purchase, then hands itself to a
 * DefaultPayCallback once params is called.
 */
package com.q1.sdk.abroad.pay.common;

import androidx.annotation.NonNull;

public class PaymentBuilder {

    private int payType;
    private PaymentInfo paymentInfo;

    public PaymentBuilder(int payType) {
        this.payType = payType;
    }

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    /**
     * Returns the pay type given to the constructor.
     */
    public int getPlatform() {
        return payType;
    }

    public DefaultPayCallback params(@NonNull PaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
        return new DefaultPayCallback(this);
    }
}
