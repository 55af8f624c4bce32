/*
 * Screen shown after a photo, GIF or puzzle has been saved, for sharing it and moving on.
 * setupContent reads a file path ("url") and an integer "type" from the intent extras and finishes
 * at once when the path is empty. Otherwise it sets the title, orders or hides the beauty and
 * puzzle entries by changing RelativeLayout rules, wires the buttons, and shows a native ad if one
 * is loaded. shareFile, set in setupContent, is read by every share handler, so initButtons runs
 * only after it is assigned. The three targeted share methods build the same ACTION_SEND image
 * intent and differ only in package and analytics event; each shows a toast when that app is
 * missing.
 */
package com.garreza.camera.photo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garreza.camera.photo.base.BaseActivity;
import com.garreza.camera.photo.util.EventKeys;
import com.garreza.camera.photo.util.MediaUtils;
import com.bestgo.adsplugin.ads.AdAppHelper;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.fabric.sdk.android.Fabric;

import java.io.File;

public class ShareActivity extends BaseActivity {

	private ImageView backButton;
	private ImageView homeButton;
	private TextView titleText;
	private LinearLayout facebookLayout;
	private LinearLayout instagramLayout;
	private LinearLayout twitterLayout;
	private LinearLayout moreLayout;

	private RelativeLayout beautyLayout;
	private RelativeLayout puzzleLayout;
	private View divider;

	private TextView titleLabel;

	/**
	 * Assigned once in setupContent from the "url" extra and passed to every share action.
	 */
	private File shareFile;

	@Override
	public int getLayoutId() {
		return R.layout.activity_share;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setupContent(savedInstanceState);
	}

	/**
	 * Holds the native ad view when one is loaded; left empty otherwise.
	 */
	private RelativeLayout bannerLayout;
	/**
	 * It configures the ContentView.
	 *
	 * @param savedInstanceState If the activity is being re-initialized after
	 *            previously being shut down then this Bundle contains the data
	 *            it most recently supplied in onSaveInstanceState(Bundle). Note
	 *            : Otherwise it is null.
	 */
	protected void setupContent(Bundle savedInstanceState) {

		Bundle bundle = getIntent().getExtras();

		// The "url" key holds a filesystem path, which is wrapped in a File below.
		String path = bundle.getString("url");
		// getInt returns 0 when the key is absent, so a missing type is handled as the puzzle
		// case.
		int type = bundle.getInt("type");
		if (TextUtils.isEmpty(path)) {
			// Only the else branch builds the screen, so nothing after this runs for an empty
			// path.
			finish();
		} else {
			shareFile = new File(path);

			titleLabel = (TextView) findViewById(R.id.title);
			// Titles the page by type: 0 puzzle, 1 GIF, any other value photo.
			if (type == 0) {
				titleLabel.setText(getResources().getString(R.string.share_title_puzzle));
			} else if (type == 1) {
				titleLabel.setText(getResources().getString(R.string.share_title_gif));
			} else {
				titleLabel.setText(getResources().getString(R.string.share_title_photo));
			}

			divider = findViewById(R.id.divide);
			beautyLayout = (RelativeLayout) findViewById(R.id.share_bueaty);
			puzzleLayout = (RelativeLayout) findViewById(R.id.share_puzzle);

			beautyLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Fabric.isInitialized()) {
						CustomEvent share = new CustomEvent(EventKeys.shareToBeauty);
						share.putCustomAttribute(EventKeys.toBeauty, EventKeys.count);
						Answers.getInstance().logCustom(share);

					}
					Intent intent = new Intent(ShareActivity.this, MainHomeActivity.class);
					// The type extra tells MainHomeActivity which flow to open: 0 here for beauty,
					// 1 in the puzzle handler below.
					intent.putExtra("type", 0);
					startActivity(intent);
				}
			});
			puzzleLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Fabric.isInitialized()) {
						CustomEvent share = new CustomEvent(EventKeys.shareToPuzzle);
						share.putCustomAttribute(EventKeys.toPuzzle, EventKeys.count);
						Answers.getInstance().logCustom(share);

					}
					Intent intent = new Intent(ShareActivity.this, MainHomeActivity.class);
					intent.putExtra("type", 1);
					startActivity(intent);
				}
			});

			// For a puzzle, the puzzle entry goes directly under the divider and beauty under it.
			// The photo branch reverses the order, and GIF hides both. Each branch adds BELOW
			// rules to the params the views already have.
			if (type == 0) { // 拼图
				RelativeLayout.LayoutParams puzzleParams = (RelativeLayout.LayoutParams) puzzleLayout.getLayoutParams();
				puzzleParams.addRule(RelativeLayout.BELOW, divider.getId());
				puzzleLayout.setLayoutParams(puzzleParams);

				RelativeLayout.LayoutParams beautyParams = (RelativeLayout.LayoutParams) beautyLayout.getLayoutParams();
				beautyParams.addRule(RelativeLayout.BELOW, puzzleLayout.getId());
				beautyLayout.setLayoutParams(beautyParams);
			} else if (type == 1) { // gif
				beautyLayout.setVisibility(View.GONE);
				puzzleLayout.setVisibility(View.GONE);
			} else { // 美拍
				RelativeLayout.LayoutParams beautyParams = (RelativeLayout.LayoutParams) beautyLayout.getLayoutParams();
				beautyParams.addRule(RelativeLayout.BELOW, divider.getId());
				beautyLayout.setLayoutParams(beautyParams);
				RelativeLayout.LayoutParams puzzleParams = (RelativeLayout.LayoutParams) puzzleLayout.getLayoutParams();
				puzzleParams.addRule(RelativeLayout.BELOW, beautyLayout.getId());
				puzzleLayout.setLayoutParams(puzzleParams);
			}

			// Runs after shareFile is set so the share listeners capture a non-null file.
			initButtons();



			bannerLayout=(RelativeLayout)findViewById(R.id.share_banner);

	        // The same native ad view comes from AdAppHelper on several screens, so it may still
	        // sit in another screen's layout.
	        if(AdAppHelper.getInstance(ShareActivity.this).isNativeLoaded()) {
				View view=AdAppHelper.getInstance(ShareActivity.this).getNative();

	            // detach the shared native ad view from its previous parent
	            if (view.getParent() != null) {
	                ((ViewGroup) view.getParent()).removeView(view);
	            }

	            // A view added to a parent must have no other parent, which is why it is detached
	            // first. Its params are replaced after adding so it fills the width and stays
	            // centered in the banner.
	            bannerLayout.addView(view);
	            RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
	                    RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
	            bannerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	            view.setLayoutParams(bannerParams);
	        }
		}
	}

	/**
	 * It sets up the title bar buttons and the share buttons.
	 */
	private void initButtons() {
		// Looks up the same R.id.title view that setupContent already titled.
		titleText = (TextView) findViewById(R.id.title);

		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Fabric.isInitialized()) {
					CustomEvent share = new CustomEvent(EventKeys.shareBack);
					share.putCustomAttribute(EventKeys.back, EventKeys.count);
					Answers.getInstance().logCustom(share);

				}
				finish();
			}
		});
		// Starts the home screen without finishing this one, so this screen stays on the back
		// stack.
		homeButton = (ImageView) findViewById(R.id.iv_home);
		homeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Fabric.isInitialized()) {
					CustomEvent share = new CustomEvent(EventKeys.shareBackHome);
					share.putCustomAttribute(EventKeys.backHome, EventKeys.count);
					Answers.getInstance().logCustom(share);

				}
				Intent intent = new Intent(ShareActivity.this, MainHomeActivity.class);
				startActivity(intent);
			}
		});
		facebookLayout = (LinearLayout) findViewById(R.id.share_face);
		facebookLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToFacebook(shareFile);
			}
		});

		instagramLayout = (LinearLayout) findViewById(R.id.share_instagram);
		instagramLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToInstagram(shareFile);
			}
		});

		twitterLayout = (LinearLayout) findViewById(R.id.share_twitter);
		twitterLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToTwitter(shareFile);
			}
		});
		moreLayout = (LinearLayout) findViewById(R.id.share_more);
		moreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Fabric.isInitialized()) {
					CustomEvent share = new CustomEvent(EventKeys.shareMore);
					share.putCustomAttribute(EventKeys.more, EventKeys.count);
					Answers.getInstance().logCustom(share);

				}
				// The generic share goes through MediaUtils.shareGif for every type, not only for
				// GIFs.
				MediaUtils.shareGif(ShareActivity.this, shareFile);
			}
		});
	}

	/**
	 * It shares the image file to Facebook.
	 *
	 * @param path The image file.
	 */
	private void shareToFacebook(File path) {
		// The analytics event is logged before the intent is tried, so a tap counts even when the
		// share fails.
		try {
			if (Fabric.isInitialized()) {
				CustomEvent share = new CustomEvent(EventKeys.shareFacebook);
				share.putCustomAttribute(EventKeys.facebook, EventKeys.count);
				Answers.getInstance().logCustom(share);

			}
			Intent intent = new Intent(Intent.ACTION_SEND);
			// ACTION_SEND with an image MIME type and the file as EXTRA_STREAM. setPackage limits
			// the intent to one app, so startActivity throws ActivityNotFoundException when that
			// app is not installed.
			intent.setType("image/*");

			// setFlags replaces any flags already on the intent rather than adding to them.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(android.content.Intent.EXTRA_STREAM,
					Uri.fromFile(path));
			intent.setPackage("com.facebook.katana");
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Only ActivityNotFoundException is caught; the toast asks the user about the missing
			// app.
			Toast.makeText(this,
					getResources().getText(R.string.share_prompt),
					Toast.LENGTH_SHORT).show();

			e.printStackTrace();
		}
	}

	/**
	 * It shares the image file to Twitter.
	 *
	 * @param path The image file.
	 */
	private void shareToTwitter(File path) {
		// Same flow as shareToFacebook, but it targets the package set below and logs its own
		// event.
		try {
			if (Fabric.isInitialized()) {
				CustomEvent share = new CustomEvent(EventKeys.shareTwitter);
				share.putCustomAttribute(EventKeys.twitter, EventKeys.count);
				Answers.getInstance().logCustom(share);

			}
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(android.content.Intent.EXTRA_STREAM,
					Uri.fromFile(path));
			intent.setPackage("com.twitter.android");
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this,
					getResources().getText(R.string.share_prompt),
					Toast.LENGTH_SHORT).show();

			e.printStackTrace();
		}

	}

	/**
	 * It shares the image file to Instagram.
	 *
	 * @param path The image file.
	 */
	private void shareToInstagram(File path) {
		// Same flow as shareToFacebook, but it targets the package set below and logs its own
		// event.
		try {
			if (Fabric.isInitialized()) {
				CustomEvent share = new CustomEvent(EventKeys.shareInstagram);
				share.putCustomAttribute(EventKeys.instagram, EventKeys.count);
				Answers.getInstance().logCustom(share);

			}
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(android.content.Intent.EXTRA_STREAM,
					Uri.fromFile(path));
			intent.setPackage("com.instagram.android");
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this,
					getResources().getText(R.string.share_prompt),
					Toast.LENGTH_SHORT).show();

			e.printStackTrace();
		}

	}
}
