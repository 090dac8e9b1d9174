/*
 * Sends a url either to the external browser or to H5WebViewActivity, using the activity Q1Sdk
 * currently holds. Both shorter overloads default every flag to true, so openUrl(url) opens the
 * in-SDK page with a close button.
 */
package com.q1.sdk.abroad.manager.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.manager.WebViewManager;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.webview.H5WebViewActivity;

/**
 * Opens a page in the SDK's own H5WebViewActivity (the transition activity), or, without it, in
 * the system browser. The close button lives in the activity's top bar.
 */
public class WebViewManagerImpl implements WebViewManager {

    @Override
    public void openUrl(String url) {
        openUrl(url, true);
    }

    @Override
    public void openUrl(String url, boolean hasTransitionPaddr) {
        openUrl(url, hasTransitionPaddr, true);
    }

    @Override
    public void openUrl(String url, boolean hasTransitionPaddr, boolean hasCloseButton) {
        Activity activity = Q1Sdk.sharedInstance().getActivity();
        // Without a current activity nothing can be started, so the call is dropped after a
        // warning.
        if (activity == null) {
            LogUtils.w("WebViewManager", "openUrl: no activity, url = " + url);
            return;
        }
        // false means the external browser. If no app can handle the ACTION_VIEW intent, the call
        // falls through to the in-SDK page, where hasCloseButton is honoured.
        if (!hasTransitionPaddr) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return;
            } catch (ActivityNotFoundException e) {
                LogUtils.w("WebViewManager", "no browser, opening in the SDK: " + url);
            }
        }
        H5WebViewActivity.launch(activity, url, hasCloseButton);
    }
}
