/*
 * Forwards analytics events, logins and user properties to the THINKING_SDK report target. It
 * keeps a map from event names to a category (login, init or pay). `track` marks any mapped event
 * with `eventCore` 1 and its `eventType` before sending it. The map is seeded by the constructor
 * and can be extended or overridden by `updateCoreEvent` from a stored JSON string.
 */
package com.q1.sdk.abroad.manager.impl;

import android.text.TextUtils;
import android.util.Log;

import com.q1.common.reporter.ReportApi;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.abroad.manager.SDKThinkingReportManager;
import com.q1.sdk.abroad.report.InitConfig;
import com.q1.sdk.abroad.reportV2.ReportManager;
import com.q1.sdk.abroad.util.GsonUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.SpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description :SDK Thinking Report 上报实现类
 */
public class ThinkingReportManager implements SDKThinkingReportManager {

    public static final String TAG = "ThinkingReportManager";

    /**
     * Maps event name to category. `track` reads it for every event, and `updateCoreEvent` may add
     * to it.
     */
    private Map<String, String> coreEvents;

    public ThinkingReportManager() {
        addCoreEvent();
    }


    /**
     * Repeated calls only re-put the same entries, and the null check lets it run before or after
     * `updateCoreEvent`.
     */
    private void addCoreEvent() {
        if (coreEvents == null) {
            coreEvents = new HashMap<String, String>();
        }
        //登录相关
        coreEvents.put("gl_login_called", "login");
        coreEvents.put("q1_logout_called", "login");
        coreEvents.put("q1_login_suc", "login");
        coreEvents.put("q1_login_fail", "login");
        coreEvents.put("auto_login_called", "login");
        coreEvents.put("guest_login_called", "login");
        coreEvents.put("request_refresh_session_suc", "login");
        coreEvents.put("request_refresh_session_fail", "login");

        //初始化相关
        coreEvents.put("q1_sdk_init_suc", "init");
        coreEvents.put("q1_sdk_init_fail", "init");
        coreEvents.put("gl_pay_init_suc", "init");
        coreEvents.put("gl_pay_init_fail", "init");
        coreEvents.put("gl_service_connect_suc", "init");
        coreEvents.put("gl_service_connect_broken", "init");
        coreEvents.put("gl_service_connect_fail", "init");

        //支付相关
        coreEvents.put("gl_pay_called", "pay");
        coreEvents.put("gl_launch_billing_flow", "pay");
        coreEvents.put("gl_purchase_consume_suc", "pay");
        coreEvents.put("gl_purchase_consume_fail", "pay");
        coreEvents.put("gl_pending_transaction_inapp", "pay");
        coreEvents.put("gl_purchase_subs_suc", "pay");
        coreEvents.put("gl_purchase_subs_fail", "pay");
        coreEvents.put("q1_request_platform_order_suc", "pay");
        coreEvents.put("q1_request_platform_order_fail", "pay");
        coreEvents.put("q1_request_order_confirm_suc", "pay");
        coreEvents.put("q1_request_order_confirm_fail", "pay");
        coreEvents.put("q1_request_order_confirm_finish", "pay");
        coreEvents.put("q1_request_order_confirm_exception", "pay");
        coreEvents.put("q1_dispatch_google_pay_response_code", "pay");
        coreEvents.put("q1_pay_begin", "pay");
        coreEvents.put("q1_pay_suc", "pay");
        coreEvents.put("q1_pay_cancel", "pay");
        coreEvents.put("q1_pay_fail", "pay");
        Log.d("Q1SDK", "addCoreEvent coreEvents = " + GsonUtils.toJson(coreEvents));
    }

    private boolean containsEvents(String event) {
        if (coreEvents == null)
            return false;
        return coreEvents.containsKey(event);
    }

    /**
     * Returns "" only when the map is missing. An unknown key yields null, which `track` turns
     * into "".
     */
    private String getEventTypeForKey(String event) {
        if (coreEvents == null)
            return "";
        return coreEvents.get(event);
    }

    /**
     * Does nothing, so no setup happens through this method.
     */
    @Override
    public void init(InitConfig initConfig) {
    }

    @Override
    public void login(String accountId) {
        // Builds login attributes from the account id and sends them to the THINKING_SDK target.
        ReportManager.getInstance().thinkingAttributesBuilder().setLoginData(accountId)
                .addThinking(ReportTarget.THINKING_SDK)
                .login();
    }

    @Override
    public void track(String eventName, Map<String, Object> properties) {
        // Copying into a new map leaves the caller's map unchanged and lets `properties` be null
        // or empty.
        Map<String, Object> tmpMap = new HashMap<>();
        if (properties != null && properties.size() > 0) {
            tmpMap.putAll(properties);
        }
        // "q1_pay_suc" gains `eventCore` 1 and `eventType` "pay". "sn_login_init_suc" is sent
        // unchanged unless `updateCoreEvent` has added it.
        if (containsEvents(eventName)) {
            tmpMap.put("eventCore", 1);
            String eventType = getEventTypeForKey(eventName);
            // A key present with a null category, possible after merging stored JSON, is sent as
            // "".
            tmpMap.put("eventType", TextUtils.isEmpty(eventType) ? "" : eventType);
        }
        ReportApi.action(eventName).params(tmpMap).target(ReportTarget.THINKING_SDK).track();
    }

    @Override
    public void profileSet(String key, Object value) {
        ReportManager.getInstance().thinkingAttributesBuilder().setUserSet(key, value)
                .addThinking(ReportTarget.THINKING_SDK)
                .userSet();
    }

    /**
     * Reads the "eventCore" string from preferences and parses it as a JSON map of event names to
     * categories. It merges the result over the defaults. Stored entries add new events or replace
     * a default category, and nothing is removed. Empty or unparsable-to-empty input leaves the
     * map as it was.
     */
    public void updateCoreEvent() {
        if (coreEvents == null) {
            coreEvents = new HashMap<String, String>();
        }
        String coreEventParams = SpUtils.getString("eventCore");
        LogUtils.d("updateCoreEvent eventCore = " + coreEventParams);
        if (!TextUtils.isEmpty(coreEventParams)) {
            Map<String, String> tmpMap = GsonUtils.toBean(coreEventParams, new HashMap<String, String>().getClass());
            if (tmpMap != null && tmpMap.size() > 0) {
                coreEvents.putAll(tmpMap);
            }
        }
    }

}
