/*
 * Pause and resume hooks; GooglePay uses onResume to re-query unconfirmed purchases.
 */
package com.q1.sdk.abroad.pay.common.interf;

/**
 * 生命周期回调
 */
public interface ILifeCycle {

    void onPause();

    void onResume();
}
