/*
 * Bridges the SDK's payment flow to AwInSDK. The constructor registers this object as AwInSDK's
 * pay listener. pay() maps PayParams into a PayData request and hands it to AwInSDK. The three
 * listener methods turn the outcome into a PaymentResult with pay type 8. Each outcome goes both
 * to the PaymentCallback saved by the latest pay() call, if any, and to the global CallbackMgr.
 * pay() does nothing until init() has succeeded, so when the SDK is missing every payment returns
 * without a result.
 */
package com.q1.sdk.abroad.manager.impl;

import android.text.TextUtils;
import android.util.Log;

import com.awin.sdk.AwInSDK;
import com.awin.sdk.bean.PayData;
import com.awin.sdk.callback.PayListener;
import com.q1.sdk.abroad.callback.CallbackMgr;
import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.entity.AwPayExtDataEntity;
import com.q1.sdk.abroad.entity.PayExtDataEntity;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.entity.PaymentResult;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.manager.PayManager;
import com.q1.sdk.abroad.util.GsonUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AwPayManageImpl extends PayManager implements PayListener {

    /**
     * Set only when the AwInSDK class loads and the listener is registered; pay() checks it before
     * anything else.
     */
    private boolean mInit = false;
    /**
     * Holds the callback of the most recent pay() call. A newer call replaces it, so overlapping
     * payments all report to the latest caller.
     */
    private PaymentCallback mPaymentCallback;

    public AwPayManageImpl() {
        init();
    }

    private void init() {
        try {
            // Loading the class first turns a missing AwInSDK dependency into a caught exception
            // or Error here rather than a failure later.
            Class.forName("com.awin.sdk.AwInSDK");
            AwInSDK.getInstance().setPayListener(this);
            mInit = true;

            ReportHelper.track("aw_pay_init_suc");
        } catch (Exception e) {
            mInit = false;

            ReportHelper.track("aw_pay_init_fail", ParamsHelper.createParams("msg", e.getMessage()));
        } catch (Error e) {
            mInit = false;

            ReportHelper.track("aw_pay_init_fail", ParamsHelper.createParams("msg", e.getMessage()));
        }
    }

    @Override
    public void onCancel(String cpOrderId) {
        if (mPaymentCallback != null) {
            mPaymentCallback.onCancel();
        }

        // Cancel and failure both report result code 2001, so on the CallbackMgr path only the
        // message tells them apart.
        PaymentResult result = new PaymentResult();
        result.setPayType(8);
        result.setResult(2001);
        result.setMessage("User pay cancel");
        CallbackMgr.getInstance().onPaymentCallback(result);
    }

    @Override
    public void onFail(String cpOrderId, String awOrderId, String errorCode, String errorMsg) {
        if (mPaymentCallback != null) {
            mPaymentCallback.onFailed(2001, errorMsg);
        }

        PaymentResult result = new PaymentResult();
        result.setPayType(8);
        result.setResult(2001);
        result.setMessage(errorMsg);
        CallbackMgr.getInstance().onPaymentCallback(result);
    }

    // cpOrderId为CP客户端生成的订单号，aiwanOrderId为爱玩SDK的订单号
    @Override
    public void onSuccess(String cpOrderId, String aiwanOrderId, String orderId) {
        Log.d("0916pay", "AwPayManageImpl, onSuccess(), cpOrderId: " + cpOrderId + "," + "爱玩SDK订单号: " + aiwanOrderId);

        if (mPaymentCallback != null) {
            mPaymentCallback.onSucceed();
        }

        PaymentResult result = new PaymentResult();
        result.setPayType(8);
        result.setResult(0);
        result.setMessage("Pay Successful");
        CallbackMgr.getInstance().onPaymentCallback(result);
    }

    @Override
    public void pay(PayParams params, String orderNo, final PaymentCallback callback) {
        // 是否初始化SDK没有
        if (!mInit) {
            return;
        }
        mPaymentCallback = callback;

        PayData payData = new PayData();

        // 支付的金额
        payData.amount = params.money;

        // 美金价格
        payData.amount_usd = params.money;

        // 支付通知地址
        payData.notify_url = params.notify_url;

        if (!TextUtils.isEmpty(params.orderItem)) {
            // orderItem is split on '*', and fields 3 and 4 are the name and ID, so
            // 'a*b*c*Gem*g01' gives goodsName 'Gem' and goodsId 'g01'. With fewer than five fields
            // both stay unset and the order is still sent.
            String[] array = params.orderItem.split("\\*");
            if (array.length >= 5) {
                // 商品名称
                payData.goodsName = array[3];

                // 商品ID
                payData.goodsId = array[4];
            } else {
                ReportHelper.track("aw_has_goods_consumed", ParamsHelper.createParams("msg",
                        "pay order fail : goodsId or goodsName is null."));

                LogUtils.e("pay order fail : goodsId or goodsName is null.");
            }
        }

        if (!TextUtils.isEmpty(params.extParams)) {
            try {
                JSONObject jsonObject = new JSONObject(params.extParams);

                // The amount_usd from extParams replaces the money value copied above, but only
                // when it is present and non-empty.
                String amountUsd = jsonObject.optString("amount_usd");
                if (!TextUtils.isEmpty(amountUsd)) {
                    // 美金价格
                    payData.amount_usd = amountUsd;
                }

                // getString throws when notifyUrl is absent, so the catch runs; any amount_usd
                // override applied just before stays in place.
                String notifyUrl = jsonObject.getString("notifyUrl");
                if (!TextUtils.isEmpty(notifyUrl)) {
                    payData.notify_url = notifyUrl;
                }

            } catch (JSONException e) {
                e.printStackTrace();

                LogUtils.e("AwPayManagerImpl parse params.extParams fail, error msg:" + e.getMessage());
            }
        }

        // 货币单位
        payData.amount_unit = params.currencyType;

        // 订单号
        payData.orderNum = params.orderNo;

        // 爱玩SDK的账号user_id
        payData.site_uid = PayExtDataEntity.account;

        AwPayExtDataEntity extData = new AwPayExtDataEntity();

        // serverId and roleId are each sent twice inside ext, under two key names.
        extData.setWorldid(String.valueOf(params.serverId));
        extData.setServer_id(String.valueOf(params.serverId));
        extData.setActorid(params.roleId);
        extData.setRole_id(params.roleId);

        extData.setPid(String.valueOf(MetaUtils.pid()));

        // 其他参数，以JSON形式传给爱玩SDK
        payData.ext = GsonUtils.toJson(extData);

        LogUtils.d("Pay Params string : " + params.toString());
        LogUtils.d("Pay PayData string : " + GsonUtils.toJson(payData));

        // The result arrives later through onSuccess, onFail or onCancel on this listener.
        AwInSDK.getInstance().pay(payData);

        ReportHelper.track("aw_launch_login");
    }

    @Override
    public void queryPurchase() {

    }
}
