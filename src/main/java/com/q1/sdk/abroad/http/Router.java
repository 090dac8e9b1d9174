/*
 * Maps each API command to a base host plus a relative path, choosing among the debug, review and
 * EA host sets by the environment value in the app metadata. getHost groups commands by backend:
 * login, payment confirmation, points confirmation, order creation, the v2 account and settings
 * API, and app logging, with the rest going to the register host. When the metadata environment is
 * negative, the debug-mode flag picks between the debug and EA sets. makeUrl simply joins host and
 * path, so every host constant ends with a slash and no path starts with one.
 */
package com.q1.sdk.abroad.http;

import com.q1.sdk.abroad.util.MetaUtils;

public class Router {
    /**
     * These are compared against MetaUtils.environment(). Any other non-negative value falls
     * through to the debug hosts in getHost's ternaries; for example, 5 gives HOST_V2_DEBUG, while
     * isDebugMode returns false for 5, so the login hosts become EA.
     */
    private static final int ENVIRONMENT_EA = 0;
    private static final int ENVIRONMENT_REVIEW = 1;
    private static final int ENVIRONMENT_DEBUG = 2;
    /**
     * Read once when the class loads, whereas MetaUtils.environment() is queried again on every
     * call below.
     */
    private static boolean DEBUG_MODE = MetaUtils.isDebugMode();

    /**
     * A negative metadata environment falls back to DEBUG_MODE, giving 2 when it is true and 0
     * otherwise. Any non-negative value is returned unchanged, including values that match none of
     * the three constants.
     */
    public static int getEnvironment() {
        if (MetaUtils.environment() < 0) {
            return DEBUG_MODE ? ENVIRONMENT_DEBUG : ENVIRONMENT_EA;
        } else {
            return MetaUtils.environment();
        }
    }

    /**
     * Each constant carries only the path relative to its host. Which host it joins is decided in
     * getHost, so a new constant without a case there lands on the register host.
     */
    public enum Cmd {
        LOG_START_V2("v2/AppStartLog"),

        LOG_LOGIN_V2("v2/ActionLog"),

        SERVER_TIME("api/overseas/sdk/v2/accounts/date"),

        APP_SETTING("api/overseas/sdk/v2/appsetting/v2"),
        APPSETTING_DEVELOPER("api/overseas/sdk/v2/appsetting/developer"),

        REFRESH_TOKEN("api/overseas/sdk/v2/tokens/action/refresh"),

        GUEST_LOGIN("api/overseas/sdk/v2/accounts/action/guestlogin"),
        THIRD_LOGIN("api/overseas/sdk/v2/accounts/action/thirdlogin"),

        GUEST_BIND("api/overseas/sdk/v2/accounts/action/guestbind"),
        USER_BIND("api/overseas/sdk/v2/accounts/action/userbind"),

        TEXT_CONFIG("api/overseas/sdk/v2/appsetting/language"),

        LOGIN("MUserLogOnV2"),

        CHECK_BIND("MCheckUserV2"),

        LOG_START("AppLog/AddAppStartLog"),

        LOG_LOGIN("AppLog/AddAppLoginLog"),

        LOG_USER_LEVEL("AppLog/AddAppUserLevelLog"),

        LOG_PAYMENT("AddAppPayLog"),

        CONFIG("MGetConfigData"),

        MOpenUserLogOn("MOpenUserLogOn"),

        OrderAddUrl("MOrderAdd"),

        GenerateUrl("Catappult/GenerateUrl"),

        AppSdkCodeSet("AppLog/AppSdkCodeSet"),

        MGJUserLogOn("MGJUserLogOn"),

        GoogleOrderConfirm("GooglePlay/PayOrderConfirmV2"),

        GooglePointsConfirm("order/googleplayexchange"),

        GooglePointsObtain("order/googleplayexchange/getstatus"),

        SubOrderConfirm("GooglePlay/SubOrderConfirm"),

        OneStoreOrderConfirm("OneStore/PayOrderConfirm"),

        AmazonOrderConfirm("Amazon/PayOrderConfirm"),

        HuaWeiOrderConfirm("HuaWei/PayOrderConfirm"),

        MGJUserBind("MGJUserBindMuti"),

        MRefreshToken("MRefreshToken");

        private String path;

        Cmd(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    /**
     * Each base ends with a slash so that makeUrl can append a Cmd path directly. The login and
     * register groups have no review variant.
     */
    private static final String HOST_V2_DEBUG = "http://sdk-overseas-api.dev.gamesdkops.example/";
    private static final String HOST_V2_EA = "https://sdkapi-ea.gamesdk.example/";
    private static final String HOST_V2_REVIEW = "https://sdkapi-review.gamesdk.example/";

    private static final String HOST_APPDATA_DEBUG = "http://appdata.4g.gamesdk.example:800/api/";
    private static final String HOST_APPDATA_EA = "https://appdata-ea.gamesdk.example/api/";
    private static final String HOST_APPDATA_REVIEW = "https://appdata-review.gamesdk.example/api/";

    private static final String HOST_LOGIN_DEBUG = "http://login.4g.gamesdk.example:800/mapi.asmx/";
    private static final String HOST_LOGIN_EA = "https://login-ea.gamesdk.example/mapi.asmx/";

    private static final String HOST_REGISTER_DEBUG = "http://passport.4g.gamesdk.example:800/mapi.asmx/";
    private static final String HOST_REGISTER_EA = "https://passport-ea.gamesdk.example/mapi.asmx/";

    private static final String HOST_APPPAYCONFIRM_DEBUG = "http://api-paycheck.4g.gamesdk.example:800/api/";
    private static final String HOST_APPPAYCONFIRM_EA = "https://paycheck-ea.gamesdk.example/api/";
    private static final String HOST_APPPAYCONFIRM_REVIEW = "https://paycheck-review.gamesdk.example/api/";

    private static final String HOST_POINTSCONFIRM_DEBUG = "http://api-paycheck.4g.gamesdk.example:800/v2/api/";
    private static final String HOST_POINTSCONFIRM_EA = "https://paycheck-ea.gamesdk.example/v2/api/";
    private static final String HOST_POINTSCONFIRM_REVIEW = "https://paycheck-review.gamesdk.example/v2/api/";

    private static final String HOST_ORDER_DEBUG = "http://pay.yy.4g.gamesdk.example:800/payment/";
    private static final String HOST_ORDER_EA = "https://p-m-ea.gamesdk.example/payment/";
    private static final String HOST_ORDER_REVIEW = "https://p-m-review.gamesdk.example/payment/";

    /**
     * Each of these links ends with a token query key, and neither is used by getHost or makeUrl.
     */
    public static final String ACCOUNT_CANCEL_LINK_DEBUG = "http://www.dev.gamesdk.example/h5/logout.html?token=";

    public static final String ACCOUNT_CANCEL_LINK_EA = "https://login-ea.gamesdk.example/h5/logout.html?token=";

    /**
     * Unlike getEnvironment, this has no review state: only environment 2, or a negative
     * environment with DEBUG_MODE set, counts as debug. The login and register hosts depend on
     * this, so environment 1 sends them to their EA hosts.
     */
    public static boolean isDebugMode() {
        if (MetaUtils.environment() < 0) {
            return DEBUG_MODE;
        } else {
            return MetaUtils.environment() == ENVIRONMENT_DEBUG;
        }
    }

    /**
     * The login and register commands have only debug and EA hosts and use isDebugMode. The other
     * groups also have review hosts and call getEnvironment, up to twice per call.
     */
    public static String getHost(Cmd cmd) {
        switch (cmd) {
            case LOGIN:
            case CHECK_BIND:
            case MOpenUserLogOn:
            case MRefreshToken:
            case MGJUserBind:
            case MGJUserLogOn:
                return isDebugMode() ? HOST_LOGIN_DEBUG : HOST_LOGIN_EA;
            case HuaWeiOrderConfirm:
            case GoogleOrderConfirm:
            case OneStoreOrderConfirm:
            case AmazonOrderConfirm:
            case GenerateUrl:
            case SubOrderConfirm:
                // For example, environment 1 gives HOST_APPPAYCONFIRM_REVIEW, 0 gives the EA host,
                // and 2 or any other value gives the debug host.
                return getEnvironment() == ENVIRONMENT_EA ? HOST_APPPAYCONFIRM_EA
                        : (getEnvironment() == ENVIRONMENT_REVIEW ? HOST_APPPAYCONFIRM_REVIEW : HOST_APPPAYCONFIRM_DEBUG);
            case GooglePointsConfirm:
            case GooglePointsObtain:
                return getEnvironment() == ENVIRONMENT_EA ? HOST_POINTSCONFIRM_EA
                        : (getEnvironment() == ENVIRONMENT_REVIEW ? HOST_POINTSCONFIRM_REVIEW : HOST_POINTSCONFIRM_DEBUG);
            case OrderAddUrl:
                return getEnvironment() == ENVIRONMENT_EA ? HOST_ORDER_EA
                        : (getEnvironment() == ENVIRONMENT_REVIEW ? HOST_ORDER_REVIEW : HOST_ORDER_DEBUG);
            case SERVER_TIME:
            case APP_SETTING:
            case APPSETTING_DEVELOPER:
            case REFRESH_TOKEN:
            case GUEST_LOGIN:
            case THIRD_LOGIN:
            case TEXT_CONFIG:
            case GUEST_BIND:
            case USER_BIND:
                return getEnvironment() == ENVIRONMENT_EA ? HOST_V2_EA
                        : (getEnvironment() == ENVIRONMENT_REVIEW ? HOST_V2_REVIEW : HOST_V2_DEBUG);
            case LOG_START:
            case LOG_LOGIN:
            case LOG_USER_LEVEL:
            case LOG_PAYMENT:
            case AppSdkCodeSet:
            case LOG_START_V2:
            case LOG_LOGIN_V2:
                return getEnvironment() == ENVIRONMENT_EA ? HOST_APPDATA_EA
                        : (getEnvironment() == ENVIRONMENT_REVIEW ? HOST_APPDATA_REVIEW : HOST_APPDATA_DEBUG);
            // ========== 其他接口 ==========
            default:
                // Of the commands in Cmd, only CONFIG reaches this default branch.
                return isDebugMode() ? HOST_REGISTER_DEBUG : HOST_REGISTER_EA;
        }
    }

    /**
     * For example, REFRESH_TOKEN with environment 1 yields the review v2 host followed by that
     * command's path.
     */
    public static String makeUrl(Cmd cmd) {
        return getHost(cmd) + cmd.getPath();
    }
}
