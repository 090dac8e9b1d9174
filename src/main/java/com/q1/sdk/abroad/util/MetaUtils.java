/*
 * Reads configuration from the application's manifest meta-data bundle and returns it through
 * typed accessors, plus attribution ids that can also be saved in SpUtils storage. Every accessor
 * goes through read(), which queries PackageManager again on each call. It uses the Q1Sdk context,
 * or the context given to init() when that is null, so init() matters whenever the SDK context may
 * still be absent. Accessors built on getString() return "" for missing keys, while the numeric
 * and boolean ones return their stated defaults. radid() and rsid() keep their results in static
 * fields once a non-empty value is found.
 */
package com.q1.sdk.abroad.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.q1.sdk.abroad.core.Q1Sdk;

public class MetaUtils {

    /**
     * Kept by radid() once non-empty; while it is empty, each call repeats the storage and
     * manifest lookups.
     */
    private static String radid = "";//广告归因id
    private static String rsid = "";//广告类型id
    /**
     * Fallback context for read() when Q1Sdk has none; it is set only through init().
     */
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    /**
     * In debug mode the key comes from the Q1_DEBUG entry instead of Q1_APPKEY, so a manifest used
     * for each mode needs the matching entry.
     */
    public static String appKey() {
        if (Q1Sdk.sharedInstance().isDebug()) {
            return debugKey();
        } else {
            return getString("Q1_APPKEY");
        }
    }

    public static String debugKey() {
        return getString("Q1_DEBUG");
    }


    public static boolean isDebugMode() {
        return read().getBoolean("Q1Debug", false);
    }

    public static boolean isOpenScene() {
        return read().getBoolean("Q1Scene", false);

    }

    /**
     * The id is read as an int entry, so a missing entry yields "0".
     */
    public static String appId() {
        return String.valueOf(read().getInt("Q1_APPID", 0));
    }

    /**
     * -1 means no environment entry was found.
     */
    public static int environment() {
        return read().getInt("Q1_ENVIRONMENT", -1);
    }

    public static boolean getUMPUnderAge() {
        return read().getBoolean("Q1_UMP_Under_Age", false);
    }

    /**
     * Bundle.getString without a default gives null for an absent key, unlike getString() below,
     * which gives "".
     */
    public static String adjustAppToken() {
        return read().getString("Q1_ADJUST_APP_TOKEN");
    }

    public static String afDevKey() {
        return read().getString("Q1_BC_APPSFLYER_DEV_KEY");
    }

    // 定义第三方Id
    public static String googleClientId() {
        return getString("Q1_Google_Client_Id");
    }

    public static String payKey() {
        return getString("Q1_PAY_KEY");
    }

    /**
     * The ClassCastException catch is a second route: it retries the same key as a plain string,
     * which yields the value or "".
     */
    public static String twAppId() {
        try {
            return intOrString("TPLAY_APP_ID");
        } catch (ClassCastException e) {
            e.printStackTrace();
            return getString("TPLAY_APP_ID");
        }
    }

    public static String twV3AppId() {
        try {
            return intOrString("HAPPY_APP_ID");
        } catch (ClassCastException e) {
            e.printStackTrace();
            return getString("HAPPY_APP_ID");
        }
    }

    /**
     * A string entry is returned as it is. Otherwise the int is returned as text; Bundle.getInt
     * without a default gives 0 for a missing key, so an absent entry reads as "0".
     */
    private static String intOrString(String key) {
        Bundle bundle = read();
        if (bundle.get(key) instanceof String) {
            return getString(key);
        }
        return String.valueOf(bundle.getInt(key));
    }

    public static String getAdMobId() {
        return read().getString("com.google.android.gms.ads.APPLICATION_ID");
    }

    /**
     * Central string lookup: a missing key gives "", and so does a key stored with another type,
     * because Bundle.getString treats a type mismatch as absent. A numeric manifest value read
     * through here therefore comes back as "".
     */
    public static String getString(String key) {
        return read().getString(key, "");
    }

    /**
     * Both values are saved only when ra is non-empty; rs is written as given, even if empty.
     * Values already kept by radid() or rsid() in this process are not replaced by these writes.
     */
    public static void setRadidAndRsid(String ra, String rs) {
        if (!TextUtils.isEmpty(ra)) {
            SpUtils.putString("Q1_Radid", ra);
            SpUtils.putString("Q1_Rsid", rs);
        }
    }

    /**
     * Lookup order: kept field, then the SpUtils value written by setRadidAndRsid, then the
     * manifest entry. An empty result is not kept, so the whole chain runs again on the next call.
     */
    public static String radid() {
        if (TextUtils.isEmpty(radid)) {
            radid = SpUtils.getString("Q1_Radid");
            if (TextUtils.isEmpty(radid)) {
                radid = getString("Q1_Radid");
            }
        }
        return radid;
    }

    public static String rsid() {
        if (TextUtils.isEmpty(rsid)) {
            rsid = SpUtils.getString("Q1_Rsid");
            if (TextUtils.isEmpty(rsid)) {
                rsid = getString("Q1_Rsid");
            }
        }
        return rsid;
    }

    public static String thinkingAppId() {
        return getString("Q1_THINKING_APPID");
    }

    public static String thinkingServerUrl() {
        return getString("Q1_THINKING_URL");
    }


    public static boolean adjustBackTo() {
        return read().getBoolean("Q1_ADJUST_BACKTO_THINKING", false);
    }

    public static int getGooglePointsControl() {
        return read().getInt("GOOGLE_POINTS_CONTROL", 0);
    }

    public static String getGooglePointsProductEnd() {
        return read().getString("GOOGLE_POINTS_PRODUCT_END", "_point");
    }

    public static String distinctIdSetting() {
        return read().getString("Q1_THINKING_DISTINCTED_SETTING", "");
    }


    public static String sensorsServerUrl() {
        return getString("Q1_SENSORS_SERVER_URL");
    }

    /**
     * Holds the bundle from the latest read(); every call overwrites it.
     */
    private static Bundle mMetaBundle;

    /**
     * Fetches the meta-data again on each call rather than reusing mMetaBundle. On any Exception,
     * such as a failed package lookup or both contexts being null, an empty Bundle is used
     * instead, so accessors fall back to their defaults.
     */
    private static Bundle read() {
        try {
            Context ctx = Q1Sdk.sharedInstance().getContext();
            if (ctx == null) {
                ctx = sContext;
            }
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            mMetaBundle = info.metaData;
        } catch (Exception e) {
            mMetaBundle = new Bundle();
        } catch (Error e) {
        }
        return mMetaBundle;
    }

    public static boolean getFB_FRIEND() {
        return read().getBoolean("Q1_FB_FRIEND", false);
    }

    public static String shAppId() {
        return getString("SHENHUN_APP_ID");
    }

    public static String awAppId() {
        return getString("AW_APP_ID");
    }

    /**
     * Example: an int entry 12345 gives "12345", and an absent entry (read as -1) leaves "". If
     * the int read throws, the string lookup is used instead.
     */
    public static String toutiaoAppId() {
        String toutiaoAppId = "";
        try {
            int tempToutiaoAppId = read().getInt("Q1_TOUTIAO_APPID", -1);
            if (tempToutiaoAppId != -1) {
                toutiaoAppId += tempToutiaoAppId;
            }
        } catch (Exception e) {
            toutiaoAppId = getString("Q1_TOUTIAO_APPID");
        }
        return toutiaoAppId;
    }

    public static String getMenderId() {
        return getString("Q1_MENDER_ID");
    }

    public static String pidName() {
        return "";
    }

    /**
     * Bundle.getInt without a default returns 0 when the key is missing.
     */
    public static int pid() {
        return read().getInt("Q1_Pid");
    }

    public static int puid() {
        return read().getInt("Q1_Puid");
    }

}
