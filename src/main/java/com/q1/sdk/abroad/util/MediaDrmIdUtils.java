/*
 * Derives a device identifier from MediaDrm. It opens a MediaDrm object for the fixed scheme UUID,
 * reads the device unique ID bytes, hashes them with SHA-256 and returns the digest as 64
 * uppercase hex characters. Any failure is printed and yields an empty string.
 */
package com.q1.sdk.abroad.util;

import android.media.MediaDrm;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.security.MessageDigest;
import java.util.UUID;

public class MediaDrmIdUtils {

    // Widevine 特定的 uuid
    private static final Long mostSigBits = 0xedef8ba979d64acel;
    private static final Long leastSigBits = 0xa3c827dcd51d21edl;


    private static String bytesToHex(byte[] by) {
        char[] HEX_CHAR_TABLE = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F',};
        StringBuilder sb = new StringBuilder();
        for (byte b : by) {
            // The & 0x0f is needed because b >> 4 sign-extends negative bytes; for example, b =
            // 0xA3 gives A and then 3.
            sb.append(HEX_CHAR_TABLE[(b >> 4) & 0x0f]);
            sb.append(HEX_CHAR_TABLE[b & 0x0f]);
        }
        return sb.toString();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static String getDrmId() {
        String drmId = "";
        UUID uuid = new UUID(mostSigBits, leastSigBits);
        MediaDrm drm = null;
        try {
            drm = new MediaDrm(uuid);
            byte[] drmIdByte;
            drmIdByte = drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            MessageDigest digest;
            digest = MessageDigest.getInstance("SHA-256");
            digest.update(drmIdByte);
            byte[] digestId = digest.digest();
            drmId = bytesToHex(digestId);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // MediaDrm.close exists from API 28, and release is used before that. Either way the
            // object is freed even when the read or the hashing throws.
            if (Build.VERSION.SDK_INT >= 28) {
                if (drm != null) {
                    drm.close();
                }
            } else {
                if (drm != null) {
                    drm.release();
                }
            }
        }

        return drmId;
    }

}
