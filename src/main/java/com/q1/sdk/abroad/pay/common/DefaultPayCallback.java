/*
 * Turns a payment outcome into a PaymentResult delivered to the game through CallbackMgr, after
 * logging it and tracking it with PayReport. cancel sends code 1, end 0, pending 2010, and fail
 * sends the code it is given. The PayReport record uses the Chinese text, while the game gets the
 * getLanguage text. unspecified only logs and tracks, and nothing is sent to the game.
 */
package com.q1.sdk.abroad.pay.common;

import androidx.annotation.NonNull;

import com.q1.sdk.abroad.callback.CallbackMgr;
import com.q1.sdk.abroad.entity.MultiLanguage;
import com.q1.sdk.abroad.entity.PaymentResult;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.TextManager;

/**
 * 默认支付回调
 */

public class DefaultPayCallback {

    /**
     * Supplies the PaymentInfo used for logs and reports, and the platform that becomes the
     * result's pay type.
     */
    private PaymentBuilder paymentBuilder;

    public DefaultPayCallback(@NonNull PaymentBuilder paymentBuilder) {
        this.paymentBuilder = paymentBuilder;
    }

    public void cancel() {
        LogUtils.i("支付流程", "用户取消支付, 游戏订单号 = " + paymentBuilder.getPaymentInfo().getOrderNo());
        MultiLanguage multiLanguage = TextManager.getTextToMultiLanguage(TextManager.GoogleCode31005);
        // Tracked with code 1 and the Chinese text of message 31005; the game gets the same code
        // with the getLanguage text.
        PayReport.track(paymentBuilder.getPaymentInfo(), "payCancel", 1, multiLanguage.getLanguageToZN());
        notificationGame(1, multiLanguage.getLanguage());
    }

    public void end() {
        LogUtils.d("支付流程", "支付扣款完成, 游戏订单号 = " + paymentBuilder.getPaymentInfo().getOrderNo());
        MultiLanguage multiLanguage = TextManager.getTextToMultiLanguage(TextManager.Code14000);
        PayReport.track(paymentBuilder.getPaymentInfo(), "payEnd", 0, multiLanguage.getLanguageToZN());
        notificationGame(0, multiLanguage.getLanguage());
    }

    /**
     * Reports the Chinese text but passes getLanguage text to the game, so the two can differ.
     */
    public void fail(int responseCode, @NonNull MultiLanguage msgForApp) {
        LogUtils.i("支付流程", "支付失败, 游戏订单号 = " + paymentBuilder.getPaymentInfo().getOrderNo()
                + ", 失败原因 = " + msgForApp.getLanguageToZN() + ", responseCode = " + responseCode);
        PayReport.track(paymentBuilder.getPaymentInfo(), "payError", responseCode, msgForApp.getLanguageToZN());
        notificationGame(responseCode, msgForApp.getLanguage());
    }

    public void pending() {
        LogUtils.d("支付流程", "支付订单待付款状态, 游戏订单号 = " + paymentBuilder.getPaymentInfo().getOrderNo());
        MultiLanguage multiLanguage = TextManager.getTextToMultiLanguage(TextManager.Code14002);
        // The report uses a fixed Chinese note, and the game receives the localized text of
        // message 14002.
        PayReport.track(paymentBuilder.getPaymentInfo(), "payPending", 2010, "订单待支付状态");
        notificationGame(2010, multiLanguage.getLanguage());
    }

    /**
     * Tracks code 2011 only; the game is not notified of this state.
     */
    public void unspecified() {
        LogUtils.d("支付流程", "支付未指定状态, 游戏订单号 = " + paymentBuilder.getPaymentInfo().getOrderNo());
        PayReport.track(paymentBuilder.getPaymentInfo(), "payUnSpecified", 2011, "订单未指定状态");
    }

    /**
     * The same text is used for the log, the report and the game.
     */
    public void fail(int responseCode, @NonNull String msgForApp) {
        LogUtils.i("支付流程", "支付失败, 游戏订单号 = " + paymentBuilder.getPaymentInfo().getOrderNo()
                + ", 失败原因 = " + msgForApp + ", responseCode = " + responseCode);
        PayReport.track(paymentBuilder.getPaymentInfo(), "payError", responseCode, msgForApp);
        notificationGame(responseCode, msgForApp);
    }

    /**
     * 通知支付结果
     */
    private void notificationGame(int responseCode, String msgForApp) {
        // Builds the result from the given code and message plus the builder's platform, then
        // hands it to CallbackMgr.
        PaymentResult paymentResult = new PaymentResult();
        paymentResult.setResult(responseCode);
        paymentResult.setPayType(paymentBuilder.getPlatform());
        paymentResult.setMessage(msgForApp);
        CallbackMgr.getInstance().onPaymentCallback(paymentResult);
    }
}
