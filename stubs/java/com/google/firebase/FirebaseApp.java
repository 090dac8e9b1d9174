// Stand-in for Firebase's FirebaseApp: the default app, which the real SDK sets up by itself at start-up.
package com.google.firebase;

public class FirebaseApp {
    private static final FirebaseApp DEFAULT = new FirebaseApp();

    public static FirebaseApp getInstance() {
        return DEFAULT;
    }
}
