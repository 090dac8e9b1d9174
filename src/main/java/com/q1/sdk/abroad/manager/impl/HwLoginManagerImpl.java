/*
 * Huawei ID login. The constructor checks that HuaweiIdAuthService is on the classpath and sets
 * mInit. signIn asks for an id token, starts the Huawei sign-in activity with request code 8888
 * and keeps the service for signOut. onActivityResult parses that result into LoginParams (id
 * token and open id) or a status code and message, then passes it to the callback from signIn. The
 * host activity must forward its activity results, or no callback fires.
 */
package com.q1.sdk.abroad.manager.impl;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.q1.sdk.abroad.callback.LoginCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.LoginParams;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.manager.LoginManager;
import com.q1.sdk.abroad.util.LogUtils;

public class HwLoginManagerImpl implements LoginManager {

    /**
     * The only request code onActivityResult reacts to; results with any other code are ignored.
     */
    public static final int REQUEST_CODE_HW_LOGIN = 8888;
    private HuaweiIdAuthService mService;
    private LoginCallback mCallback;
    private boolean mInit = false;

    public HwLoginManagerImpl() {
        try {
            // Only checks that the class loads; the service itself is not created until signIn.
            Class.forName("com.huawei.hms.support.hwid.service.HuaweiIdAuthService");
            mInit = true;
            ReportHelper.track("hw_login_init_suc");
        } catch (ClassNotFoundException e) {
            mInit = false;
            ReportHelper.track("hw_login_init_fail", ParamsHelper.createParams("msg", e.getMessage()));
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mInit) return;
        switch (requestCode) {
            case REQUEST_CODE_HW_LOGIN: {
                // The task parsed from the result intent is inspected directly with isSuccessful,
                // without attaching listeners.
                Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
                if (authHuaweiIdTask.isSuccessful()) {
                    LogUtils.e("hw sign in succeed");
                    AuthHuaweiId huaweiAccount = authHuaweiIdTask.getResult();
                    LoginParams params = new LoginParams();
                    params.token = huaweiAccount.getIdToken();
                    params.userId = huaweiAccount.getOpenId();
                    LogUtils.d("hw token received");
                    if (this.mCallback != null) {
                        mCallback.onSucceed(params);
                    }
                } else {
                    // On failure, the task's exception is cast to the Huawei ApiException to read
                    // its status code and message for onFailed.
                    int statusCode = ((ApiException) authHuaweiIdTask.getException()).getStatusCode();
                    String message = ((ApiException) authHuaweiIdTask.getException()).getMessage();
                    LogUtils.e("sign in failed : " + statusCode);
                    if (this.mCallback != null) {
                        mCallback.onFailed(statusCode, message);
                    }
                }
            }
        }
    }

    @Override
    public void signIn(LoginCallback callback) {
        // Returns without calling the callback when HMS is missing, so the caller gets no success
        // or failure.
        if (!mInit) return;
        this.mCallback = callback;
        HuaweiIdAuthParamsHelper authParamsHelper = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM);
        HuaweiIdAuthParams authParams = authParamsHelper.setIdToken().createParams();
        Activity activity = Q1Sdk.sharedInstance().getActivity();
        HuaweiIdAuthService instance = HuaweiIdAuthManager.getService(activity, authParams);
        // Kept for signOut; it stays null until the first signIn, so signOut does nothing before
        // then.
        mService = instance;
        ReportHelper.track("hw_launch_login");
        activity.startActivityForResult(instance.getSignInIntent(), REQUEST_CODE_HW_LOGIN);
    }

    @Override
    public void signOut() {
        if (mService != null && mInit) {
            mService.signOut();
        }
    }
}
