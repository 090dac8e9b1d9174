/*
 * Static readers of device and app facts: an emulator check, identifiers, the app version and
 * install times, the locale, the CPU core count and screen metrics. Most methods swallow failures
 * and return an empty string or a fallback value instead of throwing. The screen methods share one
 * cached JSONObject from ScreenHelper. It is built from whichever Activity first asks, then reused
 * for all later calls, and each method reads a single key from it.
 */
package com.q1.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaDrm;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.q1.common.app.ActivityManager;
import com.q1.common.util.screen.ScreenHelper;
import com.q1.sdk.abroad.util.StringUtil;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 设备工具类
 */
public class DeviceUtils {
    private static String TAG = "DeviceUtils";

    public static boolean isSimulator(Context context) {
        String system = "";
        try {
            // SystemProperties is hidden from the public SDK, so it is reached by reflection; any
            // failure leaves system empty and the check moves on to the package scan.
            Class clzSystemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = clzSystemProperties.getMethod("get", String.class);
            String str = (String) getMethod.invoke(clzSystemProperties, "ro.kernel.qemu");
            system = str;
        } catch (Exception e) {

        }
        // A property value of "1" returns true without scanning packages.
        if ("1".equals(system)) {
            return true;
        }
        // Each installed package is tested by EmulatorUtils.compareSimulator; the first match
        // returns true, and a null or empty list returns false.
        List<PackageInfo> packagesInfo = EmulatorUtils.getPackageInfoList(context);
        if (packagesInfo != null && packagesInfo.size() != 0) {
            for (PackageInfo packageInfo : packagesInfo) {
                String packageName = packageInfo.packageName;
                boolean isSimulator = EmulatorUtils.compareSimulator(packageName, context);
                if (isSimulator) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    public static String androidId(Context context) {
        String androidId = "";
        try {
            // The first read goes through Settings.System with the Secure key; if that read is
            // empty or throws, Settings.Secure is tried. Both catch Error too, so the caller gets
            // an empty string or possibly null, never an exception.
            androidId = Settings.System.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception | Error e) {
        }
        try {
            if (TextUtils.isEmpty(androidId)) {
                androidId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
        } catch (Exception | Error e) {
        }
        return androidId;
    }

    /**
     * The two halves of the UUID that getDrmId passes to MediaDrm.
     */
    private static final Long mostSigBits = -1301668207276963122L;
    private static final Long leastSigBits = -6645017420763422227L;

    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

    public static String getAppVer() {
        Application context = ActivityManager.getInstance().getApplication();
        String version = "";
        // Returns an empty string when no Application has been registered yet.
        if (context == null) return version;
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    @RequiresApi(api = 18)
    public static String getDrmId() {
        MediaDrm mediaDrm = null;
        try {
            // The constants form the scheme UUID; on a device without that scheme the constructor
            // throws, which ends in the empty-string return.
            UUID wideVineUuid = new UUID(mostSigBits, leastSigBits);
            mediaDrm = new MediaDrm(wideVineUuid);
            byte[] wideVineId = mediaDrm.getPropertyByteArray("deviceUniqueId");
            // SHA-256 gives a fixed 32-byte digest, so a successful result is always 64 hex
            // characters.
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(wideVineId);
            return bytesToHex(messageDigest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // close exists from API 28 onward, and older releases use release instead; either path
            // also runs after a failure, as long as the object was created.
            if (Build.VERSION.SDK_INT >= 28) {
                if (mediaDrm != null) {
                    mediaDrm.close();
                }
            } else {
                if (mediaDrm != null) {
                    mediaDrm.release();
                }
            }
        }
        return "";
    }

    /**
     * Each byte becomes two uppercase hex digits, high nibble first; for example 0x3A gives "3A"
     * from HEX_ARRAY[3] and HEX_ARRAY[10].
     */
    private static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF turns a negative byte into 0..255, so >>> 4 stays within 0..15;
            // byte -1 gives 255, which becomes "FF".
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Filled once by the first screen getter called with a non-null Activity and never refreshed,
     * so later rotation or window changes are not seen.
     */
    private static JSONObject jsonObjectMobScreen;

    public static String getDensityDpi(Activity context) {
        if (context == null) {
            return "";
        }
        if (null == jsonObjectMobScreen) {
            jsonObjectMobScreen = ScreenHelper.mobGetMobScreen(context, context.getWindow());
        }
        try {
            // A missing key or a null cache makes this throw; the exception is logged and turned
            // into an empty string.
            String densityDpi = jsonObjectMobScreen.getString("densityDpi");
            CommLogUtils.e("get densityDpi:" + densityDpi);
            return densityDpi;
        } catch (Exception e) {
            CommLogUtils.e("get densityDpi exception" + e.getMessage());
        }

        return "";
    }

    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        // Joins language and country, for example "en_US", then URL-encodes the result; an empty
        // country gives "en_".
        String str = locale.getLanguage() + "_" + locale.getCountry();
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {

        }
        return "";
    }

    @SuppressLint({"MissingPermission", "WifiManagerLeak"})
    public static String getLocalMac(Context context) {
        WifiManager wm;
        String macAddress = "";
        try {
            // Failures such as a null WifiManager or a missing permission are swallowed, leaving
            // the initial empty string.
            wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wi = wm.getConnectionInfo();
            if (null != wi) {
                macAddress = wi.getMacAddress();
            }
        } catch (Exception | Error e) {

        }
        return macAddress;
    }

    public static String getNavigationBarHeight(Activity content) {
        if (content == null) {
            return "";
        }
        if (null == jsonObjectMobScreen) {
            jsonObjectMobScreen = ScreenHelper.mobGetMobScreen(content, content.getWindow());
        }
        try {
            String getNavigationBarHeight = jsonObjectMobScreen.getString("getNavigationBarHeight");
            CommLogUtils.e("get getNavigationBarHeight:" + getNavigationBarHeight);
            return getNavigationBarHeight;
        } catch (Exception e) {
            CommLogUtils.e("get getNavigationBarHeight exception" + e.getMessage());
        }

        return "";
    }

    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            // 只接受 "cpu" 后跟数字的目录名
            if (path.startsWith("cpu")) {
                // Accepts names like "cpu0" or "cpu12"; "cpufreq" fails on the letter 'f', while a
                // bare "cpu" passes because the loop never runs.
                for (int i = 3; i < path.length(); i++) {
                    if (path.charAt(i) < '0' || path.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };


    /**
     * Gets the number of cores available in this device, across all processors.
     * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
     *
     * @return The number of cores, or 1 if failed to get result
     */
    public static int getNumberOfCPUCores() {
        // Releases up to API 10 return 1 without reading the filesystem.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            return 1;
        }
        int cores;
        try {
            // listFiles returns null when the directory cannot be read, and the resulting
            // NullPointerException is caught so the count falls back to 1.
            cores = new File("/sys/devices/system/cpu/").listFiles(CPU_FILTER).length;
        } catch (SecurityException e) {
            cores = 1;
        } catch (NullPointerException e) {
            cores = 1;
        }
        return cores;
    }

    public static String getPackageFirstInstallTime(Activity context) {
        if (context == null) {
            return "";
        }
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            // The millisecond firstInstallTime is passed to StringUtil.timeStampDate for the
            // returned text; a failed package lookup gives an empty string.
            return StringUtil.timeStampDate(packageInfo.firstInstallTime);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getPackageLaseInstallTime(Activity context) {
        if (context == null) {
            return "";
        }
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            // Same as the first-install reader but uses lastUpdateTime, which changes on each app
            // update.
            return StringUtil.timeStampDate(packageInfo.lastUpdateTime);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getScreenOrientation(Activity context) {
        CommLogUtils.e("context.getRequestedOrientation() = " + context.getRequestedOrientation());
        int orientation = context.getRequestedOrientation();
        // Reads the requested orientation, not the current one, so sensor-driven or unspecified
        // requests land in the default branch and report "unknown:".
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_USER:
            case ActivityInfo.SCREEN_ORIENTATION_BEHIND:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR:
            case ActivityInfo.SCREEN_ORIENTATION_FULL_USER:
            default:
                return "unknown:";
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                return "portrait";
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                return "landscape";
        }
    }

    public static String getScreenResolution(Activity content) {
        if (content == null) {
            return "";
        }
        if (null == jsonObjectMobScreen) {
            jsonObjectMobScreen = ScreenHelper.mobGetMobScreen(content, content.getWindow());
        }
        try {
            String screen_width = jsonObjectMobScreen.getString("width");
            String screen_height = jsonObjectMobScreen.getString("height");
            CommLogUtils.e("get height*width:" + screen_height + "*" + screen_width);
            // Height comes first: with width 1080 and height 2340 the result is "2340*1080".
            return screen_height + "*" + screen_width;
        } catch (Exception e) {
            CommLogUtils.e("get height*width exception" + e.getMessage());
        }

        return "";


    }

    public static String getStatusBarHeight(Activity content) {
        if (content == null) {
            return "";
        }
        if (null == jsonObjectMobScreen) {
            jsonObjectMobScreen = ScreenHelper.mobGetMobScreen(content, content.getWindow());
        }
        try {
            // Like the other screen getters, this returns whatever the cached JSON holds, even if
            // it was computed for a different Activity.
            String getStatusBarHeight = jsonObjectMobScreen.getString("getStatusBarHeight");
            CommLogUtils.e("get getStatusBarHeight:" + getStatusBarHeight);
            return getStatusBarHeight;
        } catch (Exception e) {
            CommLogUtils.e("get getStatusBarHeight exception" + e.getMessage());
        }

        return "";
    }


}
