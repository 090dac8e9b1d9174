/*
 * Wraps one ThinkingAnalyticsSDK instance as a report strategy shared by the SDK and game
 * subclasses, which only pick the ReportTarget and the per-event properties. The constructor runs
 * init, which checks that the library class is present and that context, appId and serverUrl are
 * set. It then builds the instance, registers static super properties and a dynamic tracker backed
 * by the subclass, enables auto tracking, sends an init event and sets user language and country.
 * report turns each ReportRequest into a track call. The other public methods reach the library
 * only when checkInit finds the instance non-null.
 */
package com.q1.sdk.abroad.reportV2.strategy.thinking;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.TDPresetProperties;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.reporter.entity.StrategyResponse;
import com.q1.common.reporter.strategy.ReportStrategy;
import com.q1.common.util.CommLogUtils;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.report.InitConfig;
import com.q1.sdk.abroad.reportV2.data.ReportData;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MediaDrmIdUtils;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.sdk.abroad.util.Q1SpUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.sdk.abroad.util.SpUtils;
import com.q1.sdk.abroad.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ThinkingStrategy implements ReportStrategy, ThinkingFun {

    /**
     * Stays null until initThinkingSDK runs, and checkInit tests this field, not mInit, to decide
     * whether a call reaches the library.
     */
    private ThinkingAnalyticsSDK thinkingAnalyticsSDK;
    /**
     * Set true only after the library instance is built and configured, and init returns early
     * when it is already true.
     */
    protected boolean mInit;
    /**
     * Stored only after every input check in init passes, before initThinkingSDK and its helpers
     * read it.
     */
    private InitConfig mConfig;

    public ThinkingStrategy(Context context, InitConfig config) {
        init(context, config);
    }

    /**
     * 特征参数 前端写死的参数
     */
    private JSONObject getStaticPublicProperties() {
        // Registered once at init, so these values stay fixed for the life of the instance; values
        // that change per event come from getDynamicProperties instead.
        JSONObject staticProperty = new JSONObject();
        try {
            staticProperty.put("channel_type", Q1Sdk.sharedInstance().getConfig().getChannelType());
            staticProperty.put("appid", MetaUtils.appId());
            staticProperty.put("pid", MetaUtils.pid() + "");
            staticProperty.put("area_id", Q1Sdk.sharedInstance().getEnvironment() + 100);
            staticProperty.put("uuid", Q1Utils.uuid());
            staticProperty.put("sdk_version", Q1Utils.getVersion());

            // The DRM id is added only on API level 18 and above, so older devices send no drmid
            // key.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                staticProperty.put("drmid", MediaDrmIdUtils.getDrmId());
            }
        } catch (JSONException e) {
        }
        return staticProperty;
    }

    /**
     * Gives the log tag used by report: "sdk" for THINKING_SDK, "game" for THINKING_GAME, and an
     * empty string for any other target.
     */
    private String getInstanceFrom() {
        ReportTarget reportTarget = getReportTarget();
        if (ReportTarget.THINKING_SDK.equals(reportTarget)) {
            return "sdk";
        }
        if (ReportTarget.THINKING_GAME.equals(reportTarget)) {
            return "game";
        }
        return "";
    }

    protected abstract JSONObject getDynamicProperties();

    private void initThinkingSDK(Context context) {
        InitConfig initConfig = mConfig;

        // Built from the appId and serverUrl that init has already checked are non-empty.
        TDConfig config = TDConfig.getInstance(context, initConfig.appId, initConfig.serverUrl);
        // A true value stored under "q1_thinking_debug" switches the library to debug mode; the
        // flag is read only here, at init.
        boolean isDebug = SpUtils.getBoolean("q1_thinking_debug", false);
        if (isDebug) {
            config.setMode(TDConfig.ModeEnum.DEBUG);
        }
        thinkingAnalyticsSDK = ThinkingAnalyticsSDK.sharedInstance(config);
        // distinctId设置
        if (TextUtils.equals(mConfig.distinctIdSetting, "1") && !TextUtils.isEmpty(Q1Utils.uuid())) {
            // 使用uuid作为distinctId
            thinkingAnalyticsSDK.identify(Q1Utils.uuid());
        }

        // 静态公有
        thinkingAnalyticsSDK.setSuperProperties(getStaticPublicProperties());

        // 动态公有
        // 追加gaid和时间校准状态
        thinkingAnalyticsSDK.setDynamicSuperPropertiesTracker(new ThinkingAnalyticsSDK.DynamicSuperPropertiesTracker() {
            @Override
            public JSONObject getDynamicSuperProperties() {
                // Subclass properties are built first, then gaid and calibrateTime are added, so a
                // subclass key with either name is overwritten. A JSONException from put is
                // ignored, and the subclass properties are still returned.
                JSONObject dynamic = getDynamicProperties();
                try {
                    dynamic.put("gaid", Q1SpUtils.getGoogleId());
                    dynamic.put("calibrateTime", ReportData.isCalibrateTime());
                } catch (JSONException e) {
                }
                return dynamic;
            }
        });

        // 开启自动埋点
        List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
        // Install, start, end and crash events are then collected by the library itself, without
        // passing through report.
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);
        thinkingAnalyticsSDK.enableAutoTrack(eventTypeList);

        // Runs last so third-party sharing is switched on only once the instance exists; login
        // calls it again.
        setAdjustBackTo();
    }

    /**
     * 数数初始化成功上报
     */
    private void reportInitSuc() {
        JSONObject properties = new JSONObject();
        try {
            // Only the last six characters of appId are sent, so an appId ending in "abc123"
            // yields "abc123".
            properties.put("thinking_appid", mConfig.appId.substring(mConfig.appId.length() - 6));
            properties.put("thinking_server_url", StringUtil.getDomain(mConfig.serverUrl));
        } catch (JSONException e) {
        }
        // Tracked directly on the library instead of through report, right after mInit becomes
        // true.
        thinkingAnalyticsSDK.track("thinking_init_suc", properties);
    }

    /**
     * 设置数数上报适配adjust
     */
    private void setAdjustBackTo() {
        // A no-op when the config flag is off, which lets login call it unconditionally.
        if (mConfig.adjustBackTo) {
            thinkingAnalyticsSDK.enableThirdPartySharing(4); // 4 指向adjust
        }
    }

    /**
     * user_set语言和国家
     */
    private void setLanguageAndCountry() {
        // Read from the default locale at init time only and written as user properties through
        // profileSet, which also logs them.
        JSONObject lanAndCountry = new JSONObject();
        try {
            lanAndCountry.put("latest_language_code", Locale.getDefault().getLanguage());
            lanAndCountry.put("latest_country_code", Locale.getDefault().getCountry());
        } catch (JSONException e) {
        }
        profileSet(lanAndCountry);
    }

    // 清除所有的注册属性
    @Override
    public void clearSuperProperties() {
        if (checkInit())
            thinkingAnalyticsSDK.clearSuperProperties();
    }

    @Override
    public String getDistinctId() {
        // Returns an empty string, never null, both before init and when the library has no
        // distinct id.
        String distinctId = "";
        if (checkInit()) {
            distinctId = thinkingAnalyticsSDK.getDistinctId();
            distinctId = TextUtils.isEmpty(distinctId) ? "" : distinctId;
        }
        return distinctId;
    }

    @Override
    public String getPresetProperties() {
        String presetProperties = "";
        if (checkInit()) {
            try {
                // If the class is missing, the probe throws into the catch, which logs and leaves
                // the result empty.
                Class.forName("cn.thinkingdata.android.TDPresetProperties");
                TDPresetProperties tdPresetProperties = thinkingAnalyticsSDK.getPresetProperties();
                presetProperties = tdPresetProperties.toEventPresetProperties().toString();
            } catch (Exception e) {
                CommLogUtils.e("数数版本需要升级至v2.7.0以上");
            }
        }
        return presetProperties;
    }

    // 获取所有的注册属性
    @Override
    public JSONObject getSuperProperties() {
        // Before init an empty JSONObject is returned without a library call.
        if (checkInit())
            return thinkingAnalyticsSDK.getSuperProperties();
        else
            return new JSONObject();
    }

    @Override
    public String getThinkingDeviceId() {
        // Uses the same empty-string fallback as getDistinctId.
        String deviceId = "";
        if (checkInit()) {
            deviceId = thinkingAnalyticsSDK.getDeviceId();
            deviceId = TextUtils.isEmpty(deviceId) ? "" : deviceId;
        }
        return deviceId;
    }

    public void init(Context context, InitConfig config) {
        try {
            // Throws when the library is absent; the outer catch then logs that it is not
            // integrated and leaves mInit false.
            Class.forName("cn.thinkingdata.android.ThinkingAnalyticsSDK");
            // Each failed check logs a reason and returns before the instance is built, so
            // checkInit makes every later call a no-op.
            if (context == null) {
                LogUtils.d("[集成数数失败, context == null]");
                mInit = false;
                return;
            }
            if (config == null) {
                LogUtils.d("[集成数数失败, config == null]");
                return;
            }
            if (TextUtils.isEmpty(config.appId)) {
                LogUtils.d("[集成数数失败, appId == null]");
                return;
            }
            if (TextUtils.isEmpty(config.serverUrl)) {
                LogUtils.d("[集成数数失败, serverUrl == null]");
                return;
            }
            // Guards against a second init on the same strategy; from the constructor, mInit is
            // still false here.
            if (mInit) {
                LogUtils.d("[集成数数已初始化，不再重复初始化]");
                return;
            }
            // Must precede initThinkingSDK, which reads appId, serverUrl, distinctIdSetting and
            // the sharing flag from it.
            mConfig = config;
            initThinkingSDK(context);
            LogUtils.d("[数数初始化成功]");
            // Set before the init event and the locale update; an exception in either reaches the
            // outer catch, which resets it to false.
            mInit = true;

            // 数数初始化成功上报
            reportInitSuc();

            // user_set语言和国家
            setLanguageAndCountry();
        } catch (Exception e) {
            LogUtils.d("[未集成数数]");
            mInit = false;
        }
    }

    /**
     * 在用户登录账号时调用。
     */
    @Override
    public void login(String userId) {
        // Before init, the login is dropped with only the checkInit warning.
        if (checkInit()) {
            LogUtils.d("thinking login id: " + userId);
            thinkingAnalyticsSDK.login(userId);

            // Re-applies third-party sharing after the account identity changes.
            setAdjustBackTo();
        }
    }

    /**
     * 登出当前账号
     */
    @Override
    public void logout() {
        if (checkInit()) {
            thinkingAnalyticsSDK.logout();
        }
    }

    @Override
    public void profileAppend(String key, Object value) {
        if (!checkInit())
            return;

        JSONObject property = new JSONObject();
        try {
            // putOpt skips a null key or value, in which case an empty object is passed to
            // user_append.
            property.putOpt(key, value);
            thinkingAnalyticsSDK.user_append(property);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 对某个属性进行累加操作。
     *
     * @param key   需要累加的属性名称
     * @param value 累加的数值（正负值均可）
     */
    @Override
    public void profileIncrement(String key, long value) {
        if (checkInit())
            thinkingAnalyticsSDK.user_add(key, value);
    }

    @Override
    public void profileSet(String json) {
        // The string overloads parse the JSON and delegate to the JSONObject overloads, which hold
        // the init check; text that fails to parse is printed and dropped.
        try {
            profileSet(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void profileSetOnce(String json) {
        try {
            profileSetOnce(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerSuperProperties(String json) {
        try {
            registerSuperProperties(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public StrategyResponse report(ReportRequest request) {
        // Code -1 tells the caller nothing was tracked because the library instance is missing.
        if (!checkInit()) {
            return new StrategyResponse.StrategiesResponseBuilder()
                    .code(-1).msg("thinkingAnalyticsSDK为空，请检查是否初始化及数数参数").build();
        }

        // 属性设置
        String eventName = request.getAction();
        Map<String, Object> params = new HashMap<>();
        // Request params are copied first and the extension map second, so the extension wins on a
        // shared key. For example, params {level:3} and ext {level:5} send level 5.
        params.putAll(request.getParamsMaps());
        params.putAll(request.getReportExtMaps());

        JSONObject properties = new JSONObject(params);
        String from = getInstanceFrom();
        LogUtils.d("【" + from + "】thinking eventName: " + eventName);
        LogUtils.d("【" + from + "】thinking properties: " + properties);
        thinkingAnalyticsSDK.track(eventName, properties);
        // Code 0 only means the event was handed to the library's track call.
        return new StrategyResponse.StrategiesResponseBuilder().code(0).build();
    }

    @Override
    public void unsetSuperProperty(String key) {
        if (checkInit()) {
            CommLogUtils.d("thinking unsetSuperProperty:" + key);
            thinkingAnalyticsSDK.unsetSuperProperty(key);
        }
    }


    /**
     * The key/value overloads wrap a single pair and delegate like the string overloads; a put
     * failure, such as a non-finite double, is printed and dropped.
     */
    @Override
    public void profileSet(String key, Object value) {
        try {
            JSONObject property = new JSONObject();
            property.put(key, value);
            profileSet(property);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void profileSetOnce(String key, Object value) {
        try {
            JSONObject property = new JSONObject();
            property.put(key, value);
            profileSetOnce(property);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerSuperProperties(String key, Object value) {
        try {
            JSONObject property = new JSONObject();
            property.put(key, value);
            registerSuperProperties(property);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The map overloads convert with the JSONObject constructor and reach the same init-checked
     * methods.
     */
    @Override
    public void profileSet(Map<String, Object> maps) {
        profileSet(new JSONObject(maps));
    }

    @Override
    public void profileSetOnce(Map<String, Object> maps) {
        profileSetOnce(new JSONObject(maps));
    }

    @Override
    public void registerSuperProperties(Map<String, Object> maps) {
        registerSuperProperties(new JSONObject(maps));
    }

    @Override
    public void profileSet(JSONObject property) {
        // The whole object goes to user_set in one call after it is logged.
        if (checkInit()) {
            LogUtils.d("thinking profileSet:" + property.toString());
            thinkingAnalyticsSDK.user_set(property);
        }
    }

    @Override
    public void profileSetOnce(JSONObject property) {
        if (checkInit()) {
            LogUtils.d("thinking profileSetOnce:" + property.toString());
            thinkingAnalyticsSDK.user_setOnce(property);
        }
    }

    /**
     * Unlike the profile setters, exceptions from the library are caught and printed here, so they
     * never propagate to the caller.
     */
    @Override
    public void registerSuperProperties(JSONObject property) {
        if (checkInit()) {
            LogUtils.d("thinking registerSuperProperties:" + property.toString());
            try {
                thinkingAnalyticsSDK.setSuperProperties(property);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gate for every library call, logging a warning each time it finds no instance.
     */
    private boolean checkInit() {
        if (thinkingAnalyticsSDK == null) {
            LogUtils.w("thinkingAnalyticsSDK为空，请检查是否初始化及数数参数");
            return false;
        }
        return true;
    }
}
