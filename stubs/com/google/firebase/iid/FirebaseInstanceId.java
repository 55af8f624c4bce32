// Stand-in for Firebase's instance id: the push token, which a test may set; null until then.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    public String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /**
     * Starts no token request when none is set, unlike Firebase.
     */
    public String getToken() {
        return token;
    }
}
