/*
 * Receives the push registration token once fetching it completes.
 */
package com.q1.sdk.abroad.firebase;

public interface FirebaseTokenListener {
    void onComplete(String token);
}
