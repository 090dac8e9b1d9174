/*
 * Shares a bitmap or a url, and one url overload also takes an activity and quote text. Outcomes
 * go to ShareCallback, and activity results arrive through Resultable.
 */
package com.q1.sdk.abroad.manager;

import android.app.Activity;
import android.graphics.Bitmap;

import com.q1.sdk.abroad.callback.ShareCallback;

public interface ShareManager extends Resultable {
    void shareImage(Bitmap bitmap, ShareCallback callback);

    void shareUrl(Activity activity, String url, String quote, ShareCallback callback);

    void shareUrl(String url, ShareCallback callback);
}
