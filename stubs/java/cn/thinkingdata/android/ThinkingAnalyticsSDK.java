// Stand-in for ThinkingData's ThinkingAnalyticsSDK: nothing is uploaded; every event and user/super property call
// is printed as "[thinkingdata] ..." and kept in RECORDS, and identity and super properties are held in memory.
package cn.thinkingdata.android;

import android.content.Context;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ThinkingAnalyticsSDK {
    public enum AutoTrackEventType { APP_INSTALL, APP_START, APP_END, APP_CRASH }

    public interface DynamicSuperPropertiesTracker {
        JSONObject getDynamicSuperProperties();
    }

    public static final List<String> RECORDS = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, ThinkingAnalyticsSDK> INSTANCES = new HashMap<>();
    private static long timeOffset;

    private final String deviceId;
    private String distinctId;
    private String accountId;
    private JSONObject superProperties = new JSONObject();
    private DynamicSuperPropertiesTracker dynamicTracker;

    private ThinkingAnalyticsSDK(Context context) {
        String androidId = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId = androidId != null ? androidId : UUID.randomUUID().toString();
        // A new random distinct id on every run; the real SDK keeps its random id stored across
        // launches.
        distinctId = UUID.randomUUID().toString();
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        ThinkingAnalyticsSDK sdk = INSTANCES.get(appId);
        if (sdk == null) {
            sdk = new ThinkingAnalyticsSDK(context);
            INSTANCES.put(appId, sdk);
            record("init appId=" + appId + " url=" + serverUrl);
        }
        return sdk;
    }

    public static ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        return sharedInstance(config.context, config.appId, config.serverUrl);
    }

    public static void calibrateTime(long timestamp) {
        timeOffset = timestamp - System.currentTimeMillis();
        record("calibrateTime " + timestamp);
    }

    private static void record(String line) {
        System.out.println("[thinkingdata] " + line);
        RECORDS.add(line);
    }

    public void identify(String id) {
        distinctId = id;
        record("identify " + id);
    }

    public void login(String id) {
        accountId = id;
        record("login " + id);
    }

    public void logout() {
        record("logout " + accountId);
        accountId = null;
    }

    public String getDistinctId() {
        return distinctId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void track(String eventName, JSONObject properties) {
        JSONObject all = new JSONObject();
        merge(all, superProperties);
        if (dynamicTracker != null) merge(all, dynamicTracker.getDynamicSuperProperties());
        merge(all, properties);
        record("track " + eventName + " #account_id=" + accountId + " #distinct_id=" + distinctId
                + " #time=" + (System.currentTimeMillis() + timeOffset) + " " + all);
    }

    public void flush() {
        record("flush");
    }

    public void setSuperProperties(JSONObject properties) {
        merge(superProperties, properties);
        record("setSuperProperties " + properties);
    }

    public JSONObject getSuperProperties() {
        return superProperties;
    }

    public void clearSuperProperties() {
        superProperties = new JSONObject();
        record("clearSuperProperties");
    }

    public void unsetSuperProperty(String key) {
        superProperties.remove(key);
        record("unsetSuperProperty " + key);
    }

    public void setDynamicSuperPropertiesTracker(DynamicSuperPropertiesTracker tracker) {
        dynamicTracker = tracker;
    }

    public void user_set(JSONObject properties) {
        record("user_set " + properties);
    }

    public void user_setOnce(JSONObject properties) {
        record("user_setOnce " + properties);
    }

    public void user_add(String key, Number value) {
        record("user_add " + key + "=" + value);
    }

    public void user_append(JSONObject properties) {
        record("user_append " + properties);
    }

    public void enableAutoTrack(List<AutoTrackEventType> types) {
        // Only recorded: unlike the real SDK, no install, start, end or crash events are tracked.
        record("enableAutoTrack " + types);
    }

    public void enableThirdPartySharing(int types) {
        record("enableThirdPartySharing " + types);
    }

    public TDPresetProperties getPresetProperties() {
        return new TDPresetProperties(deviceId);
    }

    private static void merge(JSONObject into, JSONObject from) {
        if (from == null) return;
        try {
            for (Iterator<String> it = from.keys(); it.hasNext(); ) {
                String key = it.next();
                into.put(key, from.get(key));
            }
        } catch (JSONException ignored) {
        }
    }
}
