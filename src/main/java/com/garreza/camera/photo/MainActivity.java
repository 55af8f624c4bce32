/*
 * Home screen that routes to the camera, photo editing, collage, GIF and settings features,
 * logging an analytics event for most of them. In onCreate it picks a background (a previously
 * downloaded image file, or the bundled drawable), sizes the header to 0.64 of the screen width,
 * and starts adHandler. adHandler polls every 500 ms until a native ad is loaded, then places the
 * ad in adContainer. onCreate also records the first-launch time so that a three-day return event
 * is logged once. downloadBackground fetches a numbered image, and the stored number advances on
 * success and resets to 1 on failure, so later launches pick up the file it saves.
 */
package com.garreza.camera.photo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.garreza.camera.photo.gifcamera.CameraSample;
import com.garreza.camera.photo.util.AppPreferences;
import com.garreza.camera.photo.util.EventKeys;
import com.garreza.camera.photo.util.HttpHelper;
import com.garreza.camera.photo.util.MediaUtils;
import com.bestgo.adsplugin.ads.AdAppHelper;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.fabric.sdk.android.Fabric;

import java.io.File;

public class MainActivity extends Activity {

	private LinearLayout mainLayout;
	private View headerImage;
	/**
	 * Header height is screen width times this ratio. For example, a width of 1080 px gives 691.2,
	 * which truncates to 691 px.
	 */
	private float imageRatio=0.64f;
	
	/**
	 * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
	 * toast.
	 */
	private long lastBackPressTime = 0;
	
	/**
	 * File name in MediaUtils' files directory. downloadBackground writes to it and onCreate reads
	 * from it, so a download shows on the next create.
	 */
	private String backgroundFileName="default.jpg";

	private FirebaseAnalytics analytics;

	private RelativeLayout adContainer;
	/**
	 * Returns true only when the permission is already held or the device is below Android M. If a
	 * rationale is due, it finishes the activity. Otherwise it requests the permission together
	 * with storage and audio under requestCode, returns false, and leaves the rest to
	 * onRequestPermissionsResult.
	 */
	private boolean checkPermission(String permission, int requestCode){
		boolean result=false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        	int permissionCheck=ContextCompat.checkSelfPermission(this, permission);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                	this.finish();
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{permission, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                            requestCode);
                }
            } else {
               result=true;
            }
        } else {
        	result=true;
        }
		return result;
	}
	
	private Handler adHandler=new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Polls until the ad library reports a loaded native ad, re-posting itself every 500
			// ms until then.
			if ( AdAppHelper.getInstance(MainActivity.this).isNativeLoaded() ) {
				View nativeView= AdAppHelper.getInstance(MainActivity.this).getNative();
				
				// A View can have only one parent, and addView throws IllegalStateException
				// otherwise, so the ad view is detached first.
				if ( nativeView.getParent()!=null ) {
					ViewGroup parent=(ViewGroup)nativeView.getParent();
					parent.removeView(nativeView);
				}
				adContainer.addView(nativeView);
				RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, 
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				nativeView.setLayoutParams(params );
				// Clears any queued poll so the ad view is not added twice.
				adHandler.removeCallbacksAndMessages(null);
			} else {
				adHandler.sendEmptyMessageDelayed(0, 500);
			}
		}

		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		analytics = FirebaseAnalytics.getInstance(this);
		// A value of 0 means no first-launch time is stored yet. checkReturnVisit later sets it to
		// -1, which neither this branch nor its own positive check accepts, so the event fires at
		// most once.
		if (AppPreferences.getThreeUninstallUsers()==0) {
			AppPreferences.setThreeUninstallUsers(System.currentTimeMillis());
		}

		//do full ads when application's created
		if (AdAppHelper.getInstance(this).isFullAdLoaded()) {
			AdAppHelper.getInstance(this).showFullAd();
		}

		//检查三日回访
		checkReturnVisit();

		setContentView(R.layout.activity_main);
		mainLayout = (LinearLayout) findViewById(R.id.mainlayout);

		// Uses the downloaded background only if the file exists and decodes. A missing or
		// undecodable file falls back to the bundled drawable.
		File backgroundFile=new File(MediaUtils.getFilesDirPath(), backgroundFileName);
		if (backgroundFile.exists()) {
			Bitmap background= BitmapFactory.decodeFile(backgroundFile.getAbsolutePath());
			if (background!=null) {
				mainLayout.setBackgroundDrawable(new BitmapDrawable(background));
			} else {
				mainLayout.setBackgroundResource(R.drawable.bg);
			}
		} else {
			mainLayout.setBackgroundResource(R.drawable.bg);
		}

		headerImage = findViewById(R.id.image);
		int h=(int) (CameraApplication.getInstance().getScreenWidth() * imageRatio);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, h);
		headerImage.setLayoutParams(lp);
		adContainer=(RelativeLayout) findViewById(R.id.ad_container);
		// First poll after 500 ms. The loop stops once the ad is placed, or in onDestroy.
		adHandler.sendEmptyMessageDelayed(0, 500);

		downloadBackground();
	}

	/**
	 * 检查三日回访
	 */
	public void checkReturnVisit() {
		// 1000 * 3600 * 24 * 3 = 259,200,000 ms, which is three days and fits in an int. For
		// example, a first launch stored four days ago fires the event here.
		if (AppPreferences.getThreeUninstallUsers()>0 && System.currentTimeMillis() - AppPreferences.getThreeUninstallUsers() > 1000 * 3600 * 24 * 3) {
			if (Fabric.isInitialized()) {
				CustomEvent threeUninstall = new CustomEvent(EventKeys.fabricThreeUninstall);
				threeUninstall.putCustomAttribute(EventKeys.threeUninstall, EventKeys.count);
				Answers.getInstance().logCustom(threeUninstall);
			}

			Bundle bundle = new Bundle();
			bundle.putString(EventKeys.threeUninstall, EventKeys.count);
			// 使用FirebaseAnalytics记录三日回访
			analytics.logEvent( EventKeys.firebaseThreeUninstall, bundle);

			// -1 marks the event as logged and fails the > 0 check on later calls.
			AppPreferences.setThreeUninstallUsers(-1L);
		}
	}

	@Override
	public void onBackPressed() {
		// Two presses within 2000 ms exit. For example, presses at 10,000 ms and 11,500 ms exit,
		// while a second press at 12,500 ms only shows the toast again.
		if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.press_again),
					Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the ad polling loop so it does not outlive the activity.
		adHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Places the ad once if it is already loaded. It does not schedule a retry, and on success
		// it cancels any pending poll.
		if ( AdAppHelper.getInstance(this).isNativeLoaded() ) {
			View nativeView= AdAppHelper.getInstance(this).getNative();
			if ( nativeView.getParent()!=null ) {
				ViewGroup parent=(ViewGroup)nativeView.getParent();
				parent.removeView(nativeView);
			}
			adContainer.addView(nativeView);
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, 
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			nativeView.setLayoutParams(params );
			adHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A missing "type" extra reads as -1 and does nothing. 0 opens GalleryActivity and 1 opens
		// ChoosePhotoToPuzzleActivity.
		int type=intent.getIntExtra("type",-1);
		if (type==0) {
			if (Fabric.isInitialized()) {
				CustomEvent mainActivityEdit = new CustomEvent(EventKeys.mainActivityEdit);
				mainActivityEdit.putCustomAttribute( EventKeys.edit, EventKeys.count);
				Answers.getInstance().logCustom(mainActivityEdit);
			}
			Intent it=new Intent(this, GalleryActivity.class);
			this.startActivity(it);
		} else if(type==1) {
			if (Fabric.isInitialized()) {
				CustomEvent mainActivityCollage = new CustomEvent(EventKeys.mainActivityCollage);
				mainActivityCollage.putCustomAttribute( EventKeys.collage, EventKeys.count);
				Answers.getInstance().logCustom(mainActivityCollage);
			}
			Intent it=new Intent(this, ChoosePhotoToPuzzleActivity.class);
			this.startActivity(it);
		}
	}

	public void camera(View view){
		// Request code 233 matches the case in onRequestPermissionsResult, which opens the camera
		// once the permission is granted.
		if (this.checkPermission(Manifest.permission.CAMERA, 233)) {
			Intent camera=new Intent(this, CameraPreviewActivity.class);
			this.startActivity(camera);
		}
	}
	public void filter(View view){
		if (Fabric.isInitialized()) {
			CustomEvent mainActivityEdit = new CustomEvent(EventKeys.mainActivityEdit);
			mainActivityEdit.putCustomAttribute( EventKeys.edit, EventKeys.count);
			Answers.getInstance().logCustom(mainActivityEdit);
		}
		Intent it=new Intent(this, GalleryActivity.class);
		this.startActivity(it);
	}
	public void settings(View view){
		if (Fabric.isInitialized()) {
			CustomEvent mainActivitySettings = new CustomEvent(EventKeys.mainActivitySettings);
			mainActivitySettings.putCustomAttribute( EventKeys.settingsPage, EventKeys.count);
			Answers.getInstance().logCustom(mainActivitySettings);
		}
		Intent it=new Intent(this, SettingsActivity.class);
		this.startActivity(it);
	}
	public void puzzle(View view){
		if (Fabric.isInitialized()) {
			CustomEvent mainActivityCollage = new CustomEvent(EventKeys.mainActivityCollage);
			mainActivityCollage.putCustomAttribute( EventKeys.collage, EventKeys.count);
			Answers.getInstance().logCustom(mainActivityCollage);
		}
		Intent it=new Intent(this, ChoosePhotoToPuzzleActivity.class);
		this.startActivity(it);
	}

	public void gif(View view){
		if (Fabric.isInitialized()) {
			CustomEvent mainActivityGif = new CustomEvent(EventKeys.mainActivityGif);
			mainActivityGif.putCustomAttribute( EventKeys.gif, EventKeys.count);
			Answers.getInstance().logCustom(mainActivityGif);
		}
		new CameraSample().openCamera(this);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 233: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                	Intent camera=new Intent(this, CameraPreviewActivity.class);
        			this.startActivity(camera);
                } else {
                    this.finish();
                }
                break;
            }
            // Any other request code finishes the activity.
            default:
            	this.finish();
            	break;
        }
    }

	private void downloadBackground() {
		// On success it saves the bytes and then increments the stored number. An exception while
		// saving skips the increment. On failure the number resets to 1, so if number n fails, the
		// next launch requests 1.
		HttpHelper.send(buildBackgroundUrl(), null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					MediaUtils.saveImageBytes(responseBody, backgroundFileName);
					AppPreferences.setNumber(AppPreferences.getNumber() + 1);
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				AppPreferences.setNumber(1);
			}
		});
	}

	private String buildBackgroundUrl() {
		// The stored number becomes the file suffix. For example, 3 gives main_bg_3.jpg.
		String name = AppPreferences.getNumber() + ".jpg";
		return "https://storage.example/theme_lock/pic/main_bg_" + name;
	}
}
