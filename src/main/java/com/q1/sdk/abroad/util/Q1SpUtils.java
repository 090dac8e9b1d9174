/*
 * Stores and returns the user and session values the SDK keeps between launches. Each get/save
 * pair reads or writes one fixed SpUtils key, so values last until clear() runs or they are
 * overwritten. Defaults differ per key: trial and first-start default to true, id auth to 0 and
 * the last login platform to 3. Renaming a key string here strands values already stored on
 * devices, because the getters would then look under the new name.
 */
package com.q1.sdk.abroad.util;

/**
 * desc： Q1专用的ShareInfo
 */
public class Q1SpUtils {

    /**
     * This is the only key held in a constant; the others are written as literals inside their own
     * get/save methods.
     */
    private static final String KEY_GOOGLE_ID = "google_id";

    public static String getRoleId() {
        return SpUtils.getString("q1_role_id");
    }

    public static void saveRoleId(String roleId) {
        SpUtils.putString("q1_role_id", roleId);
    }

    public static String getUserId() {
        return SpUtils.getString("q1_user_id");
    }

    public static void saveUserId(String userId) {
        SpUtils.putString("q1_user_id", userId);
    }

    public static String getSession() {
        return SpUtils.getString("q1_access_token");
    }

    public static void saveSession(String sessionId) {
        SpUtils.putString("q1_access_token", sessionId);
    }

    public static String getUserTypeList() {
        return SpUtils.getString("q1_user_type_list");
    }

    public static void saveUserTypeList(String userTypeList) {
        SpUtils.putString("q1_user_type_list", userTypeList);
    }

    public static String getEmail() {
        return SpUtils.getString("q1_email");
    }

    public static void saveEmail(String email) {
        LogUtils.d("saveEmail:" + email);
        SpUtils.putString("q1_email", email);
    }

    /**
     * Defaults to true, so a device with nothing stored counts as trial until saveTrial(false) is
     * called.
     */
    public static boolean isTrial() {
        return SpUtils.getBoolean("q1_trial", true);
    }

    public static void saveTrial(boolean isTrial) {
        SpUtils.putBoolean("q1_trial", isTrial);
    }

    public static void saveFirebaseToken(String token) {
        SpUtils.putString("q1_firebase_token", token);
    }

    public static String getFirebaseToken() {
        return SpUtils.getString("q1_firebase_token");
    }

    public static boolean isFirstTimeStart() {
        return SpUtils.getBoolean("q1_first_time_start", true);
    }

    public static void saveFirstTimeStart(boolean isFirstTimeStart) {
        SpUtils.putBoolean("q1_first_time_start", isFirstTimeStart);
    }

    public static int getStartNum() {
        return SpUtils.getInt("q1_start_num");
    }

    /**
     * Reads the stored count and writes it back one higher; for example, 2 becomes 3.
     */
    public static void incrementStartNum() {
        SpUtils.putInt("q1_start_num", getStartNum() + 1);
    }

    public static int getIdAuth() {
        return SpUtils.getInt("q1_id_auth_status", 0);
    }

    public static String getOpenInfo() {
        return SpUtils.getString("q1_open_info");
    }

    public static void saveOpenInfo(String userInfo) {
        SpUtils.putString("q1_open_info", userInfo);
    }

    public static void saveLoginTime(long loginTime) {
        SpUtils.putLong("q1_login_time", loginTime);
    }

    public static long getLoginTime() {
        return SpUtils.getLong("q1_login_time");
    }

    /**
     * Falls back to platform type 3 when no login has been recorded.
     */
    public static int latestLoginPlatform() {
        return SpUtils.getInt("q1_latest_login_platform", 3);
    }

    public static void saveLatestLoginPlatform(int type) {
        SpUtils.putInt("q1_latest_login_platform", type);
    }

    public static void saveIdAuth(int status) {
        SpUtils.putInt("q1_id_auth_status", status);
    }

    public static void saveRefreshToken(String token) {
        SpUtils.putString("q1_refresh_token", token);
    }

    public static String getRefreshToken() {
        return SpUtils.getString("q1_refresh_token");
    }

    /**
     * Delegates to SpUtils.clear(), the same store MetaUtils uses for Q1_Radid and Q1_Rsid.
     */
    public static void clear() {
        SpUtils.clear();
    }

    public static void saveGoogleId(String googleId) {
        SpUtils.putString(KEY_GOOGLE_ID, googleId);
    }

    /**
     * Passes an explicit "" default, unlike the other string getters here.
     */
    public static String getGoogleId() {
        return SpUtils.getString(KEY_GOOGLE_ID, "");
    }

}
