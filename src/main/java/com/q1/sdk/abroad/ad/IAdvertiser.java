/*
 * One analytics channel that takes app events. A channel is set up once with init and then
 * receives track calls. Each implementation decides which AdParams fields it sends, and may ignore
 * calls it does not support. Both implementations here check their own init flag, so calls made
 * before a successful init send nothing.
 */
package com.q1.sdk.abroad.ad;

import android.app.Application;

import com.q1.sdk.abroad.ad.entity.AdConfig;
import com.q1.sdk.abroad.ad.entity.AdParams;
import com.q1.sdk.abroad.ad.entity.BaseParams;

import java.util.Map;

/**
 * One attribution / analytics channel that Advertiser sends events to.
 */
public interface IAdvertiser {
    void init(Application application, boolean debug);

    /**
     * AdjustAdvertiser treats a null config as "stay off", while AppsflyerAdvertiser ignores the
     * config.
     */
    void init(Application application, AdConfig config, boolean debug);

    /**
     * Properties meant to go with later events; neither implementation here keeps them.
     */
    void registerSuperProperties(Map<String, String> superProperty);

    void clearSuperProperties();

    void trackActivatedApp();

    void trackEvent(AdParams params);

    /**
     * Takes a channel-specific subtype of BaseParams; AdjustAdvertiser casts it to AdjustParams.
     */
    void trackEvent(BaseParams params);

    void trackInstallApp(AdParams params);

    void trackAchieveLevel(AdParams params);

    void trackAdImpression(AdParams params);

    void trackAdClick(AdParams params);

    void trackAdd2Card(AdParams params);

    void trackAdd2WishList(AdParams params);

    void trackAddPaymentInfo(AdParams params);

    void trackCompleteRegistration(AdParams params);

    void trackCompleteTutorial(AdParams params);

    void trackContact(AdParams params);

    void trackCustomizeProduct(AdParams params);

    void trackDonate(AdParams params);

    void trackFindLocation(AdParams params);

    void trackInitiateCheckout(AdParams params);

    void trackPayment(AdParams params);

    void trackRate(AdParams params);

    void trackSchedule(AdParams params);

    void trackSearch(AdParams params);

    void trackSpendCredits(AdParams params);

    void trackStartTrial(AdParams params);

    void trackSubmitApplication(AdParams params);

    void trackSubscribe(AdParams params);

    void trackUnlockAchievement(AdParams params);

    void trackViewContent(AdParams params);
}
