// Stand-in for the Facebook SDK: sdkInitialize only records that it ran.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static boolean initialized;

    public static void sdkInitialize(Context context) {
        initialized = true;
    }
}
