// Stand-in for Google Sign-In's GoogleSignIn (play-services-auth).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    /** Status code of a cancelled sign-in (GoogleSignInStatusCodes.SIGN_IN_CANCELLED). */
    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /** Signs in the account of the client id the sign-in intent carried; no data means cancelled. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // This stub reads its own extras, unlike Google Sign-In, which reads the result its
        // sign-in activity returned.
        String clientId = data == null ? null : data.getStringExtra(GoogleSignInClient.EXTRA_CLIENT_ID);
        if (clientId == null) {
            return Tasks.forException(new ApiException(SIGN_IN_CANCELLED, "Sign in cancelled"));
        }
        return Tasks.forResult(new GoogleSignInAccount(clientId,
                data.getBooleanExtra(GoogleSignInClient.EXTRA_EMAIL, false)));
    }
}
