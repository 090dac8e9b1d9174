/*
 * Holds SDK-wide settings such as logcat output, environments, the callback, the vest and
 * privacy-policy flags, Toutiao reporting, forced binding, toasts, and the login, pay and channel
 * types. The constructor is private, so configs come from the nested Builder. The Builder writes
 * straight into a single SdkConfig, which build() logs and returns, and public setters can still
 * change it afterward. Defaults live in the field initializers, so any option the builder never
 * touches keeps its default.
 */
package com.q1.sdk.abroad.entity;

import android.util.Log;

import com.q1.sdk.abroad.callback.Callback;
import com.q1.sdk.abroad.util.LogUtils;

/**
 * sdk 其他配置
 */
public class SdkConfig {
    private boolean mLogcat = false;//是否打开系统log
    /**
     * Defaults to 1, and Builder.environment also writes 1. No setter here writes it, so
     * getEnvironment returns 1 on every path shown, while the value passed in goes to
     * mSnEnvironment.
     */
    private int mEnvironment = 1;//选择环境
    private Callback mCallback;//回调
    private boolean mIsVest = false;//是否为马甲包
    /**
     * Has no initializer, so it is false unless set.
     */
    private boolean mNeedPrivacyPolicy;//是否在登录页显示隐私政策
    private boolean mNeedToutiao = false;//是否进行头条广告上报
    private boolean mCanForceBinding = false;// 绑定是否强制

    private boolean mNeedShowToast = true;//是否显示toast
    private int mLoginType = 1;//登录模式
    private int mPayType = 1; //支付模式
    /**
     * Written by setEnvironment, which range-checks, and by setSnEnvironment and
     * Builder.environment, which do not.
     */
    private int mSnEnvironment = 1;
    private int channelType = 0;


    /**
     * sn 环境设置，只接受 0~5，超出范围时忽略
     *
     * @param environment  environment
     */
    public void setEnvironment(int environment) {
        // For example, setEnvironment(6) or setEnvironment(-1) returns before logging and keeps
        // the previous value, while setEnvironment(0) logs and stores 0.
        if (environment < 0 || environment > 5) return;
        Log.d("Q1Sdk", "environment is:" + environment);
        mSnEnvironment = environment;
    }

    public boolean isLogcat() {
        return mLogcat;
    }

    public int getEnvironment() {
        return mEnvironment;
    }

    public Callback getCallback() {
        return mCallback;
    }

    public int getSnEnvironment() {
        return mSnEnvironment;
    }

    public boolean isVest() {
        return mIsVest;
    }

    public boolean isNeedPrivacyPolicy() {
        return mNeedPrivacyPolicy;
    }

    public boolean isNeedShowToast() {
        return mNeedShowToast;
    }

    public boolean isNeedToutiao() {
        return mNeedToutiao;
    }

    public int getLoginType() {
        return mLoginType;
    }

    public int getPayType() {
        return mPayType;
    }

    public boolean isCanForceBinding() {
        return mCanForceBinding;
    }

    public int getChannelType() {
        return channelType;
    }

    @Override
    public String toString() {
        return "SdkConfig{" +
                "mLogcat=" + mLogcat +
                ", mEnvironment=" + mEnvironment +
                ", mCallback=" + mCallback +
                ", mIsVest=" + mIsVest +
                ", mNeedPrivacyPolicy=" + mNeedPrivacyPolicy +
                ", mNeedToutiao=" + mNeedToutiao +
                ", mCanForceBinding=" + mCanForceBinding +
                ", mNeedShowToast=" + mNeedShowToast +
                ", mLoginType=" + mLoginType +
                ", mPayType=" + mPayType +
                ", channelType=" + channelType +
                '}';
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setCanForceBinding(boolean canForceBinding) {
        mCanForceBinding = canForceBinding;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setLogcat(boolean logcat) {
        mLogcat = logcat;
    }

    public void setLoginType(int loginType) {
        mLoginType = loginType;
    }

    public void setNeedPrivacyPolicy(boolean needPrivacyPolicy) {
        mNeedPrivacyPolicy = needPrivacyPolicy;
    }

    public void setNeedShowToast(boolean needShowToast) {
        mNeedShowToast = needShowToast;
    }

    public void setNeedToutiao(boolean needToutiao) {
        mNeedToutiao = needToutiao;
    }

    public void setPayType(int payType) {
        mPayType = payType;
    }

    /**
     * Skips the 0~5 check that setEnvironment applies, so setSnEnvironment(9) stores 9.
     */
    public void setSnEnvironment(int snEnvironment) {
        mSnEnvironment = snEnvironment;
    }

    public void setVest(boolean vest) {
        mIsVest = vest;
    }

    public static class Builder {
        /**
         * One config per builder: build returns this same object every time, so builder calls made
         * after build still change the config already handed out.
         */
        SdkConfig mConfig = new SdkConfig();

        public SdkConfig build() {
            LogUtils.d(mConfig);
            return mConfig;
        }

        public Builder callback(Callback callback) {
            mConfig.mCallback = callback;
            return this;
        }

        public Builder canForceBinding(boolean canForceBinding) {
            mConfig.mCanForceBinding = canForceBinding;
            return this;
        }

        public Builder channelType(int type) {
            mConfig.channelType = type;
            return this;
        }

        /**
         * Also skips the 0~5 range check, so environment(9) stores 9 where setEnvironment(9) would
         * be ignored.
         */
        public Builder environment(int environment) {
            mConfig.mEnvironment = 1;
            mConfig.mSnEnvironment = environment;
            return this;
        }

        public Builder isNeedPrivacyPolicy(boolean isNeedPrivacyPolicy) {
            mConfig.mNeedPrivacyPolicy = isNeedPrivacyPolicy;
            return this;
        }

        public Builder isVest(boolean isVest) {
            mConfig.mIsVest = isVest;
            return this;
        }

        public Builder logcat(boolean logcat) {
            mConfig.mLogcat = logcat;
            return this;
        }

        public Builder loginType(int type) {
            mConfig.mLoginType = type;
            return this;
        }

        public Builder needToutiao(boolean needToutiao) {
            mConfig.mNeedToutiao = needToutiao;
            return this;
        }

        public Builder payType(int type) {
            mConfig.mPayType = type;
            return this;
        }

        public Builder showToast(boolean needShowToast) {
            mConfig.mNeedShowToast = needShowToast;
            return this;
        }
    }

    private SdkConfig() {
    }
}
