/*
 * Small null and close helpers.
 */
package com.q1.common.util;

import java.io.Closeable;

public class ObjectUtils {

    /**
     * Closes and ignores any error; null is skipped.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Catches Exception, so runtime errors from close are swallowed as well as
            // IOException.
            closeable.close();
        } catch (Exception e) {
            // ignored
        }
    }

    public static boolean isNull(Object object) {
        return object == null;
    }
}
