/*
 * Decides whether a package name hints at an emulator. A package is flagged if its name is in a
 * fixed list, or if it is the app's own package and the device has no light sensor.
 * DeviceUtils.isSimulator feeds each installed package through compareSimulator.
 */
package com.q1.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;

import java.util.List;

/**
 * 模拟器检测工具类
 */
public class EmulatorUtils {

    public static boolean compareSimulator(String packageName, Context context) {

        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        for (String simulator : mSimulators) {
            if (simulator.equals(packageName)) {
                return true;
            }
        }
        // The sensor test runs only for the app's own package name, so during a full package scan
        // it happens at most once.
        if (packageName.equals(context.getPackageName())) {
            boolean isSensor = notHasLightSensorManager(context);
            CommLogUtils.i("notHasLightSensorManager" + packageName + ".getActivity:" + context.getPackageName()
                    + ",isSensor:" + isSensor);
            if (isSensor) {
                return true;
            }
        }
        return false;
    }

    //需要检测的模拟器列表
    public static String[] mSimulators = new String[]{
            "com.mumu.launcher",
            "com.mumu.store",
            "com.microvirt.launcher2",
            "com.bluestacks.home"
    };


    public static List<PackageInfo> getPackageInfoList(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // Any failure, including an Error, yields null, which callers must treat as no
            // packages.
            return pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        } catch (Exception | Error e) {
            return null;
        }
    }

    public static Boolean notHasLightSensorManager(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        // A null default light sensor is taken as a sign of an emulator.
        if (null == lightSensor) {
            return true;
        } else {
            return false;
        }
    }

}
