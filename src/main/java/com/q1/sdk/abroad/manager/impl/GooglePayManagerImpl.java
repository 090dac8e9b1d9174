/*
 * Wraps the Google Play Billing client to sell in-app products and subscriptions, keeps each order
 * in a local database and sends completed purchases to a server confirmation call. The constructor
 * starts the connection. When setup reports OK, the state listener marks the client ready,
 * preloads product details from two resource string arrays into mSkuDetailsMap, and runs
 * queryPurchase to consume, acknowledge and confirm outstanding purchases. pay keeps the callback
 * and parameters in fields, then launches the purchase flow either from cached details or after a
 * fresh query. Play reports the outcome through onPurchasesUpdated, and that result and most local
 * failures go through dispatchGooglePay. Failed setups and disconnects reschedule startConnection
 * on the main-thread handler, with a delay that doubles up to a fifteen-minute cap.
 */
package com.q1.sdk.abroad.manager.impl;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.q1.sdk.abroad.http.LoadingListener;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.callback.CallbackMgr;
import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.callback.QueryDetailCallback;
import com.q1.sdk.abroad.callback.QueryProductInfoCallback;
import com.q1.sdk.abroad.callback.RequestCallback;
import com.q1.sdk.abroad.constants.ReportConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.db.DBHelper;
import com.q1.sdk.abroad.entity.BaseRespEntity;
import com.q1.sdk.abroad.entity.PayOrderInfo;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.entity.PaymentResult;
import com.q1.sdk.abroad.entity.ProductInfo;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.manager.PayManager;
import com.q1.sdk.abroad.manager.ProductCachedResult;
import com.q1.sdk.abroad.report.Reporter;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.util.GsonUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.sdk.abroad.util.ResUtils;
import com.q1.sdk.abroad.util.SpUtils;
import com.q1.sdk.abroad.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * description: Google Play.
 */
@Deprecated
public class GooglePayManagerImpl extends PayManager implements PurchasesUpdatedListener {

    /**
     * Initial reconnect delay.
     */
    private static final long RECONNECT_TIMER_START_MILLISECONDS = 1000L;
    /**
     * Upper bound of the reconnect delay.
     */
    private static final long RECONNECT_TIMER_MAX_TIME_MILLISECONDS = 1000L * 60L * 15L;
    /**
     * Essential BillingClient reference.
     */
    private BillingClient mBillingClient;
    /**
     * Connection status.
     */
    private boolean billingSetupComplete = false;
    /**
     * Main-looper handler shared by all instances. Only the reconnect retries post to it, so a
     * startConnection scheduled after a failure runs on the UI thread.
     */
    private final static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Supplies the Activity that launchBillingFlow needs, the error strings in dispatchGooglePay,
     * the product-id resource arrays and the locale country. The billing client itself is built
     * from the Application.
     */
    private final Activity mActivity;
    /**
     * Called after pay ok that tells you what kind of pay callback the operation.
     */
    private PaymentCallback mCallback;
    /**
     * BillingClient setup response code.
     */
    private int mSetUpResponseCode;
    /**
     * Extra.
     */
    private String mExtra;
    /**
     * params.
     */
    private PayParams mParams;
    /**
     * GOOGLE Pay. supportable is based on channel and status.
     */
    private boolean mSupported;
    /**
     * All IN APP SKUs details.
     */
    private HashMap<String, com.android.billingclient.api.ProductDetails> mSkuDetailsMap;
    /**
     * Reconnect delay.
     */
    private long reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS;

    /**
     * Creates the billing client and starts the connection; SKU details are queried
     * once the billing setup has finished.
     *
     * @param activity activity
     */
    public GooglePayManagerImpl(Activity activity) {
        mActivity = activity;
        try {
            // Checks that the billing library is on the classpath before any billing type is
            // touched. If it is missing, the exception or linkage error lands in the catch blocks
            // below and mSupported stays false, so pay, queryPurchase and the query methods all
            // return early.
            Class.forName("com.android.billingclient.api.BillingClient");
            mBillingClient = BillingClient.newBuilder(activity.getApplication())
                    .setListener(this).enablePendingPurchases().build();
            // startConnection is asynchronous. billingSetupComplete stays false until the state
            // listener reports OK, and pay checks that flag before it does anything with the
            // client.
            mBillingClient.startConnection(billingClientStateListener);
            // Only channel type 0 enables Google Play here. Other channel values leave mSupported
            // false even when the client connects, and onPurchasesUpdated and queryPurchase check
            // the channel again on their own.
            int channelType = Q1Sdk.sharedInstance().getConfig().getChannelType();
            if (channelType == 0) {
                mSupported = true;
            }
            ReportHelper.track("gl_pay_init_suc");
        } catch (Exception e) {
            mSupported = false;
            ReportHelper.track("gl_pay_init_fail", ParamsHelper.createParams("msg", e.getMessage()));
        } catch (Error e) {
            mSupported = false;
            ReportHelper.track("gl_pay_init_fail", ParamsHelper.createParams("msg", e.getMessage()));
        }
    }


    /**
     * To add product info that describes the item you want to sell. 添加到本地列表
     *
     * @param skuId skuId
     * @param skuDetails ProductDetails
     */
    private void addSkuDetails(String skuId, com.android.billingclient.api.ProductDetails skuDetails) {
        // Creates the cache map on first use. A later put for the same product id replaces the
        // earlier details, so the cache holds the latest response for each id.
        if (mSkuDetailsMap == null) {
            mSkuDetailsMap = new HashMap<>();
        }
        mSkuDetailsMap.put(skuId, skuDetails);
    }

    /**
     * Get items.
     *
     * @return productInfo
     */
    private ProductInfo addProductInfo(com.android.billingclient.api.ProductDetails skuDetails) {
        // Maps cached details to the SDK's ProductInfo. The price, micros and currency all come
        // from the one-time purchase offer. A null input yields null, which getCachedProducts
        // counts as a missing product.
        if (skuDetails == null) {
            return null;
        }
        return new ProductInfo.Builder()
                .productId(skuDetails.getProductId())
                .type(skuDetails.getProductType())
                .price(skuDetails.getOneTimePurchaseOfferDetails().getFormattedPrice())
                .price_amount_micros(skuDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros())
                .price_currency_code(skuDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode())
                .title(skuDetails.getTitle())
                .description(skuDetails.getDescription())
                .build();
    }

    /**
     * Receives the result of the purchase flow and dispatches it according to the response code.
     * <br/>
     * 支付回调
     *
     * @param billingResult billingResult
     * @param purchases     google purchases
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // The purchases list is only logged. Success, cancellation and failure are decided from
        // the response code alone. In this class only queryPurchase consumes or confirms a
        // purchase, so a successful purchase is delivered to the server when queryPurchase runs
        // later.
        LogUtils.d("onPurchasesUpdated() called with: billingResult = [" + billingResult +
                "], list = [" + purchases + "]");
        if (billingResult == null) {
            return;
        }
        // Purchase updates are ignored entirely on non-Google channels, so no callback fires for
        // them.
        if (Q1Sdk.sharedInstance().getConfig().getChannelType() != 0) {
            return;
        }
        int responseCode = billingResult.getResponseCode();
        LogUtils.w("onPurchasesUpdated()--->> Google Play Pay responseCode:" + responseCode +
                ",debugMessage:" + billingResult.getDebugMessage());
        // mParams holds the PayParams of the most recent pay call. A result arriving after a newer
        // pay call is therefore reported, and its order deleted, against the newer order.
        dispatchGooglePay(responseCode, billingResult.getDebugMessage(), mParams);
    }

    /**
     * Consuming a purchase lets the one-time product be bought again. The result is only logged
     * and tracked, and nothing is retried here. A purchase whose consume fails stays owned until a
     * later queryPurchase tries it again.
     */
    private void consumeAsync(final Purchase purchase) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    LogUtils.d("消耗成功： " + purchase.getProducts());
                    ReportHelper.track("gl_purchase_consume_suc", ParamsHelper.createParams("sku",
                            purchase.getProducts()));
                } else {
                    ReportHelper.track("gl_purchase_consume_fail", ReportHelper.getPropertiesMap(
                            "Google billing consume failed", responseCode));
                    LogUtils.d("消耗失败, " + responseCode + ", " + purchase.getProducts());
                }
            }
        };
        mBillingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Update Order.
     *
     * @param orderNo              orderNo
     * @param platformOrderId      platformOrderId
     * @param platformOriginalJson platformOriginalJson
     * @param platformSignature    platformSignature
     */
    private void update(String orderNo, String platformOrderId,
                        String platformOriginalJson, String platformSignature) {
        // Marks the local order row as paid (payStatus 1) and stores the Play order id, original
        // JSON and signature that orderConfirm later sends to the server. An empty order number
        // skips the write, which happens when the purchase carries no profile id.
        if (TextUtils.isEmpty(orderNo)) return;
        ContentValues values = new ContentValues();
        values.put("payStatus", 1);
        values.put("platformOrderId", platformOrderId);
        values.put("platformOriginalJson", platformOriginalJson);
        values.put("platformSignature", platformSignature);
        DBHelper.getInstance().update(values, orderNo);
    }

    /**
     * Delete
     *
     * @param orderNo
     */
    private void delete(String orderNo) {
        // Removes the local order row. Called for every non-OK dispatch that has params, and when
        // a server confirmation finishes.
        if (TextUtils.isEmpty(orderNo)) return;
        DBHelper.getInstance().delete(orderNo);
    }

    /**
     * Dispatch Google Pay Results.
     *
     * @param responseCode  responseCode
     * @param debugMessage  debugMessage
     * @param params params
     */
    private void dispatchGooglePay(int responseCode, String debugMessage, PayParams params) {
        // The result code starts as the raw Play code and is rewritten only for OK (to 0) and
        // ERROR (to 6). Every branch also picks a localized message. Example: USER_CANCELED keeps
        // its code, gets the cancel string, fires onCancel and deletes the local order row.
        PaymentResult result = new PaymentResult();
        result.setResult(responseCode);
        result.setPayType(1);
        String message;
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            result.setResult(0);
            message = ResUtils.getString(R.string.google_pay_success);
        } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_TIMEOUT) {
            message = mActivity.getString(R.string.google_pay_timeout);
        } else if (responseCode == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
            message = mActivity.getString(R.string.google_pay_not_support);
        } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            message = mActivity.getString(R.string.google_pay_service_disconnected);
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            message = mActivity.getString(R.string.google_pay_cancel);
        } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
            message = mActivity.getString(R.string.google_pay_service_unavailable);
            // SERVICE_UNAVAILABLE also restarts the connection at once, outside the backoff
            // schedule, so the next pay call may find the client connected.
            mBillingClient.startConnection(billingClientStateListener);
        } else if (responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            message = mActivity.getString(R.string.google_pay_billing_unavailable);
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
            message = mActivity.getString(R.string.google_pay_item_unavailable);
        } else if (responseCode == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
            message = mActivity.getString(R.string.google_pay_developer_error);
        } else if (responseCode == BillingClient.BillingResponseCode.ERROR) {
            result.setResult(6);
            message = mActivity.getString(R.string.google_pay_inner_error);
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            message = mActivity.getString(R.string.google_pay_item_already_owned);
            // ITEM_ALREADY_OWNED runs queryPurchase so the owned, unconsumed purchase is consumed
            // and confirmed, after which the product can be bought again. The caller still
            // receives onFailed for this attempt.
            queryPurchase();
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
            message = mActivity.getString(R.string.google_pay_item_not_owned);
        } else if (responseCode == 11) {
            message = mActivity.getString(R.string.google_pay_goods_not_exists);
        } else {
            message = mActivity.getString(R.string.google_pay_error);
        }

        result.setMessage(message);
        LogUtils.d(result);
        // The callback gets exactly one of onSucceed, onCancel or onFailed. onFailed carries the
        // raw Play code and not the remapped result value; for ERROR it receives the Play code,
        // while the PaymentResult holds 6.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            if (mCallback != null) {
                mCallback.onSucceed();
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            if (mCallback != null) {
                mCallback.onCancel();
            }
        } else {
            if (mCallback != null) {
                mCallback.onFailed(responseCode, message);
            }
        }
        // Any non-OK outcome drops the local order row inserted at launch, so a failed or
        // cancelled order does not stay in the database.
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            if (params != null) delete(params.orderNo);
        }
        // The outcome is reported to both Reporter and ReportHelper with the code and message. The
        // same PaymentResult then goes to CallbackMgr in addition to the mCallback call above.
        EventParams eventParams = Q1Utils.getPaymentEventParams(params, "resultCode="
                + responseCode + ";msg=" + message);
        Reporter.getInstance().trackGoogleDispatch(eventParams);
        ReportHelper.track("q1_dispatch_google_pay_response_code",
                ParamsHelper.createParams("payResponseCode", "{responseCode:" + responseCode +
                        ",debugMessage:" + debugMessage + "}"));
        CallbackMgr.getInstance().onPaymentCallback(result);
    }

    /**
     * Looks up details cached by querySkuDetailsAsync or by an earlier pay query. Returns null
     * when the cache was never created or lacks the id.
     */
    private ProductDetails getProductDetails(String skuId) {
        if (mSkuDetailsMap == null) {
            return null;
        }
        return mSkuDetailsMap.get(skuId);
    }

    /**
     * handler the QueryProductDetailsParams.
     * @param productId
     * @param productType
     * @return
     */
    private QueryProductDetailsParams getSkuDetailsParams(List<String> productId, String productType){
        // Builds one query entry per product id, all with the same product type. In this class the
        // list is only passed after the caller checks it is non-empty.
        QueryProductDetailsParams queryProductDetailsParams;
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String item:productId) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(item)
                    .setProductType(productType)
                    .build());
        }
        queryProductDetailsParams =  QueryProductDetailsParams.newBuilder().setProductList(products).build();
        return queryProductDetailsParams;
    }

    /**
     * Query SkuDetails.
     *
     * @param id       id
     * @param callback callback
     */
    @Override
    public void querySkuDetailsById(String id, QueryDetailCallback callback) {
        // Returns one in-app product as a JSON string through the callback. Failure codes are -3
        // when Google Play is not supported, -2 when Play returns OK with no items, and otherwise
        // the Play response code.
        if (!mSupported) {
            callback.failed(-3);
            return;
        }
        // The query always uses INAPP, so an id is looked up as an in-app product even if it is a
        // subscription.
        QueryProductDetailsParams skuDetailsParams = getSkuDetailsParams(id, BillingClient.ProductType.INAPP);
        ProductDetailsResponseListener listener1 = new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult,
                                                 @NonNull List<ProductDetails> skuDetailsList) {
                int responseCode = billingResult.getResponseCode();
                LogUtils.d("querySkuDetailsById: " + responseCode);
                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    callback.failed(responseCode);
                    ReportHelper.track("gl_query_sku_details_fail", ReportHelper.getPropertiesMap(
                            "Google query sku detail error", responseCode));
                } else {
                    if (skuDetailsList == null || skuDetailsList.size() == 0) {
                        callback.failed(-2);
                        ReportHelper.track("gl_query_sku_details_fail", ParamsHelper.createParams(
                                "No items were found", -2));
                    } else {
                        for (ProductDetails skuDetails : skuDetailsList) {
                            String sku = skuDetails.getProductId();
                            if (sku.equals(id)) {
                                String json = skuDetailsResult2Json(skuDetails);
                                callback.success(json);
                                ReportHelper.track("gl_query_sku_details_suc",
                                        ParamsHelper.createParams("goodsId", id));
                                break;
                            }
                        }
                    }
                }
            }

            // Serializes the details into the JSON shape handed to the callback. packageName is
            // filled from the product name and rewardToken is always false. Any exception while
            // building it is logged, and the empty string is then still passed to success.
            private String skuDetailsResult2Json(ProductDetails skuDetails) {
                String json = "";
                try {
                    JSONObject object = new JSONObject();
                    object.put("productId", skuDetails.getProductId());
                    object.put("packageName", skuDetails.getName());
                    object.put("type", skuDetails.getProductType());
                    object.put("price", skuDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                    object.put("price_amount_micros", skuDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros());
                    object.put("price_currency_code", skuDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                    object.put("title", skuDetails.getTitle());
                    object.put("description", skuDetails.getDescription());
                    object.put("rewardToken", false);
                    json = object.toString();
                } catch (Exception e) {
                    LogUtils.d("skuDetailsResult2Json error, " + e.getMessage());
                }
                return json;
            }
        };

        mBillingClient.queryProductDetailsAsync(skuDetailsParams, listener1);
    }

    /**
     * Starts a Google Play purchase.
     *
     * @param extra    extra json info that can analyse user,role,game.etc.
     * @param callback callback
     */
    @Override
    public void pay(PayParams params, String extra, PaymentCallback callback) {
        // Returns without invoking the callback when Google Play is unsupported. Otherwise the
        // callback and params are kept in fields, because the purchase result arrives later in
        // onPurchasesUpdated, which reads them from there.
        if (!mSupported) {
            return;
        }
        mCallback = callback;
        mParams = params;

        mExtra = extra;
        String goodsId = getOrderInfo(params).getGoodsId();
        // params.type selects the product type: 1 queries in-app products and 2 queries
        // subscriptions. Any other value shows a tip and fails with code 11 before any query is
        // made.
        int type = params.type;
        LogUtils.d("开始调用google支付： " + goodsId + ",  extra: " + extra);
        // Before setup has succeeded, the purchase fails at once with the code stored by the last
        // setup attempt, after a tip is shown.
        if (!billingSetupComplete) {
            ToastUtils.showTips(R.string.hint_connect_google_service_error);
            dispatchGooglePay(mSetUpResponseCode, "connected failed.", params);
            return;
        }

        // Choose between the legacy SkuDetails flow and the ProductDetails flow.
        boolean supportable = true;
        // A response code of 0 (OK) from the feature check selects the ProductDetails flow below.
        // Any other code falls back to the legacy SkuDetails flow.
        int responseCode = mBillingClient.isFeatureSupported("fff").getResponseCode();
        if (responseCode != 0) {
            supportable = false;
        }
        Log.e("Q1SDK", "isFeatureSupported =  " + supportable);
        if (!supportable) {
            // Legacy SkuDetails flow.
            ReportHelper.track("play_store_supported", ParamsHelper
                    .createParams("isFeatureSupported", "V4"));
            // The legacy branch always queries Play. It never consults mSkuDetailsMap and does not
            // cache what it receives.
            SkuDetailsParams skuDetailsParams;
            switch (type) {
                case 1:
                    skuDetailsParams = getSkuDetailsParamsV4(goodsId, BillingClient.SkuType.INAPP);
                    break;
                case 2:
                    skuDetailsParams = getSkuDetailsParamsV4(goodsId, BillingClient.SkuType.SUBS);
                    break;
                default:
                    ToastUtils.showTips(R.string.hint_without_this_type_goods);
                    dispatchGooglePay(11,
                            ResUtils.getString(R.string.hint_without_this_type_goods), params);
                    return;
            }

            LogUtils.d("skuDetails is null ,  need querySkuDetailsAsync. goodsId = " + goodsId);

            mBillingClient.querySkuDetailsAsync(skuDetailsParams, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                    int responseCode = billingResult.getResponseCode();
                    // A non-OK response or a null list fails with Play's own code and debug
                    // message.
                    if (responseCode != BillingClient.BillingResponseCode.OK || list == null) {
                        dispatchGooglePay(responseCode, billingResult.getDebugMessage(), params);
                    } else {
                        boolean hasSkuDetails = false;
                        for (SkuDetails skuDetails : list) {
                            String skuId = skuDetails.getSku();
                            if (skuId.equals(goodsId)) {
                                hasSkuDetails = true;
                                startPurchase(skuDetails, extra, params);
                                break;
                            }
                        }
                        if (!hasSkuDetails) {
                            LogUtils.d("无此商品： " + goodsId);
                            dispatchGooglePay(responseCode, billingResult.getDebugMessage(), params);
                        }
                    }
                }
            });
        } else {
            ReportHelper.track("play_store_supported", ParamsHelper
                    .createParams("isFeatureSupported", "V5"));
            // Cached details let the purchase start without a network round trip. On a cache miss
            // Play is queried, and the matching product is cached with addSkuDetails before the
            // flow starts, so the next pay for it skips the query.
            ProductDetails skuDetails = getProductDetails(goodsId);
            if (skuDetails != null) {
                LogUtils.d("skuDetails not null , skuDetails = " + GsonUtils.toJson(skuDetails));
                startPurchase(skuDetails, extra, params);
            } else {
                QueryProductDetailsParams skuDetailsParams;
                switch (type) {
                    case 1:
                        skuDetailsParams = getSkuDetailsParams(goodsId, BillingClient.ProductType.INAPP);
                        break;
                    case 2:
                        skuDetailsParams = getSkuDetailsParams(goodsId, BillingClient.ProductType.SUBS);
                        break;
                    default:
                        ToastUtils.showTips(R.string.hint_without_this_type_goods);
                        dispatchGooglePay(11,
                                ResUtils.getString(R.string.hint_without_this_type_goods), params);
                        return;
                }
                LogUtils.d("skuDetails is null ,  need querySkuDetailsAsync. goodsId = " + goodsId);
                mBillingClient.queryProductDetailsAsync(skuDetailsParams, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
                        int responseCode = billingResult.getResponseCode();
                        if (responseCode != BillingClient.BillingResponseCode.OK || list == null){
                            dispatchGooglePay(responseCode, billingResult.getDebugMessage(), params);
                        }else {
                            boolean hasSkuDetails = false;
                            for (ProductDetails productDetails:list){
                                String skuId = productDetails.getProductId();
                                Log.e("Q1SDK", "productDetails.productDetails = " + GsonUtils.toJson(productDetails.getOneTimePurchaseOfferDetails()));
                                Log.e("Q1SDK", "productDetails = " + GsonUtils.toJson(productDetails));
                                if (skuId.equals(goodsId)){
                                    hasSkuDetails = true;
                                    addSkuDetails(skuId, productDetails);
                                    startPurchase(productDetails, extra, params);
                                    break;
                                }
                            }
                            // A successful query that lacks goodsId is reported as code 11, the
                            // goods-not-exists case, with an empty debug message.
                            if (!hasSkuDetails){
                                LogUtils.d("无此商品： " + goodsId);
                                dispatchGooglePay(11, "", params);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Queries unconsumed in-app and subscription purchases and confirms them.
     * <br/>
     * Called after the billing setup succeeds and when an item is already owned.
     * <br/>
     * checked and confirmed unconsumed orders.
     */
    @Override
    public void queryPurchase() {
        // Runs three steps: an asynchronous INAPP query, an asynchronous SUBS query, and then a
        // synchronous pass over the local database. The database pass reads confirmedOrderNoList
        // right after both queries are issued, so an order number is excluded there only if the
        // INAPP listener has already added it.
        if (!mSupported) {
            return;
        }
        if (mBillingClient == null || !billingSetupComplete) {
            return;
        }

        final List<String> confirmedOrderNoList = new ArrayList<>();

        // Channel types 1 and 2 skip all three steps.
        int payMode = Q1Sdk.sharedInstance().getConfig().getChannelType();
        if (payMode == 1 || payMode == 2) {
            return;
        }
        // 1. query the inapp goods.
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        PurchasesResponseListener listener1 = new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult,
                                                 List<Purchase> list) {
                PayParams cachedParams = null;
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK
                        || list == null || list.size() <= 0) { // No Consumed inapp goods.
                    ReportHelper.track("gl_no_goods_consumed_inapp", ParamsHelper.createParams("msg",
                            "There are no goods to be consumed"));
                } else {
                    for (final Purchase purchase : list) {
                        // Whether pending (cash) transactions are enabled.
                        int enablePending = SpUtils.getInt("enablePending", 1);
                        if (enablePending == 1) {
                            LogUtils.d("Google支持现金业务");
                        } else {
                            LogUtils.d("Google不支持现金业务");
                        }
                        // With enablePending non-zero, a PENDING purchase is only reported and
                        // left for a later run, and any other non-purchased state is consumed
                        // without confirmation. With enablePending 0 this condition is always
                        // false, so every purchase, pending or not, takes the consume-and-confirm
                        // branch.
                        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED && enablePending != 0) {
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {//等待区
                                EventParams eventParams = Q1Utils.getPaymentEventParams(
                                        mParams, "purchaseState=" + purchase.getPurchaseState() +
                                                ";" + purchase.getAccountIdentifiers().getObfuscatedAccountId());
                                Reporter.getInstance().trackGooglePending(eventParams);

                                ReportHelper.track("gl_pending_transaction_inapp", ParamsHelper.createParams("sku", purchase.getProducts()));
                                // The continue statements skip the purchased-state report at the
                                // end of the loop, so only consume-and-confirm purchases reach it.
                                continue;
                            }
                            consumeAsync(purchase);
                            continue;
                        } else {//已消耗未发货
                            // Consumption is started before, and independently of, the server
                            // confirmation below, so the two results are not tied together.
                            consumeAsync(purchase);

                            cachedParams = null;
                            String developerPayload;
                            AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
                            if (accountIdentifiers != null) {
                                developerPayload = accountIdentifiers.getObfuscatedProfileId();
                            } else {
                                developerPayload = "";
                            }
                            // Params are looked up in this order. First comes the in-memory
                            // mParams when its orderNo matches. Next comes the database row for
                            // that order number. With no profile id, mParams is reused if its
                            // orderItem contains any product id of the purchase; otherwise
                            // cachedParams stays null.
                            if (!TextUtils.isEmpty(developerPayload)) {
                                if (mParams != null && developerPayload.equals(mParams.orderNo)) {
                                    cachedParams = mParams;
                                    LogUtils.d("queryPurchase 匹配到了支付参数");
                                } else {
                                    PayOrderInfo payOrderInfo = DBHelper.getInstance()
                                            .queryOrderInfo(developerPayload);
                                    cachedParams = payOrderInfo.getParams();
                                    LogUtils.d("queryPurchase 走数据库查询 payparams = "
                                            + cachedParams.toString());
                                }

                            } else {

                                if (mParams != null) {
                                    for (String sku : purchase.getProducts()) {
                                        if (mParams.orderItem.contains(sku)) {
                                            cachedParams = mParams;
                                            break;
                                        }
                                    }
                                }
                            }
                            // The order number is recorded so step 3 can skip it. The row is
                            // marked paid before orderConfirm sends the purchase to the server. An
                            // empty payload is added to the list too, but update ignores it.
                            confirmedOrderNoList.add(developerPayload);
                            update(developerPayload, purchase.getOrderId(),
                                    purchase.getOriginalJson(), purchase.getSignature());
                            orderConfirm(purchase, cachedParams);
                            ReportHelper.track("gl_has_goods_consumed_inapp", ParamsHelper.createParams("sku", purchase.getProducts()));
                        }
                        EventParams eventParams = Q1Utils.getPaymentEventParams(
                                cachedParams, "purchaseState=" + purchase.getPurchaseState() +
                                        ";" + purchase.getAccountIdentifiers().getObfuscatedAccountId());
                        Reporter.getInstance().trackGooglePurchased(eventParams);
                    }
                }
            }
        };
        mBillingClient.queryPurchasesAsync(queryPurchasesParams, listener1);

        // 2. query the subs goods.
        QueryPurchasesParams queryPurchasesParams1 = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();
        // Subscriptions are acknowledged, not consumed, whatever their purchase state. They are
        // neither written to the database nor sent to orderConfirm. The params lookup in this
        // listener only feeds the subscription report.
        PurchasesResponseListener purchasesResponseListener = new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult,
                                                 List<Purchase> list) {
                PayParams cachedParams = null;
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK
                        || list == null || list.size() <= 0) { // No subs goods.
                    ReportHelper.track("gl_no_goods_consumed_subs", ParamsHelper.createParams("msg",
                            "There are no goods to be consumed"));
                } else {
                    for (Purchase purchase : list) {
                        LogUtils.d("subs purchase: " + purchase.toString());
                        subsConfirm(purchase);
                        cachedParams = null;
                        String developerPayload;
                        AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
                        if (accountIdentifiers != null) {
                            developerPayload = accountIdentifiers.getObfuscatedProfileId();
                        } else {
                            developerPayload = "";
                        }
                        if (!TextUtils.isEmpty(developerPayload)) {
                            if (mParams != null && developerPayload.equals(mParams.orderNo)) {
                                cachedParams = mParams;
                                LogUtils.d("queryPurchase 匹配到了支付参数");
                            } else {
                                PayOrderInfo payOrderInfo = DBHelper.getInstance()
                                        .queryOrderInfo(developerPayload);
                                cachedParams = payOrderInfo.getParams();
                                LogUtils.d("queryPurchase 走数据库查询 payparams = "
                                        + cachedParams.toString());
                            }

                        } else {

                            if (mParams != null) {
                                for (String sku : purchase.getProducts()) {
                                    if (mParams.orderItem.contains(sku)) {
                                        cachedParams = mParams;
                                        break;
                                    }
                                }
                            }
                        }

                        EventParams eventParams = Q1Utils.getPaymentEventParams(cachedParams,
                                "purchaseState=" + purchase.getPurchaseState() +
                                        ";" + purchase.getAccountIdentifiers().getObfuscatedAccountId());
                        Reporter.getInstance().trackGoogleSubs(eventParams);
                        ReportHelper.track("gl_has_goods_consumed_subs", ParamsHelper.createParams("sku", purchase.getProducts()));
                    }
                }
            }
        };
        mBillingClient.queryPurchasesAsync(queryPurchasesParams1, purchasesResponseListener);

        // 3, Be based on the local database order data, to validate and update order.
        List<PayOrderInfo> payOrderInfoList = DBHelper.getInstance().queryOrderInfoSuccess();
        if (payOrderInfoList != null && payOrderInfoList.size() > 0) {
            for (PayOrderInfo payOrderInfo : payOrderInfoList) {
                String orderNo = payOrderInfo.getOrderNo();
                if (!TextUtils.isEmpty(orderNo) && confirmedOrderNoList.contains(orderNo)) {
                    confirmedOrderNoList.remove(orderNo);
                    continue;
                }
                orderConfirm(payOrderInfo);
            }
        }
    }

    /**
     * Obey contract.
     *
     * @param skus        skus
     * @param productType BillingClient.SkuType.INAPP、BillingClient.SkuType.SUBS
     */
    public void querySkuDetailsAsync(String[] skus, String productType) {
        // Overload without a callback. The results only fill mSkuDetailsMap.
        querySkuDetailsAsync(skus, productType, null);
    }

    /**
     * Obey contract.
     *
     * @param skus        skus
     * @param productType BillingClient.SkuType.INAPP、BillingClient.SkuType.SUBS
     * @param callback    callback
     */
    @Override
    public void querySkuDetailsAsync(String[] skus, String productType, QueryProductInfoCallback callback) {
        // Fails with -3 when the service is unsupported or the client is not ready. A null or
        // empty sku array does nothing, and no callback is called.
        if (!mSupported || !mBillingClient.isReady()) {
            if (callback != null) {
                callback.onFailed(-3,
                        "Google service not connected, or billingClient not ready.");
            }
            return;
        }
        List<String> skuList;
        if (skus == null) {
            skuList = new ArrayList<>();
        } else {
            skuList = Arrays.asList(skus);
        }

        if (skuList.size() > 0) {
            QueryProductDetailsParams skuDetailsParams = getSkuDetailsParams(skuList, productType);
            mBillingClient.queryProductDetailsAsync(skuDetailsParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
                    int responseCode = billingResult.getResponseCode();
                    // A non-OK response is dropped without calling the callback.
                    if (responseCode == BillingClient.BillingResponseCode.OK){
                        if (list == null || list.isEmpty()){
                            if (callback != null) {
                                callback.onFailed(-2,
                                        " onSkuDetailsResponse: 发现SkuDetails为空。  检查您请求的sku是否被正确发布在Google Play控制台。");
                            }
                            LogUtils.d(" onSkuDetailsResponse: 发现SkuDetails为空。  检查您请求的sku是否被正确发布在Google Play控制台。");
                        }else {
                            List<ProductInfo> skuDetailsList = null;
                            // Every returned product is cached, even without a callback. The
                            // ProductInfo list is built only when a callback exists, so onSuccess
                            // is reached only when a callback is present and at least one product
                            // came back.
                            for (ProductDetails skuDetails : list) {
                                String sku = skuDetails.getProductId();
                                addSkuDetails(sku, skuDetails);
                                if (callback != null) {
                                    if (skuDetailsList == null) {
                                        skuDetailsList = new ArrayList<>();
                                    }
                                    skuDetailsList.add(new ProductInfo.Builder()
                                            .productId(skuDetails.getProductId())
                                            .type(skuDetails.getProductType())
                                            .price(skuDetails.getOneTimePurchaseOfferDetails().getFormattedPrice())
                                            .price_amount_micros(skuDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros())
                                            .price_currency_code(skuDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode())
                                            .title(skuDetails.getTitle())
                                            .description(skuDetails.getDescription())
                                            .build());
                                }
                            }
                            if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                if (callback == null) return;
                                callback.onSuccess(skuDetailsList);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Obey contract.
     *
     * @return ProductCachedResult
     */
    @Override
    public ProductCachedResult getCachedProducts() {
        // Sets code 1 when every cached entry converts and 2 when any converts to null. It sets
        // code 0 with a message when the cache is empty or was never created. Example: three
        // cached products that all convert give code 1 and three items.
        ProductCachedResult cachedResult = new ProductCachedResult();
        if (mSkuDetailsMap != null && mSkuDetailsMap.size() > 0) {
            cachedResult.setCode(1);
            List<ProductInfo> productInfoList = new ArrayList<>();
            for (Map.Entry<String, ProductDetails> entry : mSkuDetailsMap.entrySet()) {
                ProductInfo item = addProductInfo(entry.getValue());
                if (item == null) {
                    cachedResult.setCode(2);
                } else {
                    productInfoList.add(item);
                }
            }
            cachedResult.setProductInfoList(productInfoList);
        } else {
            cachedResult.setCode(0);
            cachedResult.setMsg("Cached products is null,  Please check and try again .");
        }
        return cachedResult;
    }

    /**
     * Obey contract.
     *
     * @return ProductCachedResult
     */
    @Override
    public ProductCachedResult getCachedProducts(String[] skuList) {
        // Sets code 0 for a null or empty skuList or an empty cache. Otherwise it sets 1 only when
        // every requested id is found, and 2 with the found subset if not. Example: asking for a,
        // b, c with only a and c cached gives code 2 and two items.
        ProductCachedResult cachedResult = new ProductCachedResult();
        if (skuList == null || skuList.length <= 0) {
            cachedResult.setCode(0);
            cachedResult.setMsg("skuList is null.");
            return cachedResult;
        }
        if (mSkuDetailsMap != null && mSkuDetailsMap.size() > 0) {
            List<ProductInfo> productInfoList = new ArrayList<>();
            for (String sku : skuList) {
                ProductInfo item = addProductInfo(mSkuDetailsMap.get(sku));
                if (item != null) {
                    productInfoList.add(item);
                }
            }
            if (skuList.length == productInfoList.size()) {
                cachedResult.setCode(1);
            } else {
                cachedResult.setCode(2);
            }
            cachedResult.setProductInfoList(productInfoList);
            // Adds the country of the activity's first configured locale. API 24 and later read it
            // from the LocaleList, and older versions from the single locale field. An empty
            // country is not set. Any exception or error is only logged, so the product result is
            // still returned.
            if (mActivity != null) {
                try {
                    String country;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        LocaleList locales = mActivity.getResources().getConfiguration().getLocales();
                        Locale locale = locales.get(0);
                        country = locale.getCountry();
                    } else {
                        country = mActivity.getResources().getConfiguration().locale.getCountry();
                    }

                    if (!TextUtils.isEmpty(country)){
                        cachedResult.setCountry(country);
                    }

                } catch (Exception e) {
                    LogUtils.e("Q1SDK 捕获异常 msg = " + e.getMessage());
                } catch (Error error) {
                    LogUtils.e("Q1SDK 捕获错误 msg = " + error.getMessage());
                }
            }
        } else {
            cachedResult.setCode(0);
            cachedResult.setMsg("Cached products is null,  Please check and try again .");
        }
        return cachedResult;
    }

    /**
     * SKU query response.
     *
     * @param skuDetails skuDetails
     * @param extra      extra
     * @param params     params
     */
    private void startPurchase(SkuDetails skuDetails, String extra, PayParams params) {

        // The local order row (payStatus 0) is written before the flow launches, so the order
        // already exists in the database when Play reports back.
        insert(extra, params);
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setObfuscatedAccountId(extra)
                .setObfuscatedProfileId("test......setObfuscatedProfileId")
                .setSkuDetails(skuDetails)
                .build();
        LogUtils.d("skuDetails = " + skuDetails + ", extra = " + extra);
        ReportHelper.track("gl_launch_billing_flow");
        EventParams eventParams = Q1Utils.getPaymentEventParams(params,
                "extra=" + extra + ";sku=" + skuDetails.toString());
        Reporter.getInstance().trackGoogleLaunch(eventParams);
        mBillingClient.launchBillingFlow(mActivity, billingFlowParams);
    }

    /**
     * Launches the billing flow for the given product.
     *
     * @param productDetails productDetails
     * @param extra          extra
     * @param params         params
     */
    private void startPurchase(ProductDetails productDetails, String extra, PayParams params) {
        LogUtils.d("productDetails = " + GsonUtils.toJson(productDetails));
        insert(extra, params);
        String productType = productDetails.getProductType();
        List<ProductDetails.SubscriptionOfferDetails> offerDetailsList =
                productDetails.getSubscriptionOfferDetails();
        BillingFlowParams.ProductDetailsParams productDetailsParams;
        // Subscriptions are bought with the token of their first offer.
        if (productType.equals(BillingClient.ProductType.SUBS) && offerDetailsList != null
                && offerDetailsList.size() > 0) {
            productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(offerDetailsList.get(0).getOfferToken())
                    .build();
        } else {
            // In-app products, and subscriptions that return no offers, are built without an offer
            // token.
            productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .build();
        }
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(productDetailsParams);
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setObfuscatedAccountId(extra)
                .setObfuscatedProfileId(params.orderNo)
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
        LogUtils.d("skuDetails = " + productDetails + ", extra = " + extra);
        ReportHelper.track("gl_launch_billing_flow");
        EventParams eventParams = Q1Utils.getPaymentEventParams(params,
                "extra=" + extra + ";sku=" + productDetails.toString());
        Reporter.getInstance().trackGoogleLaunch(eventParams);
        mBillingClient.launchBillingFlow(mActivity, billingFlowParams);
    }


    /**
     * Builds a single-id query for the legacy SkuDetails API used by the fallback branch of pay.
     */
    private SkuDetailsParams getSkuDetailsParamsV4(String goodsId, String skuType) {
        List<String> skuList = new ArrayList<>();
        skuList.add(goodsId);
        SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                    .setType(skuType)
                    .setSkusList(skuList)
                    .build();
        return skuDetailsParams;
    }
    /**
     * Single-product form of the list builder, used by pay and querySkuDetailsById.
     */
    private  QueryProductDetailsParams getSkuDetailsParams(String productId, String productType){
        QueryProductDetailsParams queryProductDetailsParams;
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(productType)
                .build();
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        products.add(product);
        queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        return queryProductDetailsParams;
    }

    /**
     * Initialize the database data and cache it so that there are no orders consumed.
     *
     * @param extra  extra
     * @param params params
     */
    private void insert(String extra, PayParams params) {
        // payStatus 0 marks an order that was launched but not yet paid; update later sets 1 on
        // the same orderNo. The whole PayParams is stored as JSON so queryPurchase can recover it
        // by order number when mParams does not match.
        ContentValues values = new ContentValues();
        values.put("payStatus", 0);
        values.put("orderNo", params.orderNo);
        values.put("params", GsonUtils.toJson(params));
        values.put("extra", extra);
        values.put("createTime", System.currentTimeMillis());
        DBHelper.getInstance().insert(values);
    }

    /**
     * Acknowledges a subscription purchase. The outcome is only logged and tracked, and a failure
     * is not retried here.
     */
    private void subsConfirm(Purchase purchase) {
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        AcknowledgePurchaseResponseListener listener =
                new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                        int responseCode = billingResult.getResponseCode();
                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                            LogUtils.d("订阅成功： " + purchase.getProducts());
                            ReportHelper.track("gl_purchase_subs_suc", ParamsHelper.createParams("sku", purchase.getProducts()));
                        } else {
                            ReportHelper.track("gl_purchase_subs_fail",
                                    ReportHelper.getPropertiesMap("Google billing consume failed", responseCode));
                            LogUtils.d("订阅失败, " + responseCode + ", " + purchase.getProducts());
                        }
                    }
                };
        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
    }

    /**
     * Schedules one reconnect after the current delay, then doubles the delay up to the
     * fifteen-minute cap. Delays run 1 s, 2 s, 4 s up to 512 s on the tenth retry, then 900 s for
     * every retry after that. A successful setup resets the delay to one second.
     */
    private void retryBillingServiceConnectionWithExponentialBackoff() {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBillingClient.startConnection(billingClientStateListener);
            }
        }, reconnectMilliseconds);
        reconnectMilliseconds = Math.min(reconnectMilliseconds * 2, RECONNECT_TIMER_MAX_TIME_MILLISECONDS);
        if (reconnectMilliseconds > RECONNECT_TIMER_MAX_TIME_MILLISECONDS)
            ReportHelper.track("gl_service_connect_fail");
    }

    private BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
            // The setup code is stored so that pay can report it when called before setup
            // succeeds.
            mSetUpResponseCode = billingResult.getResponseCode();
            String debugMessage = billingResult.getDebugMessage();

            Log.d("Q1SDK", "onBillingSetupFinished: " + mSetUpResponseCode + " " + debugMessage);

            // On OK the backoff resets, the client is marked ready, product details are preloaded
            // and outstanding purchases are reconciled. This runs on every successful connection,
            // including reconnections.
            if (mSetUpResponseCode == BillingClient.BillingResponseCode.OK) {
                reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS;
                billingSetupComplete = true;
                querySkuDetailsAsync();
                queryPurchase();
                ReportHelper.track("gl_service_connect_suc");
            } else {
                // Retry the connection with exponential backoff.
                retryBillingServiceConnectionWithExponentialBackoff();
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            // Clearing the flag makes pay fail at once and queryPurchase return early until a
            // reconnect succeeds.
            billingSetupComplete = false;
            // Retry the connection with exponential backoff.
            retryBillingServiceConnectionWithExponentialBackoff();
        }
    };
    /**
     * Preloads details for the ids listed in the in-app and subscription resource string arrays
     * into the cache, with no callback. An empty array skips its query.
     */
    private void querySkuDetailsAsync() {
        if (mActivity == null) return;
        String[] inappSkus;
        String[] subsSkus;
        inappSkus = mActivity.getResources().getStringArray(R.array.google_play_inapp);
        if (inappSkus != null && inappSkus.length > 0) {
            querySkuDetailsAsync(inappSkus, BillingClient.SkuType.INAPP);
        }
        subsSkus = mActivity.getResources().getStringArray(R.array.google_play_subs);
        if (subsSkus != null && subsSkus.length > 0) {
            querySkuDetailsAsync(subsSkus, BillingClient.SkuType.SUBS);
        }
    }

    /**
     * Sends the stored purchase JSON, the signature and a developer payload to the server. A null
     * order info only tracks and logs the error.
     */
    private void orderConfirm(PayOrderInfo payOrderInfo) {
        if (payOrderInfo == null) {
            ReportHelper.track("q1_order_begin", ParamsHelper.createParams("msg",
                    "orderConfirm error , payOrderInfo or payParams is null."));
            LogUtils.e("orderConfirm error , payOrderInfo or payParams is null.");
            return;
        }
        Map<String, String> developerPayloadMap = wrapperDeveloperPayloadMap(
                payOrderInfo.getExtra(), payOrderInfo.getPlatformOrderId());
        // The payload map built from the order's extra and Play order id must hold at least two
        // entries. Otherwise the confirmation is skipped, and the local row is not deleted.
        if (developerPayloadMap.size() < 2) {
            ReportHelper.track("q1_request_order_confirm_exception",
                    ParamsHelper.createParams("msg",
                            "roleId or userId is null."));
            return;
        }
        final String developerPayload = getDeveloperPayload(developerPayloadMap);
        final String payExtra = Q1Utils.wrapperPayExtra(payOrderInfo.getParams(),
                payOrderInfo.getPlatformOrderId());
        final EventParams eventParams = Q1Utils.getPaymentEventParams(payOrderInfo.getParams(),
                payOrderInfo.getExtra());
        HttpHelper.googleOrderConfirm(payOrderInfo.getPlatformOriginalJson(),
                payOrderInfo.getPlatformSignature(), developerPayload, new RequestCallback
                        <BaseRespEntity>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(BaseRespEntity entity) {
                        LogUtils.d("确认订单成功：" + developerPayload);
                        Reporter.getInstance().trackPayCheckOk(eventParams);
                        ReportHelper.track("q1_request_order_confirm_suc", ParamsHelper.createParams
                                ("platform", ReportConstants.PLATFORM_GL));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.d("确认订单出错：" + msg);
                        // On error, the event's extra is replaced with the pay extra plus the
                        // server message before it is reported.
                        String extra = payExtra + ";msg=" + msg;
                        eventParams.setExtra(extra);
                        Reporter.getInstance().trackPayCheckError(eventParams);
                        ReportHelper.track("q1_request_order_confirm_fail",
                                ReportHelper.getPropertiesMap(msg, code));

                    }

                    @Override
                    public void onFinish() {
                        // An order either succeeded or failed in the background.
                        delete(payOrderInfo.getOrderNo());
                        ReportHelper.track("q1_request_order_confirm_finish",
                                ParamsHelper.createParams
                                        ("platform", ReportConstants.PLATFORM_GL));
                    }
                }, new LoadingListener());
    }

    /**
     * Builds a PayOrderInfo straight from the Play purchase: the account id supplies extra and the
     * profile id supplies the order number. A purchase without account identifiers throws
     * NullPointerException here. It is caught and printed, so that purchase is not confirmed in
     * this call.
     */
    private void orderConfirm(final Purchase purchase, PayParams payParams) {
        try {
            PayOrderInfo payOrderInfo = new PayOrderInfo();
            payOrderInfo.setExtra(purchase.getAccountIdentifiers().getObfuscatedAccountId());
            payOrderInfo.setPlatformOriginalJson(purchase.getOriginalJson());
            payOrderInfo.setPlatformSignature(purchase.getSignature());
            payOrderInfo.setPlatformOrderId(purchase.getOrderId());
            payOrderInfo.setOrderNo(purchase.getAccountIdentifiers().getObfuscatedProfileId());
            if (payParams != null) {
                payOrderInfo.setParams(payParams);
            }
            orderConfirm(payOrderInfo);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

}
