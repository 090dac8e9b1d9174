/*
 * Single hook the consent flow calls when it ends; it passes no result or error.
 */
package com.q1.sdk.abroad.ad.ump;

/**
 * Told when the consent flow has finished.
 */
public interface UmpCallback {
    void onRequestCallback();
}
