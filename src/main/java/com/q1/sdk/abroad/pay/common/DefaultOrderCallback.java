/*
 * Handles the backend response to an order request. A response with a non-empty order id records
 * the id, tracks "payOrderOk" and calls orderSuc. Error code 4 fails at once with localized text.
 * A missing id or any other error code schedules a delayed retry on the main thread. Subclasses
 * resubmit in startRetry and must reuse this instance so that retryCount is kept.
 */
package com.q1.sdk.abroad.pay.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.q1.sdk.abroad.callback.DefaultRequestCallback;
import com.q1.sdk.abroad.entity.OrderEntity;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.TextManager;
import com.q1.sdk.abroad.util.ToastUtils;

/**
 * SDK请求后台下单
 */

public abstract class DefaultOrderCallback<T> extends DefaultRequestCallback<OrderEntity> {

    /**
     * The delay grows with retryCount. The failures wait 0, 1000, 2000 and 3000 ms before retries
     * 1 to 4, and a fifth failure waits 4000 ms and then gives up.
     */
    private static final long RECONNECT_TIMER_START_MILLISECONDS = 1000L;

    /**
     * Allows four retries, so there are at most five attempts in total.
     */
    private static final int MAX_RETRY_COUNT = 4;

    /**
     * Posts to the main looper, so retries and the final failure report run on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private PaymentInfo paymentInfo;

    private int retryCount = 0;

    public DefaultOrderCallback(@NonNull PaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    /**
     * The count is checked when the delayed task runs, not when it is scheduled.
     */
    private void retryOrder(final String errorMsg) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (retryCount < MAX_RETRY_COUNT) {
                    // Pre-increment, so startRetry receives 1 to 4.
                    startRetry(++retryCount);
                    LogUtils.d("支付流程", "重试提交SDK平台订单, 重试次数 = " + retryCount + ", 失败原因是 ：" + errorMsg);

                } else {
                    // Final failure: tracked, then reported to the game with code 2003, then
                    // passed to orderFail.
                    PayReport.track(paymentInfo, "payOrderFail");
                    PayCallback.with(paymentInfo.getPayType())
                            .params(paymentInfo)
                            .fail(2003, errorMsg);
                    LogUtils.w("支付流程", "SDK平台下单失败, 失败原因是 : " + errorMsg);
                    orderFail(errorMsg);
                }
            }
        }, RECONNECT_TIMER_START_MILLISECONDS * retryCount);
    }

    protected abstract void orderSuc(String sdkOrderId);

    protected abstract void orderFail(String errorMsg);

    protected abstract void startRetry(int count);

    @Override
    public void onError(int errorCode, String errorMsg) {
        // Code 4 skips retrying and reports the localized "order_response_4" text with code 2003.
        if (errorCode == 4) {
            // 错误码4不重试，直接告知游戏失败原因
            String failMsg = TextManager.getTextByStrName("order_response_4");
            PayReport.track(paymentInfo, "payOrderFail");
            PayCallback.with(paymentInfo.getPayType())
                    .params(paymentInfo)
                    .fail(2003, failMsg);
            LogUtils.w("支付流程", "SDK平台下单失败, 失败原因是 : " + failMsg);
            orderFail(failMsg);
            return;
        }

        // 其他错误，延迟重试
        String msg = "";
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showTips(msg);
        } else {
            msg = "Apply order timed out, Please check your network and try again.";
        }
        // Every error other than code 4 ends up here and goes through the same delayed retry
        // logic.
        retryOrder(msg);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(OrderEntity data) {
        // Needs both a non-null entity and a non-empty order id; anything else counts as a failed
        // attempt and is retried.
        if (data != null && !TextUtils.isEmpty(data.getOrderid())) {
            paymentInfo.setSdkOrderID(data.getOrderid());
            PayReport.track(paymentInfo, "payOrderOk");
            orderSuc(data.getOrderid());

        } else {
            retryOrder("Apply order failed, sdk orderId is null.");
        }
    }
}
