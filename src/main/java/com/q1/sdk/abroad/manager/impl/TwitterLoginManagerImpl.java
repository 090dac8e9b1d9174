/*
 * Signs users in with Twitter through one of two browser-based flows chosen by saved flags. One is
 * an OAuth 1.0a three-step flow (request token, user authorization, access token). The other is an
 * OAuth 2.0 authorize URL carrying a random state. signIn stores the caller's LoginCallback and
 * opens the authorize page, and the public dispatch methods take the returned callback URL and
 * build LoginParams for that callback. URL templates can be overridden through SpUtils keys, with
 * the constants as defaults. Nothing runs unless the constructor finds channel type 0 and init
 * finds all three Twitter credentials.
 */
package com.q1.sdk.abroad.manager.impl;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.q1.common.net.callback.ResponseCallback;
import com.q1.sdk.abroad.callback.LoginCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.LoginParams;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.manager.LoginManager;
import com.q1.sdk.abroad.twitter.OAuth1aParameters;
import com.q1.sdk.abroad.twitter.TwitterAuthConfig;
import com.q1.sdk.abroad.twitter.TwitterAuthToken;
import com.q1.sdk.abroad.twitter.TwitterLoginUrlCallback;
import com.q1.sdk.abroad.ui.twitter.TwitterLoginActivity;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.sdk.abroad.util.SpUtils;
import com.q1.sdk.abroad.util.UrlUtils;

import java.util.TreeMap;
import java.util.UUID;

public class TwitterLoginManagerImpl implements LoginManager {

    private boolean mInit = false;
    /**
     * Stays null unless init found all three credentials.
     */
    private TwitterAuthConfig config;
    /**
     * Request code used when the V2 authorize URL is opened through an ACTION_VIEW intent;
     * onActivityResult only logs it.
     */
    private static final int REQ_TWITTER = 95953;
    private LoginCallback mCallback;
    /**
     * OAuth 2.0 template: getLoginUrl fills ${client_id} and ${redirect_uri}, and signIn replaces
     * the literal state=state on each sign-in.
     */
    private static final String DEFAULT_URL = "https://twitter.com/i/oauth2/authorize?response_type=code&client_id=${client_id}&redirect_uri=${redirect_uri}&scope=tweet.read%20users.read%20follows.read%20offline.access&state=state&code_challenge=challenge&code_challenge_method=plain";
    private static final String DEFAULT_URL_REQUEST_TOKEN_V1 = "https://api.twitter.com/oauth/request_token";
    private static final String DEFAULT_URL_AUTHORIZE_V1 = "https://api.twitter.com/oauth/authorize?oauth_token=${oauth_token}";
    private static final String DEFAULT_URL_ACCESS_TOKEN_V1 = "https://api.twitter.com/oauth/access_token?oauth_verifier=${oauth_verifier}";
    /**
     * Request token from the first V1 step; it signs the access-token request in
     * dispatchTwitterAuthorizeResult, so that step must follow getLoginUrlV1 on the same instance.
     */
    private TwitterAuthToken authToken;
    /**
     * Random state of the latest V2 sign-in, compared against the state parameter in the returned
     * URL.
     */
    private String mState;

    public TwitterLoginManagerImpl() {
        // Any channel type other than 0 returns before init, leaving mInit false, so signIn,
        // signOut and onActivityResult do nothing.
        if (Q1Sdk.sharedInstance().getConfig().getChannelType() != 0) {
            LogUtils.e("非星河平台,不初始化twitter");
            return;
        }
        init();
    }


    private String getLoginUrl() {
        String twitterLoginUrl = SpUtils.getString("twitterV2URL", DEFAULT_URL);
        String client_id = Q1Utils.TwitterClientId();
        //refer to twitter developer platform
        String redirect_uri = "bctw://" + Q1Utils.getPackageName() + ".callback";
        String clientId = twitterLoginUrl.replace("${client_id}", client_id);
        String redirectUriTag = clientId.replace("${redirect_uri}", redirect_uri);
        return redirectUriTag;
    }

    private void getLoginUrlV1(TwitterLoginUrlCallback twitterLoginUrlCallback) {
        String requestTokenUrl = SpUtils.getString("twitterV1RequestURL", DEFAULT_URL_REQUEST_TOKEN_V1);
        String callback_url = "bctw://" + Q1Utils.getPackageName() + ".callback";

        // The first OAuth 1.0a step has no token yet; the callback URL tells Twitter where to send
        // the user after authorizing.
        OAuth1aParameters oAuth1aParameters = new OAuth1aParameters(config, null, callback_url, "GET", requestTokenUrl, null);
        oAuth1aParameters.requestTwitterApi(new ResponseCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String s) {
                LogUtils.d("TwitterLoginManagerImpl:getLoginUrlV1, request_token success");
                // The form-encoded response must contain both token fields before it is parsed;
                // otherwise the sign-in fails with 1002 through dispatchTwitterLoginError.
                if (s.contains("oauth_token") && s.contains("oauth_token_secret")) {
                    TreeMap<String, String> treeMap = UrlUtils.getQueryParams(s, true);
                    // Both parts are kept for the access-token step, but only the token goes into
                    // the authorize URL.
                    authToken = new TwitterAuthToken(treeMap.get("oauth_token"), treeMap.get("oauth_token_secret"));
                    String url = SpUtils.getString("twitterV1AuthorizeURL", DEFAULT_URL_AUTHORIZE_V1).replace("${oauth_token}", treeMap.get("oauth_token"));
                    twitterLoginUrlCallback.callback(url);
                } else {
                    dispatchTwitterLoginError("request_token success but result not contains oauth_token or oauth_token_secret");
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable) {
                LogUtils.d("TwitterLoginManagerImpl:getLoginUrlV1, request_token fail ：" + throwable.getMessage());
                dispatchTwitterLoginError("request_token fail ：" + throwable.getMessage());
            }
        });
    }

    private void init() {
        String consumerKey = Q1Utils.TwitterConsumerKey();
        String consumerSecret = Q1Utils.TwitterConsumerSecret();
        String clientId = Q1Utils.TwitterClientId();

        // All three values must be non-empty; if any is missing, mInit stays false and
        // twitter_login_init_fail is reported.
        if (!TextUtils.isEmpty(consumerKey) && !TextUtils.isEmpty(consumerSecret) && !TextUtils.isEmpty(clientId)) {
            config = new TwitterAuthConfig(consumerKey, consumerSecret, clientId);
            ReportHelper.track("twitter_login_init_suc");
            mInit = true;
        } else {
            mInit = false;
            ReportHelper.track("twitter_login_init_fail",
                    ParamsHelper.createParams("msg", "Cannot config twitter key or secret in string.xml")
            );
            LogUtils.e("TwitterLoginManagerImpl:init,Cannot find twitter_client_id,twitterConsumerSecret,twitterClientId in AndroidManifest.xml");
        }
    }

    public void dispatchTwitterAuthorizeResult(String callbackUrl) {
        LogUtils.d("TwitterLoginManagerImpl:dispatchTwitterAuthorizeResult, authorize result ：" + callbackUrl);
        // The redirect must carry both oauth_token and oauth_verifier; the verifier goes into the
        // access-token URL, and the stored authToken signs the request.
        if (callbackUrl.contains("oauth_token") && callbackUrl.contains("oauth_verifier")) {
            TreeMap<String, String> treeMap = UrlUtils.getQueryParams(callbackUrl, true);
            String url = SpUtils.getString("twitterV1AccessURL", DEFAULT_URL_ACCESS_TOKEN_V1)
                    .replace("${oauth_verifier}", treeMap.get("oauth_verifier"));
            OAuth1aParameters oAuth1aParameters = new OAuth1aParameters(config, authToken, "", "GET", url, null);
            oAuth1aParameters.requestTwitterApi(new ResponseCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(String s) {
                    LogUtils.d("TwitterLoginManagerImpl:dispatchTwitterAuthorizeResult, access_token success");
                    if (s.contains("oauth_token") && s.contains("oauth_token_secret")) {
                        TreeMap<String, String> treeMap = UrlUtils.getQueryParams(s, true);
                        // Token and secret are joined with a pipe; for example, "a1" and "s9" give
                        // "a1|s9", and user_id becomes the user id.
                        dispatchTwitterLoginSuccessV1(treeMap.get("oauth_token") + "|" + treeMap.get("oauth_token_secret"), treeMap.get("user_id"));
                    }
                    else {
                        dispatchTwitterLoginError("access_token success but result not contains oauth_token or oauth_token_secret");
                    }
                }

                @Override
                public void onFailure(int i, Throwable throwable) {
                    LogUtils.d("TwitterLoginManagerImpl:dispatchTwitterAuthorizeResult, access_token fail ：" + throwable.getMessage());
                    dispatchTwitterLoginError("access_token fail ：" + throwable.getMessage());
                }
            });
        } else {
            dispatchTwitterLoginError("authorize result not contains oauth_token or oauth_verifier");
        }
    }

    /**
     * Failures reach the caller only if signIn stored a callback, and each one uses code 1002.
     */
    public void dispatchTwitterLoginError(String msg) {
        if (mCallback != null) {
            mCallback.onFailed(1002, msg);
        }
    }

    public void dispatchTwitterLoginSuccess(String token) {
        // The state query parameter of the returned URL must equal the mState set by signIn,
        // otherwise the login is rejected; on a match, the whole URL is passed on as the token.
        if (!TextUtils.equals(mState, UrlUtils.getQueryParams(token, true).get("state"))) {
            dispatchTwitterLoginError("state does not match the sign-in request");
            return;
        }
        LoginParams loginParams = new LoginParams();
        loginParams.openAppId = config.getTwitterClientId();
        loginParams.token = token;
        loginParams.userId = "";
        loginParams.ext = Q1Utils.getPackageName();
        if (mCallback != null) {
            mCallback.onSucceed(loginParams);
        }
    }

    public void dispatchTwitterLoginSuccessV1(String token, String userId) {
        LoginParams loginParams = new LoginParams();
        // V1 success uses the consumer key as the app id and leaves ext empty, unlike the V2 path,
        // which sends the client id and the package name.
        loginParams.openAppId = config.getConsumerKey();
        loginParams.token = token;
        loginParams.userId = userId;
        loginParams.ext = "";
        if (mCallback != null) {
            mCallback.onSucceed(loginParams);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mInit) {
            return;
        }
        // Only logs; nothing is read from data here.
        if (requestCode == REQ_TWITTER) {
            LogUtils.d("TwitterLoginManagerImpl:onActivityResult,twitter登录页面返回");
        }
    }

    @Override
    public void signIn(LoginCallback loginCallback) {
        if (!mInit) {
            return;
        }
        mCallback = loginCallback;
        ReportHelper.track("twitter_launch_login");

        // twitterTypeCONTROL selects the V1 flow, whose authorize page opens only after the
        // request-token call succeeds.
        if (SpUtils.getBoolean("twitterTypeCONTROL")) {
            getLoginUrlV1(new TwitterLoginUrlCallback() {
                @Override
                public void callback(String url) {
                    LogUtils.d("TwitterLoginManagerImpl:signIn,url=" + url);
                    TwitterLoginActivity.launch(Q1Sdk.sharedInstance().getActivity(), url);
                }
            });
        } else {
            // Each sign-in gets a fresh UUID state, and mState is read back from the final URL so
            // it matches exactly what was sent.
            String url = getLoginUrl().replace("state=state", "state=" + UUID.randomUUID());
            mState = Uri.parse(url).getQueryParameter("state");
            // With twitterV2CONTROL set, the URL is opened with an ACTION_VIEW intent for a
            // result; otherwise the in-app TwitterLoginActivity loads it.
            if (SpUtils.getBoolean("twitterV2CONTROL")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                Q1Sdk.sharedInstance().getActivity().startActivityForResult(intent, REQ_TWITTER);
            } else {
                TwitterLoginActivity.launch(Q1Sdk.sharedInstance().getActivity(), url);
            }
            LogUtils.d("TwitterLoginManagerImpl:signIn,url=" + url);
        }
    }

    @Override
    public void signOut() {
        // Does nothing beyond the init check; no stored token, state or callback is cleared.
        if (!mInit) {
            return;
        }

    }

}
