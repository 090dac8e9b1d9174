// Stand-in for the game SDK (com.android.game.sdk) User.
package com.android.game.sdk.entity;

public class User {
    public String uid;
    public String token;
}
