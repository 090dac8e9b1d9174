// Stand-in for the Login with Amazon AuthorizationManager. Authorizing signs in a plain account made from the app's
// package and answers the request context's listener on the calling thread; the profile fields are filled only when
// the profile scope was asked for.
package com.amazon.identity.auth.device.api.authorization;

import android.content.Context;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

public class AuthorizationManager {

    public static void authorize(AuthorizeRequest request) {
        String packageName = request.context.getContext().getPackageName();
        String userId = "amzn1.account." + Integer.toHexString(packageName.hashCode());
        boolean profile = false;
        for (Scope scope : request.scopes) {
            profile |= scope.name.equals("profile");
        }
        User user = new User(userId, profile ? userId + "@example.com" : null, profile ? userId : null);
        request.context.getListener().onSuccess(new AuthorizeResult(user, "Atza|" + userId, packageName, "amzn://" + packageName));
    }

    public static void signOut(Context context, Listener<Void, AuthError> listener) {
        // Succeeds at once and clears nothing, where Login with Amazon clears the app's stored
        // authorization.
        listener.onSuccess(null);
    }
}
