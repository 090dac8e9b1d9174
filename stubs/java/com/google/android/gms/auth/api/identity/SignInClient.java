// Stand-in for Google Identity's SignInClient (play-services-auth, One Tap).
package com.google.android.gms.auth.api.identity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SignInClient {
    private static final String EXTRA_CLIENT_ID = "serverClientId";
    /** CommonStatusCodes.CANCELED and DEVELOPER_ERROR. */
    private static final int CANCELED = 16;
    private static final int DEVELOPER_ERROR = 10;

    private final Activity activity;

    SignInClient(Activity activity) {
        this.activity = activity;
    }

    /** Answers a pending intent for the One Tap screen; handing its intent back as result data signs in. */
    public Task<BeginSignInResult> beginSignIn(BeginSignInRequest request) {
        BeginSignInRequest.GoogleIdTokenRequestOptions options = request.googleIdTokenRequestOptions;
        if (options == null || !options.supported || options.serverClientId == null) {
            return Tasks.forException(new ApiException(DEVELOPER_ERROR, "No Google ID token request."));
        }
        Intent intent = new Intent("com.google.android.gms.auth.api.identity.BEGIN_SIGN_IN")
                .putExtra(EXTRA_CLIENT_ID, options.serverClientId);
        return Tasks.forResult(new BeginSignInResult(PendingIntent.getActivity(activity, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)));
    }

    /**
     * This stub reads the credential from the serverClientId extra of its own intent, unlike
     * Google Identity, which reads the credential the One Tap screen put in the result data.
     */
    public SignInCredential getSignInCredentialFromIntent(Intent data) throws ApiException {
        String clientId = data == null ? null : data.getStringExtra(EXTRA_CLIENT_ID);
        if (clientId == null) {
            throw new ApiException(CANCELED, "Sign in cancelled");
        }
        return new SignInCredential(clientId);
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
