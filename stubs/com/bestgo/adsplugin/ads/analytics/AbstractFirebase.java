// Stand-in for the ad plug-in's Firebase hook: the logEvent overloads a tracker overrides.
package com.bestgo.adsplugin.ads.analytics;

import android.os.Bundle;

public abstract class AbstractFirebase {
    public abstract void logEvent(String event, double value);

    public abstract void logEvent(String event, long value);

    public abstract void logEvent(String event, Bundle params);

    public abstract void logEvent(String event, String value);

    public abstract void logEvent(String event, String key, double value);

    public abstract void logEvent(String event, String key, long value);

    public abstract void logEvent(String event, String key, String value);
}
