/*
 * Implements LoginManager sign-in with the Amazon authorization SDK. The constructor checks that
 * the SDK classes load and that an api_key.txt asset exists. It then registers one listener on a
 * RequestContext and sets mInit, and every other method does nothing while mInit is false. signIn
 * stores the callback that the listener later completes. The host's onResume must be forwarded so
 * that the request context can deliver the result.
 */
package com.q1.sdk.abroad.manager.impl;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;
import com.amazon.identity.auth.device.api.authorization.AuthCancellation;
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.amazon.identity.auth.device.api.authorization.ProfileScope;
import com.amazon.identity.auth.device.api.authorization.Scope;
import com.amazon.identity.auth.device.api.workflow.RequestContext;
import com.q1.sdk.abroad.callback.LoginCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.LoginParams;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.manager.LoginManager;
import com.q1.sdk.abroad.util.LogUtils;

import java.io.IOException;

public class AmazonLoginManagerImpl implements LoginManager {

    private final String API_KEY_FILE = "api_key.txt";

    /**
     * Becomes true only when the constructor runs to its end, which is also the only path that
     * builds the listener, context and scopes.
     */
    private boolean mInit;
    private AuthorizeListener mAuthorizeListener;
    private RequestContext mRequestContext;
    private LoginCallback mCallback;
    private Context mContext;
    private Scope[] scopes;

    /**
     * Each failure path reports am_login_init_fail with a reason and returns before any SDK object
     * is created; success reports am_login_init_suc.
     */
    public AmazonLoginManagerImpl() {
        mContext = Q1Sdk.sharedInstance().getContext();
        try {
            Class.forName("com.amazon.identity.auth.device.api.workflow.RequestContext");
        } catch (ClassNotFoundException e) {
            mInit = false;
            ReportHelper.track("am_login_init_fail", ParamsHelper.createParams("msg", e.getMessage()));
            return;
        }
        if (!hasApiKeyFile()) {
            ReportHelper.track("am_login_init_fail", ParamsHelper.createParams("msg", "The API key file does not exist in the main/assets directory or the file name is incorrect"));
            mInit = false;
            return;
        }
        scopes = new Scope[]{
                ProfileScope.userId(),
                ProfileScope.profile(),
                ProfileScope.postalCode()};
        mAuthorizeListener = new AuthorizeListener() {

            // Passes the access token and user id to the callback stored by signIn; the other user
            // details are only logged.
            @Override
            public void onSuccess(AuthorizeResult result) {
                LogUtils.d("Amazon login successful: " +
                        "\nuserid   =" + result.getUser().getUserId() +
                        "\nemail    =" + result.getUser().getUserEmail() +
                        "\nname     =" + result.getUser().getUserName() +
                        "\nurl      =" + result.getRedirectURI() +
                        "\nclientid =" + result.getClientId() + "\n");
                LoginParams params = new LoginParams();
                params.token = result.getAccessToken();
                params.userId = result.getUser().getUserId();
                mCallback.onSucceed(params);
            }

            // Errors reach the caller as code 1002, while cancellation below uses 1001.
            @Override
            public void onError(AuthError authError) {
                mCallback.onFailed(1002, authError.getMessage());
                LogUtils.e("Amazon login failed: " + authError);
            }

            @Override
            public void onCancel(AuthCancellation authCancellation) {
                mCallback.onFailed(1001, authCancellation.getDescription());
                LogUtils.d("amazon login cancel");
            }

        };
        // Registering the listener on the request context routes authorize results back to
        // mAuthorizeListener.
        mRequestContext = RequestContext.create(mContext);
        mRequestContext.registerListener(mAuthorizeListener);
        mInit = true;
        ReportHelper.track("am_login_init_suc");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mInit) {
            return;
        }
    }

    /**
     * Must be called from the host activity's onResume so the request context can resume and
     * deliver a pending authorization result.
     */
    public void onResume() {
        if (!mInit) {
            return;
        }
        mRequestContext.onResume();
    }

    /**
     * Replaces any earlier callback, so only the latest caller receives the result. The request
     * asks for the user id, profile and postal code scopes.
     */
    @Override
    public void signIn(LoginCallback callback) {
        if (!mInit) {
            return;
        }
        mCallback = callback;
        ReportHelper.track("am_launch_login");
        AuthorizationManager.authorize(new AuthorizeRequest
                .Builder(mRequestContext)
                .addScopes(scopes)
                .build());
    }

    @Override
    public void signOut() {
        if (!mInit) {
            return;

        }
        // The sign-out outcome is only logged, and no LoginCallback is notified.
        AuthorizationManager.signOut(mContext, new Listener<Void, AuthError>() {
            @Override
            public void onSuccess(Void response) {
                LogUtils.d("Amazon logout successful");
            }

            @Override
            public void onError(AuthError ae) {
                LogUtils.e("Amazon logout error: " + ae.getMessage());
            }
        });
    }

    /**
     * Lists only the top level of the assets folder and compares trimmed names exactly, so a file
     * in a subfolder or with different case is not found. An IOException counts as a missing file.
     */
    private boolean hasApiKeyFile() {
        AssetManager assetManager = mContext.getAssets();
        try {
            String[] fileNames = assetManager.list("");
            for (String name : fileNames) {
                if (API_KEY_FILE.equals(name.trim())) {
                    return true;
                }
            }
            return false;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

}
