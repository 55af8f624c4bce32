/*
 * Sends a caught exception to Crashlytics, or only prints its stack trace when the static debug
 * flag is set.
 */
package com.garreza.camera.photo.util;

import com.crashlytics.android.Crashlytics;

public class CrashReporter {
    private static boolean debugMode = false;
    public static void logException(Throwable e) {
        if(debugMode) {
            e.printStackTrace();
            return;
        }
        Crashlytics.logException(e);
    }
}
