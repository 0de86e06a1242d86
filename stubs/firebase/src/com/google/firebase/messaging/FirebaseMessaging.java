// Stand-in for Firebase Messaging: the real client needs Google Play services and Google's servers.
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /**
     * Nothing to switch: the stand-in makes its token when it is first asked for.
     */
    public void setAutoInitEnabled(boolean enabled) {
    }
}
