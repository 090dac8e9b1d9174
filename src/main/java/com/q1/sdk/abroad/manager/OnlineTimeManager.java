/*
 * Receives pause and resume events from the host lifecycle.
 */
package com.q1.sdk.abroad.manager;

public interface OnlineTimeManager {
    void onPause();

    void onResume();
}
