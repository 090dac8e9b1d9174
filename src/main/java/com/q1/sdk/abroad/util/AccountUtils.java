/*
 * A thin layer over Q1SpUtils for the signed-in account: session, refresh token, open info, user
 * id, email, trial flag and last login time. saveUserInfo writes these values from one UserInfo,
 * and getUserInfo rebuilds a UserInfo from the same stored values, so the two must change
 * together. Every save of a refresh token also records the login time in seconds.
 */
package com.q1.sdk.abroad.util;

import android.text.TextUtils;

import com.q1.sdk.abroad.entity.UserInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class AccountUtils {
    private static String getEmail() {
        return Q1SpUtils.getEmail();
    }

    /**
     * 是否完成实名认证, 1-已实名, 0-未实名
     */
    @Deprecated
    public static int getIdAuth() {
        return Q1SpUtils.getIdAuth();
    }

    /**
     * 最近登录时间(秒)
     */
    public static long getLastLoginTime() {
        return Q1SpUtils.getLoginTime();
    }

    public static String getOpenInfo() {
        return Q1SpUtils.getOpenInfo();
    }

    public static String getRefreshToken() {
        return Q1SpUtils.getRefreshToken();
    }

    public static String getSession() {
        return Q1SpUtils.getSession();
    }

    public static String getUserId() {
        return Q1SpUtils.getUserId();
    }

    /**
     * Builds a full UserInfo only when both a session and a refresh token are stored; otherwise it
     * returns an empty UserInfo. The email goes into extra as JSON of the form {"email": stored
     * email}.
     */
    public static UserInfo getUserInfo() {
        if (!TextUtils.isEmpty(getSession()) && !TextUtils.isEmpty(getRefreshToken())) {
            UserInfo userInfo = new UserInfo(getSession(), getRefreshToken(), getOpenInfo());
            Map<String, String> extra = new HashMap<>();
            extra.put("email", getEmail());
            userInfo.setExtra(GsonUtils.toJson(extra));
            return userInfo;
        } else {
            return new UserInfo();
        }
    }

    public static boolean isTrial() {
        return Q1SpUtils.isTrial();
    }

    /**
     * 是否是游客
     */
    public static boolean isVisitor() {
        // A visitor needs both a stored refresh token and the trial flag, so clearing the token
        // ends visitor status even if the flag stays set.
        return !TextUtils.isEmpty(getRefreshToken()) && isTrial();
    }

    public static void saveEmail(String email) {
        Q1SpUtils.saveEmail(email);
    }

    /**
     * 1-实名，0-未实名
     */
    @Deprecated
    public static void saveIdAuth(int idAuth) {
        Q1SpUtils.saveIdAuth(idAuth);
    }

    public static void saveOpenInfo(String openInfo) {
        Q1SpUtils.saveOpenInfo(openInfo);
    }

    /**
     * Stores the token and the current time in whole seconds; for example, 1700000000123 ms
     * becomes 1700000000.
     */
    public static void saveRefreshToken(String refreshToken) {
        Q1SpUtils.saveRefreshToken(refreshToken);
        Q1SpUtils.saveLoginTime(System.currentTimeMillis() / 1000);
    }

    /**
     * 保存所使用的session
     */
    public static void saveSession(String session) {
        Q1SpUtils.saveSession(session);
    }

    public static void saveUserInfo(UserInfo userInfo) {
        Q1SpUtils.saveSession(userInfo.getSession());
        Q1SpUtils.saveRefreshToken(userInfo.getRefreshToken());
        Q1SpUtils.saveUserId(userInfo.getUserId());
        Q1SpUtils.saveOpenInfo(userInfo.getOpenInfo());
        // The trial flag is true only when getIsTry equals the string "1"; null or any other value
        // stores false. The email is not written here.
        Q1SpUtils.saveTrial(Objects.equals(userInfo.getIsTry(), "1"));
        Q1SpUtils.saveLoginTime(System.currentTimeMillis() / 1000);
    }

}
