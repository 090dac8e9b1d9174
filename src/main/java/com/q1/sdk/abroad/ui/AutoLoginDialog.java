/*
 * Shows a welcome line with the stored user id and counts down to an automatic login. Unless the
 * player taps switch first, the timer's finish closes the dialog and reports the stored user info
 * as a successful login. Tapping switch closes the dialog, logs the current user out and starts a
 * new login through the SDK's user manager.
 */
package com.q1.sdk.abroad.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.base.BaseDialog;
import com.q1.sdk.abroad.callback.CallbackMgr;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.MyCountDownTimer;
import com.q1.sdk.abroad.manager.UserManager;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.ResUtils;
import com.q1.sdk.abroad.util.ViewManagerUtils;

public class AutoLoginDialog extends BaseDialog {

    private MyCountDownTimer mTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_auto_login;
    }

    @Override
    protected void init() {
        TextView accountTv = findViewById(R.id.tv_account);
        String userId = AccountUtils.getUserId();
        accountTv.setText(ResUtils.getString(R.string.placeholder_welcome, userId));

        Button switchBtn = findViewById(R.id.btn_switch);
        switchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewManagerUtils.close();
                UserManager manager = (UserManager) Q1Sdk.sharedInstance().getManager("userManager");
                // Logout runs before login so the new login flow starts with the current account
                // signed out.
                manager.logout();
                manager.login();
            }
        });

        // The timer runs 3050 ms in total and ticks every 1000 ms; each tick rewrites the switch
        // button text with the remaining-time string.
        mTimer = new MyCountDownTimer(3050, 1000, this) {
            @Override
            protected void tick(String countDownTimeStr) {
                String text = ResUtils.getString(R.string.str_change_account_format, countDownTimeStr);
                switchBtn.setText(text);
            }

            @Override
            protected void finish() {
                ViewManagerUtils.close();
                CallbackMgr.getInstance().onLoginSucceed(AccountUtils.getUserInfo(), 4);
            }
        };
        mTimer.start();
    }
}
