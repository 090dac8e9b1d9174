/*
 * Turns app lifecycle, SDK, login, payment, role and update events into EventParams and sends each
 * one to several reporting targets. Every event goes through one of two paths: trackStartEvent for
 * lifecycle, SDK-open and update events, and trackUserEvent for login, role, payment and logout
 * events. Both paths flatten the event's extra data into one map and post it through ReportApi,
 * then pass the same event to ThirdSdkReporter. GameDataManager saves data for the event before
 * the sends and cleans it afterwards. A few lifecycle callbacks also send their own action
 * straight to the THINKING_GAME target.
 */
package com.q1.sdk.abroad.report;

import com.q1.common.reporter.ReportApi;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.util.TimeUtils;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.report.util.ReportSpUtils;
import com.q1.sdk.abroad.reportV2.ReportManager;
import com.q1.sdk.abroad.reportV2.ReportUtils;
import com.q1.sdk.abroad.reportV2.data.GameDataManager;
import com.q1.sdk.abroad.util.Q1SpUtils;

import java.util.Map;

public class Reporter {
    private static Reporter sReporterSdk;

    private Reporter() {
    }

    /**
     * Lazily creates one shared instance, checking for null again inside the lock so that a thread
     * which waited on the lock does not create a second one.
     */
    public static Reporter getInstance() {
        if (sReporterSdk == null) {
            synchronized (Reporter.class) {
                if (sReporterSdk == null) {
                    sReporterSdk = new Reporter();
                }
            }
        }

        return sReporterSdk;
    }

    public void adCheck() {
        EventParams eventParams = new EventParams.Builder()
                .action("adCheck")
                .build();
        trackStartEvent(eventParams);
    }

    /**
     * Reports the launch with the stored start count packed as a key=value; string, so a count of
     * 5 gives the extra "startNum=5;". It then sends a separate on_start event carrying the
     * first-launch flag from ReportSpUtils.
     */
    public void onCreate() {
        StringBuilder extras = new StringBuilder();
        int startNum = Q1SpUtils.getStartNum();
        extras.append("startNum").append("=").append(startNum).append(";");
        EventParams eventParams = new EventParams.Builder()
                .action("onCreate")
                .extra(extras.toString())
                .build();
        trackStartEvent(eventParams);
        ReportTarget reportTarget = ReportTarget.THINKING_GAME;
        ReportApi.action("on_start")
                .params("isfirst", ReportSpUtils.isFirst())
                .target(reportTarget)
                .track();
    }

    public void onDestroy() {

    }

    /**
     * Besides the start-path event and on_pause, this stamps the user property latest_appendtime
     * with the current time on the THINKING_GAME target, so the last pause time is kept as a user
     * attribute.
     */
    public void onPause() {
        EventParams eventParams = new EventParams.Builder()
                .action("onPause")
                .build();
        trackStartEvent(eventParams);
        ReportTarget reportTarget = ReportTarget.THINKING_GAME;
        ReportApi.action("on_pause")
                .target(reportTarget)
                .track();
        // This is a chained builder, and nothing is sent until userSet is called at the end of the
        // chain.
        ReportManager.getInstance().thinkingAttributesBuilder()
                .setUserSet("latest_appendtime", TimeUtils.currentTime())
                .addThinking(reportTarget)
                //上报
                .userSet();
    }

    public void onRestart() {

    }

    public void onResume() {
        EventParams eventParams = new EventParams.Builder()
                .action("onResume")
                .build();
        trackStartEvent(eventParams);
        ReportApi.action("on_resume")
                .target(ReportTarget.THINKING_GAME)
                .track();
    }

    public void onStart() {

    }

    public void onStop() {

    }

    public void openSdk() {
        EventParams eventParams = new EventParams.Builder()
                .action("openSDK")
                .build();
        trackStartEvent(eventParams);
    }

    public void openSdkError(String error) {
        EventParams eventParams = new EventParams.Builder()
                .action("openSdkError")
                .extra(error)
                .build();
        trackStartEvent(eventParams);
    }

    /**
     * Like every track method here that takes EventParams, this overwrites the caller's action
     * with a fixed name before sending, so the caller's object keeps that new action afterwards.
     * TwReporter and TwV3Reporter match on some of these names, such as "create".
     */
    public void trackCreateRole(EventParams eventParams) {
        eventParams.setAction("create");
        trackUserEvent(eventParams);
    }

    public void trackGoogleDispatch(EventParams eventParams) {
        eventParams.setAction("googleDispatch");
        trackUserEvent(eventParams);
    }

    public void trackGoogleLaunch(EventParams eventParams) {
        eventParams.setAction("googleLaunch");
        trackUserEvent(eventParams);
    }

    public void trackGooglePending(EventParams eventParams) {
        eventParams.setAction("payPendingGoogle");
        trackUserEvent(eventParams);
    }

    public void trackGooglePurchased(EventParams eventParams) {
        eventParams.setAction("googlePurchased");
        trackUserEvent(eventParams);
    }

    public void trackGoogleSubs(EventParams eventParams) {
        eventParams.setAction("googleSubs");
        trackUserEvent(eventParams);
    }

    public void trackLevelUp(EventParams eventParams) {
        eventParams.setAction("upgrade");
        trackUserEvent(eventParams);
    }

    /**
     * Builds its own params, so only the action sdkLogout is set here and no role or server values
     * are supplied.
     */
    public void trackLogout() {
        EventParams eventParams = new EventParams.Builder()
                .action("sdkLogout")
                .build();
        trackUserEvent(eventParams);
    }

    public void trackPayBegin(EventParams eventParams) {
        eventParams.setAction("payBegin");
        trackUserEvent(eventParams);
    }

    public void trackPayCancel(EventParams eventParams) {
        eventParams.setAction("payCancel");
        trackUserEvent(eventParams);
    }

    public void trackPayCheckError(EventParams eventParams) {
        eventParams.setAction("payCheckError");
        trackUserEvent(eventParams);
    }

    public void trackPayCheckOk(EventParams eventParams) {
        eventParams.setAction("payCheckOk");
        trackUserEvent(eventParams);
    }

    public void trackPayEnd(EventParams eventParams) {
        eventParams.setAction("payEnd");
        trackUserEvent(eventParams);
    }

    public void trackPayError(EventParams eventParams) {
        eventParams.setAction("payError");
        trackUserEvent(eventParams);
    }

    public void trackPayOrderFail(EventParams eventParams) {
        eventParams.setAction("payOrderFail");
        trackUserEvent(eventParams);
    }

    public void trackPayOrderSuc(EventParams eventParams) {
        eventParams.setAction("payOrderSuc");
        trackUserEvent(eventParams);
    }

    public void trackRoleLogin(EventParams eventParams) {
        eventParams.setAction("login");
        trackUserEvent(eventParams);
    }

    public void trackRoleLoginError(EventParams eventParams) {
        eventParams.setAction("loginError");
        trackUserEvent(eventParams);
    }

    public void trackRoleLogout(EventParams eventParams) {
        eventParams.setAction("logout");
        trackUserEvent(eventParams);
    }

    public void trackSdkLogin(EventParams eventParams) {
        eventParams.setAction("sdkLogin");
        trackUserEvent(eventParams);
    }

    public void trackSdkLoginError(EventParams eventParams) {
        eventParams.setAction("sdkLoginError");
        trackUserEvent(eventParams);
    }

    public void trackSelectServer(EventParams eventParams) {
        eventParams.setAction("selectServer");
        trackUserEvent(eventParams);
    }

    /**
     * Sends an app-level event. ReportUtils.decomposeExtra splits the extra string into a map, and
     * the extras map is laid over it, so on a shared key the extras value wins. The request goes
     * to BC_START and THINKING_SDK. saveIfNeed runs before any sending, and cleanIfNeed runs only
     * after ThirdSdkReporter has also been called, so whatever is saved stays in place for both
     * sends.
     */
    public void trackStartEvent(EventParams eventParams) {
        Map<String, Object> decomposeExtra = ReportUtils.decomposeExtra(eventParams.getExtra());
        if (eventParams.getExtras() != null) {
            decomposeExtra.putAll(eventParams.getExtras());
        }

        GameDataManager.getInstance().saveIfNeed(eventParams);

        ReportRequest.Builder builder = ReportApi.action(eventParams.getAction())
                .target(ReportTarget.BC_START)
                .target(ReportTarget.THINKING_SDK)
                .ext(decomposeExtra);
        builder.track();

        ThirdSdkReporter.getInstance().trackStartEvent(eventParams);

        GameDataManager.getInstance().cleanIfNeed(eventParams);
    }

    /**
     * The argument is sent as the extra string even for this begin event, and trackUpdateEnd and
     * trackUpdateError do the same.
     */
    public void trackUpdateBegin(String error) {
        EventParams eventParams = new EventParams.Builder()
                .action("updateBegin")
                .extra(error)
                .build();
        trackStartEvent(eventParams);
    }

    public void trackUpdateEnd(String error) {
        EventParams eventParams = new EventParams.Builder()
                .action("updateEnd")
                .extra(error)
                .build();
        trackStartEvent(eventParams);
    }

    public void trackUpdateError(String error) {
        EventParams eventParams = new EventParams.Builder()
                .action("updateError")
                .extra(error)
                .build();
        trackStartEvent(eventParams);
    }

    /**
     * Follows the same flow as trackStartEvent. It differs only in using the BC_USER target
     * instead of BC_START, and in the third-party call, where TwReporter and TwV3Reporter map some
     * actions to their own event names.
     */
    public void trackUserEvent(EventParams eventParams) {
        Map<String, Object> decomposeExtra = ReportUtils.decomposeExtra(eventParams.getExtra());
        if (eventParams.getExtras() != null) {
            decomposeExtra.putAll(eventParams.getExtras());
        }

        GameDataManager.getInstance().saveIfNeed(eventParams);

        ReportRequest.Builder builder = ReportApi.action(eventParams.getAction())
                .target(ReportTarget.BC_USER)
                .target(ReportTarget.THINKING_SDK)
                .ext(decomposeExtra);
        builder.track();

        ThirdSdkReporter.getInstance().trackUserEvent(eventParams);

        GameDataManager.getInstance().cleanIfNeed(eventParams);
    }

    public void trackUserLogin(EventParams eventParams) {
        eventParams.setAction("userLogin");
        trackUserEvent(eventParams);
    }

    public void trackUserLoginError(EventParams eventParams) {
        eventParams.setAction("userLoginError");
        trackUserEvent(eventParams);
    }


}
