package com.q1.sdk.abroad.pay.common.interf;

import androidx.annotation.NonNull;

import com.q1.sdk.abroad.manager.Resultable;
import com.q1.sdk.abroad.pay.common.PaymentInfo;

/**
 * 支付接口
 */
public interface IPay extends Resultable, ILifeCycle {

    /**
     * 支付入口方法
     *
     * @param paymentInfo 支付信息
     */
    void pay(@NonNull PaymentInfo paymentInfo);
}
