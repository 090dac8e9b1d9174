/*
 * Sink the game implements for finished flows; each method gets one result object, and
 * DefaultCallbackImpl is the logging fallback.
 */
package com.q1.sdk.abroad.callback;

import com.q1.sdk.abroad.entity.BindingResult;
import com.q1.sdk.abroad.entity.LoginResult;
import com.q1.sdk.abroad.entity.PaymentResult;

/**
 * The game's main callback: login, payment and binding results.
 */
public interface Callback {
    void onLoginCallback(LoginResult loginResult);

    void onPaymentCallback(PaymentResult paymentResult);

    void onBindingCallback(BindingResult bindingResult);
}
