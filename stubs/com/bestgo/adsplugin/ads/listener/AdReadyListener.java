// Stand-in for the ad plug-in's ready listener; the stand-in never has an ad to report.
package com.bestgo.adsplugin.ads.listener;

public interface AdReadyListener {
    void onFullAdReady(int index);

    void onSplashAdReady(int index);

    void onBannerAdReady();

    void onNativeAdReady(int index);
}
