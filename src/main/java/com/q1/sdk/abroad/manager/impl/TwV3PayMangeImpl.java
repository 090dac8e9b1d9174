/*
 * Builds an HhPayParams from the game's PayParams and starts hhPay through API.getInstance() on
 * the activity Q1Sdk currently holds. Product id and name come from the OrderInfo that
 * PayManager's getOrderInfo derives from params, while order number and price are copied straight
 * across. Server, role and pid travel together as one JSON ext string. Nothing is reported from
 * here; the outcome arrives later through the platform's own listener.
 */
package com.q1.sdk.abroad.manager.impl;

import com.happyhour.mobilesdk.API;
import com.happyhour.mobilesdk.net.model.HhPayParams;
import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.AwPayExtDataEntity;
import com.q1.sdk.abroad.entity.OrderInfo;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.manager.PayManager;
import com.q1.sdk.abroad.util.GsonUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;

/**
 * 贪玩 V3 (happyhour) SDK 支付（payType 13）。The result comes back through the SDK's init listener in
 * TwV3LoginManagerImpl (onPayResult), which notifies the PaymentCallback set by Q1Sdk and CallbackMgr.
 */
public class TwV3PayMangeImpl extends PayManager {

    @Override
    public void pay(PayParams params, String orderId, PaymentCallback callback) {
        // orderItem: ...*productName*productId
        OrderInfo orderInfo = getOrderInfo(params);
        // The ext fields are all strings: serverId 3 becomes worldid "3", roleId is copied as
        // actorid, and MetaUtils.pid() is turned into a string as pid before GsonUtils serialises
        // the object.
        AwPayExtDataEntity extData = new AwPayExtDataEntity();
        extData.setWorldid(String.valueOf(params.serverId));
        extData.setActorid(params.roleId);
        extData.setPid(String.valueOf(MetaUtils.pid()));

        HhPayParams payParams = new HhPayParams();
        payParams.setOrderId(params.orderNo);
        payParams.setProductId(orderInfo.getGoodsId());
        payParams.setProductName(orderInfo.getGoodsName());
        // money is passed as is, with no unit conversion here.
        payParams.setPrice(params.money);
        payParams.setExt(GsonUtils.toJson(extData));
        LogUtils.d("TwV3PayMangeImpl pay: " + params.toString());
        API.getInstance().hhPay(Q1Sdk.sharedInstance().getActivity(), payParams);
    }

    @Override
    public void queryPurchase() {
    }
}
