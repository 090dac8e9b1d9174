// Stand-in for Adjust's (v4) AdjustEvent: an event token with revenue, order id, callback id and parameters.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {
    final String eventToken;
    Double revenue;
    String currency;
    String orderId;
    String callbackId;
    final Map<String, String> callbackParameters = new LinkedHashMap<>();
    final Map<String, String> partnerParameters = new LinkedHashMap<>();

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public void addCallbackParameter(String key, String value) {
        // A repeated key is overwritten silently; the real event logs a warning and skips empty
        // keys or values.
        callbackParameters.put(key, value);
    }

    public void addPartnerParameter(String key, String value) {
        partnerParameters.put(key, value);
    }

    @Override
    public String toString() {
        return "token=" + eventToken + " revenue=" + revenue + " " + currency + " orderId=" + orderId
                + " callbackId=" + callbackId + " callback=" + callbackParameters + " partner=" + partnerParameters;
    }
}
