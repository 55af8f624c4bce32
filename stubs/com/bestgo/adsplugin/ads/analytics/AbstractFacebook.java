// Stand-in for the ad plug-in's Facebook hook: the logEvent a tracker overrides.
package com.bestgo.adsplugin.ads.analytics;

public abstract class AbstractFacebook {
    public abstract void logEvent(String eventName, double value);
}
