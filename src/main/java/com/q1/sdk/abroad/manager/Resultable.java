/*
 * Receives forwarded onActivityResult arguments; LoginManager and ShareManager extend it to get
 * sign-in and share results.
 */
package com.q1.sdk.abroad.manager;

import android.content.Intent;

/**
 * Anything that takes the activity results Q1Sdk passes on.
 */
public interface Resultable {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
