// Stand-in for the Crashlytics crash-report kit: records the exceptions it is sent; nothing is uploaded.
package com.crashlytics.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Crashlytics {
    public static final List<Throwable> logged = new ArrayList<>();

    public static void logException(Throwable e) {
        logged.add(e);
        Log.w("Crashlytics", "logException", e);
    }
}
