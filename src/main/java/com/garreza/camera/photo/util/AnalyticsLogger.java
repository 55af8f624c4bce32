/*
 * Static shortcuts that forward an analytics event to the FirebaseTracker instance obtained for
 * the application-wide CameraApplication instance.
 */
package com.garreza.camera.photo.util;

import com.garreza.camera.photo.CameraApplication;

public class AnalyticsLogger
{

    public static void logEvent(String eventName, String label)
    {
        FirebaseTracker.getInstance(CameraApplication.getInstance()).logEvent(eventName, label);
    }

    /**
     * Same as the two-argument form, with a key passed through as well.
     */
    public static void logEvent(String eventName, String key, String label)
    {
        FirebaseTracker.getInstance(CameraApplication.getInstance()).logEvent(eventName, key, label);
    }
}
