/*
 * Receives incoming push messages and a notice that pending messages were deleted.
 */
package com.q1.sdk.abroad.firebase;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Push messages forwarded from MyFirebaseMessagingService.
 */
public interface FirebaseMessageListener {
    void onMessageReceived(RemoteMessage remoteMessage);

    void onDeletedMessages();
}
