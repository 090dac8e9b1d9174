// Stand-in for Google Identity's SignInCredential (play-services-auth, One Tap): a plain account made
// from the server client id it was asked for.
package com.google.android.gms.auth.api.identity;

public final class SignInCredential {
    private final String id;
    private final String googleIdToken;

    SignInCredential(String serverClientId) {
        this.id = String.valueOf(serverClientId.hashCode() & 0x7fffffff);
        this.googleIdToken = "idtoken." + id + "." + serverClientId;
    }

    public String getId() {
        return id;
    }

    public String getGoogleIdToken() {
        return googleIdToken;
    }

    /** An ID-token credential carries no password. */
    public String getPassword() {
        return null;
    }
}
