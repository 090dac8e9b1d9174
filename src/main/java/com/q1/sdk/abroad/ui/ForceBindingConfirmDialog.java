/*
 * Asks the player to retype a random four-digit code before forcing an account binding. The code
 * is generated in init, shown in a text view, and compared with what the verification code view
 * reports when input completes. A match sends the binding request with the force flag set to true;
 * a mismatch shows an invalid-code tip and sends nothing.
 */
package com.q1.sdk.abroad.ui;

import android.widget.TextView;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.base.BaseDialog;
import com.q1.sdk.abroad.callback.DefaultBindingCallbackImpl;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.util.ToastUtils;
import com.q1.sdk.abroad.widget.VerificationCodeView;

import java.util.Random;

public class ForceBindingConfirmDialog extends BaseDialog {

    private String mAppId;
    private String mToken;
    private String mUserId;
    private String mUserType;
    private TextView mCodeTv;
    private VerificationCodeView mCodeView;
    private String mCode;

    public ForceBindingConfirmDialog(String appId, String token, String userId, String userType) {
        mAppId = appId;
        mToken = token;
        mUserId = userId;
        mUserType = userType;
    }

    /**
     * 生成四位数字验证码
     *
     * @return 四位数字验证码
     */
    private String generateCode() {
        Random random = new Random();
        // nextInt(8999) yields 0 to 8998, so the result runs from 1000 to 9998 and always has four
        // digits; for example, 0 gives 1000.
        int numInt = random.nextInt(8999) + 1000;
        return numInt + "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_force_binding_confirm;
    }

    @Override
    protected void init() {
        title(R.string.str_reminder);

        mCodeView = findViewById(R.id.view_verification_code);
        mCodeTv = findViewById(R.id.tv_verification_code);

        mCode = generateCode();
        mCodeTv.setText(mCode);
        mCodeView.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String code) {
                // mCode is set before this listener is registered, so it is not null when
                // compared.
                if (mCode.equals(code)) {
                    HttpHelper.binding(mAppId, mToken, mUserId, mUserType,
                            true,
                            new DefaultBindingCallbackImpl(mAppId, mToken, mUserId, mUserType),
                            getSource());
                } else {
                    ToastUtils.showTips(R.string.hint_invalid_verify_code);
                }
            }
        });
    }
}
