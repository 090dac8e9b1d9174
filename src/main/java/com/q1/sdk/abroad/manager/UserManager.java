/*
 * Account operations: login, auto-login, logout, binding and unbinding, a session lookup through
 * SessionCallback, and one entry method per login platform. Platforms are ints in binding and
 * getLatestLoginPlatform but a String in unbinding.
 */
package com.q1.sdk.abroad.manager;

import com.q1.sdk.abroad.callback.SessionCallback;

public interface UserManager {
    void login();

    void autoLogin();

    void logout();

    void binding(int platform, boolean isForceBinding);

    void unbinding(String bindType);

    void showBinding();

    int getLatestLoginPlatform();

    void getLatestSession(SessionCallback callback);

    void googleLogin();

    void facebookLogin();

    void guestLogin();

    void hwLogin();

    void awLogin();

    void amazonLogin();

    void snLogin();

    void shenhunLogin();

    void twLogin();

    void twV3Login();

    void twitterLogin();
}
