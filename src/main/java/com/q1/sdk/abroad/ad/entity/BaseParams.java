/*
 * Per-channel event types. Each subclass holds only the fields its channel reads.
 */
package com.q1.sdk.abroad.ad.entity;

import java.util.Map;

/**
 * An event for one channel; Advertiser.track picks the channel by subtype.
 */
public abstract class BaseParams {

    /**
     * AdjustAdvertiser.trackEvent(BaseParams) reads every field here; revenue goes out only when
     * payRevenue is above 0 and payCurrency is set.
     */
    public static class AdjustParams extends BaseParams {
        public String eventToken;
        public String orderId;
        public String callBackId;
        public String payCurrency;
        public double payRevenue;
        public Map<String, String> partnerParams;
        public Map<String, String> callBackParams;
    }

    public static class FacebookParams extends BaseParams {
        public String eventName;
        public String payCurrency;
        public double payRevenue;
        public Map<String, String> params;
    }

    public static class FirebaseParams extends BaseParams {
        public String eventName;
        public String payCurrency;
        public double payRevenue;
        public Map<String, String> params;
    }

    /**
     * Has no fields; AppsflyerAdvertiser only logs a BaseParams event.
     */
    public static class AppsflyerParams extends BaseParams {
    }
}
