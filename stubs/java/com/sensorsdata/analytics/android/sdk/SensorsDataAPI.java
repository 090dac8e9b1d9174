// Stand-in for Sensors Analytics' SensorsDataAPI: nothing is uploaded; events, profile and super property calls are
// printed as "[sensors] ..." and kept in RECORDS. sharedInstance() answers null until sharedInstance(Context, options).
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SensorsDataAPI {
    public enum AutoTrackEventType { APP_START, APP_END }

    public static final List<String> RECORDS = Collections.synchronizedList(new ArrayList<>());
    private static SensorsDataAPI instance;

    private JSONObject superProperties = new JSONObject();
    private String loginId;

    /**
     * Before the two-argument call this stub gives null, so any call on its result throws
     * NullPointerException here, whereas the Sensors SDK gives an empty implementation whose calls
     * do nothing.
     */
    public static SensorsDataAPI sharedInstance() {
        return instance;
    }

    public static synchronized SensorsDataAPI sharedInstance(Context context, SAConfigOptions options) {
        if (instance == null) {
            instance = new SensorsDataAPI();
            record("init url=" + options.serverUrl);
        }
        return instance;
    }

    private static void record(String line) {
        System.out.println("[sensors] " + line);
        RECORDS.add(line);
    }

    public void track(String eventName, JSONObject properties) {
        JSONObject all = new JSONObject();
        try {
            for (JSONObject from : new JSONObject[]{superProperties, properties}) {
                if (from == null) continue;
                for (Iterator<String> it = from.keys(); it.hasNext(); ) {
                    String key = it.next();
                    all.put(key, from.get(key));
                }
            }
        } catch (JSONException ignored) {
        }
        record("track " + eventName + " loginId=" + loginId + " " + all);
    }

    public void registerSuperProperties(JSONObject properties) {
        try {
            for (Iterator<String> it = properties.keys(); it.hasNext(); ) {
                String key = it.next();
                superProperties.put(key, properties.get(key));
            }
        } catch (JSONException ignored) {
        }
        record("registerSuperProperties " + properties);
    }

    public void clearSuperProperties() {
        superProperties = new JSONObject();
        record("clearSuperProperties");
    }

    public void login(String id) {
        loginId = id;
        record("login " + id);
    }

    public void profileSet(JSONObject properties) {
        record("profileSet " + properties);
    }

    public void profileSet(String name, Object value) {
        record("profileSet " + name + "=" + value);
    }

    public void profileSetOnce(JSONObject properties) {
        record("profileSetOnce " + properties);
    }

    public void profileSetOnce(String name, Object value) {
        record("profileSetOnce " + name + "=" + value);
    }

    public void profileIncrement(String name, Number value) {
        record("profileIncrement " + name + "=" + value);
    }

    public void profileAppend(String name, String value) {
        record("profileAppend " + name + "=" + value);
    }

    public void enableAutoTrack(List<AutoTrackEventType> types) {
        record("enableAutoTrack " + types);
    }
}
