/*
 * Every value, including sizes such as heights and dpi, is returned as a String.
 */
package com.q1.sdk.abroad.service;

/**
 * Screen and install facts used in reports.
 */
public interface IDeviceService {
    String screenOrientation();

    String statusBarHeight();

    String screenResolution();

    String densityDpi();

    String isSimulator();

    String navigationBarHeight();

    String installTime();

    String appUpdateDate();
}
