/*
 * Sends the game's analytics events to Facebook App Events through one AppEventsLogger, which is
 * created in init only after the Facebook SDK class is found on the classpath and the SDK reports
 * itself initialized. The typed track methods map AdParams fields onto fixed Facebook event names
 * and bundle keys, and some pass a numeric field as the event's value to sum. The two trackEvent
 * overloads instead copy a caller-supplied string map into the bundle under a caller-chosen event
 * name. trackActivatedApp, both trackEvent overloads and trackPayment return early when mInit is
 * false, while the other track methods call mLogger directly and therefore need a successful init
 * first.
 */
package com.q1.sdk.abroad.ad.impl;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.q1.sdk.abroad.ad.IAdvertiser;
import com.q1.sdk.abroad.ad.entity.AdConfig;
import com.q1.sdk.abroad.ad.entity.AdParams;
import com.q1.sdk.abroad.ad.entity.BaseParams;
import com.q1.sdk.abroad.util.LogUtils;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

/**
 * The Facebook implementation of IAdvertiser.
 */
public class FacebookAdvertiser implements IAdvertiser {

    /**
     * Assigned only in init and only when mInit ends true, so it stays null whenever the
     * advertiser is not initialized.
     */
    private AppEventsLogger mLogger;
    /**
     * True only when the Facebook classes are present and FacebookSdk.isInitialized() returned
     * true. A null AdConfig sets it false.
     */
    private boolean mInit;

    /**
     * The debug flag is not used; this overload always runs the private init, with no config
     * check.
     */
    @Override
    public void init(Application application, boolean debug) {
        init(application);
    }


    @Override
    public void init(Application application, AdConfig config, boolean debug) {
        // A null config skips logger creation entirely, which turns the mInit-guarded track calls
        // into no-ops.
        if (config == null) {
            mInit = false;
            return;
        }
        init(application);
    }

    /**
     * This never initializes the Facebook SDK itself, so the SDK must already be initialized
     * elsewhere or mInit stays false and no logger is made.
     */
    private void init(Application application) {
        try {
            // the Facebook SDK may be missing from the build
            Class.forName("com.facebook.appevents.AppEventsLogger");
            // The class lookup has to come first. If the SDK is absent it throws a catchable
            // ClassNotFoundException, whereas touching FacebookSdk directly would throw
            // NoClassDefFoundError, which this catch does not handle.
            mInit = FacebookSdk.isInitialized();
        } catch (ClassNotFoundException e) {
            mInit = false;
        }
        if (!mInit) {
            return;
        }
        // The logger is bound to the application context and is reached only with mInit true,
        // which keeps mLogger non-null whenever mInit is true.
        mLogger = AppEventsLogger.newLogger(application);
    }


    @Override
    public void trackActivatedApp() {
        if (!mInit) {
            return;
        }
        // Logged under a fixed name with no parameters and no value.
        mLogger.logEvent("fb_mobile_activate_app");
    }

    /**
     * Super properties are not forwarded to Facebook, so both this method and clearSuperProperties
     * do nothing.
     */
    @Override
    public void registerSuperProperties(Map<String, String> superProperty) {

    }

    @Override
    public void clearSuperProperties() {

    }

    @Override
    public void trackInstallApp(AdParams params) {
        // Install is logged under params.eventName rather than a fixed name, so an empty eventName
        // drops it.
        trackEvent(params);
    }

    @Override
    public void trackAchieveLevel(AdParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_level", params.level);
        mLogger.logEvent("fb_mobile_level_achieved", bundle);
    }

    @Override
    public void trackAdImpression(AdParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_type", params.adType);
        mLogger.logEvent("AdImpression", bundle);
    }

    @Override
    public void trackAdClick(AdParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_type", params.adType);
        mLogger.logEvent("AdClick", bundle);
    }

    @Override
    public void trackAdd2Card(AdParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_content", params.contentData);
        bundle.putString("fb_content_id", params.contentId);
        bundle.putString("fb_content_type", params.contentType);
        bundle.putString("fb_currency", params.payCurrency);
        // The value to sum here is payRevenue, whereas wishlist, view content, start trial and
        // subscribe use price; the currency travels only as the fb_currency string.
        mLogger.logEvent("fb_mobile_add_to_cart", params.payRevenue, bundle);
    }

    @Override
    public void trackAdd2WishList(AdParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_content", params.contentData);
        bundle.putString("fb_content_id", params.contentId);
        bundle.putString("fb_content_type", params.contentType);
        bundle.putString("fb_currency", params.payCurrency);
        mLogger.logEvent("fb_mobile_add_to_wishlist", params.price, bundle);

    }

    @Override
    public void trackAddPaymentInfo(AdParams params) {
        Bundle bundle = new Bundle();
        bundle.putInt("fb_success", params.success ? 1 : 0);
        bundle.putDouble("fb_success", params.value);
        mLogger.logEvent("fb_mobile_add_payment_info", params.value, bundle);
    }

    @Override
    public void trackCompleteRegistration(AdParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_registration_method", params.registrationMethod);
        mLogger.logEvent("fb_mobile_complete_registration", bundle);
    }

    @Override
    public void trackCompleteTutorial(AdParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_content", params.contentData);
        bundle.putString("fb_content_id", params.contentId);
        // Bundle flags are ints, so the boolean is stored as 1 for true and 0 for false.
        bundle.putInt("fb_success", params.success ? 1 : 0);
        mLogger.logEvent("fb_mobile_tutorial_completion", bundle);
    }

    @Override
    public void trackContact(AdParams params) {
        // Contact, CustomizeProduct, Donate, FindLocation, Schedule and SubmitApplication log only
        // a fixed event name and ignore every field of params.
        mLogger.logEvent("Contact");
    }

    @Override
    public void trackCustomizeProduct(AdParams params) {
        mLogger.logEvent("CustomizeProduct");
    }

    @Override
    public void trackDonate(AdParams params) {
        mLogger.logEvent("Donate");
    }

    @Override
    public void trackEvent(AdParams params) {
        if (!mInit) {
            return;
        }
        // For eventName "level_up", params {"lvl":"5"} and totalValue 0, this logs "level_up" with
        // lvl=5 and no value; with totalValue 9.99 the same bundle is logged with 9.99 as the
        // value to sum.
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
        // Zero and negative totals both fall to the overload without a value.
        if (params.totalValue > 0) {
            mLogger.logEvent(eventName, params.totalValue, bundle);
        } else {
            mLogger.logEvent(eventName, bundle);
        }
    }

    @Override
    public void trackEvent(BaseParams params) {
        if (!mInit) {
            return;
        }
        // The caller must pass a FacebookParams; any other BaseParams subtype throws
        // ClassCastException here.
        BaseParams.FacebookParams facebookParams = (BaseParams.FacebookParams) params;
        String eventName = facebookParams.eventName;
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        Bundle bundle = new Bundle();
        Map<String, String> eventParams = facebookParams.params;
        if (eventParams != null && eventParams.size() > 0) {
            for (Map.Entry<String, String> entry : eventParams.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
            // The parameter log line is written only when the map has entries.
            LogUtils.d("FacebookEvent: " + eventName + " set params:" + facebookParams.params.toString());
        }
        // Revenue is attached only with a non-empty currency: payRevenue 4.99 with "USD" adds
        // fb_currency=USD and logs 4.99 as the value, while 4.99 with an empty currency logs the
        // plain event.
        if (facebookParams.payRevenue > 0 && !TextUtils.isEmpty(facebookParams.payCurrency)) {
            bundle.putString("fb_currency", facebookParams.payCurrency);
            LogUtils.d("FacebookEvent: " + eventName + " set payRevenue:" + facebookParams.payRevenue + facebookParams.payCurrency);
            mLogger.logEvent(eventName, facebookParams.payRevenue, bundle);
            LogUtils.d("FacebookEvent: " + eventName + " track");
        } else {
            mLogger.logEvent(eventName, bundle);
            LogUtils.d("FacebookEvent: " + eventName + " track");
        }
    }

    @Override
    public void trackFindLocation(AdParams params) {
        mLogger.logEvent("FindLocation");
    }

    @Override
    public void trackInitiateCheckout(AdParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_content", params.contentData);
        bundle.putString("fb_content_id", params.contentId);
        bundle.putString("fb_content_type", params.contentType);
        // Item count is stored as an int and the payment-info flag as 1 or 0, and totalPrice
        // becomes the value to sum.
        bundle.putInt("fb_num_items", params.numItems);
        bundle.putInt("fb_payment_info_available", params.paymentInfoAvailable ? 1 : 0);
        bundle.putString("fb_currency", params.payCurrency);
        mLogger.logEvent("fb_mobile_initiated_checkout", params.totalPrice, bundle);
    }

    @Override
    public void trackPayment(AdParams params) {
        // Purchases go through logPurchase rather than logEvent, which needs a Currency object
        // instead of a currency string.
        if (!mInit) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("fb_content_id", params.orderId);
        // Currency.getInstance throws for a code that is not a valid ISO 4217 code, so the
        // currency must be validated upstream; BigDecimal.valueOf goes through the double's string
        // form, so 4.99 stays 4.99.
        mLogger.logPurchase(BigDecimal.valueOf(params.payRevenue), Currency.getInstance(params.payCurrency), bundle);
    }

    @Override
    public void trackRate(AdParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_content_type", params.contentType);
        bundle.putString("fb_content", params.contentData);
        bundle.putString("fb_content_id", params.contentId);
        bundle.putInt("fb_max_rating_value", params.maxRatingValue);
        // The rating given is the value to sum, with the scale maximum kept in the bundle.
        mLogger.logEvent("fb_mobile_rate", params.ratingGiven, bundle);
    }

    @Override
    public void trackSchedule(AdParams params) {
        mLogger.logEvent("Schedule");
    }

    @Override
    public void trackSearch(AdParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_content_type", params.contentType);
        bundle.putString("fb_content", params.contentData);
        bundle.putString("fb_content_id", params.contentId);
        bundle.putString("fb_search_string", params.searchString);
        bundle.putInt("fb_success", params.success ? 1 : 0);
        // Search carries no value to sum, only content fields, the search text and the success
        // flag.
        mLogger.logEvent("fb_mobile_search", bundle);
    }

    @Override
    public void trackSpendCredits(AdParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_content", params.contentData);
        bundle.putString("fb_content_id", params.contentId);
        bundle.putString("fb_content_type", params.contentType);
        // Spent credits use totalValue as the value to sum, and no currency is attached.
        mLogger.logEvent("fb_mobile_spent_credits", params.totalValue, bundle);
    }

    @Override
    public void trackStartTrial(AdParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_order_id", params.orderId);
        bundle.putString("fb_currency", params.payCurrency);
        // StartTrial and Subscribe share one layout: order id and currency in the bundle and price
        // as the value.
        mLogger.logEvent("StartTrial", params.price, bundle);
    }

    @Override
    public void trackSubmitApplication(AdParams params) {
        mLogger.logEvent("SubmitApplication");
    }

    @Override
    public void trackSubscribe(AdParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_order_id", params.orderId);
        bundle.putString("fb_currency", params.payCurrency);
        mLogger.logEvent("Subscribe", params.price, bundle);
    }

    @Override
    public void trackUnlockAchievement(AdParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_description", params.description);
        // The achievement is described by a single string and carries no value.
        mLogger.logEvent("fb_mobile_achievement_unlocked", bundle);
    }

    @Override
    public void trackViewContent(AdParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_content_type", params.contentType);
        bundle.putString("fb_content", params.contentData);
        bundle.putString("fb_content_id", params.contentId);
        bundle.putString("fb_currency", params.payCurrency);
        mLogger.logEvent("fb_mobile_content_view", params.price, bundle);

    }
}
