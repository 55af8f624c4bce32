// Stand-in for the ad plug-in's full-ad state listener; no ad is shown, so it hears nothing.
package com.bestgo.adsplugin.ads.listener;

public interface AdStateListener {
}
