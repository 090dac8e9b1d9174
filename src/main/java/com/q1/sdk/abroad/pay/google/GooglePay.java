/*
 * Google Play billing for payments. The InitManager constructor decides mInit, and only when it is
 * true is a BillingClient built and connected. Each successful connection runs onConnected, which
 * picks the V5 or V4 strategy the first time, then refreshes the product cache and re-queries
 * in-app and subscription purchases. pay stores the PaymentInfo and delegates to the strategy, and
 * Play answers through onPurchasesUpdated, which passes the result and the stored PaymentInfo to
 * BillingClientUtils. When mInit is false, the entries that need the client return early or report
 * failure instead.
 */
package com.q1.sdk.abroad.pay.google;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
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
 * Google 支付: 连接 Google Play 服务，查询商品，拉起购买，处理购买结果，并在每次连接成功和 onResume 时补单。
 */
public class GooglePay extends InitManager implements IPay, PurchasesUpdatedListener {

    /**
     * Feature id of product details: when Play supports it the V5 (ProductDetails) flow is used,
     * otherwise the V4 (SkuDetails) flow.
     */
    private static final String FEATURE_PRODUCT_DETAILS = "fff";

    /**
     * Null when mInit is false; otherwise built once in the constructor and reused for every
     * reconnect.
     */
    private BillingClient billingClient;
    /**
     * Starts as V5 and may be swapped to V4 once, in onConnected. Field initialisers run after the
     * InitManager constructor, so this is not yet set while the init hooks run.
     */
    private BillingClientStrategy billingClientStrategy = new BillingClientV5();
    /**
     * Guards the one-time feature check, so a later reconnect never switches flows even if the
     * feature answer changes.
     */
    private boolean strategyChosen;
    /**
     * Created even when mInit is false, so googleServiceConnect() and onResume never meet a null
     * connector.
     */
    private GoogleServiceConnect googleServiceConnect;
    /**
     * Shared with the strategy on every buy call; it starts with no value.
     */
    private final MutableLiveData<Boolean> billingFlowInProcess = new MutableLiveData<>();

    /**
     * The payment of the latest pay() call; purchase updates are matched to it.
     */
    private PaymentInfo paymentInfo;

    public GooglePay(Activity activity) {
        googleServiceConnect = new GoogleServiceConnect(new Runnable() {
            @Override
            public void run() {
                onConnected();
            }
        });
        // Without the billing library or with a non-zero channelType there is no client, and no
        // connection is attempted.
        if (!mInit) {
            return;
        }
        // Built on the application rather than the activity itself. This object is the purchase
        // listener, and pending purchases are enabled so delayed payments still arrive as updates.
        billingClient = BillingClient.newBuilder(activity.getApplication())
                .setListener(this).enablePendingPurchases().build();
        googleServiceConnect.startConnect(billingClient);
    }

    @Override
    protected String getClassForName() {
        // Probed by the InitManager constructor; if the billing library is absent, mInit is false
        // and checkInitParams is skipped.
        return "com.android.billingclient.api.BillingClient";
    }

    @Override
    protected String getPlatform() {
        return "google";
    }

    @Override
    protected boolean checkInitParams() {
        // 与华为支付相同，仅 channelType 为 0 时使用 Google 支付
        return Q1Sdk.sharedInstance().getConfig().getChannelType() == 0;
    }

    /**
     * No extra work on success, because the client is built in the constructor body after super
     * returns.
     */
    @Override
    protected void initSuc() {
    }

    @Override
    protected void initFail() {
    }

    /**
     * Picks the flow once, then refreshes the cached products and recovers unconfirmed purchases.
     */
    private void onConnected() {
        // Checked only on the first connection: if Play reports anything but OK for the feature,
        // the V4 flow replaces the default V5 for the rest of this object's life.
        if (!strategyChosen) {
            strategyChosen = true;
            if (billingClient.isFeatureSupported(FEATURE_PRODUCT_DETAILS).getResponseCode()
                    != BillingClient.BillingResponseCode.OK) {
                billingClientStrategy = new BillingClientV4();
            }
        }
        // Runs on every connection, including reconnects started by onResume, so purchases left
        // unconfirmed while disconnected are picked up.
        refreshPurchases();
    }

    private void refreshPurchases() {
        // Refreshes the product cache through the current strategy, then queries in-app items and
        // subscriptions as two separate requests.
        billingClientStrategy.updateCacheProductDetails(billingClient);
        BillingClientUtils.refreshPurchasesAsync(billingClient, BillingClient.ProductType.INAPP);
        BillingClientUtils.refreshPurchasesAsync(billingClient, BillingClient.ProductType.SUBS);
    }

    /**
     * Never null; see the constructor.
     */
    public GoogleServiceConnect googleServiceConnect() {
        return googleServiceConnect;
    }

    /**
     * Null when mInit is false, so callers must check before use.
     */
    public BillingClient getBillingClient() {
        return billingClient;
    }

    @Override
    public void pay(@NonNull PaymentInfo paymentInfo) {
        // Fails at once with code 2004 and a localised message through PayCallback, and leaves the
        // stored paymentInfo unchanged.
        if (!mInit) {
            LogUtils.e("支付流程", "Google 支付功能初始化失败导致无法拉起支付窗口, 请游戏开发者检查 BillingClient 依赖集成, 以及channelType 是否等于0");
            PayCallback.with(paymentInfo.getPayType()).params(paymentInfo).fail(2004, ResUtils.getString(R.string.pay_google_init_failed));
            return;
        }
        // Only the latest payment is kept, so an update that arrives after a second pay is paired
        // with the second PaymentInfo.
        this.paymentInfo = paymentInfo;
        LogUtils.d("支付流程", "Google 准备启动购买流程, 商品ID = " + paymentInfo.getProductId() + ", 价格 = " + paymentInfo.getMoney() + ", 货币 = " + paymentInfo.getCurrencyType());
        // Uses the strategy chosen at connect time; before the first connection completes this is
        // still V5.
        billingClientStrategy.buy(billingClient, paymentInfo, billingFlowInProcess);
    }

    /**
     * 购买结果: 交给 BillingClientUtils 通知游戏并向SDK平台确认订单
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
        // Read into a local once so the null check and the dispatch see the same value.
        PaymentInfo info = paymentInfo;
        // If pay has never run on this object, the update is dispatched with a bare PaymentInfo
        // carrying payType 1 and that type's platform name.
        if (info == null) {
            info = new PaymentInfo.Builder().payType(1).platform(PaymentUtils.getPlatform(1)).build();
        }
        BillingClientUtils.dispatchPurchaseUpdated(info, billingResult, purchases);
    }

    /**
     * Looks the product up (from the cache or Play) before the order is placed, so that buy()
     * finds it cached. The callback always gets the given paymentInfo.
     */
    public void queryProducts(@NonNull final PaymentInfo paymentInfo, final ResultCallback<PaymentInfo> callback) {
        // Without init the lookup is skipped, and the caller still gets paymentInfo back so the
        // flow can continue.
        if (!mInit) {
            callback.onResult(paymentInfo);
            return;
        }
        billingClientStrategy.queryProducts(billingClient, paymentInfo.getProductId(), paymentInfo.getProductType(),
                new ResultCallback<List<ProductDetail>>() {
                    @Override
                    public void onResult(List<ProductDetail> result) {
                        // The found list is discarded, so even an unknown product id ends with the
                        // same paymentInfo passed on.
                        callback.onResult(paymentInfo);
                    }
                });
    }

    public void queryProductsAsync(@NonNull String[] productIds, @NonNull String productType,
                                   ResultCallback<List<ProductDetail>> callback) {
        // Without init, a non-null callback gets an empty list rather than an error, and a null
        // callback is skipped on this path.
        if (!mInit) {
            if (callback != null) {
                callback.onResult(new ArrayList<ProductDetail>());
            }
            return;
        }
        billingClientStrategy.queryProductsAsync(billingClient, productIds, productType, callback);
    }

    /**
     * Needs no client and has no mInit check, so it answers from the current strategy's cache even
     * before any connection.
     */
    public List<ProductDetail> queryCachedProducts() {
        return billingClientStrategy.queryCachedProducts();
    }

    /**
     * The same cache lookup, limited to the given ids.
     */
    public List<ProductDetail> queryCachedProducts(@NonNull String[] productIds) {
        return billingClientStrategy.queryCachedProducts(productIds);
    }

    /**
     * Play Billing returns its results through PurchasesUpdatedListener, not activity results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Nothing to pause; recovery happens on resume.
     */
    @Override
    public void onPause() {
    }

    /**
     * 补单: 已连接时重新查询未确认的购买，未连接时重新连接（连接成功后补单）
     */
    @Override
    public void onResume() {
        if (!mInit) {
            return;
        }
        // When connected, purchases are re-queried now. Otherwise the connector's reconnect timing
        // is reset and a new connection starts, and onConnected does the refresh once it succeeds.
        if (googleServiceConnect.isConnected()) {
            refreshPurchases();
        } else {
            googleServiceConnect.resetReconnectTime();
            googleServiceConnect.startConnect(billingClient);
        }
    }
}
