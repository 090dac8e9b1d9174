// Stand-in for the Facebook SDK's LoginResult (shrunk name com.facebook.login.f0).
package com.facebook.login;

import com.facebook.u;

public class f0 {
    private final u accessToken;

    f0(u accessToken) {
        this.accessToken = accessToken;
    }

    /** getAccessToken() */
    public u a() {
        return accessToken;
    }
}
