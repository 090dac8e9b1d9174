/*
 * Pays through the GameSdk library. The constructor checks for the GameSdk class and records the
 * result in mInit, with a tracking event. pay registers a listener that turns GameSdk success,
 * failure and cancel into three things: a PaymentResult for CallbackMgr, a tracked response event
 * and a call on the caller's PaymentCallback. It then builds a PayEntity from the PayParams and
 * starts the payment. The orderInfo argument is not read. The notify URL comes from the JSON in
 * the params' extParams.
 */
package com.q1.sdk.abroad.manager.impl;

import android.util.Log;

import com.android.game.sdk.GamePayListener;
import com.android.game.sdk.GameSdk;
import com.android.game.sdk.entity.PayEntity;
import com.q1.sdk.abroad.callback.CallbackMgr;
import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.entity.AwPayExtDataEntity;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.entity.PaymentResult;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.manager.PayManager;
import com.q1.sdk.abroad.util.GsonUtils;
import com.q1.sdk.abroad.util.MetaUtils;

import org.json.JSONObject;

import java.util.Map;

public class ShenHunPayManagerImpl extends PayManager {

    /**
     * Records whether the GameSdk class was found when this manager was built.
     */
    private boolean mInit = false;

    public ShenHunPayManagerImpl() {
        init();
    }

    private void init() {
        try {
            Class.forName("com.android.game.sdk.GameSdk");
            mInit = true;
            Log.d("Q1Sdk", "SHPayManageImpl mInit is=====" + mInit);
            ReportHelper.track("sh_pay_init_suc");
        } catch (ClassNotFoundException e) {
            ReportHelper.track("sh_pay_init_fail");
            e.printStackTrace();
        }
    }

    @Override
    public void queryPurchase() {
    }

    @Override
    public void pay(final PayParams params, String orderInfo, final PaymentCallback callback) {
        Log.d("Q1Sdk", "ShenHunPayManagerImpl is clicked");
        // The listener is registered before startPay, so this payment's outcome reaches the
        // callback passed to this call.
        GameSdk.setGamePayListener(new GamePayListener() {
            @Override
            public void onSuccess(String s, String s1, String s2) {
                Log.d("Q1Sdk", "ShenHunPayManagerImpl onSuccess");
                PaymentResult result = new PaymentResult();
                // All three outcomes report pay type 12, with result 0 for success, 2001 for
                // failure and 1 for cancel.
                result.setPayType(12);
                result.setResult(0);
                Map<String, Object> paramsMap = ParamsHelper.createParams("payResponseCode", "{pay sucecced}");
                ReportHelper.track("q1_dispatch_shenhun_response_code", paramsMap);
                CallbackMgr.getInstance().onPaymentCallback(result);
                if (callback != null) {
                    callback.onSucceed();
                }
            }

            @Override
            public void onFail(String s, String s1, String s2, String errorMsg) {
                PaymentResult result = new PaymentResult();
                result.setResult(2001);
                result.setPayType(12);
                CallbackMgr.getInstance().onPaymentCallback(result);
                Map<String, Object> paramsMap = ParamsHelper.createParams("payResponseCode", "{pay failed}");
                ReportHelper.track("q1_dispatch_shenhun_response_code", paramsMap);

                Log.d("Q1Sdk", "ShenHunPayManagerImpl onFail,errMsg:" + errorMsg);
                if (callback != null) {
                    // The GameSdk error message goes straight to the caller with code 2001; the
                    // PaymentResult sent to CallbackMgr carries no message.
                    callback.onFailed(2001, errorMsg);
                }
            }

            @Override
            public void onCancel(String s) {
                Log.d("Q1Sdk", "ShenHunPayManagerImpl onCancel");
                PaymentResult result = new PaymentResult();
                result.setPayType(12);
                result.setResult(1);
                CallbackMgr.getInstance().onPaymentCallback(result);
                Map<String, Object> paramsMap = ParamsHelper.createParams("payResponseCode", "{pay cancel}");
                ReportHelper.track("q1_dispatch_shenhun_response_code", paramsMap);
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        try {
            PayEntity payEntity = new PayEntity();
            payEntity.amount = params.money;
            // The product id is the last '*'-separated part of orderItem; for example,
            // "pack*gem100" gives "gem100", and an item without '*' is used whole.
            String[] split = params.orderItem.split("\\*");
            String productId = split[split.length - 1];
            payEntity.goodsId = productId;
            payEntity.goodsName = "";
            payEntity.orderNum = params.orderNo;
            payEntity.userId = params.userId;
            // Server id, role id and the pid metadata reach GameSdk as one JSON string in the ext
            // field.
            AwPayExtDataEntity payExtDataEntity = new AwPayExtDataEntity();
            payExtDataEntity.setWorldid(String.valueOf(params.serverId));
            payExtDataEntity.setActorid(params.roleId);
            payExtDataEntity.setPid(String.valueOf(MetaUtils.pid()));
            payEntity.ext = GsonUtils.toJson(payExtDataEntity);
            // extParams must be JSON with a notifyUrl string; otherwise parsing throws before
            // startPay is reached.
            payEntity.notifyUrl = new JSONObject(params.extParams).getString("notifyUrl");
            Log.d("Q1Sdk", "money is:" + params.money + ",orderItem is:" + params.orderItem + ",orderNo is:" + params.orderNo + ",userId is:" + params.userId + ", payEntity ext is:" + payEntity.ext + ",notifyUrl is:" + payEntity.notifyUrl);
            GameSdk.startPay(payEntity);
        } catch (Exception e) {
            // Any failure while building the entity is only printed; startPay is skipped, so
            // neither CallbackMgr nor the caller is called.
            e.printStackTrace();
        }
    }
}
