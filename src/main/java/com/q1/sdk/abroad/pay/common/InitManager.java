/*
 * Base for payment platforms: the constructor decides mInit once and then calls exactly one of
 * initSuc or initFail.
 */
package com.q1.sdk.abroad.pay.common;

import com.q1.sdk.abroad.util.LogUtils;

/**
 * 支付平台初始化: 平台 SDK 类存在且初始化参数有效时 mInit 为 true。
 * Runs from the constructor, before the subclass's own fields are set.
 */
public abstract class InitManager {

    protected boolean mInit;

    public InitManager() {
        try {
            // Loading the class proves the SDK dependency is present; on ClassNotFoundException,
            // checkInitParams is never called.
            Class.forName(getClassForName());
            mInit = checkInitParams();
        } catch (ClassNotFoundException e) {
            mInit = false;
        }
        LogUtils.d("支付流程", getPlatform() + " 支付初始化" + (mInit ? "成功" : "失败"));
        if (mInit) {
            initSuc();
        } else {
            initFail();
        }
    }

    /**
     * 平台 SDK 的类名
     */
    protected abstract String getClassForName();

    protected abstract String getPlatform();

    /**
     * Runs during super construction, so overrides must not read their own fields, which are still
     * null, 0 or false; GooglePay reads only the Q1Sdk config.
     */
    protected abstract boolean checkInitParams();

    protected abstract void initSuc();

    protected abstract void initFail();
}
