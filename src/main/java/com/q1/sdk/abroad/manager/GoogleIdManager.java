/*
 * Single accessor that returns the Google id as a String.
 */
package com.q1.sdk.abroad.manager;

public interface GoogleIdManager {
    String getGoogleId();
}
