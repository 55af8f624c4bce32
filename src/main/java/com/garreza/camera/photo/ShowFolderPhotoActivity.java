/*
 * Shows the photos of one album folder in a three-column grid. albumFromBundle rebuilds the album
 * from intent extras, and the screen finishes when there are no extras.
 * MediaStoreLoader.loadAlbumPhotosByDate returns the photos through a callback that replaces the
 * adapter's list and refreshes the grid. The custom title bar is requested before super.onCreate
 * and filled after setContentView, as the window API requires. The shared native ad view is
 * attached in onCreate and again in every onResume, since another screen may have taken it in the
 * meantime.
 */
package com.garreza.camera.photo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.camera.photo.adapter.PhotoGridAdapter;
import com.garreza.camera.photo.entity.AlbumBean;
import com.garreza.camera.photo.entity.SelectPhotoEntity;
import com.garreza.camera.photo.util.MediaStoreLoader;
import com.bestgo.adsplugin.ads.AdAppHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * It shows photo gallery.
 */
public class ShowFolderPhotoActivity extends Activity implements
		View.OnClickListener {
	private RecyclerView recyclerView;

	private RelativeLayout backLayout;

	private TextView titleText;

	private PhotoGridAdapter adapter;

	/**
	 * Built only from the launching intent's extras; null means the screen finishes.
	 */
	private AlbumBean album;

    private RelativeLayout bannerLayout;


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		super.onBackPressed();
	}

	/**
	 * The back layout is the only view registered with this listener, so any call closes the
	 * screen.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}

	private boolean firstLoad = true;

	/**
	 * It loads the album photos and sets up the grid and the banner.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// FEATURE_CUSTOM_TITLE has to be requested before super.onCreate and before any content is
		// set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		album = albumFromBundle(extras);
		adapter = new PhotoGridAdapter(ShowFolderPhotoActivity.this, album);
		if (album == null) {
			finish();
		}
		else {



            // The callback clears the adapter's list before adding, so each delivery replaces the
            // grid contents instead of appending to them.
            MediaStoreLoader.loadAlbumPhotosByDate(this,album, new AlbumBean.OnPhotosLoadedListener() {
                    @Override
                    public void onPhotosLoaded(ArrayList<SelectPhotoEntity> photos) {
                        adapter.photos.clear();
                        adapter.photos.addAll(photos);
                        adapter.notifyDataSetChanged();

                    }
                });



			setContentView(R.layout.activity_showfolderphoto);
			// The custom title layout can only be set after setContentView, which is why this
			// follows it.
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.album_header_layout);
			titleText = (TextView) findViewById(R.id.title);
			// Falls back to the app name when the folder name is null or empty.
			titleText
					.setText(TextUtils.isEmpty(album.folderName) ? getResources()
							.getString(R.string.app_name) : album.folderName);
			backLayout = (RelativeLayout) findViewById(R.id.album_back);
			backLayout.setOnClickListener(this);
			recyclerView = (RecyclerView) findViewById(R.id.showfolderrecyclerview);
			GridLayoutManager grid = new GridLayoutManager(this, 3);
			recyclerView.setLayoutManager(grid);
			recyclerView.setAdapter(adapter);





			bannerLayout=(RelativeLayout)findViewById(R.id.gallery_banner);
	        if(AdAppHelper.getInstance(ShowFolderPhotoActivity.this).isNativeLoaded()) {
				View view=AdAppHelper.getInstance(ShowFolderPhotoActivity.this).getNative();

	            // detach the shared native ad view from its previous parent
	            if (view.getParent() != null) {
	                ((ViewGroup) view.getParent()).removeView(view);
	            }

	            bannerLayout.addView(view);
	            RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
	                    RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
	            bannerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	            view.setLayoutParams(bannerParams);
	        }


        }
	}

	/**
	 * Reads the keys folderName, imageCounts, topImagePath and albumFolder. A missing imageCounts
	 * gives 0, and a null bundle gives a null album.
	 */
	private AlbumBean albumFromBundle(Bundle bundle) {
		if (bundle == null) {
			return null;
		}
		AlbumBean album = new AlbumBean();
		album.folderName = bundle.getString("folderName");
		album.imageCount = bundle.getInt("imageCounts");
		album.topImagePath = bundle.getString("topImagePath");
		album.folder = new File(bundle.getString("albumFolder"));
		return album;
	}

    @Override
    protected void onResume() {
        super.onResume();

        // Re-attaches the shared ad view each time the screen resumes, because another activity
        // may have moved it into its own banner.
        if(AdAppHelper.getInstance(ShowFolderPhotoActivity.this).isNativeLoaded()) {

			View view=AdAppHelper.getInstance(ShowFolderPhotoActivity.this).getNative();

            // detach the shared native ad view from its previous parent
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }

            bannerLayout.addView(view);
            RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            bannerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            view.setLayoutParams(bannerParams);
        }

    }
}
