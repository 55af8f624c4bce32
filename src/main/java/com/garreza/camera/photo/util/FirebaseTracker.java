/*
 * Sends analytics events to Firebase Analytics through the ads plugin's AbstractFirebase
 * interface. Each logEvent overload wraps its value in a Bundle and sanitizes the event name, and
 * any key, before logging. String values are cut to 100 characters. The analytics handle comes
 * from the shared instance and is created on first use. The key-and-string overload also forwards
 * the raw event to the ads plugin's own event logger.
 */
package com.garreza.camera.photo.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.bestgo.adsplugin.ads.analytics.AbstractFirebase;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseTracker extends AbstractFirebase {
    private Context context;
    private static FirebaseTracker instance;

    public FirebaseTracker(Context context) {
        this.context = context;
    }

    public static FirebaseTracker getInstance(Context context) {
        if(instance == null) {
            instance = new FirebaseTracker(context);
        }
        return instance;
    }

    private FirebaseAnalytics analytics;
    /**
     * If FirebaseAnalytics.getInstance throws, the field stays null and creation is retried on the
     * next call.
     */
    private FirebaseAnalytics getAnalytics() {
        if(analytics == null) {
            try {
                analytics = FirebaseAnalytics.getInstance(context);
            } catch (Exception e) {
            }
        }
        return analytics;
    }

    // Parameter values are cut to at most 100 characters
    private String truncateValue(String value) {
        // Null and empty strings are returned unchanged, and a 150-character value comes back as
        // its first 100 characters.
        if(!TextUtils.isEmpty(value) && value.length() > 100) {
            return value.substring(0,100);
        }
        return value;
    }

    // Names must start with a letter, be at most 40 characters and hold only letters, digits and '_'
    private String sanitizeName(String name) {
        if (!TextUtils.isEmpty(name)) {
            // Any non-letter start gets a "K" prefix, so "3d_view" becomes "K3d_view" and "_tap"
            // becomes "K_tap". Character.isLetter also accepts non-ASCII letters.
            if (!Character.isLetter(name.charAt(0))) {
                name = "K" + name;
            }
            // The cut comes after the prefix, so the added "K" counts toward the 40 characters.
            if (name.length() > 40) {
                name = name.substring(0, 40);
            }
            for (int i = 0; i < name.length(); i++) {
                if (!Character.isLetterOrDigit(name.charAt(i)) && name.charAt(i) != '_') {
                    // String.replace swaps every occurrence of that character at once, so "a-b-c
                    // d" becomes "a_b_c_d". The loop continues over a string of unchanged length.
                    name = name.replace(name.charAt(i), '_');
                }
            }
        }
        return name;
    }

    @Override
    public void logEvent(String event, double value) {
        // The analytics handle is taken from the shared singleton, not from this object.
        FirebaseAnalytics firebaseAnalytics = instance.getAnalytics();
        Bundle bundle = new Bundle();
        bundle.putDouble("value", value);
        firebaseAnalytics.logEvent(sanitizeName(event), bundle);
    }

    @Override
    public void logEvent(String event, long value) {
        FirebaseAnalytics firebaseAnalytics = instance.getAnalytics();
        Bundle bundle = new Bundle();
        bundle.putLong("value", value);
        firebaseAnalytics.logEvent(sanitizeName(event), bundle);
    }

    @Override
    public void logEvent(String event, Bundle params) {
        instance.getAnalytics().logEvent(sanitizeName(event), params);
    }

    @Override
    public void logEvent(String event, String value) {
        FirebaseAnalytics firebaseAnalytics = instance.getAnalytics();
        Bundle bundle = new Bundle();
        // A plain string value is stored under the "action" key, while the numeric overloads use
        // "value".
        bundle.putString("action", truncateValue(value));
        firebaseAnalytics.logEvent(sanitizeName(event), bundle);
    }

    @Override
    public void logEvent(String event, final String key, double value) {
        FirebaseAnalytics firebaseAnalytics = instance.getAnalytics();
        Bundle bundle = new Bundle();
        bundle.putDouble(sanitizeName(key), value);
        firebaseAnalytics.logEvent(sanitizeName(event), bundle);
    }

    @Override
    public void logEvent(String event, final String key, long value) {
        FirebaseAnalytics firebaseAnalytics = instance.getAnalytics();
        Bundle bundle = new Bundle();
        bundle.putLong(sanitizeName(key), value);
        firebaseAnalytics.logEvent(sanitizeName(event), bundle);
    }

    @Override
    public void logEvent(String event, final String key, String value) {
        FirebaseAnalytics firebaseAnalytics = instance.getAnalytics();
        Bundle bundle = new Bundle();
        bundle.putString(sanitizeName(key), truncateValue(value));
        firebaseAnalytics.logEvent(sanitizeName(event), bundle);
        // The plugin's logger receives the original event, key and value, before sanitizing and
        // truncation.
        if(context != null) {
            AdAppHelper.getInstance(context).getEventLogger().logEvent(event,key,value);
        }
    }
}
