/*
 * A fixed set of SDK-side BC action names, looked up by exact, case-sensitive string match.
 */
package com.q1.sdk.abroad.reportV2.constants;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The BC actions the SDK sends by itself. Every other BC action comes from the game.
 */
public class SDKActionList {
    /**
     * Built once when the class loads and never changed afterwards; the HashSet gives
     * constant-time lookups.
     */
    private static final Set<String> ACTIONS = new HashSet<>(Arrays.asList(
            "onCreate", "openSDK", "openSdkError", "onPause", "onResume", "adCheck",
            "updateBegin", "updateEnd", "updateError",
            "sdkLogin", "sdkLoginError", "sdkLogout", "userLogin", "userLoginError", "sdkConPush", "onlineTime",
            "payBegin", "payEnd", "payError", "payCancel", "payCheckOk", "payCheckError",
            "payOrderSuc", "payOrderFail", "payPendingGoogle",
            "googleDispatch", "googleLaunch", "googlePurchased", "googleSubs"));

    /**
     * Returns false for any name not listed, including a differently cased one, and for null.
     */
    public static boolean contains(String action) {
        return ACTIONS.contains(action);
    }
}
