/*
 * Runs in-app payments through the ONE store billing client and reports outcomes to the payment
 * callback and CallbackMgr. The constructor connects the PurchaseClient at once; a successful
 * setup queries owned purchases, while failures lead to an update or install flow, a sign-in flow,
 * or a limited retry. Purchases from both the purchase flow and the query go through
 * handlePurchase, are confirmed with the backend and then consumed. pay refuses to start while
 * mConnected is false, and results of a launched flow arrive in the listener built in init.
 */
package com.q1.sdk.abroad.manager.impl;

import android.app.Activity;

import com.q1.sdk.abroad.http.LoadingListener;

import com.gaa.sdk.auth.GaaSignInClient;
import com.gaa.sdk.auth.OnAuthListener;
import com.gaa.sdk.auth.SignInResult;
import com.gaa.sdk.base.ResultListener;
import com.gaa.sdk.iap.ConsumeListener;
import com.gaa.sdk.iap.ConsumeParams;
import com.gaa.sdk.iap.IapResult;
import com.gaa.sdk.iap.PurchaseClient;
import com.gaa.sdk.iap.PurchaseClientStateListener;
import com.gaa.sdk.iap.PurchaseData;
import com.gaa.sdk.iap.PurchaseFlowParams;
import com.gaa.sdk.iap.PurchasesUpdatedListener;
import com.gaa.sdk.iap.QueryPurchasesListener;
import com.q1.sdk.abroad.callback.CallbackMgr;
import com.q1.sdk.abroad.callback.DefaultRequestCallback;
import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.BaseRespEntity;
import com.q1.sdk.abroad.entity.OrderInfo;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.entity.PaymentResult;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.manager.PayManager;
import com.q1.sdk.abroad.util.LogUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OneStorePayManagerImpl extends PayManager {

    /**
     * True only when init loaded the billing class, the channel type is 0 and setup threw nothing;
     * pay and queryPurchase do nothing otherwise.
     */
    private boolean mSupported;
    /**
     * Set by a successful setup and cleared on disconnect; it gates pay and queryPurchase.
     */
    private boolean mConnected = false;
    private Activity mActivity;
    private PurchaseClient mPurchaseClient;
    private PurchasesUpdatedListener mPurchasesUpdatedListener;
    /**
     * Remaining reconnect attempts, shared by setup failures and disconnects; it is never reset,
     * so the budget covers the whole lifetime of the instance.
     */
    private volatile int mRetry = 3;
    /**
     * Set by pay and read by dispatchOneStorePayResult.
     */
    private PaymentCallback mCallback;
    private GaaSignInClient mGaaSignInClient;

    public OneStorePayManagerImpl(Activity activity){
        super();
        mActivity = activity;
        init();
    }


    /**
     * A missing billing library throws ClassNotFoundException, caught by the Exception branch, and
     * linkage problems surface as an Error caught by the second branch. A channel type other than
     * 0 returns before any client exists, leaving mSupported at its default false.
     */
    private void init() {
        try {
            Class.forName("com.gaa.sdk.iap.PurchaseClient");

            if (Q1Sdk.sharedInstance().getConfig().getChannelType() != 0) {
                LogUtils.d("OneStorePayManagerImpl:init, ChannelType error return");
                return;
            }
            mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(IapResult iapResult, List<PurchaseData> purchases) {
                    // Results of launchPurchaseFlow arrive here. Code 11 starts the update or
                    // install flow, and code 10 starts sign-in; both can reconnect afterwards. The
                    // result is dispatched to the game in every case, including 10 and 11.
                    if (iapResult.isSuccess() && purchases != null) {
                        for (PurchaseData purchase : purchases) {
                            handlePurchase(purchase);
                        }
                    } else if (iapResult.getResponseCode() == 11) {
                        launchUpdateOrInstall();
                    } else if (iapResult.getResponseCode() == 10) {
                        launchSignInFlow();
                    }

                    dispatchOneStorePayResult(iapResult.getResponseCode(), iapResult.getMessage());
                }
            };

            // The listener must be set at build time because launchPurchaseFlow reports results
            // only through it.
            mPurchaseClient = PurchaseClient.newBuilder(mActivity)
                    .setListener(mPurchasesUpdatedListener)
                    .build();
            mGaaSignInClient = GaaSignInClient.getClient(mActivity);
            // mSupported is assigned after startConnect, and queryPurchase returns early while it
            // is still false.
            startConnect();
            // Re-checks the channel type, so a channel type of 0 is the only way to reach true.
            mSupported = Q1Sdk.sharedInstance().getConfig().getChannelType() == 0;
            ReportHelper.track("os_pay_init_suc");
        } catch (Exception e){
            mSupported = false;
            ReportHelper.track("os_pay_init_fail", ParamsHelper.createParams("msg", e.getMessage()));
        } catch (Error error){
            mSupported = false;
            ReportHelper.track("os_pay_init_fail", ParamsHelper.createParams("msg", error.getMessage()));
        }
    }

    /**
     * Outcomes of a launched flow come later through mPurchasesUpdatedListener, not from this
     * method.
     */
    @Override
    public void pay(PayParams params, String extra, PaymentCallback callback) {
        if (!mSupported){
            return;
        }
        mCallback = callback;
        OrderInfo orderInfo = getOrderInfo(params);
        LogUtils.d("开始调用onestore支付： " + orderInfo.getGoodsId() + ",  extra: " + extra);
        // While disconnected, code 100 is dispatched, which the mapping treats as a failure, and
        // no flow starts.
        if (!mConnected) {
            dispatchOneStorePayResult(100, "One Store \uc11c \ube44 \uc2a4 \ub294 \uc5f0\uacb0 \uc774 \ub418 \uc9c0 \uc54a \uc2b5 \ub2c8 \ub2e4.");
            return;
        }
        // The payload is the extra wrapped by PayManager; it comes back in
        // PurchaseData.getDeveloperPayload and is forwarded to the backend on confirmation.
        Map<String, String> map = wrapperDeveloperPayloadMap(extra, "");
        String payLoad = getDeveloperPayload(map);
        PurchaseFlowParams purchaseFlowParams = PurchaseFlowParams.newBuilder()
                .setProductId(orderInfo.getGoodsId())
                .setProductType("inapp")
                .setDeveloperPayload(payLoad)
                .setProductName(orderInfo.getGoodsName())
                .setPromotionApplicable(false)
                .build();
        // Product type "inapp" marks a managed product, which is consumed after confirmation so it
        // can be bought again.
        mPurchaseClient.launchPurchaseFlow(mActivity, purchaseFlowParams);
    }

    /**
     * Requires a live connection; it runs after each successful setup so purchases left unconsumed
     * get confirmed then. Unlike the purchase listener, it dispatches nothing to the callback.
     */
    @Override
    public void queryPurchase() {
        if (!mSupported){
            return;
        }

        if (!mConnected){
            return;
        }

        if (mPurchaseClient == null){
            return;
        }

        mPurchaseClient.queryPurchasesAsync("inapp", new QueryPurchasesListener() {
            @Override
            public void onPurchasesResponse(IapResult iapResult, List<PurchaseData> purchases) {
                if (iapResult.isSuccess() && purchases != null) {
                    LogUtils.d("onestore onPurchasesResponse iapResult.isSuccess()");
                    for (PurchaseData purchase : purchases) {
                        LogUtils.d("onestore onPurchasesResponse :" + purchase.getProductId());
                        handlePurchase(purchase);
                    }
                } else if (iapResult.getResponseCode() == 11) {
                    launchUpdateOrInstall();
                } else if (iapResult.getResponseCode() == 10) {
                    launchSignInFlow();
                }
            }
        });
    }

    /**
     * Single entry point for purchases from both the purchase flow and the query.
     */
    private void handlePurchase(PurchaseData purchase) {
        oneStoreOrderConfirm(purchase);
    }

    /**
     * Serializes the main purchase fields in insertion order through getDeveloperPayload and sends
     * them with the store signature; only a backend success leads to consumption, so an error
     * leaves the purchase owned for the next query.
     */
    private void oneStoreOrderConfirm(final PurchaseData purchase) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("orderId", purchase.getOrderId());
        map.put("packageName", purchase.getPackageName());
        map.put("productId", purchase.getProductId());
        map.put("purchaseTime", String.valueOf(purchase.getPurchaseTime()));
        map.put("purchaseId", purchase.getPurchaseId());
        map.put("developerPayload", purchase.getDeveloperPayload());
        HttpHelper.onestoreOrderConfirm(
                getDeveloperPayload(map),
                purchase.getSignature(),
                "onestore",new DefaultRequestCallback<BaseRespEntity>(){

                    @Override
                    public void onSuccess(BaseRespEntity result) {
                        LogUtils.d("onestore 确认订单成功");
                        consumeAsync(purchase);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        LogUtils.d("onestore 确认订单失败，" + errorCode + ",msg: " + message);
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onStart() {
                    }
                },
                new LoadingListener());
    }

    /**
     * The consume result is only logged and tracked; the payment callback was already invoked by
     * the purchase listener.
     */
    private void consumeAsync(PurchaseData purchase) {
        final ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseData(purchase)
                .build();

        mPurchaseClient.consumeAsync(consumeParams, new ConsumeListener() {
            @Override
            public void onConsumeResponse(IapResult iapResult, PurchaseData purchaseData) {
                if (iapResult.isSuccess()) {
                    LogUtils.d("消耗成功： " + purchaseData.getProductId());
                    ReportHelper.track("os_purchase_consume_suc", ParamsHelper.createParams("sku", purchaseData.getProductId()));
                } else {
                    ReportHelper.track("os_purchase_consume_fail", ReportHelper.getPropertiesMap("OneStore billing consume failed", iapResult.getResponseCode()));
                    LogUtils.d("消耗失败, "+ iapResult.getResponseCode() + ", " + purchaseData.getProductId());
                }
            }
        });
    }

    /**
     * Setup failures other than 10 and 11, and every disconnect, go through retry. Code 11
     * reconnects after its flow returns, code 10 after a successful sign-in, without using up mRetry.
     */
    private void startConnect(){
        mPurchaseClient.startConnection(new PurchaseClientStateListener() {
            @Override
            public void onSetupFinished(IapResult iapResult) {
                if (iapResult.isSuccess()){
                    mConnected = true;
                    // Each successful connection or reconnection queries owned purchases again.
                    queryPurchase();
                    ReportHelper.track("os_service_connect_suc");
                } else if (iapResult.getResponseCode() == 11){
                    //Update
                    launchUpdateOrInstall();
                } else if (iapResult.getResponseCode() == 10) {
                    //User Login
                    launchSignInFlow();
                } else {
                    retry();
                }
            }

            @Override
            public void onServiceDisconnected() {
                // Cleared before retry so retry sees the disconnected state and pay refuses until
                // a new setup succeeds.
                mConnected = false;
                retry();
            }
        });

    }

    /**
     * The response code is ignored, so the reconnect happens whatever the outcome of the flow.
     */
    private void launchUpdateOrInstall(){
        mGaaSignInClient.launchUpdateOrInstallFlow(mActivity, new ResultListener() {
            @Override
            public void onResponse(int responseCode, String s) {
                // Reconnect once the update or install flow returns.
                startConnect();
            }
        });
    }

    private void launchSignInFlow(){
        mGaaSignInClient.launchSignInFlow(mActivity, new OnAuthListener() {
            @Override
            public void onResponse(SignInResult result) {
                // Reconnects only after a successful sign-in, without using up mRetry.
                if (result.isSuccessful()) {
                    startConnect();
                }
            }
        });
    }

    /**
     * Decrements before checking, so with mRetry starting at 3 only two reconnects follow: 3 to 2
     * reconnects, 2 to 1 reconnects, and 1 to 0 tracks the failure instead.
     */
    private void retry(){
        mRetry--;
        LogUtils.d("onBillingServiceDisconnected, Residual retry times : " + mRetry);

        // 3회에 걸쳐 재연결
        if (mRetry > 0 && !mConnected){
            startConnect();
        } else  if (mRetry <= 0 && !mConnected){
            ReportHelper.track("os_service_connect_fail", ReportHelper.getPropertiesMap("The OneStore service connection failed", mRetry));
        }
    }

    /**
     * Builds a PaymentResult with pay type 2 and the raw response code; any code other than 0 or
     * 1, for example 100 from pay or 10 and 11 from the purchase listener, goes to onFailed with
     * the same code and message.
     */
    private void dispatchOneStorePayResult(int iapResultCode, String message){
        PaymentResult paymentResult = new PaymentResult();
        paymentResult.setResult(iapResultCode);
        paymentResult.setMessage(message);
        paymentResult.setPayType(2);
        LogUtils.d(paymentResult);
        // 0: success, 1: cancelled by the user
        if (iapResultCode == 0){
            mCallback.onSucceed();
        } else if (iapResultCode == 1) {
            mCallback.onCancel();
        } else {
            mCallback.onFailed(iapResultCode, message);
        }
        CallbackMgr.getInstance().onPaymentCallback(paymentResult);
    }
}
