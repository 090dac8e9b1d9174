/*
 * Widens the delivery targets of selected reports in the reporting interceptor chain. Fixed
 * operations events that are aimed only at the SDK analytics instance are also sent through the
 * game instance. intercept reads the request from the chain and checks it with
 * isSDKThinkingReportGame, which uses the event whitelist in isEventReportGame. When the check
 * passes, it adds THINKING_GAME to the request's target set, then passes the same request on with
 * proceed. Requests that fail the check go on unchanged.
 */
package com.q1.sdk.abroad.reportV2.interceptor.thinking;

import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.reporter.entity.ReportResponse;
import com.q1.common.reporter.interceptor.ReportInterceptor;

import java.util.HashSet;

/**
 * 运营和运维要报的上报，需要游戏侧和SDK上一份。
 * 运营和运维要报报名固定
 */
public class ThinkingReportInterceptor implements ReportInterceptor {

    /**
     * Lists the event names the game side should also receive. Matching is exact and
     * case-sensitive, so any other action, including a differently spelled one, returns false.
     */
    private boolean isEventReportGame(String event) {
        switch (event) {
            case "q1_sdk_init_suc":
            case "q1_sdk_init_fail":
            case "q1_user_login_suc":
            case "q1_login_called":
            case "q1_user_login_fail":
            case "q1_get_setting_suc":
            case "q1_get_setting_fail":
            case "payBegin":
            case "payEnd":
            case "payError":
            case "payOrderOk":
            case "payCheckOk":
            case "payCancel":
            case "registerSuc":
            case "q1_bing_called":
            case "q1_bind_suc":
            case "q1_bind_fail":
                return true;
            default:
                return false;
        }
    }

    private boolean isSDKThinkingReportGame(ReportRequest request) {
        HashSet<ReportTarget> reportTargets = request.getReportTargets();
        // All three conditions must hold: the set has exactly one entry, that entry is
        // THINKING_SDK, and the action is whitelisted. For example, {THINKING_SDK} with "payEnd"
        // passes, while {THINKING_SDK, THINKING_GAME}, or {THINKING_SDK} with an unlisted action,
        // does not.
        boolean isThinkingTarget = reportTargets.size() == 1 && reportTargets.contains(ReportTarget.THINKING_SDK)
                && isEventReportGame(request.getAction());
        return isThinkingTarget;
    }

    /**
     * 拦截处理逻辑
     *
     * @param chain 获取通过调用{@link Chain#request()}方法，返回一个原始Request信息，
     *              调用{@link Chain#proceed(ReportRequest)}方法传入处理过的Request参数
     */
    @Override
    public ReportResponse intercept(Chain chain) throws RuntimeException {
        ReportRequest request = chain.request();
        if (isSDKThinkingReportGame(request)) {
            // The target is added through the request's own getter rather than by building a new
            // request, and the same request object is what goes to proceed.
            request.getReportTargets().add(ReportTarget.THINKING_GAME);
        }
        return chain.proceed(request);
    }
}
