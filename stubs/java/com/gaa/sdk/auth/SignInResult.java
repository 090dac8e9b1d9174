// Stand-in for the ONE store (GAA) SignInResult: the stand-in's store user is signed in.
package com.gaa.sdk.auth;

public class SignInResult {

    public boolean isSuccessful() {
        return true;
    }
}
