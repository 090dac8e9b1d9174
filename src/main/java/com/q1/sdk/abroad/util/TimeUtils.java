/*
 * Formats times: a shared yyyy-MM-dd HH:mm:ss formatter guarded by locking on itself, Unix seconds
 * as a string, and the device zone's whole-hour offset.
 */
package com.q1.sdk.abroad.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    public static SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public static String currentTime() {
        synchronized (sFormat) {
            return sFormat.format(new Date());
        }
    }

    public static String format(Date date) {
        synchronized (sFormat) {
            return sFormat.format(date);
        }
    }

    public static String getNowTimeStamp() {
        long time = System.currentTimeMillis();
        return String.valueOf(time / 1000);
    }

    public static String timezone() {
        Calendar cal = Calendar.getInstance();
        TimeZone timeZone = cal.getTimeZone();
        // getRawOffset ignores daylight saving, and integer division truncates, so +5:30 gives
        // "+5" and zero gives "0".
        int offset = timeZone.getRawOffset() / 1000 / 3600;

        if (offset > 0) {
            return "+" + offset;
        } else {
            return String.valueOf(offset);
        }
    }

}
