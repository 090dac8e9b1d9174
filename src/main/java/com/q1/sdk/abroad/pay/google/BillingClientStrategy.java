package com.q1.sdk.abroad.pay.google;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.q1.sdk.abroad.pay.common.PaymentInfo;
import com.q1.sdk.abroad.pay.common.interf.IProductDetails;

/**
 * BillingClient的策略接口，其中继承于IProductDetails
 */
public interface BillingClientStrategy extends IProductDetails {

    /**
     * 购买信息
     *
     * @param billingClient Google支付
     * @param data          支付信息
     * @param resultLD      请求信息
     */
    void buy(BillingClient billingClient, @NonNull PaymentInfo data, MutableLiveData<Boolean> resultLD);
}
