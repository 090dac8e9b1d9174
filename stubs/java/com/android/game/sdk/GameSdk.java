// Stand-in for the game SDK (com.android.game.sdk). Login signs in a plain account made from the app's package and
// answers the login listener on the main looper (callers set it after startLogin). Pay answers the pay listener on the
// calling thread: cancelled. Lifecycle calls do nothing.
package com.android.game.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.game.sdk.entity.PayEntity;
import com.android.game.sdk.entity.User;

public class GameSdk {
    private static String packageName = "";
    private static GameLoginListener loginListener;
    private static GamePayListener payListener;

    public static void init(Context context) {
        packageName = context.getPackageName();
    }

    public static void onPause() {
    }

    public static void onResume() {
    }

    public static void setGameLoginListener(GameLoginListener listener) {
        loginListener = listener;
    }

    public static void setGamePayListener(GamePayListener listener) {
        payListener = listener;
    }

    public static void startLogin() {
        User user = new User();
        user.uid = "sh" + Integer.toHexString(packageName.hashCode());
        user.token = "shtoken." + user.uid;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loginListener != null) {
                loginListener.onLoginSuccess(user);
            }
        });
    }

    public static void logout() {
        if (loginListener != null) {
            loginListener.onLogout(0);
        }
    }

    public static void startPay(PayEntity entity) {
        payListener.onCancel(entity.orderNum);
    }
}
