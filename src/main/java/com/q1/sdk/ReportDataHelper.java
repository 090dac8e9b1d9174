/*
 * Static facade that turns game role events (login, role creation, name, level and VIP changes,
 * profile updates and custom events) into analytics calls aimed at the THINKING_GAME target. Each
 * method builds a request through ReportApi.action or ReportManager's attributes builder, adds
 * THINKING_GAME, and ends with a terminal call such as track, userSet, userSetOnce, userAdd or
 * login. Role state is shared through the GameDataManager singleton. Login and role creation save
 * the GameData first, and the update methods read the stored old value before overwriting it.
 * loginInternal logs the account in and later sends a push-token event once a Firebase token
 * arrives.
 */
package com.q1.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.q1.common.reporter.ReportApi;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.firebase.FirebasePushManager;
import com.q1.sdk.abroad.firebase.FirebaseTokenListener;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.report.Reporter;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.reportV2.ReportManager;
import com.q1.sdk.abroad.reportV2.data.GameData;
import com.q1.sdk.abroad.reportV2.data.GameDataManager;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.sdk.abroad.util.Q1SpUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.sdk.abroad.util.TimeUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportDataHelper {

  public static final String TAG = "ReportDataHelper";

  @Deprecated
  public static void init(Context context, String appId, String appKey) {
    // The appId and appKey arguments are dropped; this overload only forwards to the one that logs
    // a warning.
    init(context);
  }

  @Deprecated
  public static void init(Context context) {
    // Nothing is initialized here; the call only writes a warning to the log.
    Log.w("Q1SDK", "请不要在使用这个ReportDataHelper.init接口进行初始化，请使用 AndroidManifest 配置进行处理");
  }

  /**
   * Builds EventParams from the arguments, turns the double roleId into a whole-number string,
   * converts the params to GameData and hands it to roleLogin.
   */
  public static void login(String loginId, int userId, double roleId, String roleName, int roleLevel, int vipLevel,int serverId) {
    EventParams.Builder builder = new EventParams.Builder()
        .serverId(serverId)
        .roleName(roleName)
        .roleLevel(roleLevel)
        .vipLevel(vipLevel)
        .gameUserId(userId+"");
    // A null loginId is left unset, so loginInternal falls back to its default account id built
    // from the app id and role id.
    if (loginId != null) {
      builder.loginId(loginId);
    }
    long loginRoleId = 0;
    try {
      // The BigDecimal conversion truncates toward zero: 12345.0 gives 12345 and 12.7 gives 12.
      // NaN or infinity makes the constructor throw, which is caught here, so the role id is sent
      // as "0".
      loginRoleId = new BigDecimal(roleId).longValue();
    }catch (Exception e){
      e.printStackTrace();
    }
    builder.roleId(loginRoleId + "");
    roleLogin(GameData.event2GameData(builder.build()));
  }

  /**
   * Same as the loginId overload, with no explicit account id.
   */
  public static void login(int userId, double roleId, String roleName, int roleLevel, int vipLevel,int serverId) {
    login(null, userId, roleId, roleName, roleLevel, vipLevel, serverId);
  }

  /**
   * The int userId becomes the game user id and platformId becomes the user id; roleId is
   * truncated to a long string exactly as in login.
   */
  public static void createRole(String loginId,int serverId, String serverName, double roleId, String roleName,int roleLevel,int vipLevel,int totalRevenue,int userId,String platformId){
    EventParams.Builder builder = new EventParams.Builder()
        .serverId(serverId)
        .serverName(serverName)
        .roleName(roleName)
        .roleLevel(roleLevel)
        .vipLevel(vipLevel)
        .totalRevenue(totalRevenue)
        .gameUserId(userId+"")
        .userId(platformId);

    if (loginId != null) {
      builder.loginId(loginId);
    }
    long createRoleId = 0;
    try {
      createRoleId = new BigDecimal(roleId).longValue();
    }catch (Exception e){
      e.printStackTrace();
    }
    builder.roleId( createRoleId+"");
    createRole(GameData.event2GameData(builder.build()));
  }

  public static void createRole(int serverId, String serverName, double roleId, String roleName,int roleLevel,int vipLevel,int totalRevenue,int userId,String platformId){
    createRole(null,serverId,serverName,roleId,roleName,roleLevel,vipLevel,totalRevenue,userId,platformId);
  }

  public static void updateName(String newRoleName) {
    // The stored name must be read before setRoleName at the end of this method; doing the update
    // first would report the new name as the old one.
    String currentPlayerRoleName = GameDataManager.getInstance().getRoleName();

    ReportApi.action("update_name")
        .params("old_role_name", currentPlayerRoleName)
        .params("new_role_name", newRoleName)
        .target(ReportTarget.THINKING_GAME)
        .track();

    // Records the new name as a user property, in addition to the update_name event above.
    ReportManager.getInstance()
        .thinkingAttributesBuilder()
        .setUserSet("latest_role_name", newRoleName)
        .addThinking(ReportTarget.THINKING_GAME)
        .userSet();

    GameDataManager.getInstance().setRoleName(newRoleName);
  }

  public static void levelUp(int newLevel) {
    // Old level comes from the last saved GameData or the last levelUp call, so it is only
    // accurate if login or createRole ran first.
    int currentPlayerLevel = GameDataManager.getInstance().getRoleLevel();

    ReportApi.action("levelup")
        .params("old_level", currentPlayerLevel)
        .params("current_level", newLevel)
        .target(ReportTarget.THINKING_GAME)
        .track();

    ReportManager.getInstance()
        .thinkingAttributesBuilder()
        .setUserSet("latest_level", newLevel)
        .addThinking(ReportTarget.THINKING_GAME)
        .userSet();

    GameDataManager.getInstance().setRoleLevel(newLevel);
  }

  public static void vipLevelUp(int newVipLevel) {
    // Same read-report-then-store order as levelUp, applied to the VIP level.
    int currentPlayerVipLevel = GameDataManager.getInstance().getVipLevel();

    ReportApi.action("vip_levelup")
        .params("old_vip_level", currentPlayerVipLevel)
        .params("current_vip_level", newVipLevel)
        .target(ReportTarget.THINKING_GAME)
        .track();

    ReportManager.getInstance()
        .thinkingAttributesBuilder()
        .setUserSet("latest_vip_level", newVipLevel)
        .addThinking(ReportTarget.THINKING_GAME)
        .userSet();

    GameDataManager.getInstance().setVipLevel(newVipLevel);
  }

  public static void roleLogin(GameData gameData) {
    // Saving first matters: loginInternal builds its default account id from GameDataManager, and
    // its Firebase callback reads role fields from there too.
    GameDataManager.getInstance().save(gameData);

    loginInternal(gameData);
    // The login event is tracked after loginInternal, so it is attributed to the account just
    // logged in.
    ReportApi.action("login")
        .target(ReportTarget.THINKING_GAME)
        .track();

    ReportManager.getInstance()
        .thinkingAttributesBuilder()
        .setUserSet("latest_role_name", gameData.getRoleName()) // 角色名
        .setUserSet("latest_level", gameData.getRoleLevel()) // 角色等级
        .setUserSet("latest_vip_level", gameData.getVipLevel()) // vip等级
        .setUserSet("latest_login_time", TimeUtils.currentTime()) // 上次登录时间
        .setUserSet("latest_uuid", Q1Utils.uuid()) // 设备ID
        .setUserSet("latest_server_id", gameData.getServerId())// 上次登录服务器
        .addThinking(ReportTarget.THINKING_GAME)
        .userSet();
  }

  public static void createRole(GameData gameData) {
    // Same save-then-login order as roleLogin, so the first_* properties below are tied to the new
    // account.
    GameDataManager.getInstance().save(gameData);

    loginInternal(gameData);

    ReportApi.action("create_role")
        .params("create_time", TimeUtils.currentTime())
        .target(ReportTarget.THINKING_GAME)
        .track();

    String roleId = gameData.getRoleId();
    String gameUserId = gameData.getGameUserId();

    // total_pay is added to, not overwritten, while the first_* values are written once and kept
    // on later calls. For example, environment 1 gives first_area_id 101. Non-numeric role or game
    // user ids make Long.parseLong throw; empty ones are sent as 0.
    ReportManager.getInstance()
        .thinkingAttributesBuilder()
        .setUserAdd("total_pay", gameData.getTotalRevenue()) // 总充值
        .setUserSetOnce("first_pid", MetaUtils.pid())
        .setUserSetOnce("first_server_id", gameData.getServerId())
        .setUserSetOnce("first_server_name", gameData.getServerName())
        .setUserSetOnce("first_role_id", TextUtils.isEmpty(roleId) ? 0 : Long.parseLong(roleId))
        .setUserSetOnce("first_create_time", TimeUtils.currentTime())
        .setUserSetOnce("first_area_id", Q1Sdk.sharedInstance().getEnvironment() + 100) // 当前环境加成100
        .setUserSetOnce("first_user_id",  !TextUtils.isEmpty(gameUserId) ? Long.parseLong(gameUserId) : 0)
        .setUserSetOnce("first_user", Q1SpUtils.getUserId())
        .setUserSetOnce("first_game_id", MetaUtils.appId())
        .setUserSetOnce("first_radid", MetaUtils.radid())
        .setUserSetOnce("first_rsid", MetaUtils.rsid())
        .addThinking(ReportTarget.THINKING_GAME)
        .userSetOnce()
        .userAdd();
  }

  /**
   * Logs the analytics account in and then asks for a Firebase token to report it with the account
   * ids.
   */
  private static void loginInternal(GameData gameData) {
    // 默认账号格式: {appId}_100_{roleId}
    String loginId = MetaUtils.appId() + "_100_" + GameDataManager.getInstance().getRoleId();

    // A non-empty login id on the GameData replaces the default; null and "" both keep it.
    if (!TextUtils.isEmpty(gameData.getLoginId())) {
      loginId = gameData.getLoginId();
    }

    ReportManager.getInstance()
        .thinkingAttributesBuilder()
        .setLoginData(loginId)
        .addThinking(ReportTarget.THINKING_GAME)
        .login();

    // loginId is reassigned above, so this copy is needed for the anonymous listener to capture
    // it.
    String finalThinkingId = loginId;

    FirebasePushManager.getInstance().getFirebaseToken(new FirebaseTokenListener() {
      @Override
      public void onComplete(String firebaseToken) {
        // Role fields are read from GameDataManager when the callback runs, not when loginInternal
        // was called, so a later save before the token arrives changes what is sent.
        EventParams eventParams = new EventParams.Builder().serverId(GameDataManager.getInstance().getServerId()).userId(Q1SpUtils.getUserId()).roleId(GameDataManager.getInstance().getRoleId()).roleName(GameDataManager.getInstance().getRoleName()).roleLevel(GameDataManager.getInstance().getRoleLevel()).build();

        // TextUtils.isEmpty is true for null, so a missing token is sent as an empty string and
        // the key is always present.
        if (TextUtils.isEmpty(firebaseToken)){
          firebaseToken = "";
        }

        // The distinct id is fetched after login above has run, and is sent alongside the account
        // id used for that login.
        String thinkingDistinctId = ReportManager.getInstance()
            .thinkingAttributesBuilder()
            .addThinking(ReportTarget.THINKING_GAME)
            .getThinkingDistinctId() ;
        Map<String, Object> extras = ParamsHelper.createParams("firebaseToken", firebaseToken);
        extras.put("gameThinkingDistinctID", thinkingDistinctId);
        extras.put("gameThinkingAccountID", finalThinkingId);

        eventParams.setExtras(extras);
        eventParams.setAction("sdkConPush");
        Reporter.getInstance().trackUserEvent(eventParams);

      }
    });

  }

  /**
   * The JSON string is passed as-is to the builder; each key in it becomes a user property.
   */
  public static void profileSet(String json) {
    ReportManager.getInstance()
        .thinkingAttributesBuilder()
        .setUserSetJson(json)
        .addThinking(ReportTarget.THINKING_GAME)
        .userSet();
  }

  /**
   * The key/value overloads of profileSet differ only in value type; each overwrites the property.
   */
  public static void profileSet(String key, String value) {
    ReportManager.getInstance()
        .thinkingAttributesBuilder()
        .setUserSet(key, value)
        .addThinking(ReportTarget.THINKING_GAME)
        .userSet();
  }

  public static void profileSet(String key, long value) {
    ReportManager.getInstance()
        .thinkingAttributesBuilder()
        .setUserSet(key, value)
        .addThinking(ReportTarget.THINKING_GAME)
        .userSet();
  }

  public static void profileSet(String key, double value) {
    ReportManager.getInstance()
        .thinkingAttributesBuilder()
        .setUserSet(key, value)
        .addThinking(ReportTarget.THINKING_GAME)
        .userSet();
  }

  public static void profileSet(String key, boolean value) {
    ReportManager.getInstance()
        .thinkingAttributesBuilder()
        .setUserSet(key, value)
        .addThinking(ReportTarget.THINKING_GAME)
        .userSet();
  }

  /**
   * Set-once properties keep their first stored value; later calls with the same key leave it
   * unchanged.
   */
  public static void profileSetOnce(String json) {
    ReportManager.getInstance()
        .thinkingAttributesBuilder()
        .setUserSetOnceJson(json)
        .addThinking(ReportTarget.THINKING_GAME)
        .userSetOnce();
  }

  public static void profileSetOnce(String key, String value) {
    ReportManager.getInstance()
        .thinkingAttributesBuilder()
        .setUserSetOnce(key, value)
        .addThinking(ReportTarget.THINKING_GAME)
        .userSetOnce();
  }

  public static void profileSetOnce(String key, long value) {
    ReportManager.getInstance()
        .thinkingAttributesBuilder()
        .setUserSetOnce(key, value)
        .addThinking(ReportTarget.THINKING_GAME)
        .userSetOnce();
  }

  public static void profileSetOnce(String key, double value) {
    ReportManager.getInstance()
        .thinkingAttributesBuilder()
        .setUserSetOnce(key, value)
        .addThinking(ReportTarget.THINKING_GAME)
        .userSetOnce();
  }

  public static void profileSetOnce(String key, boolean value) {
    ReportManager.getInstance()
        .thinkingAttributesBuilder()
        .setUserSetOnce(key, value)
        .addThinking(ReportTarget.THINKING_GAME)
        .userSetOnce();
  }

  /**
   * Adds value to the numeric property rather than replacing it.
   */
  public static void profileIncrement(String key, long value) {
    ReportManager.getInstance()
        .thinkingAttributesBuilder()
        .setUserAdd(key, value)
        .addThinking(ReportTarget.THINKING_GAME)
        .userAdd();
  }

  public static void profileAppend(String key, String value) {
    // DO NOTHING
  }

  /**
   * Increments total_pay, so calls with 100 and then 50 raise it by 150 in total.
   */
  public static void updateTotalRevenue(long value) {
    ReportManager.getInstance()
        .thinkingAttributesBuilder()
        .setUserAdd("total_pay", value)
        .addThinking(ReportTarget.THINKING_GAME)
        .userAdd();
  }

  /**
   * 注册一个SuperProperty
   */
  public static void registerSuperProperties(String json) {

    // Super properties set here are applied through the THINKING_GAME target.
    ReportManager.getInstance()
        .thinkingAttributesBuilder()
        .setSetSuperPropertiesJson(json)
        .addThinking(ReportTarget.THINKING_GAME)
        .setSuperProperties();

  }

  public static void clearSuperProperties() {

    // Removes the super properties through the same target that registerSuperProperties sets them
    // on.
    ReportManager.getInstance()
        .thinkingAttributesBuilder()
        .addThinking(ReportTarget.THINKING_GAME)
        .clearSuperProperties();
  }

  /**
   * 获取账号预设属性
   */
  public static String getPresetProperties() {
    // Returns whatever string the THINKING_GAME builder reports as its preset properties.
    return ReportManager.getInstance()
        .thinkingAttributesBuilder()
        .addThinking(ReportTarget.THINKING_GAME)
        .getThinkingPresetProperties();
  }

  /**
   * 获取账号身份识别
   */
  public static String getThinkingDistinctId() {
    // Same distinct id that loginInternal sends in its sdkConPush event.
    return  ReportManager.getInstance()
        .thinkingAttributesBuilder()
        .addThinking(ReportTarget.THINKING_GAME)
        .getThinkingDistinctId();
  }


  /**
   * 单独对你的业务上报接口
   */
  public static void track(String action, String jsonString) {

    // Top-level JSON keys are copied into a map; nested objects and arrays stay as JSONObject or
    // JSONArray values.
    HashMap<String, Object> params = new HashMap<>();
    try {
      JSONObject jsonObject = new JSONObject(jsonString);
      Iterator<String> iterator = jsonObject.keys();
      while (iterator.hasNext()) {
        String key = iterator.next();
        Object value = jsonObject.get(key);
        params.put(key, value);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // The action name is used unchanged as the event name for THINKING_GAME.
    ReportApi.action(action)
        .params(params)
        .target(ReportTarget.THINKING_GAME)
        .track();

  }

}
