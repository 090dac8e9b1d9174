/*
 * Implements the engine's ReportStrategy for one BC target and URL. It posts on the caller's
 * thread and turns the backend's reply into a StrategyResponse.
 */
package com.q1.sdk.abroad.reportV2.strategy.bc;

import com.q1.common.reporter.HttpHelper;
import com.q1.common.reporter.ReportRepository;
import com.q1.common.reporter.ReportRetry;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.entity.ReportEntity;
import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.reporter.entity.StrategyResponse;
import com.q1.common.reporter.strategy.ReportStrategy;
import com.q1.sdk.abroad.util.LogUtils;

import java.util.HashMap;

/**
 * Posts BC events (start or user log) to the backend. The body is the event's params with its
 * action and its ext values under "ext". A failed post is handed to ReportRetry, which retries it
 * and stores it in the database for the periodic resend.
 */
public class BCReportStrategy implements ReportStrategy {
    private final ReportTarget target;
    private final String url;

    public BCReportStrategy(ReportTarget target, String url) {
        this.target = target;
        this.url = url;
    }

    @Override
    public ReportTarget getReportTarget() {
        return target;
    }

    @Override
    public StrategyResponse report(ReportRequest request) {
        // Copies into a new map so the added keys never touch the request's own params. A param
        // already named "action" or "ext" is overwritten.
        HashMap<String, Object> body = new HashMap<>(request.getParamsMaps());
        body.put("action", request.getAction());
        body.put("ext", new HashMap<>(request.getReportExtMaps()));
        ReportEntity result = HttpHelper.reportSync(url, body);
        // Backend code 1 means the post was accepted and is reported to the engine as 0. Any other
        // backend code becomes -1, with that code in the message.
        if (result.getCode() == 1) {
            LogUtils.d("BC " + target + " sent: " + request.getAction());
            return new StrategyResponse.StrategiesResponseBuilder().code(0).build();
        }
        LogUtils.w("BC " + target + " failed: " + request.getAction() + ", code " + result.getCode());
        // A failed post is queued only when the engine config enables retry. The queued body is
        // the exact map that was posted.
        if (ReportRepository.getInstance().getConfig().isRetry()) {
            ReportRetry.getInstance().addEvent(url, body);
        }
        return new StrategyResponse.StrategiesResponseBuilder().code(-1).msg("BC post failed, code " + result.getCode()).build();
    }
}
