/*
 * Supplies app, device and SDK identity values by delegating to Android platform APIs and SDK
 * utility classes. Properties.getValueForKey reads most of these through ServiceUtils.appInfo(),
 * turning the int results into strings.
 */
package com.q1.sdk.abroad.service;

import android.os.Build;
import android.provider.Settings;

import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.SdkConfig;
import com.q1.sdk.abroad.http.Router;
import com.q1.sdk.abroad.report.util.ReportSpUtils;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.sdk.abroad.util.Q1SpUtils;
import com.q1.sdk.abroad.util.Q1Utils;

public class AppInfoService implements IAppInfoService {

    @Override
    public String userPhoneName() {
        // Reads the Bluetooth name from the secure setting "bluetooth_name". The call dereferences
        // the activity held by Q1Sdk, so that activity must already be set.
        return Settings.Secure.getString(Q1Sdk.sharedInstance().getActivity().getContentResolver(), "bluetooth_name");
    }

    @Override
    public String systemName() {
        return "Android";
    }

    @Override
    public String android_adid() {
        return Q1SpUtils.getGoogleId();
    }

    @Override
    public String radid() {
        return MetaUtils.radid();
    }

    @Override
    public String netconnName() {
        return Q1Utils.connectionType();
    }

    @Override
    public String SDKVersion() {
        // The version is a fixed literal, so it must be edited by hand whenever the SDK version
        // changes.
        return "2.18.0.2402";
    }

    @Override
    public String packageName() {
        return Q1Utils.getPackageName();
    }

    @Override
    public String uuid() {
        return Q1Utils.uuid();
    }

    @Override
    public String systemVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String rsid() {
        return MetaUtils.rsid();
    }

    @Override
    public String appid() {
        return MetaUtils.appId();
    }

    @Override
    public String appVersion() {
        return Q1Utils.getAppVer();
    }

    @Override
    public int startNum() {
        // Properties caches this count after its first non-empty read, so later changes do not
        // show through getData.
        return ReportSpUtils.getStartNum();
    }

    @Override
    public String appName() {
        return Q1Utils.getAppName();
    }

    @Override
    public String deviceModel() {
        return Build.MODEL;
    }

    @Override
    public int pid() {
        return MetaUtils.pid();
    }

    @Override
    public int environment() {
        SdkConfig config = Q1Sdk.sharedInstance().getConfig();
        // Uses the configured environment when a config exists. Otherwise it falls back to 0 in
        // Router debug mode and 4 outside it.
        return config != null ? config.getEnvironment() : Router.isDebugMode() ? 0 : 4;
    }

}
