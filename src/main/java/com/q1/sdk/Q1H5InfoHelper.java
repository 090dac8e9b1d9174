/*
 * Maps a key string from a web page to a value from the account service, the app info service or
 * Q1Utils, and always answers a non-null string. Key matching is exact and case-sensitive.
 */
package com.q1.sdk;

import com.q1.sdk.abroad.service.AppInfoService;
import com.q1.sdk.abroad.service.ServiceUtils;
import com.q1.sdk.abroad.service.UserService;
import com.q1.sdk.abroad.util.Q1Utils;

/**
 * Answers the H5 bridge handler "paramValueForKey": the game, account and device values a page
 * asks for by key. An unknown key gives "".
 */
public class Q1H5InfoHelper {

    /**
     * Eagerly created single instance, shared by every caller of sharedInstance.
     */
    private static final Q1H5InfoHelper INSTANCE = new Q1H5InfoHelper();

    public static Q1H5InfoHelper sharedInstance() {
        return INSTANCE;
    }

    public String getParamValueForKey(String key) {
        if (key == null) {
            return "";
        }
        // Both services are fetched before the switch, even for a key that matches no case.
        UserService user = ServiceUtils.user();
        AppInfoService app = ServiceUtils.appInfo();
        Object value;
        switch (key) {
            case "appId":
                value = app.appid();
                break;
            case "pid":
                value = app.pid();
                break;
            case "userId":
                value = user.userId();
                break;
            case "token":
                value = user.token();
                break;
            // The role keys are served from the actor fields of UserService.
            case "roleId":
                value = user.actorId();
                break;
            case "roleName":
                value = user.actorName();
                break;
            case "roleLevel":
                value = user.actorLevel();
                break;
            case "serverId":
                value = user.serverId();
                break;
            case "uuid":
                value = app.uuid();
                break;
            case "appVersion":
                value = app.appVersion();
                break;
            case "sdkVersion":
                value = app.SDKVersion();
                break;
            case "packageName":
                value = app.packageName();
                break;
            case "deviceModel":
                value = app.deviceModel();
                break;
            case "systemVersion":
                value = app.systemVersion();
                break;
            case "language":
                value = Q1Utils.getLanguage();
                break;
            default:
                value = null;
                break;
        }
        // A non-string value is turned into its text by String.valueOf, so a level of 12 gives
        // "12". A null value gives "", the same as an unknown key.
        return value == null ? "" : String.valueOf(value);
    }
}
