/*
 * A process-wide singleton created eagerly with the class, so every call to getInstance returns
 * the same empty object.
 */
package com.q1.sdk.abroad.webview;

/**
 * The object H5WebViewActivity exposes to its pages as "Android". The pages talk to the SDK
 * through the WVJB bridge, so it holds no methods of its own.
 */
public class WebAppInterface {

    private static final WebAppInterface INSTANCE = new WebAppInterface();

    public static WebAppInterface getInstance() {
        return INSTANCE;
    }
}
