package com.q1.sdk.abroad.reportV2;

import android.text.TextUtils;

import com.q1.common.reporter.entity.ReportRequest;
import com.q1.sdk.abroad.reportV2.constants.SDKActionList;
import com.q1.sdk.abroad.util.LogUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Checks a BC event once the public interceptor has filled it, and logs what the backend will
 * miss. It only reads the request: BCActionDispatchInterceptor hands it a copy.
 */
public class BcReportEventCheck {
    private static final String TAG = "BcReportEventCheck";

    /**
     * The game's BC actions; the SDK's own are in SDKActionList.
     */
    private static final List<String> GAME_ACTIONS = Arrays.asList(
            "create", "selectServer", "upgrade", "login", "logout", "loginError");

    /**
     * Game actions that describe a role, so the role must be known.
     */
    private static final List<String> ROLE_ACTIONS = Arrays.asList("create", "upgrade", "login");

    public static void checkEvent(ReportRequest request) {
        String action = request.getAction();
        if (TextUtils.isEmpty(action)) {
            LogUtils.e(TAG, "BC event without action");
            return;
        }
        if (!SDKActionList.contains(action) && !GAME_ACTIONS.contains(action)) {
            LogUtils.w(TAG, "BC action not known to the backend: " + action);
        }
        if (ROLE_ACTIONS.contains(action) || "selectServer".equals(action)) {
            checkParam(request, action, "ServerID");
        }
        if (ROLE_ACTIONS.contains(action)) {
            checkParam(request, action, "ActorID");
            checkParam(request, action, "ActorName");
        }
    }

    private static void checkParam(ReportRequest request, String action, String key) {
        Object value = request.getParamsMaps().get(key);
        if (value == null || TextUtils.isEmpty(String.valueOf(value)) || "0".equals(String.valueOf(value))) {
            LogUtils.w(TAG, "BC action " + action + " without " + key);
        }
    }
}
