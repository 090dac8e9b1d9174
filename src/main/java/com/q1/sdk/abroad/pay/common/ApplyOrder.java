/*
 * Runs the order flow for a payment. It validates the game's PaymentInfo, and for pay types 1 and
 * 6 it first queries product details from Google Pay. It then submits the order to the SDK backend
 * through HttpHelper.order. The response goes to a DefaultOrderCallback built here. On success it
 * stores the SDK order id, wraps the order info into extra and hands the payment to the Google or
 * Huawei pay manager by pay type. Retries re-enter beginOrder with that same callback, so its
 * retry count carries across attempts.
 */
package com.q1.sdk.abroad.pay.common;

import androidx.annotation.NonNull;

import com.q1.sdk.abroad.http.LoadingListener;

import com.q1.sdk.abroad.callback.DefaultRequestCallback;
import com.q1.sdk.abroad.callback.ResultCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.OrderEntity;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.pay.google.GooglePay;
import com.q1.sdk.abroad.pay.huawei.HuaweiPay;
import com.q1.sdk.abroad.util.LogUtils;

/**
 * 下单流程
 */

public class ApplyOrder {

    /**
     * 开始下单流程
     */
    public static void order(@NonNull final PaymentInfo paymentInfo) {
        // checkInvalid returns null when the input is valid and an error message otherwise; on
        // error the game gets code 2002 and no request is sent.
        String err = paymentInfo.checkInvalid();
        if (err != null) {
            // 游戏输入非法参数
            PayCallback.with(paymentInfo.getPayType())
                    .params(paymentInfo)
                    .fail(2002, "Game input invalid params, msg: " + err);
            LogUtils.w("支付流程", "游戏传入非法参数, 错误信息: " + err);
            return;
        }

        // Built once per order and reused on every retry, so the retry counter kept inside
        // DefaultOrderCallback builds up across attempts.
        final DefaultRequestCallback callback = new DefaultOrderCallback<OrderEntity>(paymentInfo) {
            @Override
            protected void orderSuc(String sdkOrderId) {
                // 下单成功
                LogUtils.d("支付流程", "成功提交SDK平台订单, SDK订单号 = " + sdkOrderId);
                paymentInfo.setSdkOrderID(sdkOrderId);
                paymentInfo.setExtra(PaymentUtils.wrapperOrderInfo(paymentInfo));

                // Types 1 and 6 go to the googlePay manager and type 4 to huaweiPay; for any other
                // type the order id is stored but no pay manager is called.
                switch (paymentInfo.getPayType()) {
                    case 1:
                    case 6:
                        GooglePay googlePay = (GooglePay) Q1Sdk.sharedInstance().getManager("googlePay");
                        googlePay.pay(paymentInfo);
                        break;

                    case 4:
                        HuaweiPay huaweiPay = (HuaweiPay) Q1Sdk.sharedInstance().getManager("huaweiPay");
                        huaweiPay.pay(paymentInfo);
                        break;
                }
            }

            @Override
            protected void orderFail(String errorMsg) {
                // 下单失败
            }

            // Passes this same callback back in, so the next response continues the same retry
            // count.
            @Override
            protected void startRetry(int count) {
                // 开始重试
                beginOrder(paymentInfo, this);
            }
        };

        if (paymentInfo.getPayType() == 1 || paymentInfo.getPayType() == 6) {

            // 查询商品详情获取金额，再请求SDK平台下单
            LogUtils.d("支付流程", "开始查询商品详情（金额货币）");
            // Type 6 is queried as a subscription ("subs"), and type 1 as a one-time product
            // ("inapp").
            paymentInfo.setProductType(paymentInfo.getPayType() == 6 ? "subs" : "inapp");
            GooglePay googlePay = (GooglePay) Q1Sdk.sharedInstance().getManager("googlePay");
            // The order is placed only once queryProducts calls onResult; the returned data is
            // ignored and the same paymentInfo object is used.
            googlePay.queryProducts(paymentInfo, new ResultCallback<PaymentInfo>() {
                @Override
                public void onResult(PaymentInfo data) {
                    beginOrder(paymentInfo, callback);
                }
            });

        } else {

            // 直接请求SDK平台下单
            beginOrder(paymentInfo, callback);
        }
    }

    /**
     * 提交SDK平台订单
     */
    private static void beginOrder(@NonNull PaymentInfo paymentInfo, @NonNull DefaultRequestCallback callback) {
        LogUtils.d("支付流程", "开始提交SDK平台订单");
        // Runs on the first attempt and again on every retry, so "payOrder" is tracked once per
        // attempt.
        PayReport.track(paymentInfo, "payOrder");

        startOrder(paymentInfo, callback);
    }

    /**
     * 请求后台
     */
    private static void startOrder(@NonNull PaymentInfo paymentInfo, @NonNull DefaultRequestCallback callback) {
        // Sends the payment fields to the backend; the response is handled by the given callback,
        // and a new LoadingListener is created for each request.
        HttpHelper.order(paymentInfo.getPayType(), paymentInfo.getServerId(), paymentInfo.getUserId(), paymentInfo.getRoleId(),
                paymentInfo.getMoney(), paymentInfo.getOrderItem(), paymentInfo.getOrderNo(), paymentInfo.getOrderSign(),
                paymentInfo.getCurrencyType(), paymentInfo.getPayNotifyUrl(), paymentInfo.getDeveloperPayload(),
                paymentInfo.getOrderExt(), callback, new LoadingListener());
    }

}
