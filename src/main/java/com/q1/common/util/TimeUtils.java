/*
 * Provides time helpers: formatted local timestamps that share one SimpleDateFormat, the
 * whole-hour raw timezone offset, the current Unix time in seconds, and a throttle that passes at
 * most once per two seconds.
 */
package com.q1.common.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
    /**
     * SimpleDateFormat keeps internal state while formatting, so every use below locks on this
     * instance.
     */
    private static final DateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String currentTime() {
        synchronized (sFormat) {
            return sFormat.format(new Date());
        }
    }

    public static String timezone() {
        TimeZone tz = Calendar.getInstance().getTimeZone();
        int timeOffset = tz.getRawOffset();
        // Integer division truncates toward zero, so +5:30 (19800000 ms) becomes 5 and -3:30
        // becomes -3; daylight saving is excluded because the raw offset is used.
        timeOffset = timeOffset / 1000 / 3600;
        String t = "";
        // Positive offsets get an explicit plus sign, zero yields "0", and negative values already
        // carry their minus sign.
        if (timeOffset > 0) {
            t = "+" + timeOffset;
        } else {
            t = String.valueOf(timeOffset);
        }
        return t;
    }

    /**
     * 当前时间戳，秒
     */
    public static String getNowTimeStamp() {
        long timeStampSec = System.currentTimeMillis() / 1000;
        return String.valueOf(timeStampSec);
    }

    private static long lastApplicationInfo;
    private static final int MIN_CLICK_DELAY_TIME = 2000;

    public static boolean isLastApplicationInfo() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        // Returns true and records the time only when at least 2000 ms have passed since the last
        // true result. The first call passes because the field starts at 0. The method is not
        // synchronized, so concurrent callers may both pass.
        if ((curClickTime - lastApplicationInfo) >= MIN_CLICK_DELAY_TIME) {
            lastApplicationInfo = curClickTime;
            flag = true;
        }
        return flag;
    }

    public static String format(Date date) {
        synchronized (sFormat) {
            return sFormat.format(date);
        }
    }

    public static String getCurrentTime() {
        synchronized (sFormat) {
            return sFormat.format(new Date());
        }
    }

}
