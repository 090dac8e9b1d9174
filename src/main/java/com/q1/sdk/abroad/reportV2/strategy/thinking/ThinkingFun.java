/*
 * Lists ThinkingData operations for user identity, user profile properties and super properties.
 * Most profile and super-property setters come in four overloads: a JSON string, a single key and
 * value, a map, or a JSONObject. Callers can therefore pass whichever form they already hold.
 */
package com.q1.sdk.abroad.reportV2.strategy.thinking;

import org.json.JSONObject;

import java.util.Map;

/**
 * The ThinkingData operations a Thinking strategy offers besides sending events.
 */
public interface ThinkingFun {
    void clearSuperProperties();

    String getDistinctId();

    String getPresetProperties();

    JSONObject getSuperProperties();

    String getThinkingDeviceId();

    void login(String userId);

    void logout();

    void profileAppend(String key, Object value);

    void profileIncrement(String key, long value);

    void unsetSuperProperty(String key);

    void profileSet(String json);

    void profileSet(String key, Object value);

    void profileSet(Map<String, Object> maps);

    void profileSet(JSONObject property);

    void profileSetOnce(String json);

    void profileSetOnce(String key, Object value);

    void profileSetOnce(Map<String, Object> maps);

    void profileSetOnce(JSONObject property);

    void registerSuperProperties(String json);

    void registerSuperProperties(String key, Object value);

    void registerSuperProperties(Map<String, Object> maps);

    void registerSuperProperties(JSONObject property);
}
