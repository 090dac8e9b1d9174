/*
 * One plain string constant per login or pay platform; twitter, tw and tw_v3 are three distinct
 * values. They are compile-time constants, so Java inlines them into every caller, and a changed
 * value only reaches callers that are recompiled.
 */
package com.q1.sdk.abroad.constants;

/**
 * Login/pay platform names sent as the report "platform" value and as the form/loginUserType text.
 */
public class ReportConstants {
    public static final String PLATFORM_GL = "google";
    public static final String PLATFORM_FB = "facebook";
    public static final String PLATFORM_GUEST = "guest";
    public static final String PLATFORM_SESSION = "session";
    public static final String PLATFORM_HW = "huawei";
    public static final String PLATFORM_AM = "amazon";
    public static final String PLATFORM_AW = "aw";
    public static final String PLATFORM_SN = "sn";
    public static final String PLATFORM_TW = "tw";
    public static final String PLATFORM_SH = "sh";
    public static final String PLATFORM_TWITTER = "twitter";
    public static final String PLATFORM_TW_V3 = "tw_v3";
}
