/*
 * Reports screen metrics and package install times by passing the activity held by Q1Sdk to
 * DeviceUtils. Every value is returned as a string, so each method except isSimulator needs that
 * activity to be set.
 */
package com.q1.sdk.abroad.service;

import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.util.DeviceUtils;

public class DeviceService implements IDeviceService {

    @Override
    public String screenOrientation() {
        return DeviceUtils.getScreenOrientation(Q1Sdk.sharedInstance().getActivity());
    }

    @Override
    public String statusBarHeight() {
        return DeviceUtils.getStatusBarHeight(Q1Sdk.sharedInstance().getActivity());
    }

    @Override
    public String screenResolution() {
        return DeviceUtils.getScreenResolution(Q1Sdk.sharedInstance().getActivity());
    }

    @Override
    public String densityDpi() {
        return DeviceUtils.getDensityDpi(Q1Sdk.sharedInstance().getActivity());
    }

    @Override
    public String isSimulator() {
        // Concatenating with "" turns the boolean into "true" or "false".
        return DeviceUtils.isSimulator() + "";
    }

    @Override
    public String navigationBarHeight() {
        return DeviceUtils.getNavigationBarHeight(Q1Sdk.sharedInstance().getActivity());
    }

    @Override
    public String installTime() {
        return DeviceUtils.getPackageFirstInstallTime(Q1Sdk.sharedInstance().getActivity());
    }

    @Override
    public String appUpdateDate() {
        // The update date comes from DeviceUtils.getPackageLaseInstallTime, while installTime uses
        // the first-install value.
        return DeviceUtils.getPackageLaseInstallTime(Q1Sdk.sharedInstance().getActivity());
    }
}
