// Stand-in for Firebase's app object: initializeApp only records that it ran.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    public static boolean initialized;

    /**
     * Returns void here; Firebase's initializeApp returns the FirebaseApp it creates.
     */
    public static void initializeApp(Context context) {
        initialized = true;
    }
}
