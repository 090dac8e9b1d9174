/*
 * Wraps the ThinkingData analytics SDK behind one shared instance that games call for role,
 * session and profile reporting. init must run first: it sets needThinking only when the SDK class
 * loads and both the app id and server URL are non-empty, and most public methods return early
 * while it is false. Event methods build a JSON payload, usually starting from
 * getPublicProperties, and pass it to the private track. Profile methods go through userSet,
 * userSetOnce or userAdd. Role data in payloads is read from GameDataManager at call time, and
 * exceptions are caught and logged rather than thrown.
 */
package com.q1.sdk.abroad.manager;

import android.content.Context;
import android.text.TextUtils;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.report.util.ReportSpUtils;
import com.q1.sdk.abroad.reportV2.data.GameDataManager;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.sdk.abroad.util.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ThinkingDataManager {

    /**
     * Eagerly created singleton, so all callers share needThinking and mInstance through it.
     */
    private static final ThinkingDataManager sInstance = new ThinkingDataManager();
    /**
     * Assigned only by init on its success path and null otherwise, so every use relies on the
     * needThinking guard before it.
     */
    private ThinkingAnalyticsSDK mInstance;
    /**
     * Stays false until init succeeds; it gates most public methods, so they do nothing when the
     * dependency or its configuration is absent.
     */
    private boolean needThinking = false;

    public static ThinkingDataManager getInstance() {
        return sInstance;
    }

    private ThinkingAnalyticsSDK getThinkingAnalyticsSDK() {
        return mInstance;
    }

    /**
     * Builds the SDK account id as appId_areaId_roleId, where areaId is the environment plus 100.
     * For example, environment 2 and role 5001 give "<appId>_102_5001". It is called before role
     * events so that they are attributed to that account.
     */
    private void thinkingSdkLogin(int roleId) {
        int areaId = Q1Sdk.sharedInstance().getEnvironment() + 100;
        String loginId = MetaUtils.appId() + "_" + areaId + "_" + roleId;
        getThinkingAnalyticsSDK().login(loginId);
    }

    public void clearSuperProperties() {
        if (!needThinking) {
            return;
        }
        ThinkingAnalyticsSDK sdk = getThinkingAnalyticsSDK();
        sdk.clearSuperProperties();
    }

    /**
     * Reports a new role. It switches to the role's account, records first_* profile fields,
     * stores total revenue, and then tracks create_role with the public properties plus a
     * timestamp and device identifiers.
     */
    public void createRole(final int serverId, final String serverName, final int roleId, final String roleName, final int roleLevel, final int vipLevel, final int totalRevenue, final int user_id, final String user) {
        try {
            thinkingSdkLogin(roleId);
            JSONObject defaultProperties = new JSONObject();
            defaultProperties.put("first_pid", MetaUtils.pid());
            defaultProperties.put("first_pid_name", MetaUtils.pidName());
            defaultProperties.put("first_server_id", serverId);
            defaultProperties.put("first_server_name", serverName);
            defaultProperties.put("first_role_id", roleId);
            defaultProperties.put("first_createtime", TimeUtils.currentTime());
            defaultProperties.put("first_area_id", 100);
            defaultProperties.put("first_user_id", user_id);
            defaultProperties.put("first_user", user);
            defaultProperties.put("first_game_id", MetaUtils.appId());
            defaultProperties.put("first_radid", MetaUtils.radid());
            defaultProperties.put("first_rsid", MetaUtils.rsid());
            // Set-once keeps any value the profile already has, so a repeated create_role does not
            // overwrite the original first_* fields.
            userSetOnce(defaultProperties);
            // The int widens to long, and updateTotalRevenue writes it as total_pay with a plain
            // set.
            updateTotalRevenue(totalRevenue);
            Map<String, Object> properties = getPublicProperties();

            JSONObject jsonObject = new JSONObject(properties);
            jsonObject.put("create_time", TimeUtils.currentTime());
            jsonObject.put("uuid", Q1Utils.uuid());
            jsonObject.put("radid", MetaUtils.radid());
            jsonObject.put("rsid", MetaUtils.rsid());
            track("create_role", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gathers the properties attached to most events: PID, area id (environment + 100), and the
     * current role's id, levels, server and game user id as GameDataManager holds them now. An
     * empty role id becomes 0. A non-numeric one makes Integer.parseInt throw
     * NumberFormatException, which the callers in this class catch.
     */
    public Map<String, Object> getPublicProperties() {
        Map<String, Object> defaultProperties = new HashMap<>();
        defaultProperties.put("PID", MetaUtils.pid());
        defaultProperties.put("area_id", Q1Sdk.sharedInstance().getEnvironment() + 100);
        String role_id = GameDataManager.getInstance().getRoleId();
        defaultProperties.put("role_id", TextUtils.isEmpty(role_id) ? 0 : Integer.parseInt(role_id));
        defaultProperties.put("role_level", GameDataManager.getInstance().getRoleLevel());
        defaultProperties.put("role_vip_level", GameDataManager.getInstance().getVipLevel());
        defaultProperties.put("server_id", GameDataManager.getInstance().getServerId());
        defaultProperties.put("game_user_id", GameDataManager.getInstance().getGameUserId());
        return defaultProperties;
    }

    /**
     * Initializes MetaUtils with the context, reads the app id and server URL through it, and
     * delegates to the three-argument init.
     */
    public void init(Context context) {
        MetaUtils.init(context);
        String appId = MetaUtils.thinkingAppId();
        String serverUrl = MetaUtils.thinkingServerUrl();
        init(context, appId, serverUrl);
    }

    /**
     * Order matters here. The class probe sets needThinking, the configuration check can then
     * clear it without logging anything, and the SDK instance is created only when both checks
     * pass. If the dependency is missing, Class.forName throws ClassNotFoundException, which is
     * caught.
     */
    public void init(Context context, String appId, String serverUrl) {
        try {
            Class.forName("cn.thinkingdata.android.ThinkingAnalyticsSDK");
            needThinking = true;
        } catch (Exception e) {
            needThinking = false;
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(serverUrl)) {
            needThinking = false;
            return;
        }
        if (!needThinking) {
            LogUtils.d("Init ThinkingAnalyticsSDK failed,please add the thinking data dependency");
            return;
        }
        // This is the only place mInstance is set, and guarded methods assume it is non-null once
        // needThinking is true.
        mInstance = ThinkingAnalyticsSDK.sharedInstance(context, appId, serverUrl);
        LogUtils.d("Init ThinkingAnalyticsSDK Succeed");
    }

    /**
     * Logs in with the given id as is, unlike the role login, which builds appId_areaId_roleId.
     */
    public void login(String user_id) {
        if (!needThinking) {
            return;
        }
        ThinkingAnalyticsSDK sdk = getThinkingAnalyticsSDK();
        sdk.login(user_id);
    }

    /**
     * Tracks logout with the public properties before flush and logout, so the event is queued
     * under the current account and pushed before the account is cleared. A failure while building
     * the event does not stop the flush and logout.
     */
    public void logout() {
        if (!needThinking) {
            return;
        }
        try {
            Map<String, Object> properties = getPublicProperties();
            track("logout", new JSONObject(properties));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ThinkingAnalyticsSDK sdk = getThinkingAnalyticsSDK();
        sdk.flush();
        sdk.logout();
    }

    public void onPause() {
        if (!needThinking) {
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("pid", MetaUtils.pid());
            params.put("radid", MetaUtils.radid());
            params.put("rsid", MetaUtils.rsid());
            params.put("uuid", Q1Utils.uuid());
            track("on_pause", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onResume() {
        if (!needThinking) {
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("pid", MetaUtils.pid());
            params.put("radid", MetaUtils.radid());
            params.put("rsid", MetaUtils.rsid());
            params.put("uuid", Q1Utils.uuid());
            track("on_resume", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the first-launch flag and clears it when it is 1, so later starts read 0. This event
     * still reports the value read before the reset.
     */
    public void onStart() {
        if (!needThinking) {
            return;
        }
        try {
            int isFirst = ReportSpUtils.isFirst();
            if (isFirst == 1) {
                ReportSpUtils.saveFirst(0);
            }
            JSONObject params = new JSONObject();
            params.put("pid", MetaUtils.pid());
            params.put("radid", MetaUtils.radid());
            params.put("rsid", MetaUtils.rsid());
            params.put("uuid", Q1Utils.uuid());
            params.put("isfirst", isFirst);
            track("on_start", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the string as JSON and registers it as super properties for later events. Malformed
     * JSON is caught, and nothing is set.
     */
    public void setSuperProperties(String properties) {
        if (!needThinking) {
            return;
        }
        try {
            ThinkingAnalyticsSDK sdk = getThinkingAnalyticsSDK();
            JSONObject jsonObject = new JSONObject(properties);
            sdk.setSuperProperties(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUserProperties(String properties) {
        if (!needThinking) {
            return;
        }
        try {
            JSONObject defaultProperties = new JSONObject(properties);
            ThinkingAnalyticsSDK sdk = getThinkingAnalyticsSDK();
            sdk.user_set(defaultProperties);
            LogUtils.d("setUserProperties: " + properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public entry for a JSON string. The public properties are copied over the parsed object, so
     * a caller key such as role_id is replaced by the current stored value.
     */
    public void track(String eventType, String properties) {
        if (!needThinking) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(properties);
            Map<String, Object> defaultProperties = getPublicProperties();
            for (String key : defaultProperties.keySet()) {
                jsonObject.put(key, defaultProperties.get(key));
            }
            ThinkingAnalyticsSDK sdk = getThinkingAnalyticsSDK();
            sdk.track(eventType, jsonObject);
            LogUtils.d("eventName: " + eventType);
            LogUtils.d("properties: " + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * old_level is whatever GameDataManager holds at call time. If that store is updated to the
     * new level before this call, old_level and current_level will match.
     */
    public void trackLevelUp(int newLevel) {
        if (!needThinking) {
            return;
        }
        try {
            int oldLevel = GameDataManager.getInstance().getRoleLevel();
            Map<String, Object> defaultProperties = getPublicProperties();
            JSONObject jsonObject = new JSONObject(defaultProperties);
            jsonObject.put("old_level", oldLevel);
            jsonObject.put("current_level", newLevel);
            track("levelup", jsonObject);
            JSONObject properties = new JSONObject();
            properties.put("latest_level", newLevel);
            // latest_level uses a plain set, so it replaces the previous profile value.
            userSet(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors trackLevelUp for the VIP level: old_vip_level comes from GameDataManager at call
     * time, and latest_vip_level is written to the profile.
     */
    public void trackVipLevelUp(int newVipLevel) {
        if (!needThinking) {
            return;
        }
        try {
            int oldVipLevel = GameDataManager.getInstance().getVipLevel();
            Map<String, Object> defaultProperties = getPublicProperties();
            JSONObject jsonObject = new JSONObject(defaultProperties);
            jsonObject.put("old_vip_level", oldVipLevel);
            jsonObject.put("current_vip_level", newVipLevel);
            track("vip_levelup", jsonObject);
            JSONObject properties = new JSONObject();
            properties.put("latest_vip_level", newVipLevel);
            userSet(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes latest_role_name and then tracks update_name. old_role_name is read from
     * GameDataManager, so the same call-order rule as the level methods applies. There is no guard
     * here, but userSet and track each return early when needThinking is false.
     */
    public void updateName(String name) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("latest_role_name", name);
            userSet(properties);

            Map<String, Object> defaultProperties = getPublicProperties();
            JSONObject jsonObject = new JSONObject(defaultProperties);
            jsonObject.put("old_role_name", GameDataManager.getInstance().getRoleName());
            jsonObject.put("new_role_name", name);
            track("update_name", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the lifetime revenue as total_pay, replacing any earlier value rather than adding to
     * it.
     */
    public void updateTotalRevenue(long totalRevenue) {
        if (!needThinking) {
            return;
        }
        try {
            userSet("total_pay", totalRevenue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Increments numeric profile property k by v through the SDK's add operation; login uses it to
     * count total_login.
     */
    public void userAdd(String k, long v) {
        if (!needThinking) {
            return;
        }
        try {
            ThinkingAnalyticsSDK sdk = getThinkingAnalyticsSDK();
            sdk.user_add(k, v);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the JSON string and forwards it to the JSONObject overload. A parse error is printed,
     * and nothing is sent.
     */
    public void userSet(String properties) {
        if (!needThinking) {
            return;
        }
        try {
            JSONObject profile = new JSONObject(properties);
            userSet(profile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no guard of its own; the JSONObject overload it forwards to performs the needThinking
     * check.
     */
    public void userSetOnce(String properties) {
        try {
            JSONObject jsonObject = new JSONObject(properties);
            userSetOnce(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Role login: switches the SDK account, tracks login, updates the latest_* profile fields and
     * adds 1 to total_login.
     */
    public void login(int serverId, int roleId, String roleName, int roleLevel, int vipLevel, int user_id) {
        if (!needThinking) {
            return;
        }
        try {
            thinkingSdkLogin(roleId);
            Map<String, Object> defaultProperties = getPublicProperties();
            JSONObject jsonObject = new JSONObject(defaultProperties);
            // These puts override the role values that getPublicProperties read from
            // GameDataManager, so the event carries the arguments instead.
            jsonObject.put("role_id", roleId);
            jsonObject.put("role_name", roleName);
            jsonObject.put("role_level", roleLevel);
            jsonObject.put("role_vip_level", vipLevel);
            jsonObject.put("uuid", Q1Utils.uuid());
            jsonObject.put("radid", MetaUtils.radid());
            jsonObject.put("rsid", MetaUtils.rsid());
            track("login", jsonObject);

            JSONObject jsonObjectSub = new JSONObject();
            jsonObjectSub.put("latest_role_name", roleName);
            jsonObjectSub.put("latest_level", roleLevel);
            jsonObjectSub.put("latest_vip_level", vipLevel);
            jsonObjectSub.put("latest_logintime", TimeUtils.currentTime());
            jsonObjectSub.put("latest_uuid", Q1Utils.uuid());
            userSet(jsonObjectSub);
            userAdd("total_login", 1L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void userSetOnce(String k, Object v) {
        try {
            JSONObject profile = new JSONObject();
            profile.put(k, v);
            userSetOnce(profile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void userSet(String k, Object v) {
        try {
            JSONObject profile = new JSONObject();
            profile.put(k, v);
            userSet(profile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures are logged together with the payload instead of printing a stack trace, unlike most
     * methods here.
     */
    public void userSetOnce(JSONObject properties) {
        if (!needThinking) {
            return;
        }
        try {
            ThinkingAnalyticsSDK sdk = getThinkingAnalyticsSDK();
            sdk.user_setOnce(properties);
            LogUtils.d("userSetOnce: " + properties);
        } catch (Exception e) {
            LogUtils.d("userSetOnce failed: " + properties);
        }
    }

    public void userSet(JSONObject properties) {
        if (!needThinking) {
            return;
        }
        try {
            ThinkingAnalyticsSDK sdk = getThinkingAnalyticsSDK();
            sdk.user_set(properties);
            LogUtils.d("userSet: " + properties);
        } catch (Exception e) {
            LogUtils.d("userSet failed: " + properties);
        }
    }

    /**
     * Common sink for events built in this class. Unlike the string overload, it adds no public
     * properties, so callers include them in the payload where wanted.
     */
    private void track(String eventType, JSONObject properties) {
        if (!needThinking) {
            return;
        }
        try {
            ThinkingAnalyticsSDK sdk = getThinkingAnalyticsSDK();
            sdk.track(eventType, properties);
            LogUtils.d("eventName: " + eventType);
            LogUtils.d("properties: " + properties.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
