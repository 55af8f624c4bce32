/*
 * Hosts a single settings sub-page, chosen by the integer "type" extra: 0 for quality, 1 for
 * notice, 2 for the save-path browser. onCreate sets the matching title and puts the page into
 * R.id.fragment_content with a replace transaction. configureWindow runs before super.onCreate and
 * setContentView, because a window feature can only be requested before content is added. For the
 * path browser, onBackPressed reads the public inBrowseMode flag and the fragment's currentPath.
 * It walks up one folder per press and leaves browse mode at the storage root instead of closing
 * the screen.
 */
package com.garreza.camera.photo;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garreza.camera.photo.settings.NoticeFragment;
import com.garreza.camera.photo.settings.QualityFragment;
import com.garreza.camera.photo.settings.RouteFragment;
import com.garreza.camera.photo.util.StoragePaths;

import java.io.File;

public class SettingsSigleActivity extends FragmentActivity {
	private TextView titleText;
	/**
	 * Defaults to 0, the quality page, when the extra is missing.
	 */
	private int type = 0;
	private FragmentManager fragmentManager;
	private QualityFragment qualityFragment;
	private NoticeFragment noticeFragment;
	private RouteFragment savePathFragment;


	/**
	 * Removes the title bar and sets up the status bar.
	 */
	private void configureWindow() {
		try {
			// Throws once content has been added to the window; the exception is printed and the
			// rest of the window setup still runs.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();

			// Clearing the translucent flags makes the status bar a normal opaque bar before it is
			// colored.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// setStatusBarColor exists only from Lollipop on; KitKat falls back to a
				// translucent status bar instead.
				window.setStatusBarColor(Color.parseColor("#2D3E50"));

			} else
				window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * Public so other code can switch browsing on; onBackPressed clears it when the browser
	 * reaches the storage root.
	 */
	public boolean inBrowseMode=false;

	@Override
	public void onBackPressed() {
		// Back is handled here only while browsing with a route page that has a non-empty
		// currentPath; otherwise it closes the screen as usual.
		if(inBrowseMode && savePathFragment!=null && !TextUtils.isEmpty(savePathFragment.currentPath)){
			// At the storage root, the first press leaves browse mode and redraws the page, and
			// the activity stays open.
			if(savePathFragment.currentPath.equals(StoragePaths.getStorageRoot())){
				inBrowseMode=false;
				savePathFragment.refreshPathView();
			}else{
				// Otherwise it moves up one folder, e.g. from a Camera folder to the DCIM folder
				// above it. If the parent no longer exists, back falls through to closing the
				// screen.
				File file=new File(savePathFragment.currentPath);
				file=file.getParentFile();
				if(file.exists()){
					savePathFragment.currentPath=file.getAbsolutePath();
					savePathFragment.navigateTo(file.getPath());
				}else
					super.onBackPressed();
			}

		}else
			super.onBackPressed();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		configureWindow();
		super.onCreate(savedInstanceState);
		// A type other than 0, 1 or 2 adds no page, leaving only the title bar and back button.
		type = getIntent().getIntExtra("type", 0);
		setContentView(R.layout.activity_settingssigle);
		titleText = (TextView) findViewById(R.id.title);

		findViewById(R.id.album_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		fragmentManager = getSupportFragmentManager();

		// replace drops a page restored after recreation, so one page shows and the field holds it.
		if (type == 0) {
			if (qualityFragment == null)
				qualityFragment = new QualityFragment();
			titleText.setText(getResources().getString(R.string.basic_settings_quailty));
			fragmentManager.beginTransaction().replace(R.id.fragment_content, qualityFragment).commit();
		} else if (type == 1) {
			if (noticeFragment == null)
				noticeFragment = new NoticeFragment();
			titleText.setText(getResources().getString(R.string.basic_settings_notice));
			fragmentManager.beginTransaction().replace(R.id.fragment_content, noticeFragment).commit();
		} else if (type == 2) {
			if (savePathFragment == null)
				savePathFragment = new RouteFragment();
			titleText.setText(getResources().getString(R.string.basic_settings_save_route));
			fragmentManager.beginTransaction().replace(R.id.fragment_content, savePathFragment).commit();
		}
	}
}
