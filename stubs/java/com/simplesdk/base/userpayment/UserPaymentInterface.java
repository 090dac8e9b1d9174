// Stand-in for the simplesdk UserPaymentInterface. Logging in with a type signs in a plain account made from the game
// (the app's package) and that type, linked to it; binding links more types. Callbacks run on the calling thread. A
// payment starts, then the Google listener gets Play Billing's user-cancelled code (1) on the main looper.
package com.simplesdk.base.userpayment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class UserPaymentInterface {
    private final Set<LOGIN_TYPE> linked = EnumSet.noneOf(LOGIN_TYPE.class);
    private String gameId = "";
    private String accountId;
    private GoogleListenerCallback googleListener;

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void loginWithTypeAsync(LOGIN_TYPE type, SDKCallback<LoginResult> callback) {
        if (accountId == null || !linked.contains(type)) {
            accountId = Integer.toString((gameId + "/" + type).hashCode() & 0x7fffffff);
            linked.clear();
            linked.add(type);
        }
        callback.success(new LoginResult("session." + accountId, accountId));
    }

    public void checkLoginAsync(SDKCallback<CheckLoginResult> callback) {
        if (accountId == null) {
            callback.fail(new State(1, "not logged in"));
        } else {
            callback.success(new CheckLoginResult());
        }
    }

    public void getUserInfoAsync(SDKCallback<UserInfoResult> callback) {
        if (accountId == null) {
            callback.fail(new State(1, "not logged in"));
        } else {
            callback.success(userInfo());
        }
    }

    public void bindWithTypeAsync(LOGIN_TYPE type, SDKCallback<UserInfoResult> callback) {
        if (accountId == null) {
            callback.fail(new State(1, "not logged in"));
            return;
        }
        linked.add(type);
        callback.success(userInfo());
    }

    public void unbindWithTypeAsync(LOGIN_TYPE type, SDKCallback<UserInfoResult> callback) {
        if (accountId == null || !linked.contains(type)) {
            callback.fail(new State(2, "not linked"));
            return;
        }
        linked.remove(type);
        callback.success(userInfo());
    }

    public void logout() {
        accountId = null;
        linked.clear();
    }

    public void setGoogleListenerCallback(GoogleListenerCallback listener) {
        this.googleListener = listener;
    }

    public void startPaymentWithEnvId(String productId, String payload, String env, SDKCallback<StartPaymentResult> callback) {
        callback.success(new StartPaymentResult());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (googleListener != null) {
                googleListener.callbackCode(1);
            }
        });
    }

    private UserInfoResult userInfo() {
        List<PlatformAccountInfo> list = new ArrayList<>();
        for (LOGIN_TYPE type : LOGIN_TYPE.values()) {
            list.add(new PlatformAccountInfo(type.name(), type.name().toLowerCase() + "." + accountId, linked.contains(type)));
        }
        return new UserInfoResult(accountId, gameId, list);
    }
}
