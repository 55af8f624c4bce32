/*
 * Wraps the ad plugin's AdAppHelper singleton in static helpers that every caller reaches through
 * the application context captured in appContext. The helpers read remote control values with
 * local fallbacks, place splash and native ad views into FrameLayouts, and show interstitials only
 * while the show count is under a configured cap. They also request loads for missing ads. initAds
 * sets the plugin's static flags and trackers before calling init. It sets up Firebase only when
 * the current process is the main app process, and it registers a ready listener last. Each show
 * attempt is reported through AnalyticsLogger events.
 */
package com.garreza.camera.photo.ad;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.garreza.camera.photo.CameraApplication;
import com.garreza.camera.photo.util.AnalyticsLogger;
import com.garreza.camera.photo.util.FacebookTracker;
import com.garreza.camera.photo.util.FirebaseTracker;
import com.bestgo.adsplugin.ads.AdAppHelper;
import com.bestgo.adsplugin.ads.listener.AdReadyListener;
import com.bestgo.adsplugin.ads.listener.AdStateListener;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;

public class AdHelper {

    /**
     * Captured once when the class is first loaded, so every later call uses whatever
     * CameraApplication.getInstance() returned at that moment.
     */
    private static Context appContext = CameraApplication.getInstance();


    /**
     * Turns the fallback into a string default, lets getCustomCtrlValue resolve it, then parses
     * it. For example, a stored "3" gives 3, a missing key gives the fallback back, and a stored
     * "abc" throws NumberFormatException, which is caught so the int fallback is returned.
     */
    public static int getCustomInt(String key, int fallback) {
        String s = String.valueOf(fallback);
        try {
            s = getCustomCtrlValue(key, s);
            return Integer.parseInt(s);
        } catch (Exception e) {
            e.printStackTrace();
            return fallback;
        }
    }

    public static String getCustomCtrlValue(String key, String fallback) {
        // A null fallback is rejected with NullPointerException. A null key skips the plugin and
        // returns the fallback, and a null result from the plugin is also replaced by the
        // fallback, so callers never receive null.
        if (fallback == null) {
            throw new NullPointerException("默认的vlalue不能为null");
        } else if (key == null) {
            return fallback;
        } else {
            String value = AdAppHelper.getInstance(appContext).getCustomCtrlValue(key, fallback);
            return value != null ? value : fallback;
        }
    }


    /**
     * Removes any earlier child so the container holds at most one splash view. The plugin's view
     * is then added at the top, full width and wrap height. Any exception from fetching or adding
     * it is printed and swallowed, which leaves the container empty.
     */
    public static void loadSplashAd(final FrameLayout flSplash) {
        if (flSplash != null) {
            if (flSplash.getChildCount() > 0) {
                flSplash.removeAllViews();
            }
            FrameLayout.LayoutParams lpSplash = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
            try {
                View adSplash = AdAppHelper.getInstance(appContext).getSplashAd();
                flSplash.addView(adSplash, lpSplash);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the container and makes it visible before the plugin fills it for the given slot
     * position with centered, full-width params. Exceptions are printed and swallowed, and a null
     * container makes the call a no-op.
     */
    public static void loadNativeAd(final FrameLayout flNative, final int position) {
        if (flNative != null) {
            if (flNative.getChildCount() > 0) {
                flNative.removeAllViews();
            }
            flNative.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams lpNative = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lpNative.gravity = Gravity.CENTER;
            try {
                AdAppHelper.getInstance(appContext).getNative(position, flNative, lpNative, "native");
            } catch (ArrayIndexOutOfBoundsException e2) {
                e2.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void showInterstitial(String placement) {
        // When the cap is reached this only logs an event; it neither shows an ad nor requests a
        // new one.
        if(isFullAdMaxReached()){
            AnalyticsLogger.logEvent("全屏广告","达到全屏最大数量_全屏");
            return;
        }
        showInterstitialWithListener(placement, null);
    }

    public static void showInterstitialWithListener(String placement, AdStateListener listener) {
        // The listener is registered only when an ad is ready and before showFullAd, so it can
        // observe that show. When nothing is loaded, a new interstitial is requested and the
        // listener is never attached. The final event is logged on both paths.
        if (AdAppHelper.getInstance(appContext).isFullAdLoaded()) {
            if (listener != null) {
                AdAppHelper.getInstance(appContext).addAdStateListener(listener);
            }
            AdAppHelper.getInstance(appContext).showFullAd(placement);
            AnalyticsLogger.logEvent("全屏广告", "准备成功", placement + "_全屏");
        } else {
            AdAppHelper.getInstance(appContext).loadNewInterstitial();
            AnalyticsLogger.logEvent("全屏广告", "准备失败", placement + "_全屏");
        }
        AnalyticsLogger.logEvent("全屏广告", placement + "_全屏");
    }

    public static boolean isFullAdLoaded() {
        return AdAppHelper.getInstance(appContext).isFullAdLoaded();
    }


    public static boolean isNativeAdLoaded(int position) {
        return AdAppHelper.getInstance(appContext).isNativeLoaded(position);
    }


    public static int getFullAdShowCount() {
        return AdAppHelper.getInstance(appContext).getFullAdShowCount();
    }

    /**
     * 加载大native广告
     */
    public static void loadNativeAdWithShake(FrameLayout flNative, int position) {
        loadNativeAd(flNative,position);
        // Keyframes swing the view left and right with shrinking amplitude and end at 0, so after
        // one second it rests in its normal position. The shake runs whether or not the native ad
        // actually filled the container.
        ObjectAnimator animator = ObjectAnimator.ofFloat(flNative, "translationX", new float[]{-20, 20, -10, 10, -5,5, 0});
        animator.setDuration(1000);
        animator.start();
    }

    public static boolean isFullAdMaxReached() {
        // A missing or unparseable value keeps the default of 100. For example, full_max_count "3"
        // with 3 shows already made returns true.
        String maxCouts = AdAppHelper.getInstance(appContext).getCustomCtrlValue("full_max_count", "100");
        int maxCount = 100;
        if(maxCouts!=null){
            try {
                maxCount=Integer.parseInt(maxCouts);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        int currentCount = getFullAdShowCount();
        if(currentCount>=maxCount){
            return true;
        }
        return false;

    }

    public static void loadAllAds() {

        AdAppHelper.getInstance(appContext).loadNewSplashAd();
        AdAppHelper.getInstance(appContext).loadNewInterstitial();
        AdAppHelper.getInstance(appContext).loadNewNative();
        AdAppHelper.getInstance(appContext).loadNewBanner();
    }
    /**
     * 预加载广告
     * @return 是否已经加载所有广告(无需再次加载的)
     */
    public static boolean preloadAds() {
        // Returns true only when the interstitial and native slots 0 and 1 are all loaded. If none
        // of them is loaded, loadAllAds also requests splash and banner. Otherwise only the
        // missing ones are requested, plus a banner. Example: interstitial loaded, native 0
        // missing, native 1 loaded leads to loadNewNative(0) and loadNewBanner, and the method
        // returns false.
        boolean isAllAdsLoaded=true;
        boolean fullAdLoaded=isFullAdLoaded();
        boolean nativeAd0Loaded=isNativeAdLoaded(0);
        boolean nativeAd1Loaded=isNativeAdLoaded(1);
        if(!(fullAdLoaded&&nativeAd0Loaded&&nativeAd1Loaded)){
            isAllAdsLoaded=false;
            if(!fullAdLoaded && !nativeAd0Loaded&& !nativeAd1Loaded){
                loadAllAds();
            }  else {
                if(!fullAdLoaded){
                    AdAppHelper.getInstance(appContext).loadNewInterstitial();
                }
                if(!nativeAd0Loaded){
                    AdAppHelper.getInstance(appContext).loadNewNative(0);
                }
                if(!nativeAd1Loaded){
                    AdAppHelper.getInstance(appContext).loadNewNative(1);
                }
                AdAppHelper.getInstance(appContext).loadNewBanner();
            }
        }
        return isAllAdsLoaded;
    }


    /**
     * 初始化广告sdk
     */
    public static void initAds() {

        // The Facebook SDK is initialized and activation is logged before the plugin receives its
        // Facebook tracker and init runs.
        FacebookSdk.sdkInitialize(appContext);
        AppEventsLogger.activateApp(appContext);
        AdAppHelper.ENABLE_UPLOAD_AD_EVENT = true;
        AdAppHelper.FACEBOOK = FacebookTracker.getInstance(appContext);
        AdAppHelper.getInstance(appContext.getApplicationContext()).init("");

        //这里判断是否是主进程
        String processName = "";
        // Finds this process's name by matching its pid among the running app processes. If the
        // list is null or has no match, processName keeps its initial value and the Firebase setup
        // below is skipped.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                    break;
                }
            }
        }
        //仅在主进程初始化Firebase
        if (processName.equals(appContext.getPackageName())) {
            AdAppHelper.FIREBASE = FirebaseTracker.getInstance(appContext);
            try {
                FirebaseApp.initializeApp(appContext);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        //设置广告可用监听器
        AdAppHelper.getInstance(appContext).setAdReadyListener(new AdReadyListener() {
            @Override
            public void onFullAdReady(int i) {

            }

            @Override
            public void onSplashAdReady(int i) {

            }

            @Override
            public void onBannerAdReady() {

            }

            @Override
            public void onNativeAdReady(int i) {


            }

        });

    }


}
