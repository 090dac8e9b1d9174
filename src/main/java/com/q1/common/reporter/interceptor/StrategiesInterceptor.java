/*
 * Fans a request out to strategies and folds their answers into one ReportResponse. For each
 * target the request names, it runs every strategy registered for that target in the shared
 * ReportRepository config. Each answer is collected on the builder, and a failure is turned into a
 * "target: message" line. Because the link never calls chain.proceed, whatever it returns ends the
 * chain.
 */
package com.q1.common.reporter.interceptor;

import com.q1.common.reporter.ReportRepository;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.reporter.entity.ReportResponse;
import com.q1.common.reporter.entity.StrategyResponse;
import com.q1.common.reporter.strategy.ReportStrategy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Last link of the chain: hands the request to every configured strategy whose target the request
 * names. The answer is RESPONSE_OK only when every target was sent; a target with no strategy, a
 * strategy answering a code other than 0, or one that throws, fails it.
 */
public class StrategiesInterceptor implements ReportInterceptor {

    private static StrategyResponse failed(String msg) {
        return new StrategyResponse.StrategiesResponseBuilder().code(ReportResponse.RESPONSE_FAIL).msg(msg).build();
    }

    @Override
    public ReportResponse intercept(Chain chain) throws RuntimeException {
        ReportRequest request = chain.request();
        // Read on every request, so strategies added to the config take effect on the next report;
        // null is handled below as if no strategy were set.
        HashSet<ReportStrategy> strategies = ReportRepository.getInstance().getConfig().getReportStrategies();
        ReportResponse.ReportResponseBuilder builder = new ReportResponse.ReportResponseBuilder().request(request);
        List<String> failures = new ArrayList<>();
        // A copy, so a strategy that changes the targets cannot break this loop.
        for (ReportTarget target : new ArrayList<>(request.getReportTargets())) {
            List<StrategyResponse> responses = new ArrayList<>();
            if (strategies != null) {
                for (ReportStrategy strategy : strategies) {
                    // Targets are compared by reference, and one target may match several
                    // strategies, all of which run.
                    if (strategy.getReportTarget() != target) continue;
                    try {
                        StrategyResponse response = strategy.report(request);
                        // A null answer or a thrown RuntimeException becomes a RESPONSE_FAIL entry
                        // instead of ending the loop, so the other targets are still sent.
                        responses.add(response == null ? failed("null response") : response);
                    } catch (RuntimeException e) {
                        responses.add(failed(e.getMessage()));
                    }
                }
            }
            // With no matching strategy the target still counts, as a failure, so a target can
            // never be skipped silently.
            if (responses.isEmpty()) {
                responses.add(failed("no strategy for target " + target.name()));
            }
            for (StrategyResponse response : responses) {
                builder.addResponses(response);
                // Any code other than 0 fails. For example, with targets A and B, where A's
                // strategy answers 0 and B has none, msg is "[B: no strategy for target B]" and
                // both responses stay on the builder.
                if (response.getCode() != 0) {
                    failures.add(target.name() + ": " + response.getMsg());
                }
            }
        }
        if (failures.isEmpty()) {
            return builder.code(ReportResponse.RESPONSE_OK).msg("ok").build();
        }
        return builder.code(ReportResponse.RESPONSE_FAIL).msg(failures.toString()).build();
    }
}
