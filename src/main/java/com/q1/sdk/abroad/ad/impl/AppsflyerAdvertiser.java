package com.q1.sdk.abroad.ad.impl;

import android.app.Application;
import android.content.Context;

import com.q1.sdk.abroad.ad.IAdvertiser;
import com.q1.sdk.abroad.ad.entity.AdConfig;
import com.q1.sdk.abroad.ad.entity.AdParams;
import com.q1.sdk.abroad.ad.entity.BaseParams;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;

import java.util.Map;

/**
 * The AppsFlyer channel. The build has no AppsFlyer library, so events are only logged and there
 * is no AppsFlyer id.
 */
public class AppsflyerAdvertiser implements IAdvertiser {

    private static final String TAG = "AppsflyerAdvertiser";

    @Override
    public void init(Application application, boolean debug) {
        LogUtils.d(TAG, "init devKey=" + MetaUtils.afDevKey() + ", no AppsFlyer library: events are only logged");
    }

    @Override
    public void init(Application application, AdConfig config, boolean debug) {
        init(application, debug);
    }

    /**
     * "" : the id comes from the AppsFlyer library, which is not in the build.
     */
    public String getAppsFlyerUID(Context context) {
        return "";
    }

    private void log(String what, AdParams params) {
        LogUtils.d(TAG, what + " " + (params == null ? "" : params.eventName));
    }

    @Override
    public void registerSuperProperties(Map<String, String> superProperty) {
        LogUtils.d(TAG, "registerSuperProperties " + superProperty);
    }

    @Override
    public void clearSuperProperties() {
        LogUtils.d(TAG, "clearSuperProperties");
    }

    @Override
    public void trackActivatedApp() {
        LogUtils.d(TAG, "trackActivatedApp");
    }

    @Override
    public void trackEvent(AdParams params) {
        log("trackEvent", params);
    }

    @Override
    public void trackEvent(BaseParams params) {
        LogUtils.d(TAG, "trackEvent " + params);
    }

    @Override
    public void trackInstallApp(AdParams params) {
        log("trackInstallApp", params);
    }

    @Override
    public void trackAchieveLevel(AdParams params) {
        log("trackAchieveLevel", params);
    }

    @Override
    public void trackAdImpression(AdParams params) {
        log("trackAdImpression", params);
    }

    @Override
    public void trackAdClick(AdParams params) {
        log("trackAdClick", params);
    }

    @Override
    public void trackAdd2Card(AdParams params) {
        log("trackAdd2Card", params);
    }

    @Override
    public void trackAdd2WishList(AdParams params) {
        log("trackAdd2WishList", params);
    }

    @Override
    public void trackAddPaymentInfo(AdParams params) {
        log("trackAddPaymentInfo", params);
    }

    @Override
    public void trackCompleteRegistration(AdParams params) {
        log("trackCompleteRegistration", params);
    }

    @Override
    public void trackCompleteTutorial(AdParams params) {
        log("trackCompleteTutorial", params);
    }

    @Override
    public void trackContact(AdParams params) {
        log("trackContact", params);
    }

    @Override
    public void trackCustomizeProduct(AdParams params) {
        log("trackCustomizeProduct", params);
    }

    @Override
    public void trackDonate(AdParams params) {
        log("trackDonate", params);
    }

    @Override
    public void trackFindLocation(AdParams params) {
        log("trackFindLocation", params);
    }

    @Override
    public void trackInitiateCheckout(AdParams params) {
        log("trackInitiateCheckout", params);
    }

    @Override
    public void trackPayment(AdParams params) {
        log("trackPayment", params);
    }

    @Override
    public void trackRate(AdParams params) {
        log("trackRate", params);
    }

    @Override
    public void trackSchedule(AdParams params) {
        log("trackSchedule", params);
    }

    @Override
    public void trackSearch(AdParams params) {
        log("trackSearch", params);
    }

    @Override
    public void trackSpendCredits(AdParams params) {
        log("trackSpendCredits", params);
    }

    @Override
    public void trackStartTrial(AdParams params) {
        log("trackStartTrial", params);
    }

    @Override
    public void trackSubmitApplication(AdParams params) {
        log("trackSubmitApplication", params);
    }

    @Override
    public void trackSubscribe(AdParams params) {
        log("trackSubscribe", params);
    }

    @Override
    public void trackUnlockAchievement(AdParams params) {
        log("trackUnlockAchievement", params);
    }

    @Override
    public void trackViewContent(AdParams params) {
        log("trackViewContent", params);
    }
}
