package com.q1.sdk.abroad.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * 将map转换成http参数类型的字符串
     *
     * @param map map
     * @return http参数类型的字符串
     */
    public static String convertMap2String(Map<String, Object> map) {
        // Each entry is written as key=value& and the trailing ampersand is cut at the end; for
        // entries a=1 and b=2 in that order the result is a=1&b=2. An empty map gives an end index
        // of -1, so substring throws.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
            sb.append("&");
        }
        return sb.substring(0, sb.length() - 1);
    }

    public static boolean equals(String s1, String s2) {
        // Null or empty on either side gives false, so two empty strings do not count as equal.
        if (TextUtils.isEmpty(s1) || TextUtils.isEmpty(s2)) {
            return false;
        } else {
            return s1.equals(s2);
        }
    }

    public static String getDomain(String url) {
        String domain = "";
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("www.")) {
                String split[] = url.split("www.");
                domain = split[split.length - 1];
            } else if (url.contains("//")) {
                String split[] = url.split("//");
                domain = split[split.length - 1];
            } else if (url.contains(":")) {
                String split[] = url.split(":");
                domain = split[split.length - 1];
            }
        }
        return domain;
    }

    public static String string2Unicode(String string) {
        if (TextUtils.isEmpty(string)) {
            LogUtils.w("StringUtil:string2Unicode, string is empty");
            return "";
        }

        StringBuffer unicode = new StringBuffer();
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            unicode.append("\\u" + Integer.toHexString(c));
        }
        return unicode.toString();
    }

    public static String timeStampDate(long timeStamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // format receives the long as a Number and treats it as epoch milliseconds in the default
        // time zone. A new formatter per call avoids sharing SimpleDateFormat, which is not
        // thread-safe.
        return simpleDateFormat.format(timeStamp);
    }

    public static String toLowerCase(@NonNull String value) {
        return value.toLowerCase();
    }

    public static String toLowerCaseEN(@NonNull String value) {
        // Fixing the English locale keeps the result independent of the device locale, unlike
        // toLowerCase above.
        return value.toLowerCase(Locale.ENGLISH);
    }

    public static String unicode2String(String unicode) {
        if (TextUtils.isEmpty(unicode)) {
            LogUtils.w("StringUtil:unicode2String, unicode is empty");
            return "";
        }

        StringBuffer string = new StringBuffer();
        String[] hex = unicode.split("\\\\u");
        for (int i = 1; i < hex.length; i++) {
            int data = Integer.parseInt(hex[i], 16);
            string.append((char) data);
        }
        return string.toString();
    }

    public static String unicodeStr2String(String unicodeStr) {
        if (TextUtils.isEmpty(unicodeStr)) {
            LogUtils.w("StringUtil:unicodeStr2String, unicodeStr is empty");
            return "";
        }

        StringBuffer sb = new StringBuffer();
        String regex = "\\\\u[a-f0-9A-F]{1,4}";
        int count = 0;
        int length = unicodeStr.length();
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(unicodeStr);
        while (matcher.find()) {
            String group = matcher.group();
            String temp = unicode2String(group);
            int index = unicodeStr.indexOf(group, count);
            sb.append(unicodeStr.substring(count, index));
            sb.append(temp);
            count = index + group.length();
        }

        if (count > length) {
            LogUtils.w("StringUtil:unicodeStr2String, count > length");
            return "";
        }

        // Appends whatever follows the last escape.
        sb.append(unicodeStr.substring(count, length));
        return sb.toString();
    }

}
