// Stand-in for the ad plug-in (an ad service that can't be had here): no ad is ever loaded or
// ready and none is shown; custom control values are the defaults given; full-ad shows are
// counted and ad events recorded.
package com.bestgo.adsplugin.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bestgo.adsplugin.ads.analytics.AbstractFacebook;
import com.bestgo.adsplugin.ads.analytics.AbstractFirebase;
import com.bestgo.adsplugin.ads.listener.AdReadyListener;
import com.bestgo.adsplugin.ads.listener.AdStateListener;

import java.util.ArrayList;
import java.util.List;

public class AdAppHelper {
    public static boolean ENABLE_UPLOAD_AD_EVENT;
    public static AbstractFacebook FACEBOOK;
    public static AbstractFirebase FIREBASE;

    private static AdAppHelper instance;
    private final EventLogger eventLogger = new EventLogger();
    private int fullAdShowCount;

    public static AdAppHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AdAppHelper();
        }
        return instance;
    }

    public void init(String config) {
    }

    public String getCustomCtrlValue(String key, String defaultValue) {
        return defaultValue;
    }

    public boolean isSplashReady() {
        return false;
    }

    public boolean isFullAdLoaded() {
        return false;
    }

    public boolean isNativeLoaded() {
        return false;
    }

    public boolean isNativeLoaded(int index) {
        return false;
    }

    public View getSplashAd() {
        return null;
    }

    public View getNative() {
        return null;
    }

    public void getNative(int index, ViewGroup container, ViewGroup.LayoutParams params, String tag) {
    }

    public void showFullAd() {
        showFullAd("");
    }

    public void showFullAd(String placement) {
        fullAdShowCount++;
        Log.i("AdAppHelper", "full ad " + placement);
    }

    public int getFullAdShowCount() {
        return fullAdShowCount;
    }

    public void addAdStateListener(AdStateListener listener) {
    }

    public void setAdReadyListener(AdReadyListener listener) {
    }

    public void loadNewSplashAd() {
    }

    public void loadNewInterstitial() {
    }

    public void loadNewNative() {
    }

    public void loadNewNative(int index) {
    }

    public void loadNewBanner() {
    }

    public EventLogger getEventLogger() {
        return eventLogger;
    }

    /** Records the ad events the app reports. */
    public static class EventLogger {
        public final List<String> events = new ArrayList<>();

        public void logEvent(String event, String key, String value) {
            events.add(event + "/" + key + "/" + value);
        }
    }
}
