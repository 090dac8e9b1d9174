/*
 * Adapts Huawei in-app purchase to the SDK's IPay contract by delegating billing calls to one
 * lazily created HuaweiClient. onActivityResult, onResume and pay are gated on the inherited mInit
 * flag, and pay fails fast through PayCallback when it is false; the product queries are not
 * gated. pay remembers the PaymentInfo so that onActivityResult can later hand it, together with
 * the activity result, to HuaweiClient.buyResult. onResume triggers a purchase query each time the
 * activity comes back. Product lookups are forwarded, and their failures are reported as an empty
 * list.
 */
package com.q1.sdk.abroad.pay.huawei;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.callback.ResultCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.pay.common.InitManager;
import com.q1.sdk.abroad.pay.common.PayCallback;
import com.q1.sdk.abroad.pay.common.PaymentInfo;
import com.q1.sdk.abroad.pay.common.PaymentUtils;
import com.q1.sdk.abroad.pay.common.interf.IPay;
import com.q1.sdk.abroad.pay.common.product.ProductDetail;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 华为支付
 */
public class HuaweiPay extends InitManager implements IPay {

    /**
     * Activity passed to HuaweiClient when the client is first created; it is fixed at
     * construction.
     */
    private Activity activity;
    private HuaweiClient billingClient;

    /**
     * Last order passed to pay, kept so the later activity result can be matched to it; it stays
     * null until pay runs or onActivityResult fills in a default.
     */
    private PaymentInfo paymentInfo;

    public HuaweiPay(Activity activity) {
        this.activity = activity;
    }


    @Override
    protected String getClassForName() {
        return "com.huawei.hms.iap.Iap";
    }

    @Override
    protected String getPlatform() {
        return "huawei";
    }

    /**
     * Huawei payment is enabled only when the configured channel type is 0, matching the hint that
     * pay logs on failure.
     */
    @Override
    protected boolean checkInitParams() {
        return Q1Sdk.sharedInstance().getConfig().getChannelType() == 0;
    }

    @Override
    protected void initSuc() {
    }

    @Override
    protected void initFail() {
        // 初始化失败
    }

    /**
     * Creates the client on first use and returns the same instance afterwards, so all calls share
     * one client bound to the constructor's activity.
     */
    private HuaweiClient billingClientContext() {
        if(billingClient == null){
            billingClient = new HuaweiClient(activity);
        }
        return billingClient;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mInit) {
            return;
        }
        // When a result arrives with no remembered order, for example because pay was never called
        // on this instance, a minimal PaymentInfo with pay type 4 and its matching platform is
        // built, so buyResult always receives a non-null value.
        if (paymentInfo == null){
            String platform = PaymentUtils.getPlatform(4);
            paymentInfo = new PaymentInfo.Builder().payType(4).platform(platform).build();
        }
        billingClientContext().buyResult(requestCode, resultCode, data, paymentInfo);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
        if (!mInit) {
            return;
        }
        billingClientContext().queryPurchase();
    }

    /**
     * 发起华为支付
     *
     * @param paymentInfo 内含商品id
     */
    @Override
    public void pay(@NonNull PaymentInfo paymentInfo) {
        if (!mInit) {
            LogUtils.e("支付流程", "Huawei 支付功能初始化失败导致无法拉起支付窗口, 请游戏开发者检查华为SDK依赖集成, 以及channelType 是否等于0");
            // Reports error code 2004 with a localized message to the callback for this pay type,
            // then returns before touching the client.
            PayCallback.with(paymentInfo.getPayType()).params(paymentInfo).fail(2004, ResUtils.getString(R.string.pay_huawei_init_failed));
            return;
        }

        this.paymentInfo = paymentInfo;
        LogUtils.d("支付流程", "Huawei 准备启动购买流程, 商品ID = " + paymentInfo.getProductId() + ", 价格 = " + paymentInfo.getMoney() + ", 货币 = " + paymentInfo.getCurrencyType());
        billingClientContext().buy(paymentInfo);
    }

    /**
     * 查询缓存的商品详情列表
     */
    public List<ProductDetail> queryCachedProducts() {
        return billingClientContext().queryCachedProducts();
    }

    /**
     * 根据商品ID查询缓存中的商品详情
     */
    public List<ProductDetail> queryCachedProducts(@NonNull String[] productIdList) {
        return billingClientContext().queryCachedProducts(productIdList);
    }

    /**
     * 根据商品ID查询商品的详细信息
     */
    public void queryProductsAsync(@NonNull String[] productIdList, @NonNull String productType, final ResultCallback<List<ProductDetail>> callback) {
        // Adapts the Huawei-side callback to the public one; the productType argument is not
        // passed on.
        billingClientContext().queryProductsAsync(productIdList, new com.q1.sdk.abroad.pay.huawei.interf.ResultCallback<List<ProductDetail>>() {
            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    // Failures become an empty list, so callers cannot tell a failed query from
                    // one with no products; the exception is only logged.
                    callback.onResult(new ArrayList<ProductDetail>());
                }
                LogUtils.w("支付开发者提示", "查询商品详情失败（异步）。msg:" + e.getMessage());
            }

            @Override
            public void onResult(List<ProductDetail> result) {
                // 异步查询回调商品详情列表
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }
}
