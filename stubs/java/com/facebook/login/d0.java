// Stand-in for the Facebook SDK's LoginManager (shrunk name com.facebook.login.d0): logging in signs in a plain
// account made from the device and the app (a numeric id, a name and, when "email" is asked for, an e-mail) with a
// fresh 60-day token, makes it the current token and reports success on the main looper. No Facebook UI or network.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.facebook.c0;
import com.facebook.e0;
import com.facebook.u;

import java.util.Collection;
import java.util.UUID;

public class d0 {
    private static final d0 INSTANCE = new d0();
    private e0<f0> callback;

    /** getInstance() */
    public static d0 g() {
        return INSTANCE;
    }

    /** registerCallback(CallbackManager, FacebookCallback) */
    public void q(c0 callbackManager, e0<f0> callback) {
        this.callback = callback;
    }

    /** logInWithReadPermissions(Activity, Collection) */
    public void l(Activity activity, Collection<String> permissions) {
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = (device == null ? "" : device) + activity.getPackageName();
        String userId = String.valueOf(100000000000000L + (seed.hashCode() & 0x7fffffffL));
        String email = permissions.contains("email") ? "fb" + userId + "@facebook.example" : null;
        final u token = new u(UUID.randomUUID().toString().replace("-", ""), userId, "Facebook User " + userId,
                email, System.currentTimeMillis() + 60L * 24 * 3600 * 1000);
        u.p(token);
        System.out.println("[facebook] login userId=" + userId + " permissions=" + permissions);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess(new f0(token));
            }
        });
    }

    /** logOut() */
    public void m() {
        u.p(null);
        System.out.println("[facebook] logout");
    }
}
