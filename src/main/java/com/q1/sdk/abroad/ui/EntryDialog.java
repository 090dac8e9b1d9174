/*
 * Offers the first choice of login: guest, Facebook or Google login, each handed to the SDK's user
 * manager, plus a link that opens the user protocol page. Closing the dialog counts as giving up,
 * so it reports a login cancel to the registered callbacks.
 */
package com.q1.sdk.abroad.ui;

import android.view.View;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.base.BaseDialog;
import com.q1.sdk.abroad.callback.CallbackMgr;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.manager.UserManager;
import com.q1.sdk.abroad.util.ConfigUtils;
import com.q1.sdk.abroad.util.Q1Utils;

public class EntryDialog extends BaseDialog {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_entry;
    }

    @Override
    protected void close() {
        super.close();
        // The cancel is reported only after the base close has run.
        CallbackMgr.getInstance().onLoginCancel();
    }

    @Override
    protected void init() {
        shouldShowBack(false);
        shouldShowClose(true);

        title(R.string.hint_choose_login_way);

        // Looked up once and captured by the three login listeners below.
        final UserManager manager = (UserManager) Q1Sdk.sharedInstance().getManager("userManager");

        setOnClickListener(R.id.tv_tos, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Q1Utils.openUrl(ConfigUtils.userProtocolURL());
            }
        });

        setOnClickListener(R.id.ll_guest_login, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.guestLogin();
            }
        });

        setOnClickListener(R.id.ll_fb_login, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.facebookLogin();
            }
        });

        setOnClickListener(R.id.ll_google_login, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.googleLogin();
            }
        });

    }
}
