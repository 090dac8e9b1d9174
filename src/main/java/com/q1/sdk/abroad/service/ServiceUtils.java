/*
 * Static shortcuts that return the ServiceFactory-cached instances of the three concrete service
 * classes.
 */
package com.q1.sdk.abroad.service;

public class ServiceUtils {

    public static AppInfoService appInfo() {
        return ServiceFactory.obtain(AppInfoService.class);
    }

    public static UserService user() {
        return ServiceFactory.obtain(UserService.class);
    }

    public static DeviceService device() {
        return ServiceFactory.obtain(DeviceService.class);
    }
}
