/*
 * Only the action is checked. An event with an empty or null action is logged as an error and then
 * goes on unchanged; nothing is thrown or filtered.
 */
package com.q1.sdk.abroad.reportV2;

import android.text.TextUtils;

import com.q1.common.reporter.entity.ReportRequest;
import com.q1.sdk.abroad.util.LogUtils;

/**
 * Checks a BC event once the public interceptor has filled it, and logs what the backend will
 * miss. It only reads the request: BCActionDispatchInterceptor hands it a copy.
 */
public class BcReportEventCheck {
    private static final String TAG = "BcReportEventCheck";

    public static void checkEvent(ReportRequest request) {
        // TextUtils.isEmpty covers both null and "".
        if (TextUtils.isEmpty(request.getAction())) {
            LogUtils.e(TAG, "BC event without action");
        }
    }
}
