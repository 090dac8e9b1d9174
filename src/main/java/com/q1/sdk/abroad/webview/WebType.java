/*
 * Two page kinds, each carrying the lowercase string that getType returns for the intent extra.
 */
package com.q1.sdk.abroad.webview;

/**
 * What an H5 page is opened for; the type travels in the "webType" extra of H5WebViewActivity.
 */
public enum WebType {
    FEEDBACK("feedback"),
    WEBPAGE("webpage");

    private final String type;

    WebType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
