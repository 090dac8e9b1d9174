/*
 * Guesses whether the app runs in an emulator, using installed package names and whether the
 * device has a light sensor. getPackageInfoList supplies the installed packages and
 * compareSimulator tests one name at a time. notHasLightSensorManager is the fallback test, used
 * only for the app's own package. DeviceUtils.isSimulator drives the loop, and every step needs
 * Q1Sdk to hold an activity.
 */
package com.q1.sdk.abroad.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;

import com.q1.sdk.abroad.core.Q1Sdk;

import java.util.List;

/**
 * 模拟器检测工具类
 */
public class EmulatorUtils {

    /**
     * 模拟器客户端应用的包名
     */
    public static String mSimulators[] = {
            "com.mumu.launcher",
            "com.mumu.store",
            "com.microvirt.launcher2",
            "com.bluestacks.home",
    };

    /**
     * 对比是否在模拟器中运行
     *
     * @param compares 需要对比的包名
     * @return true代表是模拟器，false是代表真机
     */
    public static boolean compareSimulator(String compares) {
        // 空指针 返回异常情况
        Activity activity = Q1Sdk.sharedInstance().getActivity();
        // With no activity, or with an empty package name, the answer is false.
        if (activity == null) {
            return false;
        }

        if (TextUtils.isEmpty(compares)) {
            return false;
        }
        // Exact, case-sensitive match against the fixed package names in mSimulators; adding an
        // entry extends detection.
        for (String simulator : mSimulators) {
            // 包名列表
            if (simulator.equals(compares)) {
                return true;
            }
        }
        // 当前应用的包名，以是否缺少光传感器判断
        if (compares.equals(activity.getPackageName())) {
            // Only this app's own package triggers the sensor test, so it runs at most once per
            // full package scan; a missing light sensor makes the answer true.
            boolean isSensor = notHasLightSensorManager(activity);
            LogUtils.d("notHasLightSensorManager" + compares
                    + ".getActivity:" + activity.getPackageName() + ",isSensor:" + isSensor);
            return isSensor;
        }
        return false;
    }

    /**
     * 获取手机全部安装的程序列表
     *
     * @return list
     */
    public static List<PackageInfo> getPackageInfoList() {
        PackageManager packageManager = null;
        try {
            packageManager = Q1Sdk.sharedInstance().getActivity().getPackageManager();
            // Any failure, including a null activity or an Error from the package manager, is
            // caught and returns null, which DeviceUtils.isSimulator treats as no packages.
            List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
            return packageInfoList;
        } catch (Exception | Error e) {
            // 被判定是异常就不需要抛出
            return null;
        }

    }


    /**
     * 判定是否缺少光传感器
     */
    public static Boolean notHasLightSensorManager(Context context) {
        // Returns true only when getDefaultSensor finds no light sensor.
        SensorManager
                sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_LIGHT);
        if (null != sensor) {
            return false;
        }
        return true;
    }


}
