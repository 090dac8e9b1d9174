/*
 * Receives FCM callbacks and forwards deleted-message and incoming-message events to whatever
 * listener FirebasePushManager holds at that moment.
 */
package com.q1.sdk.abroad.firebase;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private String TAG = MyFirebaseMessagingService.class.getSimpleName();

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        FirebasePushManager.getInstance().getFirebaseMessageListener().onDeletedMessages();
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        FirebasePushManager.getInstance().getFirebaseMessageListener().onMessageReceived(remoteMessage);
    }

    /**
     * Only defers to the superclass; a refreshed token is not cached here, so Q1SpUtils keeps the
     * last token saved by getFirebaseToken.
     */
    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
    }

}
