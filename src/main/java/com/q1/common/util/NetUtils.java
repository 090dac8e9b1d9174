/*
 * Pulls the host part out of a URL string with java.net.URI.
 */
package com.q1.common.util;

import java.net.URI;

public class NetUtils {

    /**
     * The host of the url, without scheme or port; null when the url cannot be parsed.
     */
    public static String getHost(String url) {
        try {
            // A string with no scheme and authority gives a null host. A null url makes the URI
            // constructor throw NullPointerException, which the catch turns into null.
            return new URI(url).getHost();
        } catch (Exception e) {
            return null;
        }
    }
}
