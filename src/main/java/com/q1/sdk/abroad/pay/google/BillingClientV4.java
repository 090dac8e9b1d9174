/*
 * Runs Google Play purchases and product lookups around one shared in-memory map of SkuDetails
 * keyed by product ID. buy and queryProducts check that map first and fall back to
 * querySkuDetailsAsync. Each successful async lookup writes matching results back into the map, so
 * later calls for the same ID skip the query. Purchases end in launchBillingFlow, which reports
 * through ReportHelper events and, on failure, through PayCallback, while the caller's LiveData
 * gets whether the Google window opened. updateCacheProductDetails re-queries every cached ID to
 * refresh it, and both queryCachedProducts variants build ProductDetail lists from the map alone,
 * with no query.
 */
package com.q1.sdk.abroad.pay.google;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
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
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BillingClientV4 implements BillingClientStrategy {

    /**
     * Shared by every method here; keys are the strings returned by getSku, and each successful
     * query overwrites the entry for that key. Hashtable synchronizes each single call, which
     * matters because async query callbacks write to it while callers read it.
     */
    private final Hashtable<String, SkuDetails> cacheSkuDetails = new Hashtable<>();

    /**
     * The account ID carries the Base64 of the payment's extra payload; the profile ID carries the
     * Base64 of "IC*" + a fresh uuid + "*" + product type. Returns true only when Google answers
     * OK; on every false return launchBillingFlowFail has already failed the pay callback.
     */
    private boolean launchBillingFlow(BillingClient billingClient, PaymentInfo paymentInfo, SkuDetails skuDetails) {
        BillingFlowParams flowParams = BillingFlowParams
                .newBuilder()
                .setSkuDetails(skuDetails)
                .setObfuscatedAccountId(Base64Utils.encodeToString(paymentInfo.getExtra()))
                .setObfuscatedProfileId(Base64Utils.encodeToString(
                        "IC*" + Q1Utils.uuid() + "*" + paymentInfo.getProductType()))
                .build();

        // Checked after the params are built; when the client is not ready no flow is attempted
        // and the failure path reports instead.
        if (!billingClient.isReady()) {
            launchBillingFlowFail(paymentInfo, "billingClient is not Ready.");
            return false;
        }

        // The SDK's current activity hosts the Google purchase window.
        BillingResult responseCode = billingClient.launchBillingFlow(Q1Sdk.sharedInstance().getActivity(), flowParams);
        if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            LogUtils.i("支付流程", "拉起 Google 支付窗口成功");
            ReportHelper.track("platformCallSuc", PaymentUtils.wrapperPayExtraToMap(paymentInfo));
            return true;
        } else {
            // The tracked message is "<code>:<debugMessage>", so code 6 with message X yields
            // "6:X".
            launchBillingFlowFail(paymentInfo, responseCode.getResponseCode() + ":" + responseCode.getDebugMessage());
            return false;
        }
    }

    /**
     * Shared by both launch failure branches: tracks platformCallFail with the reason under "msg",
     * then fails the payment with code 2007 and localized text, so the payer gets exactly one
     * failure per attempt.
     */
    private void launchBillingFlowFail(PaymentInfo paymentInfo, String message) {
        LogUtils.i("支付流程", "拉起 Google 支付窗口失败");
        Map<String, Object> params = PaymentUtils.wrapperPayExtraToMap(paymentInfo);
        params.put("msg", message);
        ReportHelper.track("platformCallFail", params);
        PayCallback.with(paymentInfo.getPayType())
                .params(paymentInfo)
                .fail(2007, TextManager.getTextToMultiLanguage(TextManager.GoogleCode31034));
    }

    /**
     * Cache hit launches at once; a miss queries just this one ID with the payment's product type.
     * billingFlowInProcess is posted only when a launch is actually tried; a failed query or an ID
     * missing from the result leaves it unposted.
     */
    @Override
    public void buy(BillingClient billingClient, @NonNull PaymentInfo paymentInfo, MutableLiveData<Boolean> billingFlowInProcess) {
        ReportHelper.track("queryProducts", PaymentUtils.wrapperPayExtraToMap(paymentInfo));
        // A hit also tracks queryProductsSuc, so the event sequence matches the live-query path.
        SkuDetails skuDetails = cacheSkuDetails.get(paymentInfo.getProductId());
        if (skuDetails != null) {
            LogUtils.d("支付流程", "读取 Google 缓存商品详情成功, 商品ID = " + paymentInfo.getProductId());
            ReportHelper.track("queryProductsSuc", PaymentUtils.wrapperPayExtraToMap(paymentInfo));
            boolean res = launchBillingFlow(billingClient, paymentInfo, skuDetails);
            billingFlowInProcess.postValue(res);
            return;
        }

        LogUtils.d("支付流程", "实时查询 Google 详情, 商品ID = " + paymentInfo.getProductId());
        List<String> skuList = new ArrayList<>();
        skuList.add(paymentInfo.getProductId());

        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setType(paymentInfo.getProductType())
                .setSkusList(skuList)
                .build();
        // 查询商品信息
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
                int responseCode = billingResult.getResponseCode();
                // A non-OK query is not failed here directly; the raw code and debug message go to
                // BillingClientUtils.dispatchPurchaseState.
                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    LogUtils.w("支付流程", "查询 Google 商品详情失败, responseCode = " + responseCode + ", debugMessage = " + billingResult.getDebugMessage());
                    Map<String, Object> params = PaymentUtils.wrapperPayExtraToMap(paymentInfo);
                    params.put("code", responseCode);
                    params.put("message", billingResult.getDebugMessage());
                    ReportHelper.track("queryProductsFail", params);
                    BillingClientUtils.dispatchPurchaseState(paymentInfo, responseCode, billingResult.getDebugMessage());
                } else {
                    // 取得 sku 详情成功
                    for (SkuDetails skuDetails : skuDetailsList) {
                        LogUtils.i("支付流程", "查询 Google 商品详情成功 skuDetails = " + GsonUtils.toJson(skuDetails));
                        // Tracked once per returned entry, before the ID check, so a list with
                        // several entries emits several success events.
                        ReportHelper.track("queryProductsSuc", PaymentUtils.wrapperPayExtraToMap(paymentInfo));
                        String sku = skuDetails.getSku();
                        // Only an exact ID match is cached and launched; the return keeps it to
                        // one launch even if more entries follow.
                        if (sku.equals(paymentInfo.getProductId())) {
                            cacheSkuDetails.put(sku, skuDetails);
                            boolean res = launchBillingFlow(billingClient, paymentInfo, skuDetails);
                            billingFlowInProcess.postValue(res);
                            return;
                        }
                    }

                    // Reached when the query is OK but nothing matches, including an empty list;
                    // the payment fails with code 2005.
                    LogUtils.w("支付流程", "当前商品未查询到 Google 商品详情");
                    ReportHelper.track("queryProductsFail", PaymentUtils.wrapperPayExtraToMap(paymentInfo));
                    PayCallback.with(paymentInfo.getPayType())
                            .params(paymentInfo)
                            .fail(2005, TextManager.getTextToMultiLanguage(TextManager.GoogleCode31033));
                }
            }
        });
    }

    /**
     * Converts every cached entry; order follows Hashtable iteration, not the order items were
     * cached.
     */
    @Override
    public List<ProductDetail> queryCachedProducts() {
        Iterator<Map.Entry<String, SkuDetails>> it = cacheSkuDetails.entrySet().iterator();
        List<ProductDetail> list = new ArrayList<>();
        while (it.hasNext()) {
            list.add(buildProductDetail(it.next().getValue()));
        }
        return list;
    }

    /**
     * A hit returns a one-element list synchronously on the caller's thread; a miss delegates to
     * queryProductsAsync, which caches the result and answers later.
     */
    @Override
    public void queryProducts(BillingClient billingClient, @NonNull String productId, @NonNull String productType, ResultCallback<List<ProductDetail>> resultCallback) {
        List<ProductDetail> list = new ArrayList<>();
        SkuDetails skuDetails = cacheSkuDetails.get(productId);
        if (skuDetails != null) {
            LogUtils.d("支付流程", "读取 Google 缓存商品详情成功, 商品ID = " + productId);
            list.add(buildProductDetail(skuDetails));
            resultCallback.onResult(list);
            return;
        }

        queryProductsAsync(billingClient, new String[] {productId}, productType, resultCallback);
    }

    /**
     * The callback fires on OK and non-OK alike; a non-OK result gives an empty list, the same as
     * no match. A null callback is allowed, which updateCacheProductDetails uses to refresh the
     * cache only.
     */
    @Override
    public void queryProductsAsync(BillingClient billingClient, @NonNull String[] productIds, @NonNull String productType, ResultCallback<List<ProductDetail>> callback) {
        List<String> mSkuList;
        if (productIds == null) {
            mSkuList = new ArrayList<>();
        } else {
            // A fixed-size view over the array, used only for contains checks.
            mSkuList = Arrays.asList(productIds);
        }

        List<ProductDetail> skuDetailsInfoList = new ArrayList<>();
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setType(productType)
                .setSkusList(mSkuList)
                .build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // 取得 sku 详情成功，加入缓存
                    for (SkuDetails skuDetails : skuDetailsList) {
                        String sku = skuDetails.getSku();
                        // Entries Google returns that were not requested are neither cached nor
                        // returned.
                        if (mSkuList.contains(sku)) {
                            LogUtils.d("支付流程", "添加商品缓存："+ sku);
                            cacheSkuDetails.put(sku, skuDetails);
                            skuDetailsInfoList.add(buildProductDetail(skuDetails));
                        }
                    }
                }

                if (callback != null) {
                    callback.onResult(skuDetailsInfoList);
                }
            }
        });
    }

    /**
     * The title fills both localizedTitle and name; amount stays in micros, so a price of 0.99
     * becomes 990000.
     */
    private ProductDetail buildProductDetail(SkuDetails skuDetails) {
        return new ProductDetail.Builder()
                .productId(skuDetails.getSku())
                .localizedTitle(skuDetails.getTitle())
                .currencyCode(skuDetails.getPriceCurrencyCode())
                .amount(skuDetails.getPriceAmountMicros())
                .localePrice(skuDetails.getPrice())
                .localizedDescription(skuDetails.getDescription())
                .name(skuDetails.getTitle())
                .productType(skuDetails.getType())
                .build();
    }

    /**
     * SkuDetailsParams takes one type per query, so cached IDs are split: a cache of {a: inapp, b:
     * subs, c: inapp} issues [a, c] as INAPP and [b] as SUBS. Any type other than SUBS falls into
     * the INAPP group.
     */
    @Override
    public void updateCacheProductDetails(BillingClient billingClient) {
        LogUtils.d("支付流程", "开始更新商品缓存");
        // 按商品类型重新查询缓存中的商品详情
        List<String> productsType = new ArrayList<>();
        List<String> subscriptionType = new ArrayList<>();

        Set<String> sets = cacheSkuDetails.keySet();
        for (String skuKey : sets) {
            if(TextUtils.equals(cacheSkuDetails.get(skuKey).getType(), BillingClient.SkuType.SUBS)) {
                subscriptionType.add(skuKey);
            } else {
                productsType.add(skuKey);
            }
        }

        // Empty groups are skipped, so an empty cache issues no queries.
        if (productsType.size() > 0) {
            String[] skuList = productsType.toArray(new String[productsType.size()]);
            queryProductsAsync(billingClient, skuList, BillingClient.SkuType.INAPP, null);
        }

        if (subscriptionType.size() > 0) {
            String[] skuList = subscriptionType.toArray(new String[subscriptionType.size()]);
            queryProductsAsync(billingClient, skuList, BillingClient.SkuType.SUBS, null);
        }
    }

    /**
     * Only IDs already cached come back; uncached IDs are silently left out, and null input gives
     * an empty list.
     */
    @Override
    public List<ProductDetail> queryCachedProducts(@NonNull String[] productIds) {
        List<String> mSkuList;
        if (productIds == null) {
            mSkuList = new ArrayList<>();
        } else {
            mSkuList = Arrays.asList(productIds);
        }

        Iterator<Map.Entry<String, SkuDetails>> it = cacheSkuDetails.entrySet().iterator();
        List<ProductDetail> list = new ArrayList<>();
        while (it.hasNext()) {
            SkuDetails skuDetails = it.next().getValue();
            if (mSkuList.contains(skuDetails.getSku())) {
                list.add(buildProductDetail(skuDetails));
            }
        }
        return list;
    }
}
