// Stand-in for the simplesdk GoogleListenerCallback: receives the Play Billing response code of a payment.
package com.simplesdk.base.userpayment;

public interface GoogleListenerCallback {
    void callbackCode(int responseCode);
}
