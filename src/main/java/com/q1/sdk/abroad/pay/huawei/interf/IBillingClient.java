package com.q1.sdk.abroad.pay.huawei.interf;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.q1.sdk.abroad.pay.common.PaymentInfo;
import com.q1.sdk.abroad.pay.common.product.ProductDetail;

import java.util.List;

/**
 * 支付接口
 */
public interface IBillingClient extends IProductDetails {

    /**
     * 发起购买请求
     *
     * @param paymentInfo 支付信息
     */
    void buy(@NonNull PaymentInfo paymentInfo);

    /**
     * 查询商品列表
     *
     * @param productIds 商品id
     * @param listener   结果回调
     */
    void queryProductsAsync(String[] productIds, ResultCallback<List<ProductDetail>> listener);

    /**
     * 查询购买信息
     */
    void queryPurchase();

    /**
     * 支付结果回调处理
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        结果数据
     * @param paymentInfo 支付信息
     */
    void buyResult(int requestCode, int resultCode, Intent data, PaymentInfo paymentInfo);
}
