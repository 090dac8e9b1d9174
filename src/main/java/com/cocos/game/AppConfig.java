/*
 * Holds app-wide settings as static fields: environment, emulator check, logging, login and
 * payment type, script-error reporting with a 1000-character cap, and the support SDK's app ID,
 * key and domain. ENVIRONMENT, DEBUG_FLAG and GAME_INIT are mutable and can change at runtime; the
 * rest are constants.
 */
package com.cocos.game;

public class AppConfig {
    /**
     * 環境
     */
    public static int ENVIRONMENT = 0;

    /**
     * 檢測模擬器
     */
    public static final boolean CHECK_EMULATOR = true;

    /**
     * 開啟日誌
     */
    public static boolean DEBUG_FLAG = true;

    /**
     * 遊戲是否已經初始化
     */
    public static boolean GAME_INIT = false;


    public static final int LOGIN_TYPE = 1; // 登錄方式

    public static final int PAY_TYPE = 1; // 支付方式

    /**
     * 打印日誌
     */
    public static final boolean PRINT_LOG = true;

    //腳本錯誤 開啟
    public static final boolean ENABLE_REPORT_SCRIPT_ERROR = true;
    //腳本錯誤 收集最大字數
    public static final int SCRIPT_ERROR_CHAR_COUNT_MAX = 1000;

    /**
     * AiHelper 參數
     */
    public static final String AIHELPER_APPID = "YOUR_AIHELP_APP_ID";
    public static final String AIHELPER_APPKEY = "YOUR_AIHELP_APP_KEY";
    public static final String AIHELPER_APPDOMAIN = "support.example";
}
