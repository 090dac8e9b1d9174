// Stand-in for the ONE store (GAA) GaaSignInClient: the store is installed and up to date and its user signed in, so
// both flows answer at once on the calling thread.
package com.gaa.sdk.auth;

import android.app.Activity;

import com.gaa.sdk.base.ResultListener;

public class GaaSignInClient {

    public static GaaSignInClient getClient(Activity activity) {
        return new GaaSignInClient();
    }

    public void launchUpdateOrInstallFlow(Activity activity, ResultListener listener) {
        listener.onResponse(0, "ok");
    }

    public void launchSignInFlow(Activity activity, OnAuthListener listener) {
        listener.onResponse(new SignInResult());
    }
}
