/*
 * Turns SDK outcomes into analytics calls. The getPropertiesMap overloads assemble property maps
 * through ParamsHelper. login, profileSet and track forward to the manager registered under
 * "ThinkingReportManager" on the shared Q1Sdk instance. Every call looks that manager up again
 * rather than caching it.
 */
package com.q1.sdk.abroad.helper;

import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.manager.SDKThinkingReportManager;

import java.util.Map;

public class ReportHelper {

    /**
     * 打点信息构造
     *
     * @param msg  信息
     * @param code code
     */
    public static Map<String, Object> getPropertiesMap(String msg, int code) {
        return ParamsHelper.createParams()
                .put("msg", msg)
                .put("code", code)
                .build();
    }


    private static SDKThinkingReportManager getReportManager() {
        // The lookup is by string name, and the cast expects whatever is registered under that
        // name to be an SDKThinkingReportManager; any other type fails with a ClassCastException.
        return (SDKThinkingReportManager) Q1Sdk.sharedInstance().getManager("ThinkingReportManager");
    }

    public static void login(String uid) {
        // The uid is prefixed before reporting, so user 123 is logged in as "overseas_123".
        getReportManager().login("overseas_" + uid);
    }

    public static void profileSet(String key, Object value) {
        getReportManager().profileSet(key, value);
    }

    public static void track(String event, Map<String, Object> properties) {
        getReportManager().track(event, properties);
    }

    /**
     * Unlike getPropertiesMap(String, int), this names the text key "message" rather than "msg".
     */
    public static void track(String event, int code, String message) {
        Map<String, Object> properties = ParamsHelper.createParams()
                .put("message", message)
                .put("code", code)
                .build();
        getReportManager().track(event, properties);
    }

    /**
     * 打点信息构造
     *
     * @param msg  信息
     * @param code code
     */
    public static Map<String, Object> getPropertiesMap(Object platform, String msg, int code) {
        return ParamsHelper.createParams()
                .put("platform", platform)
                .put("msg", msg)
                .put("code", code)
                .build();
    }

    public static void track(String event) {
        // The event is sent with a null properties map, not an empty one.
        getReportManager().track(event, null);
    }

    /**
     * 打点信息构造
     *
     * @param message 信息
     * @param code    code
     */
    public static Map<String, Object> getPropertiesMap(Object form, String message, int code, String loginUserType) {
        return ParamsHelper.createParams()
                .put("form", form)
                .put("message", message)
                .put("code", code)
                .put("loginUserType", loginUserType)
                .put("platform", loginUserType)
                .build();
    }


    /**
     * 打点信息构造
     *
     * @param message 信息
     */
    public static Map<String, Object> getPropertiesMap(Object form, String message) {
        // The form argument is stored under the key "platform", not "form".
        return ParamsHelper.createParams()
                .put("platform", form)
                .put("message", message)
                .build();
    }

}
