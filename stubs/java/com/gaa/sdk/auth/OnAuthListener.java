// Stand-in for the ONE store (GAA) OnAuthListener.
package com.gaa.sdk.auth;

public interface OnAuthListener {
    void onResponse(SignInResult result);
}
