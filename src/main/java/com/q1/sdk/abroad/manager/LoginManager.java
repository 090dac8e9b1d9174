/*
 * A sign-in provider: signIn reports through LoginCallback, and activity results arrive through
 * Resultable.
 */
package com.q1.sdk.abroad.manager;

import com.q1.sdk.abroad.callback.LoginCallback;

public interface LoginManager extends Resultable {
    void signIn(LoginCallback callback);

    void signOut();
}
