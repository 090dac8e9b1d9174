// Stand-in for the simplesdk entry point: one UserPaymentInterface for the app; init always succeeds.
package com.simplesdk.simplenativeandroidsdk;

import android.app.Activity;

import com.simplesdk.base.SimpleCallback;
import com.simplesdk.base.userpayment.UserPaymentInterface;

public class SimpleNativeAndroidSDK {
    private static final UserPaymentInterface USER_PAYMENT = new UserPaymentInterface();

    public static UserPaymentInterface getUserPaymentInterface() {
        return USER_PAYMENT;
    }

    public static void sdkInit(Activity activity, SimpleCallback callback) {
        USER_PAYMENT.setGameId(activity.getPackageName());
        callback.callback(true, "init success");
    }
}
