/*
 * Base NoNetworkListener that only writes a warning under the HttpUtils tag. DialogSource extends
 * it, and subclasses override onNetworkUnavailable to react further.
 */
package com.q1.sdk.abroad.http;

import com.q1.sdk.abroad.util.LogUtils;

/**
 * The default NoNetworkListener handed to the HTTP calls as "loading". HttpUtils has already shown
 * the offline hint when this is called, so it only logs.
 */
public class LoadingListener implements NoNetworkListener {

    @Override
    public void onNetworkUnavailable() {
        LogUtils.w("HttpUtils", "network unavailable");
    }
}
