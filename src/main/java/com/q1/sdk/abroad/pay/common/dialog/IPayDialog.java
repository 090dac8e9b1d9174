/*
 * Two button actions of a payment dialog: cancel, or continue.
 */
package com.q1.sdk.abroad.pay.common.dialog;

/**
 * 支付弹窗按钮事件
 */
public interface IPayDialog {

    void onCancel();

    void onNext();
}
