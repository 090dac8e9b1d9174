/*
 * Generic single-value result hook; GooglePay uses it for product lists and for PaymentInfo.
 */
package com.q1.sdk.abroad.callback;

public interface ResultCallback<T> {
    void onResult(T result);
}
