/*
 * Forwards analytics events to the Facebook app-events logger through the ads plugin's
 * AbstractFacebook interface. The shared instance keeps the context it was first created with, and
 * later contexts passed to getInstance are ignored. The logger is built only on first use.
 */
package com.garreza.camera.photo.util;

import android.content.Context;

import com.bestgo.adsplugin.ads.analytics.AbstractFacebook;
import com.facebook.appevents.AppEventsLogger;

public class FacebookTracker extends AbstractFacebook {
    private Context context;
    private static FacebookTracker instance;
    public FacebookTracker(Context context) {
        this.context = context;
    }

    public static FacebookTracker getInstance(Context context) {
        if(instance == null) {
            instance = new FacebookTracker(context);
        }
        return instance;
    }

    private AppEventsLogger logger;
    /**
     * A failed creation leaves the logger null, so the next call tries again rather than caching
     * the failure.
     */
    private AppEventsLogger getLogger() {
        if(logger == null) {
            try {
                logger = AppEventsLogger.newLogger(context);
            } catch (Exception e) {
            }
        }
        return logger;
    }

    @Override
    public void logEvent(String eventName, double value) {
        // With no logger (its creation failed) the event is dropped.
        if (getLogger() != null) getLogger().logEvent(eventName, value);
    }
}
