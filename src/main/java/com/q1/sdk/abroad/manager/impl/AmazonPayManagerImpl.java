/*
 * Runs in-app purchases through the Amazon IAP library and reports each outcome to the game. pay
 * stores the callback, extra string and PayParams in fields, then asks PurchasingService to buy
 * the goods id. The registered listener receives the PurchaseResponse and sends a successful
 * receipt to orderConfirm, which posts it with the user id and developer payload to the backend
 * through HttpHelper. Only after the backend accepts it is the receipt marked fulfilled in
 * consumeAsync and success dispatched. Each result from the listener or the backend ends in
 * dispatchAmazonPay, which notifies the stored PaymentCallback and CallbackMgr. The fields hold
 * one purchase at a time, so a second pay call before the first response replaces the callback and
 * payload used to confirm it.
 */
package com.q1.sdk.abroad.manager.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.q1.sdk.abroad.http.LoadingListener;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;
import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.callback.CallbackMgr;
import com.q1.sdk.abroad.callback.DefaultRequestCallback;
import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.constants.ReportConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.BaseRespEntity;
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

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AmazonPayManagerImpl extends PayManager {

    /**
     * Set only when the IAP classes load. While it is false, pay and queryPurchase return at once
     * and no listener is registered.
     */
    private boolean mSupport;
    private Activity mActivity;
    /**
     * Filled by onUserDataResponse after queryPurchase calls getUserData. orderConfirm falls back
     * to it when the purchase response carries an empty user id.
     */
    private String mAmazonUserId;
    private PaymentCallback mCallback;
    /**
     * SKUs whose product data queryPurchase requests. The request is sent only when the set is
     * non-empty.
     */
    private final Set<String> productSkuSet = new HashSet<>();
    /**
     * Extra string of the latest pay call. orderConfirm reads it later, on the listener callback,
     * to build the developer payload map.
     */
    private String mExtra;
    /**
     * Parameters of the latest pay call. They are read again at confirmation time for the pay
     * extra and report events.
     */
    private PayParams mPayParams;

    public AmazonPayManagerImpl() {
        try {
            // Probing for the class by name keeps the constructor from failing on builds without
            // the IAP library. On failure the init-failure event is tracked and listener
            // registration is skipped.
            Class.forName("com.amazon.device.iap.PurchasingService");
            this.mSupport = true;
        } catch (ClassNotFoundException e) {
            this.mSupport = false;
            ReportHelper.track("am_pay_init_fail", ParamsHelper.createParams("msg", e.getMessage()));
            return;
        }
        this.mActivity = Q1Sdk.sharedInstance().getActivity();
        ReportHelper.track("am_pay_init_suc");
        // Registration happens once, before any purchase or query call made through this instance.
        PurchasingService.registerListener(Q1Sdk.sharedInstance().getContext(), mPurchasingListener);
        LogUtils.d("Sandbox pay: " + PurchasingService.IS_SANDBOX_MODE);
    }

    /**
     * 消耗购买订单（清楚库存）
     */
    private void consumeAsync(Receipt receipt) {
        // Tells the store the receipt is fulfilled when it carries a SKU, and reports it
        // unavailable otherwise. It runs only from the confirm success path, so a receipt the
        // backend rejects is never marked fulfilled here.
        String receiptSKU = receipt.getSku();
        if (null == receiptSKU) {
            PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.UNAVAILABLE);
            ReportHelper.track("am_purchase_consume_fail", ParamsHelper.createParams("msg", "Amazon receipt sku is empty"));
            LogUtils.e("Invalid receipt SKU");
        } else {
            PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
            ReportHelper.track("am_purchase_consume_suc");
            LogUtils.d("The receipt is updated from state PAID to fulfilled");
        }
    }

    /**
     * Maps a result code onto the stored callback: 0 calls onSucceed, 3000 calls onCancel, and any
     * other code calls onFailed with the message. A null callback is skipped, but CallbackMgr
     * still receives a PaymentResult with pay type 5. For example, code 3005 yields onFailed(3005,
     * msg) plus a result carrying 3005.
     */
    private void dispatchAmazonPay(int code, String msg) {
        PaymentResult result = new PaymentResult();
        result.setResult(code);
        result.setPayType(5);
        result.setMessage(msg);
        if (code == 0) {
            if (this.mCallback != null) {
                this.mCallback.onSucceed();
            }
        } else if (code == 3000) {
            if (this.mCallback != null) {
                this.mCallback.onCancel();
            }
        } else if (this.mCallback != null) {
            this.mCallback.onFailed(code, msg);
        }

        CallbackMgr.getInstance().onPaymentCallback(result);
    }

    /**
     * 上传订单到q1后台校验
     *
     * @param purchaseReceipt 收据
     * @param amazonUserId    用户id
     */
    private void orderConfirm(final Receipt purchaseReceipt, String amazonUserId) {
        // The payload map is built from the extra of the latest pay call. Fewer than two entries
        // ends the flow with 3004 before the receipt is checked or sent.
        Map<String, String> map = wrapperDeveloperPayloadMap(this.mExtra, "");
        if (map.size() < 2) {
            dispatchAmazonPay(3004, "Amazon developer payload is invalid");
            return;
        }
        // A cancelled receipt is tracked with 602 and dispatched as 3004 without contacting the
        // backend.
        if (purchaseReceipt.isCanceled()) {
            ReportHelper.track("q1_request_order_confirm_fail", ReportHelper.getPropertiesMap("Amazon purchase receipt has been cancelled", 602));
            dispatchAmazonPay(3004, "Amazon purchase receipt has been cancelled");
            return;
        }
        // An empty user id from the response falls back to the id cached by onUserDataResponse.
        // That id stays null if getUserData has not yet answered successfully.
        if (TextUtils.isEmpty(amazonUserId)) {
            amazonUserId = this.mAmazonUserId;
        }
        final String developerPayload = getDeveloperPayload(map);
        final String payExtra = Q1Utils.wrapperPayExtra(mPayParams);

        final EventParams eventParams = Q1Utils.getPaymentEventParams(mPayParams, payExtra);

        // Confirmation runs asynchronously. onSuccess fulfils the receipt before dispatching 0.
        // onError appends the server message to payExtra, e.g. "...;msg=timeout", for the
        // check-error event, and dispatches 3004 with that message.
        HttpHelper.amazonOrderConfirm(amazonUserId, purchaseReceipt.getReceiptId(), developerPayload, new DefaultRequestCallback<BaseRespEntity>() {
            @Override
            public void onFinish() {
                LogUtils.d("order confirm finish");
                ReportHelper.track("q1_request_order_confirm_finish", ParamsHelper.createParams("platform", ReportConstants.PLATFORM_AM));
            }

            @Override
            public void onSuccess(BaseRespEntity respData) {
                LogUtils.d("order confirm successful ：" + purchaseReceipt.getSku());
                consumeAsync(purchaseReceipt);
                Reporter.getInstance().trackPayCheckOk(eventParams);
                ReportHelper.track("q1_request_order_confirm_suc", ParamsHelper.createParams("platform", ReportConstants.PLATFORM_AM));
                dispatchAmazonPay(0, "");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.d("order confirm error ：" + errorMsg);
                String extra = payExtra + ";msg=" + errorMsg;
                eventParams.setExtra(extra);
                Reporter.getInstance().trackPayCheckError(eventParams);
                ReportHelper.track("q1_request_order_confirm_fail", ReportHelper.getPropertiesMap(errorMsg, errorCode));
                dispatchAmazonPay(3004, errorMsg);
            }
        }, new LoadingListener());
    }

    @Override
    public void pay(PayParams params, String payExtra, PaymentCallback callback) {
        // Without IAP support the call returns without invoking the callback. The callback, extra
        // and params are stored before the purchase starts because the listener reads them when
        // the response arrives.
        if (!mSupport) return;
        this.mCallback = callback;
        this.mExtra = payExtra;
        this.mPayParams = params;
        String sku = getOrderInfo(this.mPayParams).getGoodsId();
        // An empty goods id starts no purchase and dispatches nothing, so the callback is not
        // invoked.
        if (!TextUtils.isEmpty(sku)) {
            ReportHelper.track("am_launch_purchase_service");
            PurchasingService.purchase(sku);
        }
    }

    @Override
    public void queryPurchase() {
        if (!mSupport) return;
        // Requests receipt updates with reset false, the user id that orderConfirm may fall back
        // to, and product data for known SKUs. Each answer arrives in mPurchasingListener.
        PurchasingService.getPurchaseUpdates(false);
        PurchasingService.getUserData();
        if (productSkuSet != null && !productSkuSet.isEmpty()) {
            PurchasingService.getProductData(productSkuSet);
        }
    }

    /**
     * Receives every PurchasingService response for this instance. Only onPurchaseResponse drives
     * the payment flow; the other handlers cache the user id, page updates or log.
     */
    private PurchasingListener mPurchasingListener = new PurchasingListener() {
        @Override
        public void onUserDataResponse(UserDataResponse userDataResponse) {
            if (userDataResponse == null) return;
            final UserDataResponse.RequestStatus status = userDataResponse.getRequestStatus();
            switch (status) {
                case SUCCESSFUL:
                    // Cached for orderConfirm. FAILED and NOT_SUPPORTED only log, so the previous
                    // value is kept.
                    AmazonPayManagerImpl.this.mAmazonUserId = userDataResponse.getUserData().getUserId();
                    LogUtils.d("Amazon get user data successful,userid = " + AmazonPayManagerImpl.this.mAmazonUserId);
                    return;
                case FAILED:
                    LogUtils.e("Amazon get user data failed: ");
                    return;
                case NOT_SUPPORTED:
                    LogUtils.e("Amazon not supported get user data");
                    return;
                default:
                    LogUtils.d("Amazon get user data other error");
                    return;
            }
        }

        @Override
        public void onProductDataResponse(ProductDataResponse productDataResponse) {
            if (productDataResponse == null) return;
            final ProductDataResponse.RequestStatus status = productDataResponse.getRequestStatus();
            switch (status) {
                case SUCCESSFUL:
                    // Unavailable SKUs are only logged; product data never dispatches a payment
                    // result.
                    final Set<String> unavailableSkus = productDataResponse.getUnavailableSkus();
                    if (!unavailableSkus.isEmpty()) {
                        for (final String sku : unavailableSkus) {
                            LogUtils.e("Unavailable SKU：" + sku);
                        }
                    }
                    break;
                case FAILED:
                case NOT_SUPPORTED:
                    LogUtils.e("Not support get product data");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse) {
            if (purchaseUpdatesResponse == null) return;
            final PurchaseUpdatesResponse.RequestStatus status = purchaseUpdatesResponse.getRequestStatus();
            switch (status) {
                case SUCCESSFUL:
                    LogUtils.d("The purchase receipt of Amazon has been successfully processed");
                    // Requests the next page again while hasMore reports more updates.
                    if (purchaseUpdatesResponse.hasMore()) {
                        PurchasingService.getPurchaseUpdates(false);
                    }
                    break;
                case FAILED:
                    LogUtils.e("Amazon purchase receipt processing failed");
                    break;
                case NOT_SUPPORTED:
                default:
                    break;
            }
        }

        @Override
        public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
            LogUtils.e("resp ppp = " + purchaseResponse);
            // A null response dispatches 3001 with a localized message.
            if (purchaseResponse == null) {
                AmazonPayManagerImpl.this.dispatchAmazonPay(3001,
                        AmazonPayManagerImpl.this.mActivity.getString(R.string.amazon_pay_response_empty));
                return;
            }
            final Receipt purchaseReceipt = purchaseResponse.getReceipt();
            final PurchaseResponse.RequestStatus status = purchaseResponse.getRequestStatus();
            switch (status) {
                case SUCCESSFUL:
                    // Only SUCCESSFUL with a receipt reaches backend confirmation; without a
                    // receipt it fails with 3002.
                    if (purchaseReceipt != null) {
                        String userId = purchaseResponse.getUserData().getUserId();
                        orderConfirm(purchaseReceipt, userId);//向q1后台校验
                        return;
                    }
                    AmazonPayManagerImpl.this.dispatchAmazonPay(3002,
                            AmazonPayManagerImpl.this.mActivity.getString(R.string.amazon_pay_receipt_empty));
                    return;
                case FAILED:
                    // FAILED without a receipt is treated as a cancel (3000, routed to onCancel).
                    // With a receipt it fails with 3004, using the response text as the message.
                    if (purchaseReceipt == null) {
                        AmazonPayManagerImpl.this.dispatchAmazonPay(3000,
                                AmazonPayManagerImpl.this.mActivity.getString(R.string.amazon_pay_cancel));
                        return;
                    } else {
                        AmazonPayManagerImpl.this.dispatchAmazonPay(3004, purchaseResponse.toString());
                        return;
                    }
                case ALREADY_PURCHASED:
                    AmazonPayManagerImpl.this.dispatchAmazonPay(3003,
                            AmazonPayManagerImpl.this.mActivity.getString(R.string.amazon_pay_already_purchased));
                    return;
                case INVALID_SKU:
                    AmazonPayManagerImpl.this.dispatchAmazonPay(3005,
                            AmazonPayManagerImpl.this.mActivity.getString(R.string.amazon_pay_invalid_sku));
                    return;
                case NOT_SUPPORTED:
                    AmazonPayManagerImpl.this.dispatchAmazonPay(3006,
                            AmazonPayManagerImpl.this.mActivity.getString(R.string.amazon_pay_not_supported));
                    return;
                // Any other status returns without dispatching, so the callback is not called.
                default:
                    return;
            }
        }
    };
}
