/*
 * Google login for the SDK. Init builds a legacy GoogleSignInClient and a One Tap SignInClient,
 * and only runs when the channel type is 0, both Play Services classes load and a client id is
 * configured. signIn tries One Tap sign-in first, then One Tap sign-up, then the legacy sign-in
 * intent. Results return through onActivityResult with request code 9002 for One Tap or 9001 for
 * the legacy flow. handleSignInResult turns them into LoginParams for the callback that signIn
 * stored. mInit gates every public entry point, and the host activity must forward its activity
 * results for any callback to fire.
 */
package com.q1.sdk.abroad.manager.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.q1.sdk.abroad.callback.LoginCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.LoginParams;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.manager.LoginManager;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;

public class GoogleLoginManagerImpl implements LoginManager {
    private String TAG = GoogleLoginManagerImpl.class.getSimpleName();
    /**
     * Request code for the One Tap UI; it must differ from the 9001 used by googleSignIn, because
     * handleSignInResult picks its branch by this code.
     */
    private static final int REQ_ONE_TAP = 9002;
    /**
     * Replaced on every signIn call, so a result arriving after a second signIn goes to the newer
     * callback. It stays null until the first signIn, and any result before then is dropped.
     */
    private LoginCallback mCallback; //启动登录的时候传入，用于一次性回调
    private GoogleSignInClient mGoogleSignInClient;
    private SignInClient oneTapClient;
    private BeginSignInRequest signInRequest;
    /**
     * Sign-up request that lists all accounts on the device; used only after signInRequest fails.
     */
    private BeginSignInRequest signUpRequest;
    /**
     * True only once init has built both clients and both requests; while it is false,
     * onActivityResult and signOut do nothing.
     */
    private boolean mInit = false;

    public GoogleLoginManagerImpl() {
        // Any channel type other than 0 skips init, so mInit stays false and signIn answers with
        // error 12.
        if (Q1Sdk.sharedInstance().getConfig().getChannelType() != 0) {
            LogUtils.e("非冰川平台,不初始化google");
            return;
        }
        init();
    }

    private void dispatchGoogleLoginError(int statusCode, String message) {
        if (mCallback != null) {
            mCallback.onFailed(statusCode, message);
        }
    }

    private void dispatchGoogleLoginSuccess(LoginParams params) {
        if (mCallback != null) {
            mCallback.onSucceed(params);
        }
    }

    /**
     * Legacy fallback; relies on mGoogleSignInClient from init, and its result returns with
     * request code 9001.
     */
    private void googleSignIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        Q1Sdk.sharedInstance().getActivity().startActivityForResult(signInIntent, 9001);
    }

    /**
     * google登陆返回信息
     *
     * @param requestCode
     * @param data
     */
    private void handleSignInResult(int requestCode, Intent data) {
        // The two request-code checks are independent. Any other code, such as the Huawei
        // manager's 8888, passes through both without effect.
        if (requestCode == 9001) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            LogUtils.d("google login isSuccessful:" + task.isSuccessful());
            try {
                // getResult throws ApiException for a failed sign-in, so the email is saved and
                // success dispatched only for a real account.
                GoogleSignInAccount account = task.getResult(ApiException.class);// Signed in successfully
                String email = account.getEmail();
                AccountUtils.saveEmail(email);
                LoginParams params = new LoginParams();
                params.token = account.getIdToken();
                params.userId = account.getId();
                dispatchGoogleLoginSuccess(params);
                ReportHelper.track("gl_old_login_suc");
            } catch (ApiException e) {
                ReportHelper.track("gl_old_login_fail",
                        ReportHelper.getPropertiesMap("Google old login failed", e.getStatusCode()));
                dispatchGoogleLoginError(e.getStatusCode(), e.getMessage());
                LogUtils.e("google login error:" + e);
            }
        }

        if(requestCode== REQ_ONE_TAP){
            try {
                SignInCredential credential = oneTapClient.getSignInCredentialFromIntent(data);
                String idToken = credential.getGoogleIdToken();
                String id = credential.getId();
                credential.getPassword();
                // A credential without a Google id token dispatches neither success nor failure.
                // signInRequest also allows password credentials, so this case can occur.
                if (idToken != null) {
                    LogUtils.d("google login isSuccessful" );
                    LoginParams params = new LoginParams();
                    params.token = idToken;
                    params.userId = id;
                    dispatchGoogleLoginSuccess(params);
                    ReportHelper.track("gl_onetap_login_suc");
                }
            } catch (ApiException e) {
                ReportHelper.track("gl_onetap_login_fail",
                        ReportHelper.getPropertiesMap("Google onetap login failed", e.getStatusCode()));
                dispatchGoogleLoginError(e.getStatusCode(), e.getMessage());
                LogUtils.e("google login error:" + e);
            }
        }
    }

    private void init() {
        boolean needGoogleLogin = true;
        try {
            // Both the legacy sign-in class and the One Tap class must load; if either is missing,
            // login is disabled and the exception message is tracked.
            Class.forName("com.google.android.gms.auth.api.signin.GoogleSignInOptions");
            Class.forName("com.google.android.gms.auth.api.identity.SignInClient");
        } catch (Exception e) {
            needGoogleLogin = false;
            ReportHelper.track("gl_login_init_fail", ParamsHelper.createParams("msg", e.getMessage()));
        }

        LogUtils.d("needGoogleLogin: " + needGoogleLogin);

        if (!needGoogleLogin) {
            mInit = false;
            return;
        }

        Activity activity = Q1Sdk.sharedInstance().getActivity();
        // The client id is read from manifest meta-data; when it is empty, init stops with mInit
        // false and no clients built.
        String googleClientId = MetaUtils.googleClientId();
        if (TextUtils.isEmpty(googleClientId)) {
            mInit = false;
            ReportHelper.track("gl_login_init_fail", ParamsHelper.createParams("msg", "Cannot config google client id in AndroidManifest.xml"));
            LogUtils.d("Cannot find Google Client Id in AndroidManifest.xml");
            return;
        }
        //google登录
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(googleClientId)
                .requestEmail()
                .build();
        // The same client id serves as the id-token audience for both the legacy and the One Tap
        // requests.
        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
        ReportHelper.track("gl_login_init_suc");
        //onetap 登录
        oneTapClient = Identity.getSignInClient(activity);
        signInRequest = BeginSignInRequest.builder()
                .setPasswordRequestOptions(BeginSignInRequest.PasswordRequestOptions.builder()
                        .setSupported(true)
                        .build())
                .setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                        .setSupported(true)
                        // Your server's client ID, not your Android client ID.
                        .setServerClientId(googleClientId)
                        // Only show accounts previously used to sign in.
                        .setFilterByAuthorizedAccounts(true)
                        .build())
                // Automatically sign in when exactly one credential is retrieved.
                .setAutoSelectEnabled(true)
                .build();

        // Sign-up flow: shows all accounts, not only previously authorized ones.
        signUpRequest = BeginSignInRequest.builder()
                .setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                        .setSupported(true)
                        .setServerClientId(googleClientId)
                        .setFilterByAuthorizedAccounts(false)
                        .build())
                .build();
        // Set last so an early return anywhere above leaves the manager uninitialised.
        mInit = true;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are ignored when init did not complete, because oneTapClient would be null.
        if (!mInit) return;
        handleSignInResult(requestCode, data);
    }

    @Override
    public void signIn(LoginCallback callback) {
        LogUtils.d("google login" );
        //启动点击一次性使用的callback
        this.mCallback = callback;
        if (!mInit) {
            dispatchGoogleLoginError(12, "GoogleLoginManagerImpl:signIn, GoogleLoginManagerImpl not init");
            return;
        }
        final Activity activity = Q1Sdk.sharedInstance().getActivity();
        // If Play Services is unavailable, the call fails with code 10003 before any One Tap
        // request is made.
        int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        if (errorCode != ConnectionResult.SUCCESS) {
            dispatchGoogleLoginError(10003, "GoogleLoginManagerImpl:signIn, google service is not available");
            LogUtils.d("google service is not available");
            return;
        }
        ReportHelper.track("gl_launch_login");
        // Cascade: sign-in request, then sign-up request if that fails, then the legacy intent if
        // sign-up fails or any One Tap UI cannot start. The listeners are registered with the
        // activity, so they are tied to its lifecycle.
        oneTapClient.beginSignIn(signInRequest)
                .addOnSuccessListener(activity, new OnSuccessListener<BeginSignInResult>() {
                    @Override
                    public void onSuccess(BeginSignInResult result) {
                        try {
                            // Launched with REQ_ONE_TAP so the result reaches the One Tap branch
                            // of handleSignInResult.
                            activity.startIntentSenderForResult(result.getPendingIntent().getIntentSender(), REQ_ONE_TAP, null, 0, 0, 0);
                            ReportHelper.track("gl_onetapsignin_launch_suc");
                        } catch (IntentSender.SendIntentException e) {
                            LogUtils.e(TAG+":Couldn't start One Tap UI: " + e.getLocalizedMessage());
                            ReportHelper.track("gl_onetapsignin_launch_fail");
                            googleSignIn();
                        }
                    }
                })
                .addOnFailureListener(activity, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // 没有登录的安卓系统账户的情况下回调失败
                        // No saved credentials found. Launch the One Tap sign-up flow.
                        LogUtils.d(TAG+":" + e.getLocalizedMessage());
                        ReportHelper.track("gl_onetapsignin_launch_fail");
                        // This callback runs when no authorized account is found, so the user is
                        // offered every device account through the sign-up request.
                        oneTapClient.beginSignIn(signUpRequest)
                                .addOnSuccessListener(activity, new OnSuccessListener<BeginSignInResult>() {
                                    @Override
                                    public void onSuccess(BeginSignInResult result) {
                                        try {
                                            activity.startIntentSenderForResult(result.getPendingIntent().getIntentSender(), REQ_ONE_TAP, null, 0, 0, 0);
                                            ReportHelper.track("gl_onetapsignup_launch_suc");
                                        } catch (IntentSender.SendIntentException e) {
                                            LogUtils.e(TAG+":Couldn't start One Tap UI: " + e.getLocalizedMessage());
                                            ReportHelper.track("gl_onetapsignup_launch_fail");
                                            googleSignIn();
                                        }
                                    }
                                })
                                .addOnFailureListener(activity, new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        LogUtils.d(TAG+":" + e.getLocalizedMessage());
                                        ReportHelper.track("gl_onetapsignup_launch_fail");
                                        // Last resort once both One Tap requests have failed.
                                        googleSignIn();
                                    }
                                });
                    }
                });
    }

    @Override
    public void signOut() {
        // Both clients are signed out, because a user may have signed in through either path.
        if (!mInit) return;
        LogUtils.d("google signOut" );
        oneTapClient.signOut();
        mGoogleSignInClient.signOut();

    }
}
