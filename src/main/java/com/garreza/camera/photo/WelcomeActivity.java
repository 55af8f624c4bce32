/*
 * Shows the launch screen, either with a splash ad or with the plain welcome layout, then opens
 * MainHomeActivity after a delay once storage write permission is held. showSplash picks the
 * layout and the delay, then either goes home or requests the permission. The permission callback
 * goes home on grant, asks again when a rationale is required, and on denial shows a hint dialog
 * that leads to the MIUI or system permission settings. onRestart checks again on return from
 * settings, and the shared handler keeps only one pending start.
 */
package com.garreza.camera.photo;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.garreza.camera.photo.base.BaseActivity;
import com.garreza.camera.photo.base.BaseDialogFragment;
import com.garreza.camera.photo.ui.dialog.SimpleHintDialog;
import com.garreza.camera.photo.util.AnalyticsLogger;
import com.garreza.camera.photo.util.PermissionHelper;
import com.garreza.camera.photo.ad.AdHelper;
import com.garreza.camera.photo.util.rom.RomUtils;
import com.bestgo.adsplugin.ads.AdAppHelper;

public class WelcomeActivity extends BaseActivity {

    private Handler handler;

    @BindView(R.id.splash)
    FrameLayout mSplash;

    @BindView(R.id.welcomelayout)
    RelativeLayout mWelcomelayout;
    @BindView(R.id.welcome_containads)
    RelativeLayout mWelcomeContainads;

    private long delay;
    private SimpleHintDialog permissionDialog;

    /**
     * msg, cancel and yes are string resource ids for the dialog. On accept, MIUI devices go to
     * their permission editor, and other devices go to this app's details settings with request
     * code 10.
     */
    private void showPermissionHint(int msg, int cancel, int yes) {
		permissionDialog = SimpleHintDialog.showHint(getSupportFragmentManager(), msg, cancel, yes,
				new BaseDialogFragment.Callback() {
					@Override
					public void reset() {
						super.reset();
					}

					@Override
					public void accept(Object payload) {
						if (RomUtils.isMiui()) {
							openPermissionSettings();
						} else {
							Intent intent = new Intent();
							intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							Uri uri = Uri.fromParts("package", getPackageName(), null);
							intent.setData(uri);
							startActivityForResult(intent, 10);
						}
					}
				});
    }

    // Chooses the splash layout and delay, then checks the storage permission.
    private void showSplash(){
		// The delay is 0 ms when preloadAds returns true and 3000 ms otherwise. A ready splash ad
		// raises 0 to 2000 ms, so preloaded with the ad ready gives 2000, and not preloaded with
		// the ad ready stays 3000.
		delay = AdHelper.preloadAds() ? 0 : 3000;
        if (AdAppHelper.getInstance(getApplicationContext()).isSplashReady()) {
            AdHelper.loadSplashAd(mSplash);
            mWelcomeContainads.setVisibility(View.VISIBLE);
            mWelcomelayout.setVisibility(View.GONE);
            if (delay == 0)
            	delay = 2000;
        }else{
            mWelcomeContainads.setVisibility(View.GONE);
            mWelcomelayout.setVisibility(View.VISIBLE);
        }
        // The handler is created before any goHome call, which needs it; goHome from onRestart
        // relies on this having run in init.
        handler = new Handler();
		if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			requestStoragePermission();
		} else {
			goHome();
		}
    }

	private void requestStoragePermission() {
		requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
			@Override
			public void onGranted() {
				goHome();
				//同意存储权限
				AnalyticsLogger.logEvent("闪屏界面", "首次安装", "同意存储权限");
			}

			@Override
			public void onRationaleRequired() {
				// Each refusal that still allows a rationale leads straight to another request.
				requestStoragePermission();
				//拒绝存储权限
				AnalyticsLogger.logEvent("闪屏界面", "首次安装", "拒绝存储权限");
			}

			@Override
			public void onDenied() {
				// This branch shows the hint dialog that leads to settings.
				showPermissionHint(R.string.request_storage_permission_to_settingsa, R.string.cancel, R.string.open);
				//不再提醒存储权限
				AnalyticsLogger.logEvent("闪屏界面", "首次安装", "不在提醒存储权限");
			}
		});
		//无存储权限
		AnalyticsLogger.logEvent("闪屏界面", "首次安装", "无存储权限");
	}

	private void goHome() {
		// A start still pending from an earlier visit is dropped, so home opens once.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(WelcomeActivity.this, MainHomeActivity.class));
				// Finishing after the start means back from the home screen does not return to
				// this screen.
				finish();
			}
		}, this.delay);
	}

	/**
	 * Tries two MIUI security-center editor activities in turn. If both throw, it falls back to
	 * the standard app details settings with request code 0.
	 */
	private void openPermissionSettings() {
		try {
			Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
			intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
			intent.putExtra("extra_pkgname", getPackageName());
			startActivity(intent);
		} catch (Exception e) {
			try {
				Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
				intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
				intent.putExtra("extra_pkgname", getPackageName());
				startActivity(intent);
			} catch (Exception e1) {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri uri = Uri.fromParts("package", getPackageName(), null);
				intent.setData(uri);
				startActivityForResult(intent, 0);
				e1.printStackTrace();
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_welcome;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		showSplash();
		//自定义日活，闪屏界面
		AnalyticsLogger.logEvent("自定义日活", "闪屏界面");
	}
	@Override
	public void onRequestPermissionsResult(
			int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {

		// The result is handed to the PermissionHelper singleton before the superclass handler
		// runs.
		PermissionHelper.getInstance().handlePermissionResult(this, requestCode,
				permissions, grantResults);

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// This checks the read permission. When it is held, the hint is dismissed if still showing
		// and home opens; otherwise the request is made again.
		if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
			if (permissionDialog != null && permissionDialog.isVisible())
				permissionDialog.dismiss();

			goHome();
		} else {
			requestStoragePermission();
		}
	}
}
