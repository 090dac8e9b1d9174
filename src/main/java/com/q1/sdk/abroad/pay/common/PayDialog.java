/*
 * Holds the shared behaviour of a payment prompt that asks the user either to cancel or to sign in
 * and carry on paying. Subclasses supply what cancelling and continuing mean through onCancelPay
 * and onContinuePay. init resolves the login manager that matches the pay type. onNext then uses
 * it to sign in, and it continues the payment only once sign-in succeeds. Every user choice is
 * reported as a payDialogResult event with a distinct action value.
 */
package com.q1.sdk.abroad.pay.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.callback.LoginCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.LoginParams;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.manager.LoginManager;
import com.q1.sdk.abroad.pay.common.dialog.BasePayDialog;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.TextManager;
import com.q1.sdk.abroad.util.ToastUtils;

import java.util.HashMap;

public abstract class PayDialog extends BasePayDialog {

    private PaymentInfo paymentInfo;
    private LoginManager loginManager;

    public PayDialog(@NonNull PaymentInfo paymentInfo) {
        super(paymentInfo.getPayType());
        this.paymentInfo = paymentInfo;
    }

    /**
     * Despite its name, this returns the key of the login manager to fetch. Type 4 gives the
     * Huawei key and every other type gives the Google key. A null argument gives an empty key.
     */
    private String getPayType(PaymentInfo paymentInfo) {
        if (paymentInfo == null) {
            return "";
        }
        String loginType;
        switch (paymentInfo.getPayType()) {
            case 4:
                loginType = "hwLoginManager";
                break;
            default:
                loginType = "googleLoginManager";
                break;
        }
        return loginType;
    }

    @Override
    protected void init() {
        super.init();
        String loginType = getPayType(paymentInfo);
        // The cast assumes that the registered manager is a LoginManager. If nothing is
        // registered, the field stays null, and onNext handles that case.
        loginManager = (LoginManager) Q1Sdk.sharedInstance().getManager(loginType);
    }

    /***
     * 取消支付操作
     * @param paymentInfo
     */
    public abstract void onCancelPay(PaymentInfo paymentInfo);

    /***
     * 重新支付
     * @param paymentInfo
     */
    public abstract void onContinuePay(PaymentInfo paymentInfo);

    @Override
    public void onCancel() {
        LogUtils.w("支付流程", "提示弹窗中，用户取消");

        HashMap<String, Object> map = PaymentUtils.wrapperPayExtraToMap(this.paymentInfo);
        map.put("msg", "payDialog user onCancel");
        map.put("action", "onCancel");
        ReportHelper.track("payDialogResult", map);

        // The dialog is dismissed even when there is no payment to cancel.
        if (paymentInfo != null) {
            onCancelPay(paymentInfo);
        }
        PayDialog.this.dismiss();
    }

    @Override
    public void onNext() {
        LogUtils.w("支付流程", "提示弹窗中，用户登陆");

        HashMap<String, Object> map = PaymentUtils.wrapperPayExtraToMap(this.paymentInfo);
        // Without a login manager there is nothing to sign in with, so the dialog just closes and
        // no payment continues.
        if (loginManager == null) {
            map.put("msg", "payDialog user onNext but loginManager is null");
            map.put("action", "onNext_loginManager_null");
            ReportHelper.track("payDialogResult", map);

            PayDialog.this.dismiss();
            return;
        }

        map.put("msg", "payDialog user onNext and signIn");
        map.put("action", "onNext_signIn");
        ReportHelper.track("payDialogResult", map);

        loginManager.signIn(new LoginCallback() {
            @Override
            public void onFailed(int errCode, String errMsg) {
                // On failure the dialog is not dismissed, so the user can try again or cancel.
                LogUtils.w("支付流程", "提示弹窗中，用户登陆，且登陆失败");

                HashMap<String, Object> map = PaymentUtils.wrapperPayExtraToMap(paymentInfo);
                map.put("msg", "payDialog user onNext and login failed");
                map.put("action", "onNext_signIn_onFailed");
                ReportHelper.track("payDialogResult", map);

                String msg = TextManager.getTextByResId(R.string.login_response_failure);
                // The toast is skipped when the localized failure text resolves to an empty
                // string.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showTips(msg);
                }
            }

            @Override
            public void onSucceed(LoginParams payload) {
                LogUtils.w("支付流程", "提示弹窗中，用户登陆，且登陆成功");

                HashMap<String, Object> map = PaymentUtils.wrapperPayExtraToMap(paymentInfo);
                map.put("msg", "payDialog user onNext and login success");
                map.put("action", "onNext_signIn_onSucceed");
                ReportHelper.track("payDialogResult", map);

                // The payment continues only after a successful sign-in, and the dialog closes
                // afterwards.
                if (paymentInfo != null) {
                    onContinuePay(paymentInfo);
                }
                PayDialog.this.dismiss();
            }
        });
    }
}
