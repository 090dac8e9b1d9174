/*
 * Lets a guest player bind the current account to Google or Facebook. Each icon starts that
 * platform's sign-in through its login manager from the SDK. On success, the returned token and
 * user id go to binding, which sends a non-forced binding request tagged with the platform's app
 * id and a user type string, and leaves the response to the default binding callback.
 */
package com.q1.sdk.abroad.ui;

import android.view.View;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.base.BaseDialog;
import com.q1.sdk.abroad.callback.DefaultBindingCallbackImpl;
import com.q1.sdk.abroad.callback.LoginCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.LoginParams;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.manager.LoginManager;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.sdk.abroad.util.Q1Utils;

public class VisitorLoginHintDialog extends BaseDialog {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_visitor_login_hint;
    }

    @Override
    protected void init() {
        shouldShowBack(false);

        title("温馨提示");

        setOnClickListener(R.id.iv_google, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginManager) Q1Sdk.sharedInstance().getManager("googleLoginManager")).signIn(new LoginCallback() {
                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void onSucceed(LoginParams params) {
                        // Google bindings use the Google client id from metadata and user type
                        // "2".
                        binding(MetaUtils.googleClientId(), params.token, params.userId, "2");
                    }
                });
            }
        });

        setOnClickListener(R.id.iv_facebook, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginManager) Q1Sdk.sharedInstance().getManager("fbLoginManager")).signIn(new LoginCallback() {
                    @Override
                    public void onFailed(int code, String msg) {

                    }

                    @Override
                    public void onSucceed(LoginParams params) {
                        // Facebook bindings use the Facebook app id and user type "1".
                        binding(Q1Utils.facebookAppId(), params.token, params.userId, "1");
                    }
                });
            }
        });
    }

    private void binding(String appId, String token, String userId, String userType) {
        // The force flag is false here, unlike the confirm dialog, which sends true after its code
        // check.
        HttpHelper.binding(appId, token, userId, userType,
                false,
                new DefaultBindingCallbackImpl(appId, token, userId, userType),
                getSource());
    }
}
