// Stand-in for Firebase's FirebaseAnalytics: nothing is uploaded; each event, with the default parameters, is printed
// as "[firebase] ..." and kept in RECORDS.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseAnalytics {
    public static final List<String> RECORDS = Collections.synchronizedList(new ArrayList<>());
    private static FirebaseAnalytics instance;
    private Bundle defaultParameters;

    public static class Param {
        public static final String VALUE = "value";
        public static final String CURRENCY = "currency";
        public static final String CONTENT = "content";
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void setDefaultEventParameters(Bundle parameters) {
        // Replaces the defaults wholesale, whereas Firebase merges them and drops keys given null.
        defaultParameters = parameters == null ? null : new Bundle(parameters);
    }

    /**
     * Logs any name, whereas Firebase drops names that break its naming rules.
     */
    public void logEvent(String name, Bundle parameters) {
        Bundle all = new Bundle();
        if (defaultParameters != null) all.putAll(defaultParameters);
        if (parameters != null) all.putAll(parameters);
        StringBuilder sb = new StringBuilder(name).append(" {");
        for (String key : all.keySet()) sb.append(' ').append(key).append('=').append(all.get(key));
        String line = sb.append(" }").toString();
        System.out.println("[firebase] " + line);
        RECORDS.add(line);
    }
}
