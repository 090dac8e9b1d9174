/*
 * Receives the redirect that ends a Twitter sign-in and hands the callback URI's query string to
 * the registered Twitter login manager. onCreate runs the whole flow at once: it closes
 * TwitterLoginActivity, queryString extracts the query, and dealResult picks the manager callback.
 * The activity then finishes straight away, so it never shows a screen of its own.
 */
package com.q1.sdk.abroad.ui.twitter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.q1.common.app.ActivityManager;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.manager.impl.TwitterLoginManagerImpl;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.SpUtils;
import com.q1.sdk.abroad.util.StringUtil;

public class TwitterCallbackActivity extends Activity {

    private String TAG = TwitterCallbackActivity.class.getSimpleName();


    /**
     * Returns the query part of the intent's data URI as decoded by Uri.getQuery, or "" when the
     * intent carries no data; the other URI parts are only logged. A URI with no query returns
     * null, which dealResult treats like "". For example, a callback ending in
     * "?oauth_token=a&oauth_verifier=b" yields "oauth_token=a&oauth_verifier=b".
     */
    private String queryString(Intent intent){
        Uri uri = intent.getData();
        if (uri==null){
            return "";
        }
        String shame = uri.getScheme();
        LogUtils.d(TAG,"scheme: " + shame);
        String host = uri.getHost();
        LogUtils.d(TAG,"host: " + host);
        String path = uri.getPath();
        LogUtils.d(TAG,"path: " + path);
        String queryString = uri.getQuery();
        LogUtils.d(TAG,"queryString: " + queryString);
        String queryParameter = uri.getQueryParameter("param");
        LogUtils.d(TAG,"queryParameter: " + queryParameter);
        return uri.getQuery();
    }

    /**
     * A stored "twitterTypeCONTROL" flag set to true sends a non-empty query, unchanged, to the
     * authorize handler. Otherwise a non-empty query is unicode-unescaped and reported as a login
     * success. An empty or null query is reported as an error. Nothing is dispatched when no
     * manager is registered.
     */
    public void dealResult(String queryString) {
        TwitterLoginManagerImpl twitterLoginManager= (TwitterLoginManagerImpl)Q1Sdk.
                sharedInstance().getManager("twitterLoginManager");
        if (null == twitterLoginManager) {
            LogUtils.e(TAG, "TwitterCallbackActivity:dealResult,twitterLoginManager is null");
            return;
        }
        if (SpUtils.getBoolean("twitterTypeCONTROL") && !TextUtils.isEmpty(queryString)){
            twitterLoginManager.dispatchTwitterAuthorizeResult(queryString);
        } else if (!TextUtils.isEmpty(queryString)){
            twitterLoginManager.dispatchTwitterLoginSuccess(StringUtil.unicodeStr2String(queryString));
        } else {
            twitterLoginManager.dispatchTwitterLoginError("queryString is empty");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login page is closed before the result is dispatched, and the later finish() returns
        // to whatever started the login.
        ActivityManager.getInstance().finishActivity(TwitterLoginActivity.class);
        dealResult(queryString(getIntent()));
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }
}
