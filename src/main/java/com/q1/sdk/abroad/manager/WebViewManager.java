/*
 * Three openUrl overloads; the shorter ones leave the missing flags to the implementation's
 * defaults.
 */
package com.q1.sdk.abroad.manager;

/**
 * Opens an H5 page; the flags choose a transition activity and a close button.
 */
public interface WebViewManager {
    void openUrl(String url);

    void openUrl(String url, boolean hasTransitionPaddr);

    void openUrl(String url, boolean hasTransitionPaddr, boolean hasCloseButton);
}
