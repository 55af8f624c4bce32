/*
 * Process-wide Application that starts crash reporting, the ad libraries, the TuSDK imaging
 * library and Fresco, and keeps the display metrics that its pixel helpers read through
 * getInstance.
 */
package com.garreza.camera.photo;

import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;

import com.garreza.camera.photo.ad.AdHelper;
import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.martin.ads.AdManager;

import io.fabric.sdk.android.Fabric;

import org.lasque.tusdk.core.TuSdk;

public class CameraApplication extends MultiDexApplication{

	/**
	 * Set in onCreate; getInstance returns null before then.
	 */
	private static CameraApplication instance = null;
	private DisplayMetrics displayMetrics = null;
	
	public static CameraApplication getInstance() {
		return instance;
	}	
    /**
     * Rounds half up: density 2.0 and 10.5 dp give 21.5, truncated to 21; density 1.5 and 3 dp
     * give 5.
     */
    public int dp2px(float dp) {
    	return (int) (displayMetrics.density * dp + 0.5f);
    }
    public float getDensity() {
    	return displayMetrics.density;
    }
    public int getScreenWidth() {
    	return displayMetrics.widthPixels;
    }
    public int getScreenHeight() {
    	return displayMetrics.heightPixels;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        MultiDex.install(this);
        Fabric.with(this, new Crashlytics());
        AdHelper.initAds();

        //初始化TuSDK,第二个参数为申请的正式应用秘钥
        TuSdk.init(getApplicationContext(), "YOUR_TUSDK_APP_KEY");
        // Read once here; the size and density helpers throw NullPointerException if called before
        // onCreate.
        displayMetrics = getResources().getDisplayMetrics();
        // A failing Fresco initialization is swallowed so the ad manager setup below still runs.
        try {
            Fresco.initialize(this);
        } catch (Exception e) {

        }

        AdManager.getInstance().init(this);
    }
}
