/*
 * Base for request callbacks. It shows a loading indicator on start and hides it on finish. On
 * success or error it toasts a localized message chosen from the request command stored by setCmd
 * and, for errors, from the code; commands without an entry get no toast. The login and binding
 * subclasses call these versions from their own overrides.
 */
package com.q1.sdk.abroad.callback;

import android.text.TextUtils;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.http.Router;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.TextManager;
import com.q1.sdk.abroad.util.ToastUtils;
import com.q1.sdk.abroad.util.ViewManagerUtils;

public abstract class DefaultRequestCallback<T> implements RequestCallback<T> {

    /**
     * Must be set before onError or onSuccess runs, because both switch on it and switching on a
     * null enum throws NullPointerException.
     */
    private Router.Cmd mCmd;

    public Router.Cmd getCmd() {
        return mCmd;
    }

    public void setCmd(Router.Cmd cmd) {
        mCmd = cmd;
    }

    @Override
    public void onError(int code, String message) {
        // Code and command are joined without a separator, so code 1502 with GUEST_LOGIN logs as
        // 1502GUEST_LOGIN.
        LogUtils.d("onError() called with: code = [" + code + mCmd + "], msg = [" + message + "]");
        String msg;
        switch (getCmd()) {
            case THIRD_LOGIN:
                // Codes with their own string are looked up by name, for example 1002 reads
                // third_login_response_1002. Other codes get the generic failure text.
                if (code == 1001 || code == 1002) {
                    msg = TextManager.getTextByStrName("third_login_response_" + code);
                } else if (code == -1) {
                    msg = TextManager.getTextByStrName("login_response_minus_1");
                } else if (code == 1502) {
                    msg = TextManager.getTextByStrName("login_response_1502");
                } else {
                    msg = TextManager.getTextByResId(R.string.login_response_failure);
                }
                break;
            case GUEST_LOGIN:
                if (code == 1009) {
                    msg = TextManager.getTextByStrName("login_response_" + code);
                } else if (code == -1) {
                    msg = TextManager.getTextByStrName("login_response_minus_1");
                } else if (code == 1502) {
                    msg = TextManager.getTextByStrName("login_response_1502");
                } else {
                    msg = TextManager.getTextByResId(R.string.login_response_failure);
                }
                break;
            // Both bind commands share one table. Code 0 is not listed, so it falls through to the
            // generic bind failure text.
            case GUEST_BIND:
            case USER_BIND:
                if (code == 1001 || code == 1002 || code == 1007 || code == 1008 || code == 1502) {
                    msg = TextManager.getTextByStrName("binding_response_" + code);
                } else if (code == -1) {
                    msg = TextManager.getTextByStrName("binding_response_minus_1");
                } else {
                    msg = TextManager.getTextByResId(R.string.binding_response_failure);
                }
                break;
            default:
                // Any other command leaves msg empty, so no toast is shown.
                msg = "";
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showTips(msg);
        }
    }

    @Override
    public void onFinish() {
        ViewManagerUtils.dismissLoading();
    }

    @Override
    public void onStart() {
        ViewManagerUtils.showLoading();
    }

    @Override
    public void onSuccess(T data) {
        String msg = null;
        // Only three commands have a success toast. USER_BIND and the others leave msg null, and a
        // resource that resolves to empty text is skipped too.
        switch (getCmd()) {
            case THIRD_LOGIN:
                msg = TextManager.getTextByStrName("third_login_response_0");
                break;
            case GUEST_LOGIN:
                msg = TextManager.getTextByStrName("login_response_0");
                break;
            case GUEST_BIND:
                msg = TextManager.getTextByStrName("binding_response_0");
                break;
        }
        if (msg != null && !msg.isEmpty()) {
            ToastUtils.showTips(msg);
        }
    }
}
