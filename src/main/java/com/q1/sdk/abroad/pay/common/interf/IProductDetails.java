/*
 * The contract for product lookups against Google Play Billing. The cached reads take no
 * BillingClient, while the queries and the cache refresh take one. Query results come back through
 * ResultCallback instead of being returned.
 */
package com.q1.sdk.abroad.pay.common.interf;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.q1.sdk.abroad.callback.ResultCallback;
import com.q1.sdk.abroad.pay.common.product.ProductDetail;

import java.util.List;

/**
 * 订单相关
 */
public interface IProductDetails {

    List<ProductDetail> queryCachedProducts();

    List<ProductDetail> queryCachedProducts(@NonNull String[] productIds);

    /**
     * 查询商品信息
     *
     * @param billingClient BillingClient 实例对象
     * @param productType   商品类型
     * @param resultCB      ProductDetails 回调实例
     */
    void queryProducts(BillingClient billingClient, @NonNull String productType,
                       @NonNull String productId, ResultCallback<List<ProductDetail>> resultCB);

    /**
     * The id array comes before the product type here, which is the reverse of the order in
     * queryProducts. Swapping the two arguments still compiles only where the types line up, so
     * check the order.
     */
    void queryProductsAsync(BillingClient billingClient, @NonNull String[] productId,
                            @NonNull String productType, ResultCallback<List<ProductDetail>> resultCB);

    /**
     * 更新商品缓存
     */
    void updateCacheProductDetails(BillingClient billingClient);
}
