/*
 * Gathers device, app and environment facts for the SDK, plus helpers that build payment strings,
 * open store or settings pages and read debug switches from the launching intent. Most lookups go
 * through the Q1Sdk singleton's context or activity and swallow failures, returning "" (or true
 * for connected()) instead of throwing. Network and Wi-Fi queries first check the matching
 * permission through PermissionUtils. getConfigFromQ1Helper runs the three intent readers and
 * shows ConfigTipDialog when any of their extras was present.
 */
package com.q1.sdk.abroad.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.reportV2.data.GameDataManager;
import com.q1.sdk.abroad.ui.devconfig.ConfigTipDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Q1Utils {

    public static Object getOs() {
        return "Android";
    }

    /**
     * addUserAgent appends the same version text to the WebView user agent, so both strings must
     * change together.
     */
    public static String getVersion() {
        return "2.18.0.2402";
    }

    public static String location() {
        return "0,0";
    }

    /**
     * getRawOffset ignores daylight saving, and integer division keeps whole hours. Example:
     * 28800000 ms gives 8, returned as "+8"; -18000000 gives "-5"; 0 gives "0" with no sign,
     * because "+" is added only when the value is above zero.
     */
    public static String timezone() {
        TimeZone timeZone = Calendar.getInstance().getTimeZone();
        int totalOffset = timeZone.getRawOffset();
        int hourOffset = totalOffset / 1000 / 3600;
        String timezone;
        if (hourOffset > 0) {
            timezone = "+" + hourOffset;
        } else {
            timezone = hourOffset + "";
        }
        return timezone;
    }

    public static String uuid() {
        return Q1Sdk.sharedInstance().getUuid();
    }

    @SuppressLint("MissingPermission")
    public static String connectionType() {
        // Without ACCESS_NETWORK_STATE it returns "" before touching ConnectivityManager, which
        // would otherwise throw a SecurityException.
        if (!hasPermission(Manifest.permission.ACCESS_NETWORK_STATE)) {
            return "";
        }
        String connectionType = "";
        ConnectivityManager conn = ((ConnectivityManager)
                Q1Sdk.sharedInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE));
        try {
            NetworkInfo network = conn.getActiveNetworkInfo();
            // Every available network that is not TYPE_WIFI is reported as "4G"; with no active or
            // available network the result stays "".
            if (network != null && network.isAvailable()) {
                if (network.getType() == ConnectivityManager.TYPE_WIFI) {
                    connectionType = "WIFI";
                } else {
                    connectionType = "4G";
                }
            }
        } catch (Exception | Error e) {
        }
        return connectionType;
    }

    @SuppressLint("MissingPermission")
    public static boolean connected() {
        // Without the permission the state can't be read, so it reports connected (true) rather
        // than blocking callers.
        if (!hasPermission(Manifest.permission.ACCESS_NETWORK_STATE)) {
            return true;
        }
        ConnectivityManager conn = ((ConnectivityManager)
                Q1Sdk.sharedInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo network = conn.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    @SuppressLint("MissingPermission")
    public static String getLocalMac() {
        if (!hasPermission(Manifest.permission.ACCESS_WIFI_STATE)) {
            return "";
        }
        String mac = "";
        try {
            @SuppressLint("WifiManagerLeak")
            WifiInfo wifiInfo = ((WifiManager) Q1Sdk.sharedInstance().getContext()
                    .getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            if (wifiInfo != null) {
                mac = wifiInfo.getMacAddress();
            }

        } catch (Exception | Error e) {
        }

        return mac;
    }

    @SuppressLint("DefaultLocale")
    public static String getIpAddress(boolean useIPv4) {
        String ipString = "";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4) {
                                return sAddr;
                            }
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception | Error ex) {
        }
        return ipString;
    }

    /**
     * Tries Settings.System first and then Settings.Secure when that gave an empty value or threw;
     * each step's failure is swallowed on its own, so the second lookup still runs.
     */
    public static String androidId() {
        Context ctx = Q1Sdk.sharedInstance().getContext();
        String androidId = "";
        try {
            androidId = Settings.System.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception | Error e) {
        }
        try {
            if (TextUtils.isEmpty(androidId)) {
                androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception | Error e) {
        }
        return androidId;
    }

    /**
     * Returns "" when no activity is attached or the label lookup throws.
     */
    public static String getAppName() {
        if (Q1Sdk.sharedInstance().getActivity() == null) {
            return "";
        }
        String appName = "";
        try {
            PackageManager packageManager = Q1Sdk.sharedInstance().getActivity().getPackageManager();
            appName = String.valueOf(packageManager.getApplicationLabel(Q1Sdk.sharedInstance().getActivity().getApplicationInfo()));
        } catch (Throwable t) {
        }
        return appName;
    }

    /**
     * Unlike the neighbouring getters this has no null check, so it needs a current activity.
     */
    public static String getPackageName() {
        return Q1Sdk.sharedInstance().getActivity().getPackageName();
    }

    /**
     * Returns "" when no activity is attached or the package lookup fails; otherwise it returns
     * the versionName recorded for the package.
     */
    public static String getAppVer() {
        Activity activity = Q1Sdk.sharedInstance().getActivity();
        if (activity == null) {
            return "";
        }
        PackageManager packageManager = activity.getPackageManager();
        String versionName = "";
        try {
            PackageInfo pInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Scans the full installed-package list one by one; a null or empty name returns false without
     * querying.
     */
    public static boolean checkAppInstalled(Context active, String pkgName) {
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        List<PackageInfo> packageInfos = active.getPackageManager().getInstalledPackages(0);
        if (packageInfos == null || packageInfos.isEmpty()) {
            return false;
        }
        for (int i = 0; i < packageInfos.size(); i++) {
            String packname = packageInfos.get(i).packageName;
            if (pkgName.equals(packname)) {
                return true;
            }
        }
        return false;
    }

    public static String facebookAppId() {
        String appId = "";
        try {
            appId = ResUtils.getStringValue("facebook_app_id");
        } catch (Exception | Error e) {
        }
        return appId;
    }

    public static boolean hasPermission(String perm) {
        return PermissionUtils.hasPermission(perm);
    }

    /**
     * Joins language and country with "_", e.g. "en_US", or "en_" when the locale has no country,
     * then URL-encodes the result.
     */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();

        String language = locale.getLanguage() + "_" + locale.getCountry();
        try {
            return URLEncoder.encode(language, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Builds semicolon-separated key=value pairs in a fixed order: orderNo, orderItem, orderSign,
     * currencyType, serverId, money, then platformOrderId only when it is non-empty. A null field
     * appears as the text null through string concatenation.
     */
    public static String wrapperPayExtra(PayParams originParams, String platformOrderId) {
        if (originParams == null) {
            return "";
        }
        String orderStringBuilder =
                "orderNo" + "=" + originParams.orderNo + ";" + "orderItem" + "=" + originParams.orderItem + ";" + "orderSign" + "=" + originParams.orderSign
                        + ";" + "currencyType" + "=" + originParams.currencyType + ";" + "serverId" + "=" + originParams.serverId + ";" + "money" + "=" + originParams.money;
        if (!TextUtils.isEmpty(platformOrderId)) {
            orderStringBuilder += ";" + "platformOrderId" + "=" + platformOrderId;
        }
        return orderStringBuilder;
    }

    public static String wrapperPayExtra(PayParams originParams) {
        return wrapperPayExtra(originParams, null);
    }

    public static void addUserAgent(WebView webView) {
        String userAgentString = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(userAgentString + "; Q1SDK/2.18.0.2402");
    }

    public static String TwitterConsumerKey() {
        String TwitterConsumerKey = "";
        try {
            String str = ResUtils.getStringValue("twitter_consumer_key");
            // getStringValue returns the key itself when the resource is missing, so a result
            // equal to the key name means not configured and leaves "".
            if (!str.equals("twitter_consumer_key")) {
                TwitterConsumerKey = str;
            }
        } catch (Exception | Error e) {
        }
        return TwitterConsumerKey;
    }

    public static String TwitterConsumerSecret() {
        String TwitterConsumerSecret = "";
        try {
            String str = ResUtils.getStringValue("twitter_consumer_secret");
            if (!str.equals("twitter_consumer_secret")) {
                TwitterConsumerSecret = str;
            }
        } catch (Exception | Error e) {
        }
        return TwitterConsumerSecret;
    }

    public static String TwitterClientId() {
        String TwitterClientId = "";
        try {
            String str = ResUtils.getStringValue("twitter_client_id");
            if (!str.equals("twitter_client_id")) {
                TwitterClientId = str;
            }
        } catch (Exception | Error e) {
        }
        return TwitterClientId;
    }

    /**
     * Tries the Play Store app first, then any app that can view the URL, and finally the SDK's
     * own openUrl when neither resolves. Only ActivityNotFoundException is caught.
     */
    public static void openPlayStore(String url) {
        try {
            Activity activity = Q1Sdk.sharedInstance().getActivity();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                } else {
                    Q1Sdk.sharedInstance().openUrl(url);
                }
            }
        } catch (ActivityNotFoundException e) {
            LogUtils.e("支付开发者提示", "跳转Play商店失败:" + e.getMessage());
        }
    }

    public static void openUrl(String url) {
        openUrl(url, true);
    }

    /**
     * openUrl(url) passes true for isTransport.
     */
    public static void openUrl(String url, boolean isTransport) {
        Q1Sdk.sharedInstance().openUrl(url, isTransport);
    }

    /**
     * An empty package name returns without starting anything. FLAG_ACTIVITY_NEW_TASK lets a
     * non-activity context start the settings screen.
     */
    public static void openDetailsPage(Context c, String packageName) {
        if (TextUtils.isEmpty(packageName)) return;
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Android 2.3（Api Level 9）以上，使用SDK提供的接口
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", packageName, null));
        }
        // Android 2.3以下，使用非公开的接口（查看InstalledAppDetails源码）
        else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", packageName);
        }
        c.startActivity(intent);
    }

    /**
     * The non-short-circuit |= runs all three readers, so each one stores its setting even after
     * an earlier one has returned true.
     */
    public static void getConfigFromQ1Helper(Activity activity) {
        boolean configOnline = false;
        configOnline |= Q1Utils.getCheckId(activity);
        configOnline |= Q1Utils.getDebugModel(activity);
        configOnline |= Q1Utils.getThinkingDebugModel(activity);
        if (configOnline) {
            new ConfigTipDialog().show();
        }
    }

    /**
     * Returns whether the intent carried a "checkId" extra at all. "close" clears the stored id
     * and returns true; any other non-empty value is stored. An empty "checkId" still counts as
     * present but stores nothing.
     */
    public static boolean getCheckId(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            LogUtils.d("onResume checkId intent is empty");
            return false;
        }
        String checkId = intent.getStringExtra("checkId");
        if (TextUtils.equals(checkId, "close")) {
            LogUtils.d("onResume checkId is close");
            SpUtils.putString("q1_checkid", "");
            return true;
        } else if (!TextUtils.isEmpty(checkId)) {
            LogUtils.d("onResume checkId = " + checkId);
            SpUtils.putString("q1_checkid", checkId);
        }
        return intent.hasExtra("checkId");
    }

    /**
     * Only "open" and "close" change the stored q1_debug flag. Any other value leaves the flag
     * alone, but the method still returns true because the extra exists.
     */
    public static boolean getDebugModel(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            LogUtils.d("onResume debug intent is empty");
            return false;
        }
        String debugModel = intent.getStringExtra("debug");
        if (TextUtils.equals(debugModel, "close")) {
            SpUtils.putBoolean("q1_debug", false);
            LogUtils.d("onResume debug = false");
        } else if (TextUtils.equals(debugModel, "open")) {
            SpUtils.putBoolean("q1_debug", true);
            LogUtils.d("onResume debug = true");
        }
        return intent.hasExtra("debug");
    }

    /**
     * Follows the same open/close rules as getDebugModel, storing q1_thinking_debug instead.
     */
    public static boolean getThinkingDebugModel(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            LogUtils.d("onResume ThinkingDebug intent is empty");
            return false;
        }
        String ThinkingDebug = intent.getStringExtra("thinkingDebug");
        if (TextUtils.equals(ThinkingDebug, "close")) {
            SpUtils.putBoolean("q1_thinking_debug", false);
            LogUtils.d("onResume ThinkingDebug = false");
        } else if (TextUtils.equals(ThinkingDebug, "open")) {
            SpUtils.putBoolean("q1_thinking_debug", true);
            LogUtils.d("onResume ThinkingDebug = true");
        }
        return intent.hasExtra("thinkingDebug");
    }

    /**
     * Without pay params only the user id from AccountUtils is set. Otherwise the fields come from
     * the params, except role name and level, which are GameDataManager's current values.
     */
    public static EventParams getPaymentEventParams(@Nullable PayParams payParams, String extra) {
        if (payParams == null) {
            return new EventParams.Builder().userId(AccountUtils.getUserId()).build();
        }
        return new EventParams.Builder()
                .serverId(payParams.serverId)
                .userId(payParams.userId)
                .amount(payParams.money)
                .roleId(payParams.roleId)
                .roleName(GameDataManager.getInstance().getRoleName())
                .roleLevel(GameDataManager.getInstance().getRoleLevel())
                .orderNo(payParams.orderNo)
                .payCurrencyType(payParams.currencyType)
                .extra(extra)
                .build();
    }

    public static String appLogKey() {
        return Q1Sdk.sharedInstance().isDebug() ? "12345678" : "YOUR_APP_LOG_KEY";
    }

    /**
     * Builds the path of log.cache inside the application's external cache directory; the file
     * itself is not created here.
     */
    public static String getLogCachePatch() {
        File logCache = Q1Sdk.sharedInstance().getApplication().getExternalCacheDir();
        return new File(logCache, "log.cache").getAbsolutePath();
    }
}
