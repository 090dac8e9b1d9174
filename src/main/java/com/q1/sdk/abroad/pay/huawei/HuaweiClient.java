/*
 * Runs the Huawei in-app purchase flow for the SDK. buy first checks the environment, then gets
 * product info from a per-instance cache or a live query, and then opens the purchase page.
 * buyResult turns the returned activity result into an outcome. Product info fetched by buy and by
 * queryProductsAsync is kept in cacheProductDetails, and both queryCachedProducts variants read it
 * back as ProductDetail objects. queryPurchase consumes purchases that are owned but not consumed,
 * and each consumed order leads to local storage and server confirmation. Failures at each step
 * are tracked with ReportHelper and settled through HuaweiClientUtils.dispatchPurchaseState with a
 * code for that step.
 */
package com.q1.sdk.abroad.pay.huawei;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.pay.common.PayDialog;
import com.q1.sdk.abroad.pay.common.PaymentInfo;
import com.q1.sdk.abroad.pay.common.PaymentUtils;
import com.q1.sdk.abroad.pay.common.product.ProductDetail;
import com.q1.sdk.abroad.pay.huawei.api.HuaweiApi;
import com.q1.sdk.abroad.pay.huawei.data.DataUtils;
import com.q1.sdk.abroad.pay.huawei.interf.IBillingClient;
import com.q1.sdk.abroad.pay.huawei.interf.ResultCallback;
import com.q1.sdk.abroad.util.GsonUtils;
import com.q1.sdk.abroad.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HuaweiClient implements IBillingClient {

    /**
     * Keyed by product ID and filled only from successful live queries. Nothing in this class
     * removes entries, so later buys of a cached product skip the query.
     */
    private final Map<String, ProductInfo> cacheProductDetails = new HashMap<>();
    private Activity activity;
    private HuaweiApi huaweiClient;

    /**
     * The activity given here is passed to every platform call this client makes.
     */
    public HuaweiClient(Activity activity) {
        huaweiClient = new HuaweiApi();

        this.activity = activity;
    }

    @Override
    public void buy(@NonNull PaymentInfo paymentInfo) {
        // Everything after the environment check runs inside onResult, so a failed check stops the
        // purchase before any product query.
        checkEnvReady(paymentInfo, new ResultCallback<IsEnvReadyResult>() {
            @Override
            public void onResult(IsEnvReadyResult result) {
                ReportHelper.track("queryProducts", PaymentUtils.wrapperPayExtraToMap(paymentInfo));

                // A cached entry goes straight to the purchase page. queryProductsSuc is still
                // tracked, so the events match those of the live path.
                if (cacheProductDetails.get(paymentInfo.getProductId()) != null) {
                    ReportHelper.track("queryProductsSuc", PaymentUtils.wrapperPayExtraToMap(paymentInfo));

                    LogUtils.d("支付流程", "读取 Huawei 缓存商品详情成功, 商品ID = " + paymentInfo.getProductId());

                    launchBillingFlow(paymentInfo);
                    return;
                }

                LogUtils.d("支付流程", "实时查询 Huawei 商品详情, 商品ID = " + paymentInfo.getProductId());

                // Asks for only the product being bought; a query error settles the order with
                // code 2005.
                getHuaweiClient().queryProductsAsync(HuaweiClient.this.activity, Arrays.asList(paymentInfo.getProductId()), new ResultCallback<List<ProductInfo>>() {
                    @Override
                    public void onError(Exception e) {
                        LogUtils.w("支付流程", "查询 Huawei 商品详情失败, debugMessage = " + e.getMessage());
                        HashMap<String, Object> reportMap = PaymentUtils.wrapperPayExtraToMap(paymentInfo);
                        reportMap.put("msg", e.getMessage());
                        ReportHelper.track("queryProductsFail", reportMap);

                        HuaweiClientUtils.dispatchPurchaseState(paymentInfo, 2005, e.getMessage());
                    }

                    @Override
                    public void onResult(List<ProductInfo> resultList) {
                        boolean queried = false;
                        // Stops at the first result whose ID matches the order. queryProductsSuc
                        // is tracked once for each result looked at up to that point, so one
                        // non-matching result before the match gives two events.
                        for (ProductInfo productInfo : resultList) {
                            String productId = productInfo.getProductId();
                            LogUtils.i("支付流程", "查询 Huawei 商品详情成功 skuDetails = " + GsonUtils.toJson(productInfo));
                            ReportHelper.track("queryProductsSuc", PaymentUtils.wrapperPayExtraToMap(paymentInfo));

                            if (productId.equals(paymentInfo.getProductId())) {
                                cacheProductDetails.put(productId, productInfo);
                                queried = true;
                                break;
                            }
                        }

                        // An empty result, or one without the requested ID, is treated like a
                        // query failure and settled with code 2005.
                        if (queried) {
                            launchBillingFlow(paymentInfo);
                        } else {
                            LogUtils.w("支付流程", "当前商品未查询到 Huawei 商品详情");
                            HashMap<String, Object> reportMap = PaymentUtils.wrapperPayExtraToMap(paymentInfo);
                            reportMap.put("msg", "当前商品未查询到 Huawei 商品详情");
                            ReportHelper.track("queryProductsFail", reportMap);
                            HuaweiClientUtils.dispatchPurchaseState(paymentInfo, 2005, "未查询到 Huawei 商品详情");
                        }
                    }
                });
            }

            // checkEnvReady has already tracked the failure and either shown a dialog or
            // dispatched code 2006, so nothing more is done here.
            @Override
            public void onError(Exception e) {
                //错误已在 checkEnvReady 中处理
            }
        });
    }

    /**
     * The wrapper parses the activity result. A parse error settles the order with code 2008.
     * Otherwise HuaweiClientUtils maps the platform return code, and this client is passed along
     * so an owned product can start queryPurchase.
     */
    @Override
    public void buyResult(int requestCode, int resultCode, Intent returnIntent, PaymentInfo paymentInfo) {
        //【获取支付结果】
        LogUtils.d("支付流程", "开始获取huawei支付结果成功");
        getHuaweiClient().buyResult(activity, requestCode, resultCode, returnIntent, new ResultCallback<PurchaseResultInfo>() {
            @Override
            public void onError(Exception e) {
                LogUtils.w("支付流程", "获取huawei支付结果失败, debugMessage = " + e.getMessage());
                HuaweiClientUtils.dispatchPurchaseState(paymentInfo, 2008, e.getMessage());
            }

            @Override
            public void onResult(PurchaseResultInfo purchaseResultInfo) {
                LogUtils.d("支付流程", "获取huawei支付结果成功");
                HuaweiClientUtils.dispatchPurchaseState(HuaweiClient.this, purchaseResultInfo, paymentInfo);
            }
        });
    }

    public HuaweiApi getHuaweiClient() {
        return huaweiClient;
    }

    /**
     * Tracks the payEnvCheck events and forwards the outcome to the caller. On failure it also
     * settles the order itself, so callers do not need to.
     */
    private void checkEnvReady(PaymentInfo paymentInfo, ResultCallback<IsEnvReadyResult> result) {
        LogUtils.d("支付流程", "开始检查是否支持华为支付");

        ReportHelper.track("payEnvCheck", PaymentUtils.wrapperPayExtraToMap(paymentInfo));

        getHuaweiClient().isEnvReady(activity, new ResultCallback<IsEnvReadyResult>() {
            @Override
            public void onResult(IsEnvReadyResult i) {
                LogUtils.d("支付流程", "支持华为支付");

                ReportHelper.track("payEnvCheckSuc", PaymentUtils.wrapperPayExtraToMap(paymentInfo));

                result.onResult(i);
            }

            @Override
            public void onError(Exception e) {
                LogUtils.w("支付流程", "不支持华为支付" + e.getMessage());

                HashMap<String, Object> reportMap = PaymentUtils.wrapperPayExtraToMap(paymentInfo);
                reportMap.put("msg", e.getMessage());
                ReportHelper.track("payEnvCheckFail", reportMap);

                // The caller's onError runs before the dialog or dispatch below; in buy it does
                // nothing.
                result.onError(e);

                // For status code 60050 a PayDialog is shown. Cancelling dispatches 2006, while
                // continuing calls buy again with the same PaymentInfo, restarting from the
                // environment check. Any other status dispatches 2006 with the error message.
                if(((IapApiException) e).getStatus().getStatusCode() == 60050) {
                    new PayDialog(paymentInfo) {
                        @Override
                        public void onCancelPay(PaymentInfo paymentInfo) {
                            HuaweiClientUtils.dispatchPurchaseState(paymentInfo, 2006, "user no login and cancel");
                        }

                        @Override
                        public void onContinuePay(PaymentInfo paymentInfo) {
                            HuaweiClient.this.buy(paymentInfo);

                        }
                    }.show();
                } else {
                    HuaweiClientUtils.dispatchPurchaseState(paymentInfo, 2006, e.getMessage());
                }
            }
        });
    }

    /**
     * Converts each cached ProductInfo with DataUtils.buildProductDetail and gives an empty list
     * if nothing has been queried yet. The order follows HashMap iteration, not query order.
     */
    @Override
    public List<ProductDetail> queryCachedProducts() {
        Set<Map.Entry<String, ProductInfo>> set = cacheProductDetails.entrySet();
        Iterator<Map.Entry<String, ProductInfo>> iterator = set.iterator();
        List<ProductDetail> productDetails = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<String, ProductInfo> entry = iterator.next();
            ProductInfo productDetail = entry.getValue();
            productDetails.add(DataUtils.buildProductDetail(productDetail));
        }
        return productDetails;
    }

    @Override
    public List<ProductDetail> queryCachedProducts(@NonNull String[] extraProductIds) {
        // A null array gives an empty filter, and so an empty result.
        List<String> extraProductIdList = extraProductIds != null ? Arrays.asList(extraProductIds) : new ArrayList<String>();

        Set<Map.Entry<String, ProductInfo>> set = cacheProductDetails.entrySet();
        Iterator<Map.Entry<String, ProductInfo>> iterator = set.iterator();
        List<ProductDetail> productDetails = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<String, ProductInfo> entry = iterator.next();
            ProductInfo productDetail = entry.getValue();
            // Only cached products whose ID was requested are returned; requested IDs that were
            // never queried are simply missing.
            if (extraProductIdList.contains(productDetail.getProductId())) {
                productDetails.add(DataUtils.buildProductDetail(productDetail));
            }
        }
        return productDetails;
    }

    @Override
    public void queryProductsAsync(String[] extraProductIds, final ResultCallback<List<ProductDetail>> callback) {
        // The requested IDs also act as a filter: results for other IDs are neither cached nor
        // returned.
        final List<String> productList = extraProductIds != null ? Arrays.asList(extraProductIds) : new ArrayList<String>();
        final List<ProductDetail> productDetailList = new ArrayList<>();

        getHuaweiClient().queryProductsAsync(activity, productList, new ResultCallback<List<ProductInfo>>() {
            @Override
            public void onResult(List<ProductInfo> resultList) {
                for (ProductInfo productInfo : resultList) {
                    String productId = productInfo.getProductId();

                    if(productList.contains(productId)) {
                        cacheProductDetails.put(productId, productInfo);
                        productDetailList.add(DataUtils.buildProductDetail(productInfo));
                    }
                }

                // The callback is optional; with null the call still fills the cache.
                if (callback != null) {
                    callback.onResult(productDetailList);
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * 查询已经购买但是未消耗的商品
     */
    @Override
    public void queryPurchase() {
        LogUtils.d("支付流程", "开始查询huawei订单缓存");

        // This minimal order, pay type 4, exists only to give the tracking events their pay
        // fields.
        final PaymentInfo paymentInfo = new PaymentInfo.Builder()
                .payType(4)
                .platform(PaymentUtils.getPlatform(4))
                .build();
        ReportHelper.track("queryPurchase", PaymentUtils.wrapperPayExtraToMap(paymentInfo));

        getHuaweiClient().queryPurchase(activity, new ResultCallback<OwnedPurchasesResult>() {
            @Override
            public void onError(Exception e) {
                LogUtils.d("支付流程", "查询huawei订单缓存失败， msg:" + e.getMessage());

                HashMap<String, Object> reportMap = PaymentUtils.wrapperPayExtraToMap(paymentInfo);
                reportMap.put("msg", e.getMessage());
                ReportHelper.track("queryPurchaseFail", reportMap);
            }

            @Override
            public void onResult(OwnedPurchasesResult purchasesResult) {
                ReportHelper.track("queryPurchaseSuc", PaymentUtils.wrapperPayExtraToMap(paymentInfo));

                // A null result or list ends quietly. Otherwise each purchase string is paired
                // with the signature at the same index and consumed.
                if (purchasesResult == null || purchasesResult.getInAppPurchaseDataList() == null) {
                    return;
                }
                for (int i = 0; i < purchasesResult.getInAppPurchaseDataList().size(); i++) {
                    LogUtils.d("支付流程", "查询huawei订单缓存成功，开始消耗");
                    String inAppPurchaseData = purchasesResult.getInAppPurchaseDataList().get(i);
                    String inAppSignature = purchasesResult.getInAppSignature().get(i);
                    LogUtils.d("inAppPurchaseData: " + inAppPurchaseData);
                    // The order fields come from parsing the purchase data; the raw data and
                    // signature are stored on the order for the consume call.
                    PaymentInfo queryPaymentInfo = DataUtils.getPaymentInfo(inAppPurchaseData);
                    queryPaymentInfo.setPlatformPurchaseData(inAppPurchaseData);
                    queryPaymentInfo.setPlatformDataSignature(inAppSignature);

                    consumeOwnedPurchase(queryPaymentInfo);
                }
            }
        });

        // Runs as soon as the query has been started, not when it finishes, so it confirms orders
        // already in the local cache. Each later successful consume starts another pass.
        HuaweiClientUtils.queryPurchaseDB();
    }

    /**
     * 消耗商品
     */
    private void consumeOwnedPurchase(final PaymentInfo paymentInfo) {
        // The consume call is keyed by the raw purchase data. Only success stores the order as
        // PURCHASED and starts confirmation. A failure is only logged and tracked, so the purchase
        // stays owned for a later queryPurchase.
        LogUtils.d("支付流程", "开始消耗huawei订单， 订单号：" + paymentInfo.getSdkOrderID());

        ReportHelper.track("purchaseConsume", PaymentUtils.wrapperPayExtraToMap(paymentInfo));

        getHuaweiClient().consumeOwnedPurchase(
                activity,
                paymentInfo.getPlatformPurchaseData(),
                new ResultCallback<ConsumeOwnedPurchaseResult>() {
                    @Override
                    public void onError(Exception e) {
                        LogUtils.d("支付流程", "消耗huawei订单失败， 订单号：" + paymentInfo.getSdkOrderID() + "msg:" + e.getMessage());

                        HashMap<String, Object> reportMap = PaymentUtils.wrapperPayExtraToMap(paymentInfo);
                        reportMap.put("msg", e.getMessage());
                        ReportHelper.track("purchaseConsumeFail", reportMap);
                    }

                    @Override
                    public void onResult(ConsumeOwnedPurchaseResult consumeOwnedPurchaseResult) {
                        LogUtils.d("支付流程", "消耗huawei订单成功， 订单号：" + paymentInfo.getSdkOrderID());

                        ReportHelper.track("purchaseConsumeSuc", PaymentUtils.wrapperPayExtraToMap(paymentInfo));

                        HuaweiClientUtils.insertConsumePurchase(consumeOwnedPurchaseResult, paymentInfo);
                    }
                });
    }

    /**
     * 启动计费流程
     */
    private void launchBillingFlow(final PaymentInfo paymentInfo) {
        LogUtils.d("支付流程", "开始拉起华为支付页面");

        ReportHelper.track("platformCall", PaymentUtils.wrapperPayExtraToMap(paymentInfo));

        // Success here only means the purchase page opened; the payment outcome arrives later
        // through buyResult. A launch error settles the order with code 2007.
        getHuaweiClient().createPurchase(activity, paymentInfo, new ResultCallback<String>() {
            @Override
            public void onResult(String status) {
                LogUtils.d("支付流程", "拉起华为支付页面成功");

                ReportHelper.track("platformCallSuc", PaymentUtils.wrapperPayExtraToMap(paymentInfo));

            }

            @Override
            public void onError(Exception e) {
                LogUtils.w("支付流程", "拉起华为支付页面失败" + e.getMessage());

                HashMap<String, Object> reportMap = PaymentUtils.wrapperPayExtraToMap(paymentInfo);
                reportMap.put("msg", e.getMessage());
                ReportHelper.track("platformCallFail", reportMap);


                HuaweiClientUtils.dispatchPurchaseState(paymentInfo, 2007, e.getMessage());
            }
        });
    }
}
