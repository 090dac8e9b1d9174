// Stand-in for the Facebook SDK's AppEventsLogger (com.facebook.appevents.AppEventsLogger, which the code looks up
// by name): nothing is uploaded; each app event is printed as "[facebook] ..." and kept in RECORDS.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    public static final List<String> RECORDS = Collections.synchronizedList(new ArrayList<>());

    private static void record(String line) {
        System.out.println("[facebook] " + line);
        RECORDS.add(line);
    }

    private static String text(Bundle bundle) {
        if (bundle == null) return "{}";
        StringBuilder sb = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            if (sb.length() > 1) sb.append(", ");
            sb.append(key).append('=').append(bundle.get(key));
        }
        return sb.append('}').toString();
    }

    public static void activateApp(Application application) {
        record("activateApp " + application.getPackageName());
    }

    /**
     * The context is ignored, so every logger writes to the same shared RECORDS list.
     */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        record("event " + eventName);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        record("event " + eventName + " valueToSum=" + valueToSum + " " + text(parameters));
    }

    public void logEvent(String eventName, Bundle parameters) {
        record("event " + eventName + " " + text(parameters));
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle parameters) {
        record("purchase " + amount + " " + currency.getCurrencyCode() + " " + text(parameters));
    }
}
