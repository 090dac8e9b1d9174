/*
 * Carries the settings for the AIHelp support SDK: domain, app id, key, language, a mainland
 * string and a callback. These are filled through setters or through Builder. Builder writes
 * straight into the one AIHelpConfig it created, and build() hands back that same object.
 */
package com.q1.sdk.abroad.entity;

import android.annotation.SuppressLint;

import com.q1.sdk.abroad.callback.AihelpCallback;

import java.util.Locale;

import net.aihelp.utils.LocaleUtil;

public class AIHelpConfig {
    private String appDomain;
    private String appId;
    /**
     * Defaults to the default Locale's string, for example "en_US", formatted by AIHelp's
     * LocaleUtil. The annotation silences Android's restricted-API lint on that call.
     */
    @SuppressLint("RestrictedApi")
    private String appLanguage = LocaleUtil.getFormatLanguage(Locale.getDefault().toString());
    /**
     * Starts as an empty string, while appDomain, appId and appKey start as null.
     */
    private String appUserMainland = "";
    private String appKey;
    private AihelpCallback aihelpCallback;

    public String getAppDomain() {
        return appDomain;
    }


    public String getAppId() {
        return appId;
    }

    public String getAppLanguage() {
        return appLanguage;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppUserMainland() {
        return appUserMainland;
    }

    public AihelpCallback getAihelpCallback() {
        return aihelpCallback;
    }

    @Override
    public String toString() {
        return "AIHelpConfig{" +
                "appKey='" + appKey + '\'' +
                ", appDomain='" + appDomain + '\'' +
                ", appId='" + appId + '\'' +
                ", appLanguage='" + appLanguage + '\'' +
                '}';
    }

    public void setAihelpCallback(AihelpCallback aihelpCallback) {
        this.aihelpCallback = aihelpCallback;
    }

    public void setAppDomain(String appDomain) {
        this.appDomain = appDomain;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppLanguage(String appLanguage) {
        this.appLanguage = appLanguage;
    }

    public void setAppUserMainland(String appUserMainland) {
        this.appUserMainland = appUserMainland;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Calling a Builder method after build() still changes the config already returned. Every
     * build() on one Builder returns the same instance, so one Builder cannot produce two
     * independent configs.
     */
    public static class Builder {
        AIHelpConfig mConfig;

        public Builder() {
            mConfig = new AIHelpConfig();
        }

        public AIHelpConfig build() {
            return mConfig;
        }

        public Builder appDomain(String appDomain) {
            mConfig.appDomain = appDomain;
            return this;
        }

        public Builder appId(String appId) {
            mConfig.appId = appId;
            return this;
        }

        /**
         * Overrides the locale-derived default set at field initialization.
         */
        public Builder appLanguage(String appLanguage) {
            mConfig.appLanguage = appLanguage;
            return this;
        }

        public Builder appKey(String appKey) {
            mConfig.appKey = appKey;
            return this;
        }

        public Builder aihelpCallback(AihelpCallback aihelpCallback) {
            mConfig.aihelpCallback = aihelpCallback;
            return this;
        }

        public Builder appUserMainland(String appUserMainland) {
            mConfig.appUserMainland = appUserMainland;
            return this;
        }

    }
}
