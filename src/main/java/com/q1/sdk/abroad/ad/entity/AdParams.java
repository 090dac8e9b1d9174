/*
 * The event fields a caller may fill. Default values are null, 0 or false, so an unset field is
 * indistinguishable from a zero one.
 */
package com.q1.sdk.abroad.ad.entity;

import java.util.Map;

/**
 * One event for every channel; each channel reads the fields its event needs.
 */
public class AdParams {
    public String eventName;
    public String eventToken;
    public String level;
    public String adType;
    public String contentData;
    public String contentId;
    public String contentType;
    public String orderId;
    public String payCurrency;
    public String registrationMethod;
    public String searchString;
    public String description;
    /**
     * Sent as revenue with payCurrency by AdjustAdvertiser.trackPayment.
     */
    public double payRevenue;
    public double price;
    public double totalPrice;
    public double totalValue;
    public double value;
    public double ratingGiven;
    public int numItems;
    public int maxRatingValue;
    public boolean success;
    public boolean paymentInfoAvailable;
    /**
     * Sent as callback parameters by Adjust and as event values by AppsFlyer.
     */
    public Map<String, String> params;
}
