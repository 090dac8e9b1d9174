/*
 * Routes payments through the HUAWEI In-App Purchases client when its classes are on the
 * classpath, and turns each dispatched outcome into a PaymentResult for the callback and
 * CallbackMgr. A payment runs in order: pay checks the IAP environment, payInternal creates a
 * purchase intent and launches its resolution screen, and the host must forward onActivityResult
 * so the parsed return code reaches dispatchHwPay. queryPurchase lists owned consumables, and each
 * one is confirmed with the backend by confirmOrder and then consumed. mParams and mCallback hold
 * the latest payment and are shared by all these asynchronous steps.
 */
package com.q1.sdk.abroad.manager.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;
import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.callback.CallbackMgr;
import com.q1.sdk.abroad.callback.DefaultRequestCallback;
import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.constants.ReportConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.BaseRespEntity;
import com.q1.sdk.abroad.entity.OrderInfo;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.entity.PaymentResult;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.manager.PayManager;
import com.q1.sdk.abroad.report.Reporter;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.Q1Utils;

import org.json.JSONException;

/**
 * Per-payment state lives in instance fields, so a second pay before the first finishes replaces
 * the params and callback that the earlier flow reports to.
 */
public class HwPayManagerImpl extends PayManager {

    // Check the IAP environment
    public static final int REQUEST_CODE_HW_INIT = 9999;
    // Make a payment
    public static final int REQUEST_CODE_HW_PAY = 6666;


    /**
     * Params of the latest pay call; confirmOrder builds its report extra from them, so any
     * confirmation uses whatever payment was last set here.
     */
    private PayParams mParams;
    /**
     * Receives every outcome in dispatchHwPay; while it is null, results are dropped entirely,
     * including the CallbackMgr notification.
     */
    private PaymentCallback mCallback;
    /**
     * Fixed once by init from whether the HMS IAP class loads; each public entry point returns
     * early when it is false.
     */
    private boolean needHuawei;

    /**
     * Probes for the HMS library immediately, so support is decided for the whole lifetime of the
     * instance.
     */
    public HwPayManagerImpl() {
        super();
        init();
    }

    /**
     * Uses reflection so the manager can be built in apps without the HUAWEI SDK: a missing class
     * raises ClassNotFoundException, which is tracked and leaves needHuawei false instead of
     * crashing.
     */
    private void init(){
        try {
            Class.forName("com.huawei.hms.iap.Iap");
            needHuawei = true;
            ReportHelper.track("hw_pay_init_suc");
        } catch (ClassNotFoundException e){
            needHuawei = false;
            ReportHelper.track("hw_pay_init_fail", ParamsHelper.createParams("msg", e.getMessage()));
        }

        if (!needHuawei) {
            return;
        }

    }

    @Override
    public void pay(PayParams params, String extra, final PaymentCallback callback) {
        // Runs before the support check, but queryPurchase has its own needHuawei guard; it
        // re-confirms owned purchases that were never consumed before a new one starts.
        queryPurchase();
        // 没开启华为支付支持
        if (!needHuawei) {
            return;
        }
        // Stored before the asynchronous environment check so its failure path can already report
        // through dispatchHwPay.
        mParams = params;
        mCallback = callback;
        final Activity activity = Q1Sdk.sharedInstance().getActivity();
        // Check the IAP environment
        Task<IsEnvReadyResult> isEnvReadyTask = Iap.getIapClient(activity).isEnvReady();
        isEnvReadyTask.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                ReportHelper.track("hw_pay_env_ready_suc");
                // Only a ready environment proceeds to create the purchase intent, using the
                // params and extra captured from pay.
                payInternal(params, extra, callback);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    LogUtils.d("HUAWEI IAP init failed: " + status);
                    // The failure is dispatched before any resolution, so the caller receives
                    // onFailed for 60050 even when the sign-in screen then opens.
                    dispatchHwPay(status.getStatusCode(), status.getErrorString());
                    // 60050: not signed in to a HUAWEI ID
                    if (status.getStatusCode() == 60050) {
                        if (status.hasResolution()) {
                            try {
                                // onActivityResult has no case for REQUEST_CODE_HW_INIT, so the
                                // payment is not resumed automatically after sign-in and pay has
                                // to be called again.
                                status.startResolutionForResult(activity, REQUEST_CODE_HW_INIT);
                            } catch (IntentSender.SendIntentException exp) {
                            }
                        }
                    } else {
                        // 60054: region not supported
                        if (status.getStatusCode() == 60054) {
                            LogUtils.d("The current region does not support HUAWEI IAP.");
                        }
                    }
                } else {
                    LogUtils.d("HUAWEI IAP init failed: " + e.getMessage());
                    // Exceptions that are not IAP errors map to the generic code 2001, which
                    // dispatchHwPay reports through onFailed.
                    dispatchHwPay(2001, "HUAWEI IAP init failed");
                }
            }
        });
    }

    /**
     * Re-assigns the shared fields because it is reached from the environment success listener;
     * goods id and type come from getOrderInfo in PayManager.
     */
    private void payInternal(PayParams params, String extra, PaymentCallback callback){
        mParams = params;
        mCallback = callback;

        final OrderInfo orderInfo = getOrderInfo(params);
        final Activity activity = Q1Sdk.sharedInstance().getActivity();
        String goodsId = orderInfo.getGoodsId();
        LogUtils.d("hw pay: " + goodsId);
        // Create a purchase request.
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(goodsId);
        // Subscriptions use price type 2, everything else is consumable (0)
        req.setPriceType( orderInfo.getType() == 2 ? 2 : 0);

        // Attach the order extras as developer payload.
        req.setDeveloperPayload(getDeveloperPayload(wrapperDeveloperPayloadMap(extra, "")));
        ReportHelper.track("hw_launch_purchase_intent");
        // Only the intent is created here; the purchase finishes after the user completes the
        // HUAWEI screen and the result comes back through onActivityResult.
        Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntent(req);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                // Obtain the payment result.
                Status status = result.getStatus();
                // Without a resolution nothing is launched and no result is dispatched; only the
                // tracking event below fires.
                if (status.hasResolution()) {
                    try {
                        /**
                         * Start the payment process, and receive the purchase result in the onActivityResult.
                         */
                        status.startResolutionForResult(activity, REQUEST_CODE_HW_PAY);
                    } catch (IntentSender.SendIntentException e) {
                        // A screen that cannot be started is reported as the generic 2001 failure.
                        dispatchHwPay(2001, e.getMessage());
                    }
                }
                // Tracked whether or not a screen was started.
                ReportHelper.track("hw_purchase_intent_result_suc");

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    // The exception's own status code is passed through, so dispatchHwPay can
                    // still match 60000 or 60051 on this path.
                    int returnCode = apiException.getStatusCode();
                    dispatchHwPay(returnCode, status.getErrorString());
                } else { //Other external errors
                    dispatchHwPay(2001, e.getMessage());
                }
            }
        });
    }

    /**
     * Must be forwarded from the host activity; only REQUEST_CODE_HW_PAY is handled and every
     * other request code falls through the switch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!needHuawei) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_HW_PAY:
                // A null intent is logged and returned without dispatch, so the callback gets no
                // outcome in that case.
                if (data == null) {
                    LogUtils.e("hw pay failed, data is null");
                    return;
                }

                Activity activity = Q1Sdk.sharedInstance().getActivity();
                /**
                 * After the payment is complete,
                 * call the parsePurchaseResultInfoFromIntent method to obtain the payment result.
                 */
                PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
                LogUtils.e("hw pay: " + purchaseResultInfo.getReturnCode());
                LogUtils.e("hw pay: " + purchaseResultInfo.getErrMsg());
                // The IAP return code picks the callback: for example 0 gives onSucceed, 60000
                // gives onCancel and 60051 triggers a new owned-purchase query.
                dispatchHwPay(purchaseResultInfo.getReturnCode(), purchaseResultInfo.getErrMsg());
                break;
        }
    }

    /**
     * Fetches the consumables the user owns and confirms each one, pairing the data list with the
     * signature list by index, so entry i of one must belong to entry i of the other.
     */
    @Override
    public void queryPurchase() {
        if (!needHuawei) {
            return;
        }

        final Activity activity = Q1Sdk.sharedInstance().getActivity();
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        // Price type 0 lists consumables only, so subscriptions bought through payInternal are
        // never picked up here.
        req.setPriceType(0);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchases(req);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            public void onSuccess(OwnedPurchasesResult result) {
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        String inAppSignature = result.getInAppSignature().get(i);
                        LogUtils.d("inAppPurchaseData: " + inAppPurchaseData);
                        confirmOrder(inAppPurchaseData, inAppSignature);
                    }
                }
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Query failures are only logged; no callback or report is produced.
                LogUtils.d("inAppPurchaseData error: " + e.getMessage());
            }
        });
    }

    /**
     * Sends the purchase JSON and its signature to the backend with the platform "huawei";
     * consumption waits for the backend's success, so a failed confirmation leaves the item owned
     * and the next queryPurchase finds it again.
     */
    private void confirmOrder(final String inAppPurchaseData, String inAppSignature) {
        String extra = Q1Utils.wrapperPayExtra(mParams);
        // Event params come from the shared mParams at call time, not from the purchase data being
        // confirmed.
        final EventParams eventParams = Q1Utils.getPaymentEventParams(mParams, extra);
        HttpHelper.hwOrderConfirm(inAppPurchaseData, inAppSignature, "huawei", new DefaultRequestCallback<BaseRespEntity>() {
            @Override
            public void onSuccess(BaseRespEntity result) {
                LogUtils.d("确认hw订单成功： " + inAppPurchaseData);

                // Consuming only after confirmation keeps an unconfirmed purchase owned and
                // queryable.
                consume(inAppPurchaseData);
                Reporter.getInstance().trackPayCheckOk(eventParams);
                ReportHelper.track("q1_request_order_confirm_suc", ParamsHelper.createParams("platform", ReportConstants.PLATFORM_HW));
            }

            @Override
            public void onError(int errorCode, String message) {
                // Appends the server message, so an extra of "a=1" with message "timeout" becomes
                // "a=1;msg=timeout".
                String extra2 = extra + ";msg=" + message;
                eventParams.setExtra(extra2);
                Reporter.getInstance().trackPayCheckError(eventParams);
                ReportHelper.track("q1_request_order_confirm_fail", ReportHelper.getPropertiesMap(message, errorCode));
            }

            @Override
            public void onFinish() {
                ReportHelper.track("q1_request_order_confirm_finish", ParamsHelper.createParams("platform", ReportConstants.PLATFORM_HW));
            }
        });
    }

    /**
     * Pulls the purchase token out of the purchase JSON; if parsing throws, an empty token is sent
     * to consumeOwnedPurchase.
     */
    private void consume(String inAppPurchaseData){
        String purchaseToken = "";
        try {
            InAppPurchaseData data = new InAppPurchaseData(inAppPurchaseData);
            purchaseToken = data.getPurchaseToken();
        } catch (JSONException e) {
            purchaseToken = "";
        }
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);

        Activity activity = Q1Sdk.sharedInstance().getActivity();
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(activity).consumeOwnedPurchase(req);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                ReportHelper.track("hw_purchase_consume_suc");
                LogUtils.d( "hw consume succeed: " + result);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException iapException = (IapApiException) e;
                    Status status = iapException.getStatus();
                    int returnCode = iapException.getStatusCode();

                    ReportHelper.track("hw_purchase_consume_fail", ReportHelper.getPropertiesMap(status.getErrorString(), returnCode));
                    LogUtils.e( "hw consume failed: " + returnCode);
                } else {
                    LogUtils.e( "hw consume failed: " + e.getMessage());
                    // Errors that are not IAP errors are tracked under the fixed code 601.
                    ReportHelper.track("hw_purchase_consume_fail", ParamsHelper.createParams(e.getMessage(), Integer.valueOf(601)));
                }
            }
        });
    }

    /**
     * Maps an IAP return code to the callback and builds a PaymentResult with pay type 4 for
     * CallbackMgr. Code 60051 (already owned) calls no callback method; it re-runs queryPurchase
     * so the owned item gets confirmed and consumed.
     */
    private void dispatchHwPay(int returnCode, String message){
        if (mCallback == null) {
            return;
        }

        PaymentResult paymentResult = new PaymentResult();
        paymentResult.setPayType(4);

        Activity activity = Q1Sdk.sharedInstance().getActivity();
        // 0: success, 60000: cancelled, 60051: product already owned
        if (returnCode == 0) {
            paymentResult.setResult(0);
            // The success text is read from the SDK's string resources through the current
            // activity.
            paymentResult.setMessage(activity.getString(R.string.str_pay_success));
            mCallback.onSucceed();
        } else if (returnCode == 60000) {
            paymentResult.setResult(1);
            paymentResult.setMessage(message);
            mCallback.onCancel();
        } else if (returnCode == 60051){
            queryPurchase();
        } else {
            // Codes without a case, including 2001, are passed through unchanged as both result
            // and failure code.
            paymentResult.setResult(returnCode);
            paymentResult.setMessage(message);
            mCallback.onFailed(returnCode, message);
        }

        CallbackMgr.getInstance().onPaymentCallback(paymentResult);
    }
}
