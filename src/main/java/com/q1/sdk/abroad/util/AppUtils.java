/*
 * Reads the version names of installed packages through the SDK activity's PackageManager. The
 * Play services and Play Store versions are cached in static fields after the first non-empty
 * lookup.
 */
package com.q1.sdk.abroad.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.q1.sdk.abroad.core.Q1Sdk;

/**
 * 用于获取 App 相关信息
 */
public class AppUtils {

    /**
     * Cached version names; a null or empty value makes the matching getter look the version up
     * again.
     */
    public static String gmsVersion, playStoreVersion;

    /**
     * 获取 Google Play Service Version
     */
    public static String getGoogleServiceVersion() {
        if (!TextUtils.isEmpty(gmsVersion)) {
            return gmsVersion;
        }
        gmsVersion = getVersion("com.google.android.gms");
        return gmsVersion;
    }

    /**
     * 获取 PlayStore Version
     */
    public static String getPlayStoreVersion() {
        if (!TextUtils.isEmpty(playStoreVersion)) {
            return playStoreVersion;
        }
        playStoreVersion = getVersion("com.android.vending");
        return playStoreVersion;
    }

    /**
     * Returns the package's versionName, or the literal string "null" when the package is not
     * installed. That value is non-empty, so the getters cache it too. Q1Sdk must hold an activity
     * for this to work.
     */
    public static String getVersion(@NonNull String packageName) {
        PackageManager pm = Q1Sdk.sharedInstance().getActivity().getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("获取应用版本号信息失败，packageName = " + packageName);
        }
        return "null";
    }
}
