/*
 * A two-button reminder dialog built on BaseDialog: getLayoutId supplies the layout, and init sets
 * the title and wires the buttons. The four binding values are captured at construction and passed
 * unchanged to the confirm screen, so that screen repeats the binding the user started.
 */
package com.q1.sdk.abroad.ui;

import android.view.View;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.base.BaseDialog;
import com.q1.sdk.abroad.util.ViewManagerUtils;

/**
 * Shown when a binding answers that the account is already bound elsewhere (code 6). Confirming
 * moves on to ForceBindingConfirmDialog with the same binding values; cancelling closes the view.
 */
public class ForceBindingHintDialog extends BaseDialog {

    private final String mAppId;
    private final String mToken;
    private final String mUserId;
    private final String mUserType;

    public ForceBindingHintDialog(String appId, String token, String userId, String userType) {
        mAppId = appId;
        mToken = token;
        mUserId = userId;
        mUserType = userType;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_force_binding_hint;
    }

    @Override
    protected void init() {
        // Back is hidden for this screen, so the title bar shows no back button.
        shouldShowBack(false);
        title(R.string.str_reminder);

        setOnClickListener(R.id.btn_on_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        setOnClickListener(R.id.btn_on_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This click does not call close, so the hint stays open underneath the confirm
                // screen it opens.
                ViewManagerUtils.showForceBindingConfirm(mAppId, mToken, mUserId, mUserType);
            }
        });
    }
}
