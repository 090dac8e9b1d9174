/*
 * Starts a payment for PayParams and reports its outcome to PaymentCallback.
 */
package com.q1.sdk.abroad.manager;

import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.entity.PayParams;

public interface PaymentManager {
    void pay(PayParams params, PaymentCallback callback);
}
