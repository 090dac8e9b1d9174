/*
 * Confirms a completed store purchase with the SDK server and reports each stage as a tracking
 * event. orderConfirm picks the server command from the pay type, sends the purchase data,
 * signature and a JSON developer payload, and then reports the result through the optional
 * callback. Types 4 (Huawei) and 6 have their own commands. Types 5, 1 and 2 each map to one
 * store, and any other type falls back to the Google command. Success removes the order from the
 * pay type's fix cache. Failure marks the PaymentInfo as PURCHASED_CHECK_FAIL and leaves any
 * cached entry in place.
 */
package com.q1.sdk.abroad.pay.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.q1.sdk.abroad.http.LoadingListener;

import com.q1.sdk.abroad.callback.RequestCallback;
import com.q1.sdk.abroad.callback.ResultCallback;
import com.q1.sdk.abroad.entity.BaseRespEntity;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.http.Router;
import com.q1.sdk.abroad.pay.common.interf.IPayFixCache;
import com.q1.sdk.abroad.pay.huawei.HuaweiPayFixCache;
import com.q1.sdk.abroad.util.GsonUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.SpUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 支付校验
 * 负责与服务器校验已经已购订单数据
 */
public class PayCheck {

    /**
     * Filled lazily by getRetryCodes and then reused, so later changes to the stored preference
     * are not picked up in the same process.
     */
    private static List<String> retryCodeList;

    private static Router.Cmd getCmdForPayType(@NonNull int payType) {
        switch (payType) {
            case 4:
                return Router.Cmd.HuaWeiOrderConfirm;

            case 5:
                return Router.Cmd.AmazonOrderConfirm;

            case 6:
                return Router.Cmd.SubOrderConfirm;


            case 1:
                return Router.Cmd.GoogleOrderConfirm;

            case 2:
                return Router.Cmd.OneStoreOrderConfirm;

            default:
                return Router.Cmd.GoogleOrderConfirm;
        }
    }

    /**
     * Only type 4 has a real fix cache; every other type gets the empty implementation, so the
     * delete on success is a no-op for them.
     */
    private static IPayFixCache getPayFixCache(@NonNull int payType) {
        switch (payType) {
            case 4:
                return HuaweiPayFixCache.getInstance();

            default:
                return EmptyPayFixCache.getInstance();
        }
    }

    private static List<String> getRetryCodes() {
        if (retryCodeList == null) {
            // Reads a comma-separated code list from shared preferences and falls back to the
            // built-in list when nothing is stored.
            String codes = SpUtils.getString("retryCode", "");
            if (TextUtils.isEmpty(codes)) {
                codes = "-1,-8,-105,-110,-111,-112";
            }
            // Arrays.asList returns a fixed-size list, so callers can read it but cannot add or
            // remove codes.
            retryCodeList = Arrays.asList(codes.split(","));
        }

        return retryCodeList;
    }


    public static void orderConfirm(@NonNull PaymentInfo paymentInfo) {
        // Fire-and-forget form: with a null callback, the caller is never told whether the server
        // confirmed the order.
        orderConfirm(paymentInfo, null);
    }

    private static void payReport(PaymentInfo paymentInfo, String event) {
        // Types 1 and 6 are never reported here; every other type reaches PayReport.
        if (paymentInfo.getPayType() != 1 && paymentInfo.getPayType() != 6) {
            PayReport.track(paymentInfo, event);
        }
    }

    /***
     * 上报支付验证
     * @param paymentInfo 支付信息
     * @param resultCallback 结果回掉
     */
    public static void orderConfirm(@NonNull final PaymentInfo paymentInfo, final ResultCallback<Boolean> resultCallback) {
        IPayFixCache payFixCache = getPayFixCache(paymentInfo.getPayType());
        LogUtils.d("支付流程", "开始确认SDK平台订单, 游戏订单号 = " + paymentInfo.getOrderNo() + ",sdk订单号 = " + paymentInfo.getSdkOrderID() + "," + paymentInfo.getPlatform() + "订单号 = " + paymentInfo.getPlatformOrderId());

        // The payload is built before the type check so the usual JSON shape is used for every
        // type except 4.
        String payload = GsonUtils.toJson(PaymentUtils.wrapperDeveloperPayloadToMap(paymentInfo));
        payReport(paymentInfo, "payCheck");
        if (paymentInfo.getPayType() == 4) {
            // For type 4 the JSON payload is discarded and the fixed marker string is sent
            // instead.
            payload = "huawei";
        }
        HttpHelper.orderConfirm(getCmdForPayType(paymentInfo.getPayType()),
                paymentInfo.getPlatformPurchaseData(),
                paymentInfo.getPlatformDataSignature(),
                payload,
                new RequestCallback<BaseRespEntity>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                        // Runs in addition to the success or error report, so one confirmation
                        // normally yields a start event, a finish event and an outcome event.
                        payReport(paymentInfo, "payCheckFinish");
                    }

                    @Override
                    public void onSuccess(BaseRespEntity entity) {
                        LogUtils.d("支付流程", "SDK订单确认成功, 游戏订单号 = " + paymentInfo.getOrderNo() + ",sdk订单号 = " + paymentInfo.getSdkOrderID() + "," + paymentInfo.getPlatform() + "订单号 = " + paymentInfo.getPlatformOrderId());
                        payReport(paymentInfo, "payCheckOk");
                        String sdkOrderId = paymentInfo.getSdkOrderID();
                        // An empty SDK order id leaves the fix cache untouched, because there is
                        // no key to delete.
                        if (!TextUtils.isEmpty(sdkOrderId)) {
                            payFixCache.delete(sdkOrderId);
                        }
                        if (resultCallback != null) {
                            resultCallback.onResult(true);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        // The state is changed before logging and reporting, so anything reading
                        // the PaymentInfo afterwards sees the failure.
                        paymentInfo.setState(PaymentInfo.State.PURCHASED_CHECK_FAIL);

                        LogUtils.d("支付流程", "SDK订单确认失败, 游戏订单号 = " + paymentInfo.getOrderNo() + ",sdk订单号 = " + paymentInfo.getSdkOrderID() + "," + paymentInfo.getPlatform() + "订单号 = " + paymentInfo.getPlatformOrderId());
                        payReport(paymentInfo, "payCheckError", errCode, errMsg);
                        if (resultCallback != null) {
                            resultCallback.onResult(false);
                        }
                    }
                },
                new LoadingListener());
    }

    private static void payReport(PaymentInfo paymentInfo, String event, int errCode, String errMsg) {
        if (paymentInfo.getPayType() != 1 && paymentInfo.getPayType() != 6) {
            PayReport.track(paymentInfo, event, errCode, errMsg);
        }
    }
}
