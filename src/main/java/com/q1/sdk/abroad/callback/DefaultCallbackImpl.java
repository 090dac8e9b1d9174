/*
 * Fallback Callback whose three methods only write the result to the debug log. A game subclass
 * overrides the methods it cares about and keeps logging for the rest. A null result logs as
 * "null" instead of throwing, because string concatenation uses String.valueOf.
 */
package com.q1.sdk.abroad.callback;

import com.q1.sdk.abroad.entity.BindingResult;
import com.q1.sdk.abroad.entity.LoginResult;
import com.q1.sdk.abroad.entity.PaymentResult;
import com.q1.sdk.abroad.util.LogUtils;

/**
 * Default game callback: logs each result. The game overrides what it handles.
 */
public class DefaultCallbackImpl implements Callback {

    @Override
    public void onLoginCallback(LoginResult loginResult) {
        LogUtils.d("onLoginCallback: " + loginResult);
    }

    @Override
    public void onPaymentCallback(PaymentResult paymentResult) {
        LogUtils.d("onPaymentCallback: " + paymentResult);
    }

    @Override
    public void onBindingCallback(BindingResult bindingResult) {
        LogUtils.d("onBindingCallback: " + bindingResult);
    }
}
