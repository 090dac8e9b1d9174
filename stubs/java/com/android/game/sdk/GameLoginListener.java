// Stand-in for the game SDK (com.android.game.sdk) GameLoginListener.
package com.android.game.sdk;

import com.android.game.sdk.entity.User;

import org.json.JSONObject;

public interface GameLoginListener {
    void onLoginSuccess(User user);

    void onLoginFail(JSONObject error);

    void onLogout(int type);
}
