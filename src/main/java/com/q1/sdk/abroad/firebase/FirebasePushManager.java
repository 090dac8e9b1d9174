/*
 * Coordinates Firebase Cloud Messaging through a lazily created singleton that holds the app's
 * message listener, reports push-open and push-defined events from an Intent, and fetches the FCM
 * registration token. MyFirebaseMessagingService fetches the listener through
 * getFirebaseMessageListener, so setFirebaseMessageListener has to run before messages arrive or
 * they reach only a logging placeholder. Token requests fall back to the token cached in Q1SpUtils
 * when Firebase is missing, uninitialized or fails.
 */
package com.q1.sdk.abroad.firebase;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.q1.common.reporter.ReportApi;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.Q1SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebasePushManager {

    private static FirebasePushManager firebasePushManager;
    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from creating two managers.
     */
    public static FirebasePushManager getInstance() {
        if (firebasePushManager == null) {
            synchronized (FirebasePushManager.class) {
                if (firebasePushManager == null) {
                    firebasePushManager = new FirebasePushManager();
                }
            }
        }
        return firebasePushManager;
    }
    /**
     * Never returns null; if no listener was set, it installs a placeholder whose callbacks only
     * log an error, so the messaging service can call through without checks.
     */
    public FirebaseMessageListener getFirebaseMessageListener() {
        if (firebaseMessageListener == null) {
            firebaseMessageListener = new FirebaseMessageListener() {
                @Override
                public void onDeletedMessages() {
                    LogUtils.e("未调用setFirebaseMessageListener");
                }

                @Override
                public void onMessageReceived(RemoteMessage remoteMessage) {
                    LogUtils.e("未调用setFirebaseMessageListener");
                }
            };
        }
        return firebaseMessageListener;
    }

    private FirebaseMessageListener firebaseMessageListener;


    /**
     * Reads two independent pairs of extras; each pair is reported only when both of its keys are
     * present, and one Intent can produce both reports.
     */
    public void getFirebasePushData(Intent intent) {
        if (intent == null) {
            LogUtils.d( "FirebasePushManager:getFirebasePushData, intent is null");
        }else{
            boolean hasMessageId = intent.hasExtra("MessageId");
            boolean hasPushId = intent.hasExtra("PushId");
            if (hasMessageId && hasPushId) {
                String messageId = intent.getStringExtra("MessageId");
                String pushId = intent.getStringExtra("PushId");
                LogUtils.d("FirebasePushManager:getFirebasePushData, " + " MessageId = " + messageId+ "; PushId = " + pushId);
                ReportApi.action("open_push").params("MessageId", messageId).params("PushId", pushId).target(ReportTarget.THINKING_GAME).track();
            }
            //取出数据上报
            boolean hasEventName = intent.hasExtra("EventName");
            boolean hasPushExtInfo = intent.hasExtra("PushExtInfo");
            if (hasEventName && hasPushExtInfo) {
                String eventName = intent.getStringExtra("EventName");
                String extInfo = intent.getStringExtra("PushExtInfo");
                LogUtils.d("FirebasePushManager:getFirebasePushData, " + " EventName = " + eventName+ "; PushExtInfo = " + extInfo);
                if (TextUtils.isEmpty(extInfo)) {
                    LogUtils.d("FirebasePushManager:getFirebasePushData, pushExtInfo is empty");
                } else {
                    // Starts as an empty object, so a PushExtInfo that is not valid JSON is still
                    // reported, with {} as its payload instead of the raw text.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        if (!TextUtils.isEmpty(extInfo)) {
                            jsonObject = new JSONObject(extInfo);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtils.d("FirebasePushManager:getFirebasePushData, new JSONObject(extInfo) is error");
                    }
                    // The tracked action name is whatever EventName the push carried, not a fixed
                    // value.
                    ReportApi.action(eventName).params("PushExtInfo", jsonObject).target(ReportTarget.THINKING_GAME).track();
                }
            }
        }
    }

    public void getFirebaseToken(FirebaseTokenListener firebaseTokenListener) {
        // Class.forName checks that the messaging library is on the classpath, and
        // FirebaseApp.getInstance throws IllegalStateException when no default app is initialized;
        // either failure hands the cached token to the listener.
        try {
            Class.forName("com.google.firebase.messaging.FirebaseMessaging");
            FirebaseApp.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
            firebaseTokenListener.onComplete(Q1SpUtils.getFirebaseToken());
            return;
        }
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // A failed task is left to the failure listener below, which delivers the
                        // cached token, so the caller still gets one callback.
                        if (!task.isSuccessful()) {
                            return;
                        }
                        // Get new FCM registration token
                        String token = task.getResult();
                        // Cached before notifying, so later fallbacks return this newest token.
                        Q1SpUtils.saveFirebaseToken(token);
                        firebaseTokenListener.onComplete(token);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                LogUtils.d("getFirebaseToken fail,return Q1SpUtils.getFirebaseToken()");
                firebaseTokenListener.onComplete(Q1SpUtils.getFirebaseToken());
            }
        });
    }


    public void setFirebaseMessageListener(FirebaseMessageListener messageListener) {
        this.firebaseMessageListener = messageListener;
    }

}
