// Stand-in for the Awin SDK LoginListener.
package com.awin.sdk.callback;

import com.awin.sdk.bean.LoginResultBean;

public interface LoginListener {
    void onLoginSuccess(LoginResultBean.DataBean result);

    void onLoginFail(String info);

    void onBindSuccess(LoginResultBean.DataBean result);

    void onLogout(int type);
}
