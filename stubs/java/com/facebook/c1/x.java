// Stand-in for the Facebook SDK's AppEventsLogger (shrunk name com.facebook.c1.x, which the code looks up by name):
// nothing is uploaded; each app event is printed as "[facebook] ..." and kept in RECORDS.
package com.facebook.c1;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class x {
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

    /** activateApp(Application) */
    public static void a(Application application) {
        record("activateApp " + application.getPackageName());
    }

    /** newLogger(Context) */
    public static x g(Context context) {
        return new x();
    }

    /** logEvent(String) */
    public void c(String eventName) {
        record("event " + eventName);
    }

    /** logEvent(String, double valueToSum, Bundle) */
    public void d(String eventName, double valueToSum, Bundle parameters) {
        record("event " + eventName + " valueToSum=" + valueToSum + " " + text(parameters));
    }

    /** logEvent(String, Bundle) */
    public void e(String eventName, Bundle parameters) {
        record("event " + eventName + " " + text(parameters));
    }

    /** logPurchase(BigDecimal, Currency, Bundle) */
    public void f(BigDecimal amount, Currency currency, Bundle parameters) {
        record("purchase " + amount + " " + currency.getCurrencyCode() + " " + text(parameters));
    }
}
