/*
 * Produces a keyed SHA-256 signature string; the 32-byte MAC becomes 64 hex characters.
 */
package com.q1.sdk.abroad.http;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs V2 requests: HMAC-SHA256 of the message with the app key, as lowercase hex.
 */
public class HMACSHA256Helper {

    public static String sha256_HMAC(String message, String secret) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] bytes = mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masks each byte to 0..255 so %02x prints exactly two lowercase digits, e.g. -1
                // becomes ff and 10 becomes 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, such as a missing algorithm or a null secret, is thrown as an unchecked
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
