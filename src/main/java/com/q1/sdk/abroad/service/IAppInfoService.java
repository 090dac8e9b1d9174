/*
 * Read-only accessors. All of them return strings except startNum, pid and environment, which
 * return ints.
 */
package com.q1.sdk.abroad.service;

/**
 * App and device facts used in reports.
 */
public interface IAppInfoService {
    String userPhoneName();

    String systemName();

    String android_adid();

    String radid();

    String netconnName();

    String SDKVersion();

    String packageName();

    String uuid();

    String systemVersion();

    String rsid();

    String appid();

    String appVersion();

    int startNum();

    String appName();

    String deviceModel();

    int pid();

    int environment();
}
