/*
 * Static recovery steps for a failed Google payment, called with the failing PaymentInfo, error
 * code and message. connectService2Pay, purchaseConsume2Pay and userRetry2Pay share sSdkOrderId,
 * so one SDK order starts at most one of these recoveries until a refuse or fail path clears it. A
 * true return means the step has taken over the failure through a dialog or an async refresh, and
 * false means the caller keeps handling it. Recovery ends either by calling GooglePay.pay again
 * with the same data, or by reporting PayCallback fail with the original code and message. webPage
 * instead opens a configured URL.
 */
package com.q1.sdk.abroad.pay.google;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.q1.sdk.abroad.callback.ResultCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.MultiLanguage;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.pay.common.PayCallback;
import com.q1.sdk.abroad.pay.common.PaymentInfo;
import com.q1.sdk.abroad.pay.common.PaymentUtils;
import com.q1.sdk.abroad.pay.common.interf.PayRetryListener;
import com.q1.sdk.abroad.repository.ConfigRepository;
import com.q1.sdk.abroad.service.ServiceFactory;
import com.q1.sdk.abroad.ui.googlePayErrorDialog.BillingServiceDialog;
import com.q1.sdk.abroad.ui.googlePayErrorDialog.BillingServiceUpdateDialog;
import com.q1.sdk.abroad.ui.googlePayErrorDialog.PaymentExceptionDialog;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.webview.H5WebViewActivity;
import com.q1.sdk.abroad.webview.WebType;

import java.util.HashMap;

public abstract class BillingClientRetry {

    /**
     * These are result codes delivered by BillingClientUtils.refreshPurchasesAsync. The switch
     * below treats any other value like NOT_PAY_RETRY.
     */
    public static final int PAY_RETRY = 0;
    public static final int NOT_PAY_RETRY = 1;
    public static final int PAY_SUCCESS = 2;

    /**
     * Set when any of the three recovery methods passes its guard, and cleared only on a refuse or
     * fail path. Retry and success leave it set, so if order A is retried and fails again, all
     * three methods return false for A.
     */
    private static String sSdkOrderId;
    /**
     * Static, so the update dialog appears at most once while this class stays loaded, whichever
     * order triggers it.
     */
    private static boolean isShowServiceUpdated = false;

    /**
     * When the service is disconnected, this shows BillingServiceDialog and returns true. When it
     * is connected, it returns false, but sSdkOrderId has already been recorded, so the other
     * recovery methods now return false for this order.
     */
    public static boolean connectService2Pay(@NonNull final PaymentInfo data, final int code,
                                             @NonNull final MultiLanguage msg) {
        // A second call for the same SDK order returns false at once, without recording anything.
        if (sSdkOrderId != null && sSdkOrderId.equals(data.getSdkOrderID())) {
            return false;
        } else {
            sSdkOrderId = data.getSdkOrderID();
        }
        // 是否已经 Google service 连接成功，若没有连接成功，则重新操作
        if (!getGooglePay().googleServiceConnect().isConnected()) {
            final BillingServiceDialog dialog = new BillingServiceDialog(Q1Sdk.sharedInstance().getActivity(),
                    getGooglePay().getBillingClient(),
                    getGooglePay().googleServiceConnect(), msg.getLanguage(),
                    new PayRetryListener() {
                        @Override
                        public void onRefuse() {
                            // 选择 否
                            sSdkOrderId = null;
                            PayCallback.with(data.getPayType()).params(data).fail(code, msg);
                        }

                        @Override
                        public void onRetry() {
                            // 选择 是
                            retryPay(data);
                        }
                    });
            dialog.show();
            // 已经进入 Google service 重新连接逻辑中，禁止其他地方的代码执行
            return true;
        }
        // 已经连接成功
        if (!isShowServiceUpdated) {
            // The flag is set before the dialog is shown, so a second call never opens a second
            // one.
            isShowServiceUpdated = true;
            new BillingServiceUpdateDialog(Q1Sdk.sharedInstance().getActivity()).show();
        }
        return false;
    }

    /**
     * Looks the manager up under "googlePay" and casts it. The cast throws if that key is
     * registered to another type.
     */
    private static GooglePay getGooglePay() {
        return (GooglePay) Q1Sdk.sharedInstance().getManager("googlePay");
    }

    /**
     * After the guard passes, this always returns true, even though the outcome arrives later in
     * the callback.
     */
    public static boolean purchaseConsume2Pay(@NonNull final PaymentInfo data, final int code,
                                              @NonNull final MultiLanguage msg) {
        if (sSdkOrderId != null && sSdkOrderId.equals(data.getSdkOrderID())) {
            return false;
        } else {
            sSdkOrderId = data.getSdkOrderID();
        }
        // 消耗已购买的商品，重新启动 Google 支付流程
        String productType = data.getProductType();
        String productId = data.getProductId();
        BillingClientUtils.refreshPurchasesAsync(getGooglePay().getBillingClient(), productType, productId, sSdkOrderId,
                new ResultCallback<Integer>() {
                    @Override
                    public void onResult(Integer result) {
                        // default shares the NOT_PAY_RETRY branch, so an unexpected code clears
                        // the guard and reports a failure.
                        switch (result) {
                            case NOT_PAY_RETRY:
                            default:
                                // 支付失败且不再重新启动 Google 支付流程
                                LogUtils.i("支付流程", "支付失败且不再重新启动 Google 购买流程，productId = "
                                        + data.getProductId());
                                sSdkOrderId = null;
                                PayCallback.with(data.getPayType()).params(data).fail(code, msg);
                                break;

                            case PAY_RETRY:
                                // 已购买商品消耗成功，正在重新启动 Google 购买流程
                                LogUtils.i("支付流程", "已购买商品消耗成功，正在重新启动 Google 购买流程，productId = "
                                        + data.getProductId());
                                retryPay(data);
                                break;

                            case PAY_SUCCESS:
                                // 实际已经支付成功，不再重新启动 Google 购买流程
                                LogUtils.i("支付流程", "实际已经支付成功，不再重新启动 Google 购买流程，productId = "
                                        + data.getProductId());
                                // Ends the payment flow without a fail report and without clearing
                                // sSdkOrderId.
                                PayCallback.with(data.getPayType()).params(data).end();
                                break;
                        }
                    }
                });
        return true;
    }

    /**
     * The same PaymentInfo is passed back, so its SDK order id stays equal to sSdkOrderId, and a
     * further failure of this retry is not recovered again.
     */
    private static void retryPay(@NonNull PaymentInfo data) {
        getGooglePay().pay(data);
    }

    /**
     * Always shows PaymentExceptionDialog once the guard passes. The user's choice then decides
     * between paying again and reporting a failure.
     */
    public static boolean userRetry2Pay(@NonNull final PaymentInfo data, final int code,
                                        @NonNull final MultiLanguage msg) {
        if (sSdkOrderId != null && sSdkOrderId.equals(data.getSdkOrderID())) {
            return false;
        } else {
            sSdkOrderId = data.getSdkOrderID();
        }
        new PaymentExceptionDialog(Q1Sdk.sharedInstance().getActivity(), msg.getLanguage(), new PayRetryListener() {
            @Override
            public void onRefuse() {
                // 选择 否
                sSdkOrderId = null;
                PayCallback.with(data.getPayType()).params(data).fail(code, msg);
            }

            @Override
            public void onRetry() {
                // 选择 是
                retryPay(data);
            }
        }).show();
        // 已交由弹窗处理，禁止其他地方的代码执行
        return true;
    }

    /**
     * 启动 WebView
     *
     * @param data Payment data
     * @param code 错误码
     * @return 是否启动 WebView
     */
    public static boolean webPage(@NonNull final PaymentInfo data, final int code) {
        // Reads the "webPage" config key. An empty value returns false with only a log entry, and
        // nothing is tracked.
        ConfigRepository repo = ServiceFactory.obtain(ConfigRepository.class);
        String webPage = repo.getExtKeys("webPage");
        if (TextUtils.isEmpty(webPage)) {
            LogUtils.i("支付开发者提示", "拉起网页失败，webPage == null.");
            return false;
        }
        if (!webPage.startsWith("http://") && !webPage.startsWith("https://")) {
            HashMap<String, Object> map = PaymentUtils.wrapperPayExtraToMap(data);
            map.put("webPage", webPage);
            map.put("code", code);
            map.put("msg", "webPage not web url.");
            ReportHelper.track("webPageOpenFail", map);
            LogUtils.i("支付开发者提示", "拉起网页失败，webPage not web url.");
            return false;
        }
        H5WebViewActivity.launch(Q1Sdk.sharedInstance().getActivity(), webPage, WebType.WEBPAGE);
        // "webPageOpen" is tracked after the launch call, with the same payment extras, URL and
        // code as the failure event.
        HashMap<String, Object> map = PaymentUtils.wrapperPayExtraToMap(data);
        map.put("webPage", webPage);
        map.put("code", code);
        ReportHelper.track("webPageOpen", map);
        return true;
    }
}
