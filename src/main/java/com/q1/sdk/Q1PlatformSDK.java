/*
 * Static facade whose methods each forward to a single collaborator. Most go to the Q1Sdk shared
 * instance, server-side events go to Reporter, and third-party events go to ThirdSdkReporter or
 * ReportDataHelper. A few methods add work of their own: initChannelSDK checks that GameSdk is
 * present first, pay picks a pay type from the configured channel type, and the role login and
 * logout methods set the role-login flag before reporting.
 */
package com.q1.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.android.game.sdk.GameSdk;
import com.q1.sdk.abroad.callback.PermissionCallback;
import com.q1.sdk.abroad.core.Configuration;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.entity.SdkConfig;
import com.q1.sdk.abroad.entity.ThirdAdReport;
import com.q1.sdk.abroad.entity.ThirdGameReport;
import com.q1.sdk.abroad.report.Reporter;
import com.q1.sdk.abroad.report.ThirdSdkReporter;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.util.Q1Utils;

import java.util.Map;

/**
 * Q1PlatformSDK
 */
public class Q1PlatformSDK {

    /**
     * 初始化渠道SDK
     */
    public static void initChannelSDK(Context context) {
        // Class.forName runs before GameSdk.init, so when the class is absent the
        // ClassNotFoundException is thrown here and GameSdk.init is never reached.
        try {
            Class.forName("com.android.game.sdk.GameSdk");
            GameSdk.init(context);
        } catch (ClassNotFoundException e) {
            // A missing channel SDK is only printed; the caller gets no error and no return value
            // telling it initialisation was skipped.
            e.printStackTrace();
        }
    }

    /**
     * onCreate
     *
     * @param activity Activity
     * @param config   SdkConfig
     */
    public static void onCreate(Activity activity, SdkConfig config) {
        // Passes the activity and config unchanged to the shared Q1Sdk instance; this facade keeps
        // no state of its own.
        Q1Sdk.sharedInstance().onCreate(activity, config);
    }

    public static void setApplication(Application app) {
        Q1Sdk.sharedInstance().setApplication(app);
    }

    public static void binding() {
        Q1Sdk.sharedInstance().binding();
    }

    public static void enterGameMain() {
        Q1Sdk.sharedInstance().enterGameMain();
    }

    public static void login() {
        Q1Sdk.sharedInstance().login();
    }

    public static void logout() {
        Q1Sdk.sharedInstance().logout();
    }

    /**
     * Each lifecycle forwarder passes its arguments straight to the shared instance and does no
     * checks of its own, so any ordering rules come from Q1Sdk.
     */
    public static void onDestroy() {
        Q1Sdk.sharedInstance().onDestroy();
    }

    public static void onStart() {
        Q1Sdk.sharedInstance().onStart();
    }

    public static void onStop() {
        Q1Sdk.sharedInstance().onStop();
    }

    public static void onResume() {
        Q1Sdk.sharedInstance().onResume();
    }

    public static void onPause() {
        Q1Sdk.sharedInstance().onPause();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Q1Sdk.sharedInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onNewIntent(Intent intent) {
        Q1Sdk.sharedInstance().onNewIntent(intent);
    }

    public static void onRestart() {
        Q1Sdk.sharedInstance().onRestart();
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        Q1Sdk.sharedInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * onPay，按渠道类型设置支付方式后支付
     *
     * @param payParams PayParams
     */
    public static void pay(PayParams payParams) {
        // The channel type read from the current config picks the pay type. For example, channel
        // type 5 shares a case with 3 and sets pay type 11, and types 1 and 6 both set 8. Any type
        // not listed matches no case, so setPayType is not called and the previously set pay type
        // stays in effect.
        switch (Q1Sdk.sharedInstance().getConfig().getChannelType()) {
            case 1:
            case 6:
                Q1Sdk.sharedInstance().setPayType(8);
                break;
            case 2:
                Q1Sdk.sharedInstance().setPayType(10);
                break;
            case 3:
            case 5:
                Q1Sdk.sharedInstance().setPayType(11);
                break;
            case 4:
                Q1Sdk.sharedInstance().setPayType(12);
                break;
            case 7:
                Q1Sdk.sharedInstance().setPayType(13);
                break;

        }
        // pay is called for every channel type, including unlisted ones.
        Q1Sdk.sharedInstance().pay(payParams);
    }

    public static boolean isEmulator() {
        return Q1Sdk.sharedInstance().isEmulator();
    }

    /**
     * 获取Configuration
     *
     * @return Configuration
     */
    public static Configuration getConfiguration() {
        return Q1Sdk.sharedInstance().getConfiguration();
    }

    /**
     * 获取ThirdUserInfo
     *
     * @return String
     */
    public static String getThirdUserInfo() {
        return Q1Sdk.sharedInstance().getThirdUserInfo();
    }

    /**
     * 事件打点
     *
     * @param eventName 事件名
     * @param data      事件参数
     */
    public static void platformEventReport(String eventName, Map<String, String> data) {
        Q1Sdk.sharedInstance().platformEventReport(eventName, data);
    }

    /**
     * 自定义data标识
     *
     * @return uuid
     */
    public static String getUuid() {
        // Taken from Q1Utils.uuid(), not from the Q1Sdk instance.
        return Q1Utils.uuid();
    }


    /*事件上报*/

    /**
     * 上传服务端事件
     * @param params 参数
     */
    public static void trackUserLogin(EventParams params) {
        // The server-event methods from here to trackCreateRole each pass their EventParams
        // unchanged to the shared Reporter.
        Reporter.getInstance().trackUserLogin(params);
    }

    public static void trackUserLoginError(EventParams params) {
        Reporter.getInstance().trackUserLoginError(params);
    }

    public static void trackStartEvent(EventParams params) {
        Reporter.getInstance().trackStartEvent(params);
    }

    public static void trackSelectServer(EventParams params) {
        Reporter.getInstance().trackSelectServer(params);
    }

    public static void trackPayBegin(EventParams params) {
        Reporter.getInstance().trackPayBegin(params);
    }

    public static void trackPayCancel(EventParams params) {
        Reporter.getInstance().trackPayCancel(params);
    }

    public static void trackPayError(EventParams params) {
        Reporter.getInstance().trackPayError(params);
    }

    public static void trackPayEnd(EventParams params) {
        Reporter.getInstance().trackPayEnd(params);
    }

    public static void trackUserEvent(EventParams params) {
        Reporter.getInstance().trackUserEvent(params);
    }

    public static void trackRoleLogin(EventParams params) {
        // The role-login flag is set to true before the report is sent, so it is already set while
        // Reporter handles the event.
        Q1Sdk.sharedInstance().setRoleLogin(true);
        Reporter.getInstance().trackRoleLogin(params);
    }

    public static void trackLevelUp(EventParams params){
        Reporter.getInstance().trackLevelUp(params);
    }

    public static void trackRoleLogout(EventParams params) {
        // Cleared before the logout report, mirroring trackRoleLogin.
        Q1Sdk.sharedInstance().setRoleLogin(false);
        Reporter.getInstance().trackRoleLogout(params);
    }

    public static void trackCreateRole(EventParams createRole) {
        Reporter.getInstance().trackCreateRole(createRole);
    }


    public static void trackUpdateBegin(String oldVersion) {
        // The update events take only the old version string, not EventParams.
        Reporter.getInstance().trackUpdateBegin(oldVersion);
    }

    public static void trackUpdateError(String oldVersion) {
        Reporter.getInstance().trackUpdateError(oldVersion);

    }

    public static void trackUpdateEnd(String oldVersion) {
        Reporter.getInstance().trackUpdateEnd(oldVersion);
    }


    /**
     * 上传三方平台的事件
     * @param channelName 渠道名
     * @param event       事件
     */
    public static void trackEvent(String channelName, String event) {
        // Goes through ReportDataHelper with a channel name and an event string, separate from
        // both Reporter and ThirdSdkReporter.
        ReportDataHelper.track(channelName, event);
    }

    public static void trackThirdReporter(EventParams params) {
        // Sends EventParams through ThirdSdkReporter rather than the server Reporter used by the
        // trackUser and trackPay methods.
        ThirdSdkReporter.getInstance().trackEvent(params);
    }

    public static boolean hasPermission(String... allPermissions) {
        // The permission names are passed on as one array; the result comes straight from Q1Sdk.
        return Q1Sdk.sharedInstance().hasPermission(allPermissions);
    }

    public static void requestPermissions(String tag, String[] permissions, PermissionCallback callback) {
        // The tag, permissions and callback are handed to Q1Sdk unchanged.
        Q1Sdk.sharedInstance().requestPermissions(tag, permissions, callback);
    }

    public static void openUrl(String url, boolean locationChange) {
        Q1Sdk.sharedInstance().openUrl(url, locationChange);
    }

    public static void openUrl(String url, boolean locationChange, boolean isVt) {
        // The three-argument overload adds the isVt flag; the two-argument one calls a different
        // Q1Sdk overload rather than supplying a default here.
        Q1Sdk.sharedInstance().openUrl(url, locationChange, isVt);
    }

    public static void openH5Url(String url, boolean extendParam) {
        Q1Sdk.sharedInstance().openH5Url(url, extendParam);
    }

    public static void openH5Url(String url) {
        Q1Sdk.sharedInstance().openH5Url(url);
    }


    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the request code, permissions and grant results unchanged to Q1Sdk.
        Q1Sdk.sharedInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    public static void setEnvironment(int env) {
        // The integer environment is passed through without a range check.
        Q1Sdk.sharedInstance().setEnvironment(env);
    }

    public static void thirdAdReport(ThirdAdReport data){
        // The facade names thirdAdReport and thirdGameReport map to Q1Sdk.adReport and
        // Q1Sdk.gameReport.
        Q1Sdk.sharedInstance().adReport(data);
    }
    public static void thirdGameReport(ThirdGameReport data){
        Q1Sdk.sharedInstance().gameReport(data);
    }
}
