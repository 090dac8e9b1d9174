/*
 * Sends app events to AppsFlyer. init turns the channel on only when the library is present and
 * the dev key meta-data is set, and it starts the AppsFlyer SDK. Every AdParams event, payment
 * included, goes through trackEvent(AdParams), which logs params.eventName with a copy of
 * params.params. The super-property and BaseParams methods only write to the debug log. The stored
 * Application is the context each logEvent call uses.
 */
package com.q1.sdk.abroad.ad.impl;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.q1.sdk.abroad.ad.IAdvertiser;
import com.q1.sdk.abroad.ad.entity.AdConfig;
import com.q1.sdk.abroad.ad.entity.AdParams;
import com.q1.sdk.abroad.ad.entity.BaseParams;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The AppsFlyer implementation of IAdvertiser. Events go out under their name with their params,
 * as for Firebase, and the AppsFlyer id comes from the AppsFlyer library.
 */
public class AppsflyerAdvertiser implements IAdvertiser {

    private static final String TAG = "AppsflyerAdvertiser";

    /**
     * True only when the AppsFlyer classes are present and the dev key meta-data is set.
     */
    private boolean mInit;
    /**
     * Set by a successful init; trackEvent reads it only while mInit is true, so it is never null
     * there.
     */
    private Application mApplication;

    @Override
    public void init(Application application, boolean debug) {
        try {
            // The class lookup comes first, so a build without AppsFlyer leaves this channel off.
            Class.forName("com.appsflyer.AppsFlyerLib");
        } catch (ClassNotFoundException e) {
            mInit = false;
            return;
        }
        // Read from the app's meta-data; a missing key leaves the channel off with an error log.
        String devKey = MetaUtils.afDevKey();
        if (TextUtils.isEmpty(devKey)) {
            LogUtils.e(TAG, "Q1_BC_APPSFLYER_DEV_KEY is not set");
            mInit = false;
            return;
        }
        mApplication = application;
        // No conversion listener is passed to the AppsFlyer init; start begins tracking for the
        // application.
        AppsFlyerLib.getInstance().init(devKey, null, application).start(application);
        mInit = true;
    }

    @Override
    public void init(Application application, AdConfig config, boolean debug) {
        // config is ignored, so this channel starts even with a null config, unlike Adjust.
        init(application, debug);
    }

    /**
     * "" while the channel is off.
     */
    public String getAppsFlyerUID(Context context) {
        // Read straight from the AppsFlyer library each time; nothing is cached here.
        return mInit ? AppsFlyerLib.getInstance().getAppsFlyerUID(context) : "";
    }

    @Override
    public void registerSuperProperties(Map<String, String> superProperty) {
        // Only logged; the properties are not sent with later events.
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

    /**
     * Every typed track method routes here. Without an event name nothing is sent.
     */
    @Override
    public void trackEvent(AdParams params) {
        if (!mInit || TextUtils.isEmpty(params.eventName)) {
            return;
        }
        // The String map is copied into the Map<String, Object> that logEvent takes. A null params
        // sends an empty map.
        Map<String, Object> values = new HashMap<>();
        if (params.params != null) {
            values.putAll(params.params);
        }
        AppsFlyerLib.getInstance().logEvent(mApplication, params.eventName, values);
    }

    @Override
    public void trackEvent(BaseParams params) {
        // Only the object's toString is logged; no event is sent.
        LogUtils.d(TAG, "trackEvent " + params);
    }

    @Override
    public void trackInstallApp(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackAchieveLevel(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackAdImpression(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackAdClick(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackAdd2Card(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackAdd2WishList(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackAddPaymentInfo(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackCompleteRegistration(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackCompleteTutorial(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackContact(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackCustomizeProduct(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackDonate(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackFindLocation(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackInitiateCheckout(AdParams params) {
        trackEvent(params);
    }

    /**
     * Revenue, currency and order id are sent only if the caller also put them into params.params.
     */
    @Override
    public void trackPayment(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackRate(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackSchedule(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackSearch(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackSpendCredits(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackStartTrial(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackSubmitApplication(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackSubscribe(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackUnlockAchievement(AdParams params) {
        trackEvent(params);
    }

    /**
     * Like every typed method here, the event name alone decides what AppsFlyer records.
     */
    @Override
    public void trackViewContent(AdParams params) {
        trackEvent(params);
    }
}
