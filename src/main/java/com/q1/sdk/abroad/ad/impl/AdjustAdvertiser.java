/*
 * Sends app events to Adjust. init turns the channel on only when the Adjust library is present
 * and the app token meta-data is set, and it records that in mInit. Every later call checks mInit
 * and does nothing while it is false. AdParams events go out through newEvent, which needs an
 * event token, with params.params attached as callback parameters. trackPayment adds revenue and
 * order id, and trackEvent(BaseParams) adds the full AdjustParams set. Attribution updates from
 * Adjust are stored in AdjustAttributionManager and then passed to its listener.
 */
package com.q1.sdk.abroad.ad.impl;

import android.app.Application;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.OnAttributionChangedListener;
import com.q1.sdk.abroad.ad.IAdvertiser;
import com.q1.sdk.abroad.ad.entity.AdConfig;
import com.q1.sdk.abroad.ad.entity.AdParams;
import com.q1.sdk.abroad.ad.entity.BaseParams;
import com.q1.sdk.abroad.manager.AdjustAttributionManager;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;

import java.util.Map;

/**
 * The Adjust implementation of IAdvertiser. Events go out under their Adjust event token; the
 * attribution Adjust reports is kept in AdjustAttributionManager and handed to its listener.
 */
public class AdjustAdvertiser implements IAdvertiser {

    /**
     * True only when the Adjust classes are present and the app token meta-data is set.
     */
    private boolean mInit;

    /**
     * Each early return sets mInit false, so a second init that fails also turns off a channel
     * that was on.
     */
    @Override
    public void init(Application application, boolean debug) {
        try {
            // The class lookup comes first, so a build without Adjust leaves this channel off.
            Class.forName("com.adjust.sdk.Adjust");
        } catch (ClassNotFoundException e) {
            mInit = false;
            return;
        }
        String appToken = MetaUtils.adjustAppToken();
        if (TextUtils.isEmpty(appToken)) {
            LogUtils.e("AdjustAdvertiser: Q1_ADJUST_APP_TOKEN is not set");
            mInit = false;
            return;
        }
        // debug selects the Adjust sandbox environment; otherwise events go to production.
        AdjustConfig config = new AdjustConfig(application, appToken,
                debug ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION);
        // The game's listener is read when the attribution arrives, so one set after init is used.
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                // Stored before the listener runs, so a listener that reads the manager sees the
                // new attribution.
                AdjustAttributionManager.getInstance().setAttribution(attribution);
                OnAttributionChangedListener listener = AdjustAttributionManager.getInstance().getListener();
                if (listener != null) {
                    listener.onAttributionChanged(attribution);
                }
            }
        });
        Adjust.onCreate(config);
        // Set only after Adjust.onCreate returns, so an exception there leaves the channel off.
        mInit = true;
    }

    /**
     * A null config leaves this advertiser disabled, as for Facebook.
     */
    @Override
    public void init(Application application, AdConfig config, boolean debug) {
        if (config == null) {
            mInit = false;
            return;
        }
        // Any non-null config takes the same path as the two-argument init; its contents are not
        // read.
        init(application, debug);
    }

    /**
     * Adjust takes persistent parameters through the session callback methods below instead.
     */
    @Override
    public void registerSuperProperties(Map<String, String> superProperty) {
    }

    @Override
    public void clearSuperProperties() {
    }

    /**
     * Adjust counts installs and sessions itself.
     */
    @Override
    public void trackActivatedApp() {
    }

    /**
     * Like the two below, does nothing before a successful init; the call is dropped, not kept for
     * later.
     */
    public void removeAdjustSessionCallbackParameter(String key) {
        if (mInit) {
            Adjust.removeSessionCallbackParameter(key);
        }
    }

    public void resetAdjustSessionCallbackParameters() {
        if (mInit) {
            Adjust.resetSessionCallbackParameters();
        }
    }

    public void setAdjustSessionCallbackParameter(Map<String, String> data) {
        if (!mInit || data == null) {
            return;
        }
        for (Map.Entry<String, String> entry : data.entrySet()) {
            // Each entry is added as a session callback parameter; Adjust sends session callback
            // parameters with later events.
            Adjust.addSessionCallbackParameter(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Sends params.eventToken with params.params as callback parameters. Without a token nothing
     * is sent.
     */
    @Override
    public void trackEvent(AdParams params) {
        // params must not be null; only eventToken and params.params are read.
        AdjustEvent event = newEvent(params.eventToken);
        if (event == null) {
            return;
        }
        addCallbackParameters(event, params.params);
        Adjust.trackEvent(event);
    }

    @Override
    public void trackEvent(BaseParams params) {
        // Throws ClassCastException for any BaseParams subtype other than AdjustParams.
        BaseParams.AdjustParams adjustParams = (BaseParams.AdjustParams) params;
        AdjustEvent event = newEvent(adjustParams.eventToken);
        if (event == null) {
            return;
        }
        // Revenue needs both parts. A payRevenue of 0.99 with currency "USD" is sent, while 0 or
        // an empty currency sends the event with no revenue.
        if (adjustParams.payRevenue > 0 && !TextUtils.isEmpty(adjustParams.payCurrency)) {
            event.setRevenue(adjustParams.payRevenue, adjustParams.payCurrency);
        }
        if (!TextUtils.isEmpty(adjustParams.orderId)) {
            event.setOrderId(adjustParams.orderId);
        }
        if (!TextUtils.isEmpty(adjustParams.callBackId)) {
            event.setCallbackId(adjustParams.callBackId);
        }
        addCallbackParameters(event, adjustParams.callBackParams);
        if (adjustParams.partnerParams != null) {
            for (Map.Entry<String, String> entry : adjustParams.partnerParams.entrySet()) {
                event.addPartnerParameter(entry.getKey(), entry.getValue());
            }
        }
        Adjust.trackEvent(event);
        // Logged only on this path; events sent through the AdParams methods are not logged.
        LogUtils.d("AdjustEvent: " + adjustParams.eventToken + " track");
    }

    /**
     * The payment carries its revenue, currency and order id.
     */
    @Override
    public void trackPayment(AdParams params) {
        AdjustEvent event = newEvent(params.eventToken);
        if (event == null) {
            return;
        }
        // Unlike trackEvent(BaseParams), revenue is always set here, even when payRevenue is 0 or
        // payCurrency is empty.
        event.setRevenue(params.payRevenue, params.payCurrency);
        if (!TextUtils.isEmpty(params.orderId)) {
            event.setOrderId(params.orderId);
        }
        addCallbackParameters(event, params.params);
        Adjust.trackEvent(event);
    }

    private AdjustEvent newEvent(String eventToken) {
        // Null means "send nothing": the channel is off or the token is empty.
        if (!mInit || TextUtils.isEmpty(eventToken)) {
            return null;
        }
        return new AdjustEvent(eventToken);
    }

    /**
     * A null map adds nothing; otherwise each entry is added as a callback parameter.
     */
    private static void addCallbackParameters(AdjustEvent event, Map<String, String> params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            event.addCallbackParameter(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Every typed method except trackPayment sends through trackEvent(AdParams), so only
     * eventToken and params.params reach Adjust; fields such as level or price are dropped.
     */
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
     * ratingGiven and maxRatingValue are not sent; the event needs its own token.
     */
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
     * The last typed event; as with the others, the event name in AdParams is not used, only the
     * token.
     */
    @Override
    public void trackViewContent(AdParams params) {
        trackEvent(params);
    }
}
