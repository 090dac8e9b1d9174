/*
 * Text encryption helpers. cipher builds an initialized AES/CBC cipher, and encryptAES and
 * decryptAES wrap it with the UTF-8 and Base64 conversions. Failures are reported through
 * CommLogUtils and turn into an empty string instead of an exception.
 */
package com.q1.common.evade.encrypt;

import android.util.Base64;

import com.q1.common.util.CommLogUtils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding over UTF-8 text, with the cipher text as Base64 (no line breaks). The key
 * and IV strings are used as their UTF-8 bytes.
 */
public class AesCbc {

    /**
     * Pads str on the right with '0' up to length; a longer str is returned unchanged.
     */
    public static String addZeroForNum(String str, int length) {
        // A null str throws here. For example, addZeroForNum("ab", 4) gives "ab00", and padding
        // ASCII text to 16 gives a length AES accepts.
        StringBuilder sb = new StringBuilder(str);
        while (sb.length() < length) {
            sb.append('0');
        }
        return sb.toString();
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key must come to 16, 24 or 32 UTF-8 bytes and the IV to exactly 16. Otherwise init
        // throws, and the public methods return an empty string.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    /**
     * Returns "" when encryption fails.
     */
    public static String encryptAES(String content, String key, String iv) {
        try {
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            CommLogUtils.e("AesCbc encrypt failed: " + e.getMessage());
            return "";
        }
    }

    /**
     * Returns "" when the text is not Base64 or does not decrypt with this key and IV.
     */
    public static String decryptAES(String content, String key, String iv) {
        try {
            // Base64.DEFAULT also accepts text that contains line breaks, not only the NO_WRAP
            // form that encryptAES writes.
            byte[] decrypted = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(content, Base64.DEFAULT));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            CommLogUtils.e("AesCbc decrypt failed: " + e.getMessage());
            return "";
        }
    }
}
