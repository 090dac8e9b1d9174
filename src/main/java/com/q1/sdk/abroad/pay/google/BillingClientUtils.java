/*
 * Routes Google Play Billing results into the SDK's pay callbacks and settles purchases the store
 * already holds. dispatchPurchaseState moves to the main thread pool, then maps a response code
 * either to a BillingClientRetry path or to a fail or cancel callback. dispatchPurchaseUpdated
 * handles OK results by reporting each purchase's state and then passing the list to
 * processPurchaseList. Every processPurchaseList overload ends in the three-argument form, which
 * skips purchases claimed by GooglePointsManager and sends the rest to processPurchase. In
 * processPurchase, in-app items go to PayCheck order confirmation and other types are acknowledged
 * through the GooglePay manager's BillingClient. queryPurchasesAsync and both
 * refreshPurchasesAsync overloads fetch owned purchases and feed them into the same path.
 */
package com.q1.sdk.abroad.pay.google;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.sdk.abroad.callback.ResultCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.MultiLanguage;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.pay.common.PayCallback;
import com.q1.sdk.abroad.pay.common.PayCheck;
import com.q1.sdk.abroad.pay.common.PaymentInfo;
import com.q1.sdk.abroad.pay.common.PaymentUtils;
import com.q1.sdk.abroad.pay.google.points.GooglePointsManager;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.TextManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: Google SDK 辅助操作类方法
 */
public class BillingClientUtils {
    /**
     * 分发 Google支付 结果
     *
     * @param paymentInfo   包含支付所需的参数
     * @param responseCode  Google 支付返回的错误状态码   参见 {@link BillingClient.BillingResponseCode}
     * @param debugMessage  对 responseCode 的详细描述
     */
    public static void dispatchPurchaseState(
            @NonNull final PaymentInfo paymentInfo,
            final int responseCode,
            final String debugMessage) {
        // Posts the work as a task on the MAIN pool, so the callback thread of the billing library
        // never runs the pay callbacks itself. The dispatch therefore happens after this method
        // returns, not during it.
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
            @Override
            public void run() {
                dispatchPurchaseStateOnUiThread(paymentInfo, responseCode, debugMessage);
            }
        });
    }

    public static void dispatchPurchaseStateOnUiThread(
            @NonNull PaymentInfo paymentInfo,
            int responseCode,
            String debugMessage) {
        // No callback can be chosen without paymentInfo, because the pay type comes from it. The
        // result is only tracked as a payException event carrying the code and the debug message.
        if (paymentInfo == null) {
            LogUtils.w("BillingClientUtils:dispatchPurchaseState, paymentInfo 为空，直接返回");

            HashMap<String, Object> extraParams = new HashMap<>();
            extraParams.put("code", responseCode);
            extraParams.put("msg", "paymentInfo is empty");
            extraParams.put("exception_info", debugMessage);
            ReportHelper.track("payException", extraParams);
            return;
        }

        // The message is resolved from the response code before the switch. Unknown codes replace
        // it with the generic 31013 text in the default branch.
        MultiLanguage googleMsg = TextManager.getTextToMultiLanguage(TextManager.googleCodeToFormatCode(responseCode));
        // True means a BillingClientRetry path has taken over this payment. In that case no fail
        // or cancel callback is sent from here, and the payment flow stays open.
        boolean bRetry = false;

        switch (responseCode) {
            // These four codes never retry. USER_CANCELED ends in cancel(), and the other three
            // end in fail() with the message mapped from the code.
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
            case BillingClient.BillingResponseCode.OK:
            case BillingClient.BillingResponseCode.USER_CANCELED:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                break;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                // The retry prompt uses the fixed 31025 text here rather than googleMsg, so this
                // case ignores the mapping from the response code.
                bRetry = BillingClientRetry.userRetry2Pay(paymentInfo, responseCode, TextManager.getTextToMultiLanguage(TextManager.GoogleCode31025));
                break;
            //商店内的请求无效，可能远程 google 商店异常， 可以先进去 apk pure 下载应用再进入 google play 解决问题
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                // The return value of webPage alone decides whether this counts as a retry or ends
                // in fail().
                bRetry = BillingClientRetry.webPage(paymentInfo, responseCode);
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                // Both service codes share the reconnect-and-pay path and pass it the mapped
                // message.
                bRetry = BillingClientRetry.connectService2Pay(paymentInfo, responseCode, googleMsg);
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                // An already owned item goes to the consume-then-pay path. If that returns false,
                // the payment fails, for example with fail(ITEM_ALREADY_OWNED, googleMsg).
                bRetry = BillingClientRetry.purchaseConsume2Pay(paymentInfo, responseCode, googleMsg);
                break;
            case BillingClient.BillingResponseCode.ERROR:
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
            // The literal 12, marked NETWORK_ERROR, is handled like ERROR and ITEM_NOT_OWNED, by
            // asking the user to retry.
            case 12: // NETWORK_ERROR
                bRetry = BillingClientRetry.userRetry2Pay(paymentInfo, responseCode, googleMsg);
                break;
            default:
                // Unknown codes never retry. They fail with the generic 31013 text instead of the
                // mapped one.
                googleMsg = TextManager.getTextToMultiLanguage(TextManager.GoogleCode31013);
        }

        LogUtils.i("支付流程", "收到 Google 支付结果回调, responseCode = " + responseCode + ", msg = " + googleMsg.getLanguageToZN());

        if (bRetry) {
            // A retry is tracked as payRetry with the Chinese text of the message, so the report
            // holds the same wording as the log.
            HashMap<String, Object> extra = PaymentUtils.wrapperPayExtraToMap(paymentInfo);
            extra.put("code", responseCode);
            extra.put("message", googleMsg.getLanguageToZN());
            ReportHelper.track("payRetry", extra);

            LogUtils.d("支付开发者提示", "进入重试支付流程，支付流程还在继续。");
        } else {
            // Only USER_CANCELED becomes cancel(). Every other non-retry code, including OK if it
            // arrives here, is passed to fail() with the code and googleMsg.
            if (responseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
                PayCallback.with(paymentInfo.getPayType())
                        .params(paymentInfo)
                        .fail(responseCode, googleMsg);
            } else {
                PayCallback.with(paymentInfo.getPayType())
                        .params(paymentInfo)
                        .cancel();
            }

        }
    }

    /**
     * 分发 Google 支付结果
     *
     * @param paymentInfo   包含支付所需的参数
     * @param billingResult 响应码   状态码 responseCode 的详细信息
     * @param purchases     已购买的商品列表，可能为 null 或 empty
     */
    public static void dispatchPurchaseUpdated(
            PaymentInfo paymentInfo,
            @NonNull BillingResult billingResult,
            @Nullable List<Purchase> purchases) {
        // Non-OK results take the thread-switching dispatch. paymentInfo may be null there, in
        // which case the result is only tracked.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            dispatchPurchaseState(paymentInfo, billingResult.getResponseCode(), billingResult.getDebugMessage());
        } else if (purchases != null && purchases.size() > 0) {
            for (Purchase purchase : purchases) {
                // Each purchase gets its own PaymentInfo built from the purchase and the caller's
                // paymentInfo, so each callback carries that purchase's data.
                PaymentInfo payment = BillingClientConvertUtils.parsePurchase(purchase, paymentInfo);
                switch (purchase.getPurchaseState()) {
                    case Purchase.PurchaseState.PURCHASED:
                        payment.setState(PaymentInfo.State.PURCHASED);
                        PayCallback.with(payment.getPayType()).params(payment).end();
                        break;
                    case Purchase.PurchaseState.PENDING: //待处理
                        payment.setState(PaymentInfo.State.PENDING);
                        PayCallback.with(payment.getPayType()).params(payment).pending();
                        break;
                    case Purchase.PurchaseState.UNSPECIFIED_STATE:
                    default:
                        // UNSPECIFIED and any unknown state are reported through unspecified()
                        // without setting a state on the PaymentInfo.
                        PayCallback.with(payment.getPayType()).params(payment).unspecified();
                        break;
                }
                //正在处理中的、已完成的订单都做一次订单确认处理（自动补单处理）
            }
            // Runs after all the callbacks, on the whole list including pending purchases, with no
            // product type. processPurchase then keeps each purchase's parsed type and skips the
            // ones still pending, and the points product query is not started from here.
            processPurchaseList(purchases);
        } else {
            // An OK result with a null or empty list has nothing to deliver. No pay callback
            // fires, and the case is only tracked as payException.
            LogUtils.w("BillingClientUtils:dispatchPurchaseUpdated, List<Purchase> 为空，直接返回");

            HashMap<String, Object> extraParams = new HashMap<>();
            extraParams.put("code", billingResult.getResponseCode());
            extraParams.put("msg", "List<Purchase> is null or size<=0");
            extraParams.put("exception_info", billingResult.getDebugMessage());
            ReportHelper.track("payException", extraParams);
        }
    }

    private static GooglePay getGooglePay() {
        // Returns the shared manager registered under "googlePay", cast to GooglePay. subsPurchase
        // relies on it for the BillingClient.
        return (GooglePay) Q1Sdk.sharedInstance().getManager("googlePay");
    }

    /**
     * @param purchase
     * @param sourceType
     * @param callback 订单确认结果回调
     */
    public static void processPurchase(@NonNull Purchase purchase, String sourceType, ResultCallback<Boolean> callback) {
        // A non-empty sourceType overrides the product type parsed from the purchase. A null or
        // empty one keeps the parsed type.
        PaymentInfo purchaseInfo = BillingClientConvertUtils.parsePurchase(purchase);
        if (!TextUtils.isEmpty(sourceType)) {
            purchaseInfo.setProductType(sourceType);
        }
        LogUtils.i("支付流程", "Google开始处理购买订单 , 订单状态 = " + purchase.getPurchaseState() + " 订单类型 = "+purchaseInfo.getProductType()+" 游戏订单号 = " + purchaseInfo.getOrderNo());

        // States other than PURCHASED and PENDING leave the switch with no action, and the
        // callback is not called.
        switch (purchase.getPurchaseState()) {
            case Purchase.PurchaseState.PURCHASED:
                    // 1. 补单的时候需要判断商品类型是否为订阅型，已确认的订阅型商品不再处理
                if (TextUtils.equals(purchaseInfo.getProductType(), BillingClient.ProductType.SUBS) && purchase.isAcknowledged()) {
                    LogUtils.d("支付流程", "BillingClientUtils:processPurchase, 该订阅型商品已消耗，不再往下做处理。游戏订单号 = " + purchaseInfo.getOrderNo());
                    return;

                } else if (TextUtils.isEmpty(purchaseInfo.getProductType()) || purchaseInfo.getProductType().equals(BillingClient.ProductType.INAPP)) {
                    // An empty or INAPP product type goes to server order confirmation. This is
                    // the only branch that hands the callback on. Acknowledged subscriptions
                    // return early, and other types are acknowledged without touching the
                    // callback.
                    PayCheck.orderConfirm(purchaseInfo, callback);
                } else {
                    // 2. 非消耗型商品（如订阅型）通过 acknowledge 进行确认
                    subsPurchase(purchaseInfo, purchase);
                }
                break;
            //待处理状态，暂时不做任何处理
            case Purchase.PurchaseState.PENDING:
                LogUtils.d("支付流程", "BillingClientUtils:processPurchase, 该订单还未付款，不再往下做处理。游戏订单号 = " + purchaseInfo.getOrderNo());
                // Pending orders are left as they are, to be picked up by a later query once their
                // state becomes PURCHASED.
                return;
        }
    }

    public static void processPurchaseList(List<Purchase> purchases) {
        // With a null product type, each purchase keeps its parsed type and the Google points
        // query is skipped.
        processPurchaseList(purchases, null);
    }

    public static void queryPurchasesAsync(@NonNull BillingClient billingClient, @NonNull String sourceType, ResultCallback<List<Purchase>> callback) {
        LogUtils.d("支付开发者提示", "用户屏幕焦点发生变化时, 请求查询是否存在已购买商品, 查询类型 = " + sourceType);
        // This PaymentInfo exists only for tracking. It uses pay type 1 and that type's platform,
        // and carries no order data.
        PaymentInfo paymentInfo = new PaymentInfo.Builder()
                .payType(1)
                .platform(PaymentUtils.getPlatform(1))
                .build();

        ReportHelper.track("queryPurchase", PaymentUtils.wrapperPayExtraToMap(paymentInfo));

        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(sourceType).build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                // On failure the callback gets an empty list, so callers can't tell a failed query
                // from having no purchases.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    LogUtils.d("支付开发者提示", "请求查询已购买商品结果成功");
                    ReportHelper.track("queryPurchaseSuc", PaymentUtils.wrapperPayExtraToMap(paymentInfo));
                    if (callback != null) {
                        callback.onResult(list);
                    }
                } else {
                    LogUtils.d("支付开发者提示", "请求查询已购买商品结果失败");
                    HashMap<String, Object> extra = PaymentUtils.wrapperPayExtraToMap(paymentInfo);
                    extra.put("code", billingResult.getResponseCode());
                    extra.put("message", billingResult.getDebugMessage());
                    ReportHelper.track("queryPurchaseFail", extra);
                    if (callback != null) {
                        callback.onResult(new ArrayList<>());
                    }
                }
            }
        });
    }

    public static void refreshPurchasesAsync(@NonNull BillingClient billingClient, @NonNull String sourceType) {
        queryPurchasesAsync(billingClient, sourceType, new ResultCallback<List<Purchase>>() {
            @Override
            public void onResult(List<Purchase> result) {
                // Passing sourceType on means an INAPP refresh also triggers the Google points
                // product query after processing.
                processPurchaseList(result, sourceType);
            }
        });
    }

    /**
     * 订阅型商品，Google 第一次购买时，只能进行 AcknowledgePurchase 消耗。
     *
     * @param paymentInfo
     */
    public static void subsPurchase(@NonNull PaymentInfo paymentInfo, @NonNull Purchase purchase) {
        LogUtils.d("支付流程", "开始消费 Google 购买的订阅型商品");
        ReportHelper.track("purchaseConsume", PaymentUtils.wrapperPayExtraToMap(paymentInfo));

        // The purchase is acknowledged by its token. The outcome only shows up in logs and tracked
        // events, and no pay callback or ResultCallback is invoked.
        getGooglePay().getBillingClient().acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build(),
                new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            LogUtils.i("支付流程", "在 Google 购买的商品消费成功, 商品ID = " + paymentInfo.getProductId() + "商品类型 = " + paymentInfo.getProductType());
                            ReportHelper.track("purchaseConsumeSuc", PaymentUtils.wrapperPayExtraToMap(paymentInfo));
                        } else {
                            LogUtils.i("支付流程", "在 Google 购买的商品消费失败, 商品ID = " + paymentInfo.getProductId() + "商品类型 = " + paymentInfo.getProductType());
                            HashMap<String, Object> extra = PaymentUtils.wrapperPayExtraToMap(paymentInfo);
                            extra.put("responseCode", billingResult.getResponseCode());
                            extra.put("msg", billingResult.getDebugMessage());
                            ReportHelper.track("purchaseConsumeFail", extra);
                        }
                    }
                });
    }

    public static void processPurchaseList(List<Purchase> purchases, String sourceType) {
        // No confirmation callback is passed, so results of PayCheck.orderConfirm are not reported
        // back to the caller.
        processPurchaseList(purchases, sourceType, null);
    }

    /**
     * Reports 0 when confirmation succeeds, 1 when there are no purchases or confirmation fails,
     * and 2 when currentOrderId is already among the purchases. callback is used without a null
     * check.
     */
    public static void refreshPurchasesAsync(@NonNull BillingClient billingClient, @NonNull String sourceType, String currentPid, String currentOrderId, final ResultCallback<Integer> callback) {
        queryPurchasesAsync(billingClient, sourceType, new ResultCallback<List<Purchase>>() {
            @Override
            public void onResult(List<Purchase> result) {
                if (result == null || result.size() == 0) {
                    LogUtils.i("支付流程", "List<Purchase> 为空，不重新拉起支付");
                    callback.onResult(1);
                } else {

                    // The purchases are converted using currentPid. An empty result is treated
                    // like no purchases and reports 1.
                    List<PaymentInfo> paymentInfoList = BillingClientConvertUtils.parsePurchase(result, currentPid);

                    if (paymentInfoList.size() == 0) {
                        LogUtils.i("支付流程", "List<PaymentInfo> 为空，不重新拉起支付");
                        callback.onResult(1);
                    } else {
                        for (PaymentInfo paymentInfo : paymentInfoList) {
                            if (TextUtils.equals(currentOrderId, paymentInfo.getSdkOrderID())) {
                                LogUtils.i("支付流程", "当前sdk订单号：" + currentOrderId + " 已完成，不重新拉起支付");
                                // On the first matching SDK order id, 2 is reported before the
                                // purchases are processed. The list is then processed without a
                                // callback, so no 0 or 1 follows.
                                callback.onResult(2);
                                processPurchaseList(result, sourceType);
                                return;
                            }
                        }
                        // Each purchase's processPurchase receives the same callback, so several
                        // in-app purchases can each report a result. Subscription and points
                        // purchases never reach PayCheck, so if none does, callback is not called.
                        BillingClientUtils.processPurchaseList(result, sourceType, new ResultCallback<Boolean>() {
                            @Override
                            public void onResult(Boolean result) {
                                if (result) {
                                    callback.onResult(0);
                                } else {
                                    callback.onResult(1);
                                }

                            }
                        });
                    }
                }
            }
        });
    }

    public static void processPurchaseList(List<Purchase> purchases, String productType, ResultCallback<Boolean> callback) {
        LogUtils.d("支付流程", "开始检查 Google 是否存在已购买商品");
        if (purchases != null && purchases.size() > 0) {
            LogUtils.d("支付流程", "查询到已购买的商品，purchase 数量 = " + purchases.size());
            for (Purchase purchase : purchases) {
                // Purchases that checkGooglePoints accepts are left to GooglePointsManager and do
                // not go through processPurchase here.
                if (!GooglePointsManager.checkGooglePoints(purchase)) {
                    processPurchase(purchase, productType, callback);
                }
            }

            // The points product query runs once after the loop, and only for INAPP. Null or SUBS
            // product types skip it.
            if (TextUtils.equals(productType, BillingClient.ProductType.INAPP)) {
                GooglePointsManager.queryGooglePointsProducts();
            }

        } else {
            // An empty or null list does nothing more, and the callback is not invoked.
            LogUtils.d("支付开发者提示", "查询到已购买的商品，purchase 数量 <=0");
        }
    }
}
