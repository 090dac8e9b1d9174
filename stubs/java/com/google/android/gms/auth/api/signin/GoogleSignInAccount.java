// Stand-in for Google Sign-In's GoogleSignInAccount (play-services-auth): a plain account made from the
// client id it was asked for.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String idToken;

    GoogleSignInAccount(String serverClientId, boolean withEmail) {
        this.id = String.valueOf(serverClientId.hashCode() & 0x7fffffff);
        this.email = withEmail ? "player" + id + "@example.com" : null;
        this.idToken = "idtoken." + id + "." + serverClientId;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }
}
