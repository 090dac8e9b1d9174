// Stand-in for Firebase's RemoteMessage: a push message; the code passes it on as a type only.
package com.google.firebase.messaging;

public class RemoteMessage {
}
