// Stand-in for the Facebook SDK's LoginManager: logging in signs in a plain account made from the device and the
// app (a numeric id, a name and, when "email" is asked for, an e-mail) with a fresh 60-day token, makes it the
// current token and reports success on the main looper. No Facebook UI or network.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * This stub ignores callbackManager and calls the callback directly, unlike the Facebook SDK,
     * where login results arrive only through CallbackManager.onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = (device == null ? "" : device) + activity.getPackageName();
        String userId = String.valueOf(100000000000000L + (seed.hashCode() & 0x7fffffffL));
        String email = permissions.contains("email") ? "fb" + userId + "@facebook.example" : null;
        final AccessToken token = new AccessToken(UUID.randomUUID().toString().replace("-", ""), userId,
                "Facebook User " + userId, email, System.currentTimeMillis() + 60L * 24 * 3600 * 1000);
        AccessToken.setCurrentAccessToken(token);
        System.out.println("[facebook] login userId=" + userId + " permissions=" + permissions);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess(new LoginResult(token));
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        System.out.println("[facebook] logout");
    }
}
