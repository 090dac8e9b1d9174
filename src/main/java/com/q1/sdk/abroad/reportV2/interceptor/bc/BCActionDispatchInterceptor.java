/*
 * Before passing the request on unchanged, runs BcReportEventCheck on a separate request built
 * from the same params, ext maps, action and targets, but only when a target is BC_START or
 * BC_USER.
 */
package com.q1.sdk.abroad.reportV2.interceptor.bc;

import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.reporter.entity.ReportResponse;
import com.q1.common.reporter.interceptor.ReportInterceptor;
import com.q1.sdk.abroad.reportV2.BcReportEventCheck;

public class BCActionDispatchInterceptor implements ReportInterceptor {

	/**
	 * Returns true as soon as any target is BC_START or BC_USER, and false for an empty target
	 * list.
	 */
	private boolean isBcReport(ReportRequest request) {
		for (ReportTarget reportTarget : request.getReportTargets()) {
			if (reportTarget == ReportTarget.BC_START || reportTarget == ReportTarget.BC_USER) {
				return true;
			}
		}
		return false;
	}

	@Override
	public ReportResponse intercept(Chain chain) throws RuntimeException {
		ReportRequest request = chain.request();
		ReportRequest copyRequest = new ReportRequest.Builder()
				.params(request.getParamsMaps())
				.ext(request.getReportExtMaps())
				.action(request.getAction())
				.target(request.getReportTargets())
				.build();

		if (isBcReport(request)) {
			BcReportEventCheck.checkEvent(copyRequest);
		}

		return chain.proceed(request);
	}
}
