package com.q1.sdk.abroad.pay.common.interf;

/**
 * 支付异常弹窗的用户选择
 */
public interface PayRetryListener {

    /**
     * 选择 是，重新支付
     */
    void onRetry();

    /**
     * 选择 否，支付失败
     */
    void onRefuse();
}
