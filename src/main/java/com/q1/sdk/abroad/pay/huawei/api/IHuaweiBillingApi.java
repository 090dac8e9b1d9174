package com.q1.sdk.abroad.pay.huawei.api;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.q1.sdk.abroad.pay.common.PaymentInfo;
import com.q1.sdk.abroad.pay.huawei.interf.ResultCallback;

import java.util.List;

/**
 * 华为IAP支付API接口
 */
public interface IHuaweiBillingApi {
    /**
     * 查询用户的使用环境是否已经正确的安装了应用内购买服务
     */
    void isEnvReady(@NonNull Activity activity, ResultCallback<IsEnvReadyResult> callback);

    /**
     * 查询应用内商品或服务的详细信息
     */
    void queryProductsAsync(@NonNull Activity activity, @NonNull List<String> productIds, ResultCallback<List<ProductInfo>> callback);

    /**
     * 创建购买订单
     */
    void createPurchase(@NonNull Activity activity, @NonNull PaymentInfo paymentInfo, ResultCallback<String> callback);

    /**
     * 处理购买结果。玩家完成支付操作后，获取支付结果
     */
    void buyResult(@NonNull Activity activity, int requestCode, int resultCode, Intent data, ResultCallback<PurchaseResultInfo> callback);

    // 用来消耗玩家通过购买消耗型商品而获得的应用道具
    void consumeOwnedPurchase(@NonNull Activity activity, String purchaseToken, ResultCallback<ConsumeOwnedPurchaseResult> callback);

    // 查询该用户在本应用程序内已经拥有的服务列表
    void queryPurchase(@NonNull Activity activity, final ResultCallback<OwnedPurchasesResult> callback);
}
