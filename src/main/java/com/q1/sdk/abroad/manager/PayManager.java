/*
 * Base class for store-specific payment managers. Subclasses supply pay and queryPurchase, while
 * product queries, cached results and activity results default to doing nothing or returning null.
 * Shared helpers turn a "*"-separated developer payload into an ordered map, serialize such maps
 * to JSON with Gson, and take the product id and name from the end of the order item.
 */
package com.q1.sdk.abroad.manager;

import android.content.Intent;
import android.text.TextUtils;

import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.callback.QueryDetailCallback;
import com.q1.sdk.abroad.callback.QueryProductInfoCallback;
import com.q1.sdk.abroad.entity.OrderInfo;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.reportV2.data.GameDataManager;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.GsonUtils;
import com.q1.sdk.abroad.util.LogUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class PayManager implements Resultable {

    public abstract void pay(PayParams payParams, String orderId, PaymentCallback callback);

    public abstract void queryPurchase();

    protected String getDeveloperPayload(Map<String, String> map) {
        String json = GsonUtils.toJson(map);
        return json;
    }

    /**
     * 将developerPayLoad替换为map结构
     */
    protected Map<String, String> wrapperDeveloperPayloadMap(String developerPayload, String purchaseOrderId) {
        // LinkedHashMap keeps insertion order, so the JSON from getDeveloperPayload lists keys in
        // the order they are put here.
        Map<String, String> map = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(developerPayload)) {
            String[] split = developerPayload.split("\\*");
            // "A*B*C*D" gives orderId A, userid B and actorid C, and D is ignored; a non-empty
            // payload with fewer than three parts gives an empty map.
            if (split.length >= 3) {
                //"orderId*uid*roleId"
                map.put("orderId", split[0]);
                map.put("userid", split[1]);
                map.put("actorid", split[2]);
            }
        } else {
            //没有自定义字段时，使用sdk的订单ID
            map.put("userid", AccountUtils.getUserId());
            map.put("actorid", GameDataManager.getInstance().getRoleId());
            map.put("purchaseOrderId", purchaseOrderId);
        }
        LogUtils.d("developerPayLoad : " + map.toString());
        return map;
    }


    public void querySkuDetailsAsync(String[] skus, String billingType, QueryProductInfoCallback callback) {
    }

    public void querySkuDetailsById(String productId, QueryDetailCallback callback) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public ProductCachedResult getCachedProducts() {
        return null;
    }

    public ProductCachedResult getCachedProducts(String[] ids) {
        return null;
    }

    protected OrderInfo getOrderInfo(PayParams payParams) {
        String orderItem = payParams.orderItem;
        //...*productName*productId
        String[] arr = orderItem.split("\\*");
        String productId = arr[arr.length - 1];
        String productName = arr[arr.length - 2];

        OrderInfo orderInfo = new OrderInfo.Builder()
                .goodsId(productId)
                .goodsName(productName)
                .type(payParams.type)
                .build();
        return orderInfo;
    }
}
