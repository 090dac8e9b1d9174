package com.q1.sdk.abroad.pay.huawei.interf;

import androidx.annotation.NonNull;

import com.q1.sdk.abroad.pay.common.product.ProductDetail;

import java.util.List;

/**
 * 商品详情查询
 */
public interface IProductDetails {
    /**
     * 查询已同步到本地的商品列表
     *
     * @return 商品列表
     */
    List<ProductDetail> queryCachedProducts();

    /**
     * 查询已同步到本地的商品列表
     *
     * @param productIds 商品id
     * @return 商品列表
     */
    List<ProductDetail> queryCachedProducts(@NonNull String[] productIds);

}
