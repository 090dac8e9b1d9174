/*
 * Gathers device and app facts as strings: screen metrics, orientation, install times, installed
 * packages and an emulator guess. Screen metrics come from one JSONObject built by ScreenHelper
 * and cached in a static field. The object is built when the class loads if Q1Sdk already has an
 * activity, otherwise by the first getter that receives one. It is never rebuilt, so later
 * rotation or window changes are not reflected. Each metric getter returns "" for a null activity
 * or a missing key instead of throwing.
 */
package com.q1.sdk.abroad.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.common.util.screen.ScreenHelper;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * 设备相关类
 */
public class DeviceUtils {
    private static String TAG = "DeviceUtils";
    /**
     * Loading the class calls Q1Sdk.sharedInstance(); if there is no activity at that moment, the
     * cache stays null until a getter fills it.
     */
    private static JSONObject jsonObjectMobScreen = Q1Sdk.sharedInstance().getActivity() == null ? null
            : ScreenHelper.mobGetMobScreen(
            Q1Sdk.sharedInstance().getActivity(), Q1Sdk.sharedInstance().getActivity().getWindow());

    /**
     * 获取像素密度
     */
    public static String getDensityDpi(Activity activity) {
        // Every metric getter follows the same pattern: a null activity gives "", a null cache is
        // filled from this activity, and any lookup exception gives "".
        if (activity == null)
            return "";
        //如果为空，重新刷新
        if (jsonObjectMobScreen == null)
        {
            jsonObjectMobScreen = ScreenHelper
                    .mobGetMobScreen(activity, activity.getWindow());
        }
        String densityDpi;
        try {
            densityDpi = jsonObjectMobScreen.getString("densityDpi");
            Log.e(TAG, "get densityDpi:" + densityDpi);
        } catch (Exception e) {
            Log.e(TAG, "get densityDpi exception" + e.getMessage());
            densityDpi = "";
        }
        return densityDpi;
    }
    /**
     * 获取导航栏（虚拟按键）高度
     */
    public static String  getNavigationBarHeight(Activity activity){
        if (activity == null)
            return "";
        //如果为空，重新刷新
        if (jsonObjectMobScreen == null)
        {
            jsonObjectMobScreen = ScreenHelper
                    .mobGetMobScreen(activity, activity.getWindow());
        }
        String getNavigationBarHeight;
        try {
            getNavigationBarHeight = jsonObjectMobScreen.getString("getNavigationBarHeight");
            Log.e(TAG, "get getNavigationBarHeight:" + getNavigationBarHeight);
        } catch (Exception e) {
            Log.e(TAG, "get getNavigationBarHeight exception" + e.getMessage());
            getNavigationBarHeight = "";
        }
        return getNavigationBarHeight;
    }
    /**
     * 获取系统的状态栏高度
     */
    public static String getStatusBarHeight(Activity activity) {
        if (activity == null)
            return "";
        //如果为空，重新刷新
        if (jsonObjectMobScreen == null)
        {
            jsonObjectMobScreen = ScreenHelper
                    .mobGetMobScreen(activity, activity.getWindow());
        }
        String getStatusBarHeight;
        try {
            getStatusBarHeight = jsonObjectMobScreen.getString("getStatusBarHeight");
            Log.e(TAG, "get getStatusBarHeight:" + getStatusBarHeight);
        } catch (Exception e) {
            Log.e(TAG, "get getStatusBarHeight exception" + e.getMessage());
            getStatusBarHeight = "";
        }
        return getStatusBarHeight;
    }

    /**
     * 获取横屏还是竖屏
     */
    public static String getScreenOrientation(Activity activity) {
        // There is no null check here, so activity must be non-null. The result comes from the
        // orientation the activity requested, not from the current display rotation.
        Log.e("Q1SDK2222", "context.getRequestedOrientation() = "
                + activity.getRequestedOrientation());
        switch (activity.getRequestedOrientation())
        {
            // 横屏，包括反向横屏
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                return "landscape";

            // 竖屏，包括反向竖屏
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                return "portrait";

            // Any other requested value, such as SCREEN_ORIENTATION_UNSPECIFIED or
            // SCREEN_ORIENTATION_SENSOR, yields "unknown:".
            default:
                return "unknown:";
        }
    }

    /**
     * 获取手机分辨率（高*宽）
     */
    public static String getScreenResolution(Activity activity) {
        if (activity == null)
            return "";
        //如果为空，重新刷新
        if (jsonObjectMobScreen == null)
        {
            jsonObjectMobScreen = ScreenHelper
                    .mobGetMobScreen(activity, activity.getWindow());
        }
        String screenResolution;
        try {
            String width = jsonObjectMobScreen.getString("width");
            String height = jsonObjectMobScreen.getString("height");
            Log.e(TAG, "get height*width:" + height + "*" + width);
            // Height comes first; for example, a width of 1080 and a height of 2400 give
            // "2400*1080".
            screenResolution = height + "*" + width;
        } catch (Exception e) {
            Log.e(TAG, "get height*width exception" + e.getMessage());
            screenResolution = "";
        }
        return screenResolution;
    }

    /**
     * 根据包名搜索手机是否安装特定应用程序
     *
     * @param url 包名
     * @return true 表示，安装，false标识卸载
     */
    public static boolean packageInstalled(String url) {
        // Scans every installed package with a case-insensitive name match, so "COM.EXAMPLE.APP"
        // matches "com.example.app". On newer Android versions, package visibility rules can
        // shorten this list.
        Context context = Q1Sdk.sharedInstance().getContext();
        List<PackageInfo> packages = context.getPackageManager()
                .getInstalledPackages(0);
        for (PackageInfo packageInfo : packages) {
            if (packageInfo.packageName.equalsIgnoreCase(url))
                return true;
        }
        return false;
    }

    /**
     * 获取应用程序第一次安装的时间
     *
     * @return 时间
     */
    public static String getPackageFirstInstallTime(Activity activity) {
        PackageManager pm ;
        if (activity == null)
            return "";
        else{
            pm = activity.getApplicationContext().getPackageManager();
        }
        String firstinstall_time;
        try {
            // firstInstallTime is in epoch milliseconds and is formatted by
            // StringUtil.timeStampDate; a missing package gives "".
            PackageInfo info = pm.getPackageInfo(activity.getPackageName(),0);
            long firstInstallTime = info.firstInstallTime;
            firstinstall_time = StringUtil.timeStampDate(firstInstallTime);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            firstinstall_time = "";
        }
        return firstinstall_time;
    }
    /**
     * 获取应用程序最后一次安装的时间
     *
     * @return 时间
     */
    public static String getPackageLaseInstallTime(Activity activity) {
        PackageManager pm ;

        if (activity == null)
            return "";
        else{
            pm = activity.getApplicationContext().getPackageManager();
        }
        String lastUpdateTime ;
        try {
            PackageInfo info = pm.getPackageInfo(activity.getPackageName(),0);
            // lastUpdateTime changes with each update install, so for an app that was never
            // updated it equals the first install time.
            lastUpdateTime =  StringUtil.timeStampDate(info.lastUpdateTime);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            lastUpdateTime = "";
        }
        return lastUpdateTime;
    }
    /**
     * 是否为模拟器（true:是模拟器）
     */
    public static boolean isSimulator() {
       // 模拟器判断规则
            boolean isSim;
            //检测 ro.kernel.qemu 系统属性
            try {
                // android.os.SystemProperties is a hidden class reached by reflection. invoke
                // passes the Class object as the receiver, which a static method ignores. Any
                // reflection failure counts as not an emulator.
                Class clazz = Class.forName("android.os.SystemProperties");
                Method method = clazz.getMethod("get", String.class);
                String result = (String) method.invoke(clazz, "ro.kernel.qemu");
                // The property must be exactly "1"; an empty or absent value gives false.
                isSim = "1".equals(result);
            } catch (Exception e) {
                isSim = false;
            }
            if(isSim){
                return true;
            }

        // 包名判断是否是模拟器
            List<PackageInfo> packageInfoList = EmulatorUtils.getPackageInfoList();
            // The second check compares every installed package name through compareSimulator. A
            // null or empty list, for example when Q1Sdk has no activity, skips the check and
            // gives false.
            if (packageInfoList != null && packageInfoList.size() != 0) {
                for (PackageInfo packageInfo : packageInfoList) {
                    String simulatorInfo = packageInfo.packageName;
                    // compareSimulator also returns true for this app's own package when the
                    // device has no light sensor, so the scan can match on the app itself.
                    if (EmulatorUtils.compareSimulator(simulatorInfo)) {
                        return true;
                    }
                }
            }

        return false;
    }

}
