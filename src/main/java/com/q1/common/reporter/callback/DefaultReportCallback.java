/*
 * Logging-only ReportCallback. It writes the event's action name and report targets to the log, as
 * an error on failure and as info on success.
 */
package com.q1.common.reporter.callback;

import android.text.TextUtils;

import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.core.ReportCall;
import com.q1.common.reporter.entity.ReportResponse;
import com.q1.common.util.CommLogUtils;

import java.util.HashSet;

/**
 * 做默认的回调输出
 */

public class DefaultReportCallback implements ReportCallback {

    /**
     * Joins target names with a trailing comma: two targets give "A,B," and an empty set gives "".
     * The order follows HashSet iteration, not insertion.
     */
    private String getTargets(ReportCall call) {
        HashSet<ReportTarget> targets = call.getRequest().getReportTargets();
        StringBuilder sb = new StringBuilder();
        for (ReportTarget target : targets) {
            sb.append(target.name()).append(",");
        }
        return sb.toString();
    }

    @Override
    public void onFailed(ReportCall call, RuntimeException e) {
        // An empty or null action is logged as the text "null". The exception message is appended
        // after the formatted text.
        String action = call.getRequest().getAction();
        CommLogUtils.e(String.format("上报目标, [ %s ] ，默认上报回调, [ %s ] 提交失败, result = ", getTargets(call),
                TextUtils.isEmpty(action) ? "null" : action) + e.getMessage());
    }

    @Override
    public void onSuccess(ReportCall call, ReportResponse response) {
        // The action here comes from the response's request, while onFailed reads it from the
        // call's request.
        String action = response.getRequest().getAction();

        CommLogUtils.i(String.format("上报目标, [ %s ] ，默认上报回调, [ %s ] 提交成功, result = ", getTargets(call),
                TextUtils.isEmpty(action) ? "null" : action) + response.toString());
    }
}
