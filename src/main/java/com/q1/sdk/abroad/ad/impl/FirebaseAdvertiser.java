/*
 * Sends the game's analytics events to Firebase Analytics through the shared FirebaseAnalytics
 * instance, which init obtains once the Firebase class is found on the classpath. Nearly every
 * typed track method forwards to trackEvent(AdParams), so Firebase receives params.eventName with
 * the params map copied into a bundle. trackPayment instead logs a fixed "purchase" event.
 * registerSuperProperties and clearSuperProperties set and reset default parameters that Firebase
 * attaches to later events. Each method that touches mFirebaseAnalytics first returns when mInit
 * is false.
 */
package com.q1.sdk.abroad.ad.impl;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.q1.sdk.abroad.ad.IAdvertiser;
import com.q1.sdk.abroad.ad.entity.AdConfig;
import com.q1.sdk.abroad.ad.entity.AdParams;
import com.q1.sdk.abroad.ad.entity.BaseParams;
import com.q1.sdk.abroad.util.LogUtils;

import java.util.Map;
import java.util.Set;

/**
 * The FirebaseAnalytics implementation of IAdvertiser.
 */
public class FirebaseAdvertiser implements IAdvertiser {

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set true by class presence alone, unlike the Facebook advertiser, which also requires the
     * SDK to report itself initialized.
     */
    private boolean mInit;
    /**
     * Holds the key set of the last map given to registerSuperProperties; clearing does not reset
     * it.
     */
    private Set<String> mKeys;

    @Override
    public void init(Application application, boolean debug) {
        init(application);
    }


    @Override
    public void init(Application application, AdConfig config, boolean debug) {
        // Config and debug are ignored, so unlike the Facebook advertiser a null config still
        // initializes.
        init(application);
    }

    private void init(Application application) {
        try {
            Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
            mInit = true;
        } catch (ClassNotFoundException e) {
            mInit = false;
        }
        if (!mInit) {
            return;
        }
        // getInstance returns Firebase's shared instance for the application.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(application);
    }

    /**
     * App activation is not sent to Firebase.
     */
    @Override
    public void trackActivatedApp() {
    }

    @Override
    public void registerSuperProperties(Map<String, String> superProperty) {
        if (!mInit) {
            return;
        }
        // A null or empty map returns early and leaves any earlier defaults in place, so callers
        // must use clearSuperProperties to remove them.
        if (superProperty == null) {
            return;
        }
        if (superProperty.size() == 0) {
            return;
        }
        mKeys = superProperty.keySet();
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : superProperty.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        // Firebase adds these to each later logged event until cleared; for example,
        // {"server":"s1"} makes every following event carry server=s1.
        mFirebaseAnalytics.setDefaultEventParameters(bundle);
    }

    @Override
    public void clearSuperProperties() {
        if (!mInit) {
            return;
        }
        // Passing null clears all default event parameters at once.
        mFirebaseAnalytics.setDefaultEventParameters(null);
    }

    @Override
    public void trackInstallApp(AdParams params) {
        // Typed calls share trackEvent's rules: an empty eventName logs nothing and a positive
        // totalValue is added as the value.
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
    public void trackEvent(AdParams params) {
        if (!mInit) {
            return;
        }
        String eventName = params.eventName;
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        Bundle bundle = new Bundle();
        Map<String, String> eventParams = params.params;
        if (eventParams != null && eventParams.size() > 0) {
            for (Map.Entry<String, String> entry : eventParams.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        if (params.totalValue > 0) {
            // Only the value is added here, with no currency; zero and negative totals are left
            // out.
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, params.totalValue);
        }
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    @Override
    public void trackEvent(BaseParams params) {
        if (!mInit) {
            return;
        }
        // The caller must pass a FirebaseParams; any other BaseParams subtype throws
        // ClassCastException here.
        BaseParams.FirebaseParams firebaseParams = (BaseParams.FirebaseParams) params;
        String eventName = firebaseParams.eventName;
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        Bundle bundle = new Bundle();
        Map<String, String> eventParams = firebaseParams.params;
        if (eventParams != null && eventParams.size() > 0) {
            for (Map.Entry<String, String> entry : eventParams.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
            LogUtils.d("FirebaseEvent: " + eventName + " set params:" + firebaseParams.params.toString());
        }
        // Revenue needs both parts: 4.99 with "USD" adds value=4.99 and currency=USD, while 4.99
        // with an empty currency logs the event without either.
        if (firebaseParams.payRevenue > 0 && !TextUtils.isEmpty(firebaseParams.payCurrency)) {
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, firebaseParams.payRevenue);
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, firebaseParams.payCurrency);
            LogUtils.d("FirebaseEvent: " + eventName + " set payRevenue:" + firebaseParams.payRevenue + firebaseParams.payCurrency);
        }
        mFirebaseAnalytics.logEvent(eventName, bundle);
        LogUtils.d("FirebaseEvent: " + eventName + " track");
    }

    @Override
    public void trackFindLocation(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackInitiateCheckout(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackPayment(AdParams params) {
        if (!mInit) {
            return;
        }
        Bundle bundle = new Bundle();
        Map<String, String> eventParams = params.params;
        if (eventParams != null && eventParams.size() > 0) {
            for (Map.Entry<String, String> entry : eventParams.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        // These puts come after the copied map, so they replace any same-named keys from params,
        // and the event name is fixed no matter what eventName holds.
        bundle.putString(FirebaseAnalytics.Param.CONTENT, params.orderId);
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, params.payRevenue);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, params.payCurrency);
        mFirebaseAnalytics.logEvent("purchase", bundle);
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

    @Override
    public void trackViewContent(AdParams params) {
        trackEvent(params);
    }
}
