/*
 * Runs in-app payments through the SimpleNative SDK and turns their outcomes into `PaymentResult`
 * objects. The constructor runs `init` synchronously, which only checks that the SDK class loads,
 * and fetches the user-payment interface only on success. `pay` stores the caller's callback,
 * builds a product id and payload, and starts the payment. It then registers a listener whose
 * response codes go to `dispatchGooglePay`. `dispatchGooglePay` notifies the stored callback,
 * reports the code and hands the result to the global `CallbackMgr`. Because `mCallback` is
 * shared, listener codes reach whichever callback the latest `pay` call stored.
 */
package com.q1.sdk.abroad.manager.impl;

import android.app.Activity;
import android.util.Log;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.callback.CallbackMgr;
import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.entity.PaymentResult;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.manager.PayManager;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.TextManager;
import com.q1.sdk.abroad.util.ToastUtils;
import com.simplesdk.base.userpayment.GoogleListenerCallback;
import com.simplesdk.base.userpayment.SDKCallback;
import com.simplesdk.base.userpayment.StartPaymentResult;
import com.simplesdk.base.userpayment.State;
import com.simplesdk.base.userpayment.UserPaymentInterface;
import com.simplesdk.simplenativeandroidsdk.SimpleNativeAndroidSDK;

import org.json.JSONObject;

/**
 * SimpleNative Pay 管理器实现
 */
public class SnPayManageImpl extends PayManager {

    private UserPaymentInterface up;
    private boolean mInit;
    private Activity mActivity;
    private PaymentCallback mCallback;

    public SnPayManageImpl(Activity activity) {
        mInit = false;
        mActivity = activity;
        // The interface is fetched only after init() finds the class present.
        init();
        if (mInit) {
            this.up = SimpleNativeAndroidSDK.getUserPaymentInterface();
        }
        // `up` is null here when the SDK class could not be loaded.
        Log.d("Q1Sdk", "SnPayManageImpl up is=====" + up);
    }

    /**
     * Starts with the result set to the raw code, pay type 10 and a message looked up by code. The
     * steps below may then replace the message and the result.
     */
    private void dispatchGooglePay(int responseCode, String debugMessage) {
        final PaymentResult paymentResult = new PaymentResult();
        paymentResult.setResult(responseCode);
        paymentResult.setPayType(10);
        String message = TextManager.getTextByGoogleCode(responseCode);
        // Google Play billing response codes
        if (responseCode != 11) {
            // Codes -3 to 5 and 8 keep the looked-up message, 0 and 6 keep their own value, and 7
            // calls `queryPurchase`. Any other code except 11 switches to the generic
            // google_pay_error text, while 11 skips the switch entirely.
            switch (responseCode) {
                case -3:
                case -2:
                case -1:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 8:
                    break;
                case 0:
                    paymentResult.setResult(0);
                    break;
                case 6:
                    paymentResult.setResult(6);
                    break;
                case 7:
                    queryPurchase();
                    break;
                default:
                    message = TextManager.getTextByResId(R.string.google_pay_error);
                    break;
            }
        }
        paymentResult.setMessage(message);
        LogUtils.d(paymentResult);
        // Code 0 calls `onSucceed` and code 1 calls `onCancel`. Every other code calls `onFailed`,
        // shows a toast and sets the result to 2001. These result changes happen only when a
        // callback is stored. For example, code 3 ends as result 2001 with a callback and stays 3
        // without one.
        if (responseCode == 0) {
            if (mCallback != null) {
                mCallback.onSucceed();
                paymentResult.setResult(0);
                Log.d("Q1Sdk", "pay successed");
            }
        } else if (responseCode == 1) {
            if (mCallback != null) {
                mCallback.onCancel();
                paymentResult.setResult(1);
                Log.d("Q1Sdk", "pay cancel");
            }
        } else {
            if (mCallback != null) {
                mCallback.onFailed(responseCode, message);
                paymentResult.setResult(2001);
                ToastUtils.showTips(message);
                Log.d("Q1Sdk", "pay failure");
            }
        }
        // Reports the raw code even when no callback is stored. Calls from the listener pass a
        // null debug message, so the text reads "debugMessage:null".
        ReportHelper.track("q1_dispatch_sn_response_code",
                ParamsHelper.createParams("payResponseCode", "{responseCode:" + responseCode + ",debugMessage:" + debugMessage + "}"));
        // The global payment callback receives the result after the stored callback, whether or
        // not one exists.
        CallbackMgr.getInstance().onPaymentCallback(paymentResult);
    }

    /**
     * Catches `Error` as well as `Exception`, so a class-loading error also leaves `mInit` false
     * and records a failure event with its message.
     */
    public void init() {
        Log.d("Q1Sdk", "SnPayManageImpl init start=====");
        try {
            Class.forName("com.simplesdk.simplenativeandroidsdk.SimpleNativeAndroidSDK");
            Log.d("Q1Sdk", "SnPayManageImpl try start=====");
            mInit = true;
            Log.d("Q1Sdk", "SnPayManageImpl mInit is=====" + mInit);
            ReportHelper.track("sn_pay_init_suc");
        } catch (Exception e) {
            mInit = false;
            ReportHelper.track("sn_pay_init_fail", ParamsHelper.createParams("msg", e.getMessage()));
        } catch (Error error) {
            mInit = false;
            ReportHelper.track("sn_pay_init_fail", ParamsHelper.createParams("msg", error.getMessage()));
        }
    }

    @Override
    public void queryPurchase() {

    }

    @Override
    public void pay(PayParams params, String inappToken, PaymentCallback callback) {
        // Stored so the listener's later response codes reach this caller. A new `pay` call
        // replaces it.
        mCallback = callback;
        Log.d("Q1Sdk", "SnPayManageImpl pay start====");
        // `mInit` is not checked. Without the SDK, `up` is null, the exception below is only
        // printed and no callback fires.
        try {

            // The product id is the last '*'-separated segment: "a*b*gem_100" gives "gem_100". A
            // string with no '*' is used whole.
            String string[] = params.orderItem.split("\\*");
            String productId = string[string.length - 1];
            String serverEnvironment = String.valueOf(Q1Sdk.sharedInstance().getConfig().getSnEnvironment());
            // The payload joins the order number and role id with an underscore, e.g. "A123_77".
            String developerPayload = params.orderNo + "_" + params.roleId;
            Log.d("Q1Sdk", " params.orderItem is:" + productId + ",params.orderNo:" + developerPayload + ",params.roleId:" + params.roleId + ",environment:" + serverEnvironment);
            up.startPaymentWithEnvId(productId
                    , developerPayload
                    , serverEnvironment, new SDKCallback<StartPaymentResult>() {
                        @Override
                        public void success(StartPaymentResult startPaymentResult) {
                            // Success only means the payment flow started. The outcome arrives
                            // later through the listener registered below.
                            Log.d("Q1Sdk", "success to startPayment please wait for the listener to send items");
                        }

                        public void fail(State state) {
                            // The caller hears of the failure only when a state with a non-empty
                            // message exists. `CallbackMgr` always receives result 2001.
                            if (callback != null && state != null && state.getMsg().length() > 0) {
                                callback.onFailed(2001, state.getMsg());
                            }
                            PaymentResult paymentResult = new PaymentResult();
                            paymentResult.setPayType(10);
                            paymentResult.setResult(2001);
                            try {
                                JSONObject js = new JSONObject();
                                // An empty `JSONObject` serializes to "{}", which becomes the
                                // message.
                                paymentResult.setMessage(js.toString());
                            } catch (Exception e) {
                                paymentResult.setMessage("");
                                e.printStackTrace();
                            }
                            CallbackMgr.getInstance().onPaymentCallback(paymentResult);
                            Log.d("Q1Sdk", "fail to startPayment with "
                                    + state.getCode() + " " + state.getMsg());
                        }
                    }
            );
            // The listener is set after the payment starts and again on every `pay` call. Each
            // code it receives goes to `dispatchGooglePay` with no debug message.
            up.setGoogleListenerCallback(new GoogleListenerCallback() {
                public void callbackCode(int responseCode) {
                    dispatchGooglePay(responseCode, null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
