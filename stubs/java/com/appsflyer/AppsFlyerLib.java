// Stand-in for AppsFlyer's AppsFlyerLib: nothing is sent; init, start and each event with its values are printed as
// "[appsflyer] ..." and kept in RECORDS. The AppsFlyer id is made the first time it is asked for and kept in the
// app's preferences, so it stays the same for the install.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    public static final List<String> RECORDS = Collections.synchronizedList(new ArrayList<>());
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private String devKey;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    private static void record(String line) {
        System.out.println("[appsflyer] " + line);
        RECORDS.add(line);
    }

    /**
     * The listener is dropped and never called, while AppsFlyer hands it the install's conversion
     * data.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        record("init devKey=" + devKey);
        return this;
    }

    public void start(Context context) {
        record("start devKey=" + devKey + " uid=" + getAppsFlyerUID(context));
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        record("logEvent " + eventName + " " + eventValues);
    }

    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
        String uid = preferences.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            preferences.edit().putString("uid", uid).apply();
        }
        return uid;
    }
}
