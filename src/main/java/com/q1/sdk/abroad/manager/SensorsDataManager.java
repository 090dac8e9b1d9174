/*
 * Forwards game lifecycle and role events to the SensorsDataAPI analytics library. Each event
 * method builds a JSONObject of properties and sends it through the private track, and some also
 * set or increment user profile fields. init must succeed first: it sets mInit, which most public
 * methods check, logging a hint and returning when it is false. Most methods catch failures and
 * only log or print them.
 */
package com.q1.sdk.abroad.manager;

import android.content.Context;
import android.util.Log;

import com.q1.sdk.abroad.report.util.ReportSpUtils;
import com.q1.sdk.abroad.reportV2.data.GameDataManager;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.sdk.abroad.util.TimeUtils;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策数据统计管理类
 */
@Deprecated
public class SensorsDataManager {

    private static final String TAG = "SensorsDataManager";
    private static volatile SensorsDataManager sManager;
    /**
     * Becomes true only when init reaches its end with a non-null shared instance; it stays false
     * after any failure there.
     */
    private boolean mInit = false;

    private SensorsDataManager() {
    }

    /**
     * Double-checked locking; because sManager is volatile, other threads see a fully built
     * instance once the outer null check fails.
     */
    public static SensorsDataManager getInstance() {
        if (sManager == null) {
            synchronized (SensorsDataManager.class) {
                if (sManager == null) {
                    sManager = new SensorsDataManager();
                }
            }
        }
        return sManager;
    }

    /**
     * 获取公共属性
     */
    private Map<String, Object> getPublicProperties() {
        // Always a new HashMap, so the result is empty and the remove acts on no entries; callers
        // start their event properties from it.
        Map<String, Object> properties = new HashMap<>();

        properties.remove("report_is_first");

        return properties;
    }

    private SensorsDataAPI getSensorsDataAPI() {
        SensorsDataAPI sensorsDataAPI = null;
        try {
            // Reflection lookup of a no-argument sharedInstance; if the lookup or the call throws
            // any Exception, null is returned instead.
            SensorsDataAPI.class.getMethod("sharedInstance");
            sensorsDataAPI = SensorsDataAPI.sharedInstance();
        } catch (Exception e) {
        }
        return sensorsDataAPI;
    }

    /**
     * Central sender for the event methods: it returns early before init, and any Exception during
     * tracking, including one from the instance lookup, is logged with the event name and not
     * rethrown.
     */
    private void track(String eventName, JSONObject properties) {
        if (!mInit) {
            LogUtils.d("please init first....");
            return;
        }

        try {
            getSensorsDataAPI().track(eventName, properties);
            // Logged after the call, so these lines appear only when track did not throw.
            Log.d(TAG, "eventName: " + eventName);
            Log.d(TAG, "properties: " + properties.toString());
        } catch (Exception e) {
            Log.d(TAG, "track:" + eventName + " Exception");
        }


    }

    /**
     * 清空公共属性
     */
    public void clearSuperProperties() {
        getSensorsDataAPI().clearSuperProperties();
    }

    /**
     * 创建角色
     *
     * @param serverId   区服ID
     * @param serverName 区服名
     * @param roleId     角色ID
     * @param payAmount  计入累计充值的金额
     * @param userId     用户ID
     * @param userName   用户名
     */
    public void createRole(int serverId, String serverName, int roleId, String roleName, int roleLevel, int vipLevel, int payAmount, int userId, String userName) {
        if (!mInit) {
            LogUtils.e("init first ...");
            return;
        }

        try {
            // 设置用户属性
            JSONObject userJSONObject = new JSONObject();
            // first_area_id is the fixed value 100, the same segment login puts into the "_100_"
            // user id.
            userJSONObject.put("first_pid", MetaUtils.pid());
            userJSONObject.put("first_pid_name", MetaUtils.pidName());
            userJSONObject.put("first_server_id", serverId);
            userJSONObject.put("first_server_name", serverName);
            userJSONObject.put("first_role_id", roleId);
            userJSONObject.put("first_create_time", TimeUtils.currentTime());
            userJSONObject.put("first_area_id", 100);
            userJSONObject.put("first_user_id", userId);
            userJSONObject.put("first_user", userName);
            userJSONObject.put("first_game_id", MetaUtils.appId());
            userJSONObject.put("first_radid", MetaUtils.radid());
            userJSONObject.put("first_rsid", MetaUtils.rsid());

            getSensorsDataAPI().profileSetOnce(userJSONObject);

            LogUtils.d("setOnceUserProperties " + userJSONObject.toString());
            // 设置累计充值
            this.updateTotalRevenue(payAmount);
            Map<String, Object> map = this.getPublicProperties();
            // Event properties start from the empty public map and carry the creation time and the
            // uuid, radid and rsid values.
            JSONObject jsonObject = new JSONObject(map);
            jsonObject.put("create_time", TimeUtils.currentTime());
            jsonObject.put("uuid", Q1Utils.uuid());
            jsonObject.put("radid", MetaUtils.radid());
            jsonObject.put("rsid", MetaUtils.rsid());
            this.track("create_role", jsonObject);
        } catch (Exception e) {
            Log.d(TAG, "createRole: Exception");
        }

    }

    /**
     * 初始化神策SDK
     *
     * @param context
     */
    public void init(Context context) {
        try {
            // Loading both classes by name makes a missing library throw ClassNotFoundException,
            // which is caught below, so mInit stays false.
            Class<?> sdkClazz = Class.forName("com.sensorsdata.analytics.android.sdk.SensorsDataAPI");
            Class<?> configClazz = Class.forName("com.sensorsdata.analytics.android.sdk.SAConfigOptions");

            // The server URL comes from MetaUtils; this sets up the shared instance that
            // getSensorsDataAPI reads back.
            SAConfigOptions saConfigOptions = new SAConfigOptions(MetaUtils.sensorsServerUrl());
            SensorsDataAPI.sharedInstance(context, saConfigOptions);

            // Only app start and app end are auto-tracked.
            List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);

            // A null instance from the reflective lookup counts as a failed init.
            if (getSensorsDataAPI() == null) {
                mInit = false;
                return;
            }

            getSensorsDataAPI().enableAutoTrack(eventTypeList);

            mInit = true;
        } catch (Exception e) {
            mInit = false;
        }
    }

    /**
     * 角色等级提升
     *
     * @param newLevel 新等级
     */
    public void levelUp(int newLevel) {
        if (!mInit) {
            LogUtils.d("please init first....");
            return;
        }
        try {
            GameDataManager gdm = GameDataManager.getInstance();
            // The old level is read from GameDataManager at call time; this method never stores
            // newLevel there, so the value is whatever that manager already holds.
            int oldLevel = gdm.getRoleLevel();


            Map<String, Object> map = this.getPublicProperties();
            JSONObject jsonObject = new JSONObject(map);
            jsonObject.put("old_level", oldLevel);
            jsonObject.put("current_level", newLevel);
            // The event goes out first, then the latest_level profile field is overwritten with
            // newLevel.
            this.track("levelup", jsonObject);

            JSONObject userJSONObject = new JSONObject();
            userJSONObject.put("latest_level", newLevel);
            getSensorsDataAPI().profileSet(userJSONObject);
            LogUtils.d("profileSet " + userJSONObject.toString());
        } catch (Exception e) {
            Log.d(TAG, "levelUp: Exception");
        }

    }

    /**
     * 登录
     *
     * @param uid      用户ID
     * @param roleName 角色名
     * @param level    角色等级
     * @param vipLevel VIP等级
     */
    public void login(int uid, int serverId, String roleName, int level, int vipLevel, int roleId) {
        if (!mInit) {
            LogUtils.d("init first ...");
            return;
        }

        try {
            // The login id joins the app id, the fixed "_100_" and uid; an app id of 7 and a uid
            // of 42 give "7_100_42".
            String userId = MetaUtils.appId() + "_100_" + uid;

            getSensorsDataAPI().login(userId);
            Map<String, Object> loginMap = this.getPublicProperties();
            JSONObject loginJson = new JSONObject(loginMap);
            loginJson.put("role_name", roleName);
            loginJson.put("uuid", Q1Utils.uuid());
            loginJson.put("radid", MetaUtils.radid());
            loginJson.put("rsid", MetaUtils.rsid());
            this.track("login", loginJson);
            // 设置用户属性
            JSONObject userJSONObject = new JSONObject();
            // These fields are overwritten on each login to mirror the latest role state, and the
            // login time is taken at call time.
            userJSONObject.put("latest_role_name", roleName);
            userJSONObject.put("latest_level", level);
            userJSONObject.put("latest_vip_level", vipLevel);
            userJSONObject.put("latest_login_time", TimeUtils.currentTime());
            userJSONObject.put("latest_uuid", Q1Utils.uuid());
            getSensorsDataAPI().profileSet(userJSONObject);
            LogUtils.d("profileSet " + userJSONObject.toString());
            // total_login grows by one on each call.
            getSensorsDataAPI().profileIncrement("total_login", 1);
        } catch (Exception e) {
            Log.d(TAG, "login: Exception");
        }
    }

    /**
     * on_pause
     */
    public void onPause() {

        if (!mInit) {
            LogUtils.d("please init first....");
            return;
        }

        try {
            JSONObject properties = new JSONObject();
            // Lifecycle events use the uppercase key "PID" and no public properties.
            properties.put("PID", MetaUtils.pid());
            properties.put("radid", MetaUtils.radid());
            properties.put("rsid", MetaUtils.rsid());
            properties.put("uuid", Q1Utils.uuid());
            this.track("on_pause", properties);
        } catch (Exception e) {
            Log.d(TAG, "onPause: Exception");
        }


    }

    /**
     * on_resume
     */
    public void onResume() {
        // There is no mInit check here, but track still returns early before init.
        try {
            JSONObject properties = new JSONObject();
            properties.put("PID", MetaUtils.pid());
            properties.put("radid", MetaUtils.radid());
            properties.put("rsid", MetaUtils.rsid());
            properties.put("uuid", Q1Utils.uuid());
            this.track("on_resume", properties);
        } catch (JSONException e) {
            Log.d(TAG, "onResume: Exception");
        }

    }

    /**
     * on_start
     */
    public void onStart() {
        if (!mInit) {
            LogUtils.d("please init first....");
            return;
        }

        try {
            JSONObject properties = new JSONObject();
            properties.put("PID", MetaUtils.pid());
            properties.put("radid", MetaUtils.radid());
            properties.put("rsid", MetaUtils.rsid());
            properties.put("uuid", Q1Utils.uuid());
            // isFirst is read from ReportSpUtils on every start.
            properties.put("isFirst", ReportSpUtils.isFirst());
            this.track("on_start", properties);
        } catch (JSONException e) {
            Log.d(TAG, "onStart: Exception");
        }

    }

    /**
     * 追加只能是List
     *
     * @param list_names
     * @param value
     */
    public void profileAppend(String list_names, String value) {
        if (!mInit) {
            LogUtils.d("please init first....");
            return;
        }

        try {
            // Appends value to the list property named list_names; failures are printed, not
            // rethrown.
            getSensorsDataAPI().profileAppend(list_names, value);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 数值累加
     *
     * @param name
     * @param value
     */
    public void profileIncrement(String name, long value) {
        if (!mInit) {
            LogUtils.d("please init first....");
            return;
        }

        try {
            getSensorsDataAPI().profileIncrement(name, value);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 集合对象数据设置属性
     *
     * @param properties
     */
    public void profileSet(String properties) {
        if (!mInit) {
            LogUtils.d("please init first....");
            return;
        }

        try {
            // properties must be JSON object text; otherwise the JSONException is caught and
            // printed and nothing is sent.
            getSensorsDataAPI().profileSet(new JSONObject(properties));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 集合对象数据设置参数
     *
     * @param properties
     */
    public void profileSetOnce(String properties) {
        // Unlike profileSet, this method and registerSuperProperties skip the mInit check and call
        // the shared instance directly.
        try {
            getSensorsDataAPI().profileSetOnce(new JSONObject(properties));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 注册公共属性
     *
     * @param properties
     */
    public void registerSuperProperties(String properties) {
        try {
            getSensorsDataAPI().registerSuperProperties(new JSONObject(properties));
        } catch (Exception e) {
            Log.d(TAG, "registerSuperProperties: Exception");
        }

    }

    /**
     * 改名
     *
     * @param name
     */
    public void updateName(String name) {
        try {
            // latest_role_name is set before the event; the old name comes from GameDataManager,
            // which this method does not update.
            profileSet("latest_role_name", name);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("old_role_name", GameDataManager.getInstance().getRoleName());
            jsonObject.put("new_role_name", name);

            this.track("update_name", jsonObject);
        } catch (Exception e) {
            Log.d(TAG, "updateName: Exception");
        }

    }

    /**
     * 累加总充值
     *
     * @param money
     */
    public void updateTotalRevenue(long money) {
        // The amount is added, not set, through the guarded profileIncrement, so nothing happens
        // before init.
        profileIncrement("total_pay", money);
    }

    /**
     * VIP等级提升
     *
     * @param newLevel 新VIP等级
     */
    public void vipLevelUp(int newLevel) {
        if (!mInit) {
            LogUtils.d("please init first....");
            return;
        }

        try {
            GameDataManager gdm = GameDataManager.getInstance();
            // Same pattern as levelUp: the old VIP level comes from GameDataManager, the event
            // goes first, then the latest_vip_level profile field is set.
            int oldLevel = gdm.getVipLevel();
            Map<String, Object> map = this.getPublicProperties();
            JSONObject jsonObject = new JSONObject(map);
            jsonObject.put("old_vip_level", oldLevel);
            jsonObject.put("current_vip_level", newLevel);
            this.track("vip_levelup", jsonObject);

            JSONObject userJSONObject = new JSONObject();
            userJSONObject.put("latest_vip_level", newLevel);
            getSensorsDataAPI().profileSet(userJSONObject);
        } catch (Exception e) {
            Log.d(TAG, "vipLevelUp: Exception");
        }

    }

    /**
     * The single-field forms of profileSetOnce and profileSet share the mInit guard and print
     * failures.
     */
    public void profileSetOnce(String name, Object value) {
        if (!mInit) {
            LogUtils.d("please init first....");
            return;
        }


        try {
            getSensorsDataAPI().profileSetOnce(name, value);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void profileSet(String name, Object value) {
        if (!mInit) {
            LogUtils.d("please init first....");
            return;
        }


        try {
            getSensorsDataAPI().profileSet(name, value);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void track(String eventName, String params) {
        if (!mInit) {
            LogUtils.d("please init first....");
            return;
        }
        try {
            // params must be JSON object text; invalid input is caught and logged. Public
            // properties are copied over it and replace any key with the same name, though
            // getPublicProperties returns an empty map.
            JSONObject jsonObject = new JSONObject(params);
            Map<String, Object> map = this.getPublicProperties();

            Iterator iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                // The raw Iterator needs this cast; every key is a String because the map is
                // declared Map<String, Object>.
                String key = (String) iterator.next();
                jsonObject.put(key, map.get(key));
            }

            // Hands off to the private track, which checks mInit again and logs the final
            // properties.
            this.track(eventName, jsonObject);
        } catch (Exception e) {
            Log.d(TAG, "track:" + eventName + " Exception");
        }

    }

}
