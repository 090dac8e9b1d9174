/*
 * Starts a purchase by validating the pay parameters, placing a platform order when needed, and
 * then handing off to the PayManager chosen by the config's pay type. When the config's channel
 * type is nonzero, the order step is skipped and payInternal gets an empty extData. Otherwise an
 * order request goes through HttpHelper.order with a callback. On a bad order id that callback
 * re-requests the order. On success it builds extData from the order id, user id and role id
 * before calling payInternal. Failures reach the caller's PaymentCallback, CallbackMgr as a
 * PaymentResult, and tracking events.
 */
package com.q1.sdk.abroad.manager.impl;

import android.text.TextUtils;

import com.q1.sdk.abroad.http.LoadingListener;

import com.q1.sdk.abroad.callback.CallbackMgr;
import com.q1.sdk.abroad.callback.DefaultRequestCallback;
import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.constants.ReportConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.OrderEntity;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.entity.PaymentResult;
import com.q1.sdk.abroad.entity.SdkConfig;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.manager.PayManager;
import com.q1.sdk.abroad.manager.PaymentManager;
import com.q1.sdk.abroad.report.Reporter;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.util.GsonUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.sdk.abroad.util.ResUtils;
import com.q1.sdk.abroad.util.TextManager;
import com.q1.sdk.abroad.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class PaymentManagerImpl implements PaymentManager {

    @Override
    public void pay(final PayParams params, final PaymentCallback paymentCallback) {
        // Null and invalid params both fall through to the shared error path after this block,
        // which fails with code 2001.
        if (params != null) {
            if (params.isValid()) {
                final SdkConfig config = Q1Sdk.sharedInstance().getConfig();
                // A nonzero channel type means a third-party SDK takes the payment directly, so no
                // platform order is placed.
                if (config.getChannelType() != 0) {
                    //调用第三方SDK，不需要下单。
                    LogUtils.d("第三方SDK不需要下单 , channelType:" + config.getChannelType());
                    payInternal(params, "", config, paymentCallback);
                    return;
                }
                //上报事件
                Map<String, Object> requestParams = ParamsHelper.createParams("platform", ReportConstants.PLATFORM_GL);
                ReportHelper.track("q1_order_begin", requestParams);
                DefaultRequestCallback<OrderEntity> callback = new DefaultRequestCallback<OrderEntity>() {
                    // Retry budget held by this callback instance: with 4, a bad order id leads to
                    // up to 4 re-requests, 5 responses in all, before failing with code 5.
                    int retryCount = 4;

                    @Override
                    public void onSuccess(OrderEntity orderEntity) {
                        LogUtils.e("下单成功：" + orderEntity.toString() + ",orderId length = " + (orderEntity.getOrderid() == null ? 0 : orderEntity.getOrderid().length()));
                        // An order id is accepted only when it is non-empty and at least 19
                        // characters long; a shorter or missing id counts as a bad response and is
                        // retried.
                        if (!TextUtils.isEmpty(orderEntity.getOrderid()) && orderEntity.getOrderid().length() >= 19) {
                            Map<String, Object> propertiesMap = new HashMap<>();
                            propertiesMap.put("userId", params.userId);
                            propertiesMap.put("roldId", params.roleId);
                            propertiesMap.put("orderNo", orderEntity.getOrderid());
                            propertiesMap.put("orderInfo", params.toString());
                            ReportHelper.track("q1_request_platform_order_suc", propertiesMap);

                            String payExtra = Q1Utils.wrapperPayExtra(params);
                            payExtra += ";orderInfo=" + orderEntity.getOrderid();
                            EventParams eventParams = Q1Utils.getPaymentEventParams(params, payExtra);
                            Reporter.getInstance().trackPayOrderSuc(eventParams);

                            // extData has the form orderId*userId*roleId; for example, user 1001
                            // and role 7 give "<orderId>*1001*7".
                            String extData = orderEntity.getOrderid() + "*" + params.userId + "*" + params.roleId;
                            payInternal(params, extData, config, paymentCallback);
                        } else {
                            if (retryCount > 0) {
                                PayParams payParams = params;
                                // Re-issues the same order and passes this callback, so the
                                // retried response returns to this instance and its decreasing
                                // retryCount.
                                HttpHelper.order(config.getPayType(), payParams.serverId, payParams.userId, payParams.roleId, payParams.money, payParams.orderItem, payParams.orderNo, payParams.orderSign, payParams.currencyType, payParams.payNotifyUrl, payParams.developerPayload, this, new LoadingListener());
                                retryCount--;
                            } else {
                                String orderId = orderEntity.getOrderid();
                                // Once the retries are used up, the order fails with code 5, and
                                // the order id (or the text "null" when empty) is recorded in the
                                // fail event.
                                onError(5, TextUtils.isEmpty(orderId) ? "null" : orderId);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errMsg) {
                        String defaultMsg;
                        // Codes 4 and 5 get their own localized messages; every other code gets a
                        // generic order-error text.
                        if (errorCode == 4) {
                            defaultMsg = TextManager.getTextByStrName("order_response_4");
                        } else if (errorCode == 5) {
                            defaultMsg = ResUtils.getStringValue("orderId_error_response_5");
                        } else {
                            defaultMsg = TextManager.getTextByStrName("order_response_error");
                        }
                        ToastUtils.showTips(defaultMsg);
                        // The caller gets the localized message, not errMsg; errMsg only goes into
                        // the orderInfo part of the fail event.
                        paymentCallback.onFailed(errorCode, defaultMsg);
                        dispatchPaymentResult(defaultMsg);
                        Map<String, Object> propertiesMap = ReportHelper.getPropertiesMap(defaultMsg, errorCode);
                        ReportHelper.track("q1_request_platform_order_fail", propertiesMap);

                        String payExtra = Q1Utils.wrapperPayExtra(params);
                        if (!TextUtils.isEmpty(errMsg)) {
                            payExtra += ";orderInfo=" + errMsg;
                        }
                        EventParams eventParams = Q1Utils.getPaymentEventParams(params, payExtra);
                        Reporter.getInstance().trackPayOrderFail(eventParams);
                    }
                };
                //用户下单
                HttpHelper.order(config.getPayType(), params.serverId, params.userId, params.roleId, params.money, params.orderItem, params.orderNo, params.orderSign, params.currencyType, params.payNotifyUrl, params.developerPayload, callback, new LoadingListener());
                // The order result arrives later through the callback, so pay returns here and
                // skips the error path below.
                return;
            }
        }
        String msg = "pay.params is null.";
        if (params != null) {
            // Puts the params as JSON into the error event; a NullPointerException during
            // serialization keeps the "pay.params is null." text.
            try {
                msg = GsonUtils.toJson(params);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        Map<String, Object> eventParams = ParamsHelper.createParams("orderInfo", msg);
        ReportHelper.track("q1_order_error", eventParams);
        paymentCallback.onFailed(2001, "pay params not valid.");
        LogUtils.d("支付错误！！pay.params is null");
    }


    // 支付失败回调
    private void dispatchPaymentResult(String msg) {
        // Pay type 1 and result 2001 are set for every order failure, whatever the error code was.
        PaymentResult result = new PaymentResult();
        result.setPayType(1);
        result.setMessage(msg);
        result.setResult(2001);
        CallbackMgr.getInstance().onPaymentCallback(result);
    }

    //调用支付PayManager 实现类，开始支付！！！！！！！！
    private void payInternal(PayParams params, String extData, SdkConfig config, PaymentCallback paymentCallback) {
        LogUtils.e("支付类型: " + config.getPayType() + ",Config 配置信息 = " + config.toString());
        try {
            String payStr;
            // Maps the config's pay type to the name of a registered manager; any value not listed
            // here selects googlePayManager.
            if (config.getPayType() == 2) {
                payStr = "onestorePayManager";
            } else if (config.getPayType() == 3) {
                payStr = "mycardPayManager";
            } else if (config.getPayType() == 4) {
                payStr = "hwPayManager";
            } else if (config.getPayType() == 5) {
                payStr = "amPayManager";
            } else if (config.getPayType() == 7) {
                payStr = "catappultPayManager";
            } else if (config.getPayType() == 8) {
                payStr = "awPayManager";
            } else if (config.getPayType() == 10) {
                payStr = "snPayManager";
            } else if (config.getPayType() == 11) {
                payStr = "twPayManager";
            } else if (config.getPayType() == 13) {
                payStr = "twv3PayManager";
            } else if (config.getPayType() == 12) {
                payStr = "shPayManager";
            } else {
                payStr = "googlePayManager";
            }
            PayManager payManager = (PayManager) Q1Sdk.sharedInstance().getManager(payStr);
            // When no manager is registered under that name, the method returns without calling
            // paymentCallback.
            if (payManager == null) {
                return;
            }
            payManager.pay(params, extData, paymentCallback);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("pay.orderItem: " + params.orderItem + " fomat is not valid");
        }
        LogUtils.d("PaymentManager " + params.toString());
    }

}
