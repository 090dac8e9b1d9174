/*
 * Implements Google Play purchasing and product lookup on top of the Play Billing client, with one
 * cache of ProductDetails keyed by product ID that the query and purchase paths share. buy reads
 * that cache first; on a miss it queries details asynchronously, caches the matching product and
 * then launches the billing flow, reporting each stage through ReportHelper and failures through
 * PayCallback. queryProducts and queryProductsAsync fill the same cache, queryCachedProducts reads
 * it without a query, and updateCacheProductDetails re-queries every cached ID grouped by product
 * type.
 */
package com.q1.sdk.abroad.pay.google;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.ProductType;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.q1.sdk.abroad.callback.ResultCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.pay.common.PayCallback;
import com.q1.sdk.abroad.pay.common.PaymentInfo;
import com.q1.sdk.abroad.pay.common.PaymentUtils;
import com.q1.sdk.abroad.pay.common.product.ProductDetail;
import com.q1.sdk.abroad.util.Base64Utils;
import com.q1.sdk.abroad.util.GsonUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.sdk.abroad.util.TextManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @description: Google Play - Billing Library V5
 * Google 支付 - Billing Library V5 实现
 */
public class BillingClientV5 implements BillingClientStrategy {

    /*
     * 缓存商品详情
     */
    private final Hashtable<String, ProductDetails> cacheProductDetails = new Hashtable<>();


    /**
     * Converts Play ProductDetails into the SDK's ProductDetail. Price fields stay empty strings
     * and 0 unless the type is "inapp" with one-time offer details or "subs" with subscription
     * offer details. amount is in micros as returned by Play, so a 0.99 price arrives as 990000.
     */
    private ProductDetail buildProductDetail(ProductDetails productDetails) {
        String currency = "";
        long amount = 0;
        String localePrice = "";
        String productType = productDetails.getProductType();
        if (TextUtils.equals(productDetails.getProductType(), "inapp") && productDetails.getOneTimePurchaseOfferDetails() != null) {
            currency = productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
            amount = productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
            localePrice = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();

        }
        // For subscriptions the price is taken from the first pricing phase of the first offer
        // only, so a product whose first phase is an introductory price reports that price.
        if (TextUtils.equals(productDetails.getProductType(), "subs")
                && productDetails.getSubscriptionOfferDetails() != null) {
            currency = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();
            amount = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
            localePrice = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
        }
        return new ProductDetail.Builder().productId(productDetails.getProductId())
                .localizedTitle(productDetails.getTitle()).currencyCode(currency).amount(amount).localePrice(localePrice)
                .localizedDescription(productDetails.getDescription()).name(productDetails.getName()).productType(productType).build();
    }

    /**
     * Wraps a single SKU as a one-element list; a null SKU yields an empty product list rather
     * than a list holding null.
     */
    private List<QueryProductDetailsParams.Product> getProductDetailsParams(String sku, String productType) {
        List<String> skuList = (sku == null) ? new ArrayList<>() : Collections.singletonList(sku);
        return getProductDetailsParams(skuList, productType);
    }

    /**
     * Builds the flow parameters and launches the Play purchase sheet on the SDK's current
     * activity. Returns true only when Play answers OK; every false return has already reported
     * the failure through launchBillingFlowFail.
     */
    private boolean launchBillingFlow(BillingClient billingClient,
                                      PaymentInfo paymentInfo, ProductDetails productDetails) {
        ReportHelper.track("platformCall", PaymentUtils.wrapperPayExtraToMap(paymentInfo));
        BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams
                .ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails);
        // Subscriptions need an offer token in the flow parameters; the token of the first offer
        // is used, and in-app products get none.
        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = productDetails.getSubscriptionOfferDetails();
        if (productDetails.getProductType().equals(ProductType.SUBS)
                && subscriptionOfferDetails != null && subscriptionOfferDetails.size() > 0) {
            builder.setOfferToken(subscriptionOfferDetails.get(0).getOfferToken());
        }
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setObfuscatedAccountId(Base64Utils.encodeToString(paymentInfo.getExtra()))
                .setObfuscatedProfileId(Base64Utils.encodeToString("IC"
                        + "*" + Q1Utils.uuid() + "*" + paymentInfo.getProductType()))
                .setProductDetailsParamsList(Arrays.asList(builder.build()))
                .build();
        //检查BillingClient的状态
        if (!billingClient.isReady()) {
            // The readiness check comes after the parameters are built, so a disconnected client
            // still fails through the same reporting and PayCallback path as a launch error.
            launchBillingFlowFail(paymentInfo, "billingClient is not Ready.");
            return false;
        }
        BillingResult billingResult = billingClient.launchBillingFlow(
                Q1Sdk.sharedInstance().getActivity(), billingFlowParams);
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            LogUtils.i("支付流程", "拉起 Google 支付窗口成功");
            ReportHelper.track("platformCallSuc", PaymentUtils.wrapperPayExtraToMap(paymentInfo));
            return true;
        } else {
            // The tracked message combines the Play response code and debug message, e.g. "7:Item
            // already owned".
            launchBillingFlowFail(paymentInfo, responseCode + ":" + billingResult.getDebugMessage());
            return false;
        }
    }

    /**
     * Shared failure path for the launch: logs, tracks platformCallFail with the reason under
     * "msg", then fails the payment with code 2007 and a localized text.
     */
    private void launchBillingFlowFail(PaymentInfo paymentInfo, String msg) {
        LogUtils.i("支付流程", "拉起 Google 支付窗口失败");
        HashMap<String, Object> events = PaymentUtils.wrapperPayExtraToMap(paymentInfo);
        events.put("msg", msg);
        ReportHelper.track("platformCallFail", events);

        PayCallback.with(paymentInfo.getPayType())
                .params(paymentInfo)
                .fail(2007, TextManager.getTextToMultiLanguage(TextManager.GoogleCode31034));
    }

    /**
     * Purchase entry point. On a cache hit the flow launches synchronously; otherwise the launch
     * happens inside the async query callback. In both cases the launch result is posted to
     * billingFlowInProcess.
     */
    @Override
    public void buy(BillingClient billingClient, @NonNull PaymentInfo paymentInfo,
                    MutableLiveData<Boolean> billingFlowInProcess) {
        ReportHelper.track("queryProducts", PaymentUtils.wrapperPayExtraToMap(paymentInfo));
        // The cache is keyed by product ID alone, so a hit is used whatever productType the
        // PaymentInfo carries.
        ProductDetails cachedProductDetail = cacheProductDetails.get(paymentInfo.getProductId());
        if (cachedProductDetail != null) {
            LogUtils.d("支付流程", "读取 Google 缓存商品详情成功, 商品ID = " + paymentInfo.getProductId());
            ReportHelper.track("queryProductsSuc", PaymentUtils.wrapperPayExtraToMap(paymentInfo));
            boolean isLaunchBillingFlow = launchBillingFlow(billingClient, paymentInfo, cachedProductDetail);
            billingFlowInProcess.postValue(isLaunchBillingFlow);
            return;
        }
        LogUtils.d("支付流程", "实时查询 Google 商品详情, 商品ID = " + paymentInfo.getProductId());

        // The query asks for exactly one product, using the product type from the PaymentInfo.
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(getProductDetailsParams(paymentInfo.getProductId(), paymentInfo.getProductType()))
                        .build();
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
                int responseCode = billingResult.getResponseCode();
                boolean isLaunchBillingFlow = false;
                // A non-OK query is handed to BillingClientUtils.dispatchPurchaseState with the
                // raw response code, and billingFlowInProcess is not posted on this path.
                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    LogUtils.w("支付流程", "查询 Google 商品详情失败, responseCode = " + responseCode
                            + ", debugMessage = " + billingResult.getDebugMessage());
                    HashMap<String, Object> events = PaymentUtils.wrapperPayExtraToMap(paymentInfo);
                    events.put("code", responseCode);
                    events.put("message", billingResult.getDebugMessage());
                    ReportHelper.track("queryProductsFail", events);
                    BillingClientUtils.dispatchPurchaseState(paymentInfo, responseCode, billingResult.getDebugMessage());
                    return;
                }
                // Play may return several entries, so queryProductsSuc is tracked once per
                // returned entry, and the first whose ID equals the requested one is cached and
                // launched.
                for (ProductDetails productDetails : list) {
                    LogUtils.i("支付流程", "查询 Google 商品详情成功 skuDetails = " + GsonUtils.toJson(productDetails));
                    ReportHelper.track("queryProductsSuc", PaymentUtils.wrapperPayExtraToMap(paymentInfo));
                    if (productDetails.getProductId().equals(paymentInfo.getProductId())) {
                        cacheProductDetails.put(paymentInfo.getProductId(), productDetails);
                        isLaunchBillingFlow = launchBillingFlow(billingClient, paymentInfo, productDetails);
                        billingFlowInProcess.postValue(isLaunchBillingFlow);
                        return;
                    }
                }
                // Reached when the query succeeded but no returned entry matched the requested ID,
                // including an empty list; the payment fails with code 2005.
                LogUtils.w("支付流程", "当前商品未查询到 Google 商品详情");
                ReportHelper.track("queryProductsFail", PaymentUtils.wrapperPayExtraToMap(paymentInfo));
                PayCallback.with(paymentInfo.getPayType())
                        .params(paymentInfo)
                        .fail(2005, TextManager.getTextToMultiLanguage(TextManager.GoogleCode31033));
            }
        });
    }

    /**
     * Converts every cached entry with no query. Hashtable iteration order is unspecified, so the
     * list order is not stable.
     */
    @Override
    public List<ProductDetail> queryCachedProducts() {
        Iterator<Map.Entry<String, ProductDetails>> iterator = cacheProductDetails.entrySet().iterator();
        List<ProductDetail> result = new ArrayList<>();
        while (iterator.hasNext()) {
            result.add(buildProductDetail(iterator.next().getValue()));
        }
        return result;
    }

    /**
     * Answers from the cache when the ID is present, delivering a one-element list synchronously;
     * otherwise it falls through to an asynchronous query for that single ID.
     */
    @Override
    public void queryProducts(BillingClient billingClient, @NonNull String productId,
                              @NonNull String productType, ResultCallback<List<ProductDetail>> callback) {
        List<ProductDetail> result = new ArrayList<>();
        ProductDetails cachedProductDetail = cacheProductDetails.get(productId);
        if (cachedProductDetail != null) {
            LogUtils.d("支付流程", "读取 Google 缓存商品详情成功, 商品ID = " + productId);
            result.add(buildProductDetail(cachedProductDetail));
            callback.onResult(result);
            return;
        }
        queryProductsAsync(billingClient, new String[]{productId}, productType, callback);
    }

    /**
     * Queries Play for the given IDs of one product type, caches every returned product whose ID
     * was requested and delivers the converted list. A non-OK response still calls the callback,
     * with an empty list.
     */
    @Override
    public void queryProductsAsync(BillingClient billingClient,
                                   @NonNull String[] productIds, @NonNull String productType,
                                   ResultCallback<List<ProductDetail>> callback) {
        //待查询商品 ID 列表
        List<String> productList = (productIds == null) ? new ArrayList<>() : Arrays.asList(productIds);
        // result is filled inside the listener, so the callback only ever sees it after the
        // response arrives.
        List<ProductDetail> result = new ArrayList<>();
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(getProductDetailsParams(productList, productType))
                        .build();
        billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(@NonNull BillingResult billingResult,
                                                         @NonNull List<ProductDetails> list) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            for (ProductDetails productDetails : list) {
                                String productId = productDetails.getProductId();
                                // Only requested IDs are cached, so unexpected entries in the
                                // response are ignored.
                                if (productList.contains(productId)) {
                                    LogUtils.d("支付流程", "添加商品缓存：" + productId);
                                    cacheProductDetails.put(productId, productDetails);
                                    result.add(buildProductDetail(productDetails));
                                }
                            }
                        }
                        // A null callback is allowed; updateCacheProductDetails passes null
                        // because it only wants the cache refreshed.
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
    }

    /**
     * Re-queries every cached product so prices and details stay current. Product IDs are split by
     * cached type because one Play query carries a single product type.
     */
    @Override
    public void updateCacheProductDetails(BillingClient billingClient) {
        LogUtils.d("支付流程", "开始更新商品缓存");
        List<String> queryInAppIds = new ArrayList<>();
        List<String> querySubsIds = new ArrayList<>();
        Iterator<String> iterator = cacheProductDetails.keySet().iterator();
        while (iterator.hasNext()) {
            String productId = iterator.next();
            // Any cached type other than SUBS is re-queried as INAPP, e.g. a cache holding
            // "gem_100" (inapp) and "vip_month" (subs) issues two queries, one per list.
            if (!TextUtils.equals(cacheProductDetails.get(productId).getProductType(), ProductType.SUBS)) {
                queryInAppIds.add(productId);
            } else {
                querySubsIds.add(productId);
            }
        }

        // Empty groups are skipped, so an empty cache issues no queries at all.
        if (queryInAppIds.size() > 0) {
            queryProductsAsync(billingClient, queryInAppIds.toArray(new String[queryInAppIds.size()]), ProductType.INAPP, null);
        }
        if (querySubsIds.size() > 0) {
            queryProductsAsync(billingClient, querySubsIds.toArray(new String[querySubsIds.size()]), ProductType.SUBS, null);
        }
    }


    /**
     * Builds one Play query entry per ID, all with the same product type; an empty ID list gives
     * an empty entry list.
     */
    private List<QueryProductDetailsParams.Product> getProductDetailsParams(List<String> productIds, String productType) {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String productId : productIds) {
            productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(productType).build());
        }
        return productList;
    }

    /**
     * Filters the cache to the requested IDs without querying Play; IDs not in the cache are
     * simply absent from the result, and a null array yields an empty list.
     */
    @Override
    public List<ProductDetail> queryCachedProducts(@NonNull String[] productIds) {
        List<String> productList = (productIds == null) ? new ArrayList<>() : Arrays.asList(productIds);
        Iterator<Map.Entry<String, ProductDetails>> iterator = cacheProductDetails.entrySet().iterator();
        List<ProductDetail> result = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<String, ProductDetails> entry = iterator.next();
            ProductDetails productDetails = entry.getValue();

            // Matching uses the product ID stored inside the details rather than the map key.
            if (productList.contains(productDetails.getProductId())) {
                result.add(buildProductDetail(productDetails));
            }
        }
        return result;
    }
}
