/*
 * Converts text to and from single-line Base64 over UTF-8 bytes; NO_WRAP keeps line breaks out of
 * the encoded form and is used again when decoding.
 */
package com.q1.sdk.abroad.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of UTF-8 text on one line, as the store's obfuscated account and profile ids carry it.
 */
public class Base64Utils {

    public static String encodeToString(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Text that is not Base64 gives "", which the callers treat as nothing to parse.
     */
    public static String decodeToString(String base64) {
        try {
            // Valid Base64 whose bytes are not UTF-8 still returns a string, with replacement
            // characters, rather than failing.
            return new String(Base64.decode(base64, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            LogUtils.w("Base64Utils", "not base64: " + base64);
            return "";
        }
    }
}
