/*
 * Shows an album's photos one per page in a swipeable pager, with a "current/total" title, and
 * offers delete, edit and share on the photo on screen. setup reads the album and start index from
 * the intent extras, then asks MediaStoreLoader for the album's photos and builds the pager when
 * they arrive. photos, currentPosition and currentPhoto are the shared state that every action
 * reads, and the page listener keeps them in step. Deleting removes the file and the list entry,
 * flags the gallery for reload and rebuilds the adapter, finishing once no photos remain. Editing
 * opens the TuSdk multi-edit component on the current image, watermarked if that preference is
 * set, and on success opens ShareActivity with the edited copy's path.
 */
package com.garreza.camera.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.camera.photo.base.BaseActivity;
import com.garreza.camera.photo.entity.AlbumBean;
import com.garreza.camera.photo.entity.SelectPhotoEntity;
import com.garreza.camera.photo.gifcamera.CameraApiSample;
import com.garreza.camera.photo.gifcamera.SharpnessEditFragment;
import com.garreza.camera.photo.gifcamera.SkinEditFragment;
import com.garreza.camera.photo.util.AppPreferences;
import com.garreza.camera.photo.util.EventKeys;
import com.garreza.camera.photo.util.MediaScanner;
import com.garreza.camera.photo.util.MediaStoreLoader;
import com.garreza.camera.photo.util.MediaUtils;
import com.garreza.camera.photo.util.StoragePaths;
import com.garreza.camera.photo.views.XjViewPager;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ViewPagerActivity extends BaseActivity {

	private XjViewPager viewPager;
	private RelativeLayout customThemeLayout;
	private TextView titleText;

	private RequestManager imageLoader;
	/**
	 * Backs the adapter; the loader callback refills it in place and deletion removes entries from
	 * it, so the same list object is always the one being read.
	 */
	private ArrayList<SelectPhotoEntity> photos = new ArrayList<>();
	private SelectPhotoEntity currentPhoto;
	/**
	 * Zero-based index of the page on screen, taken from the "position" extra and updated on each
	 * page change and deletion.
	 */
	private int currentPosition = 0;
	private PhotoPagerAdapter pagerAdapter;
	private AlbumBean album;
	private boolean initialized = true;

	private void setupPager(ViewPager pager) {
		pagerAdapter = new PhotoPagerAdapter();
		pager.setAdapter(pagerAdapter);
		// Keeps up to three pages on each side of the current one alive, so nearby swipes do not
		// reload images.
		pager.setOffscreenPageLimit(3);
		pager.setCurrentItem(currentPosition);

		// The index is clamped to the last photo, so a start position of 7 with 5 photos makes
		// currentPhoto the photo at index 4.
		currentPhoto = photos.get(currentPosition < photos.size() ? currentPosition : photos.size() - 1);
		// Concatenation runs left to right, so currentPosition + 1 is added as numbers first;
		// index 0 of 5 gives "1/5".
		titleText.setText(currentPosition + 1 + "/" + photos.size());
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				currentPhoto = photos.get(position);
				currentPosition = position;
				titleText.setText(currentPosition +1 +"/"+photos.size());
			}
		});
	}

	/**
	 * If the album has no folder, it uses the parent directory of topImagePath. When that still
	 * yields no existing folder, the method returns without loading, and no adapter is ever set.
	 */
	private void loadAlbum() {
		if (album.folder == null) {
			File albumDir = new File(album.topImagePath);
			if (albumDir.exists()) {
				album.folder = albumDir.getParentFile();
			}
			if (album.folder == null || !album.folder.exists())
				return;
		}

		MediaStoreLoader.loadAlbumPhotos(this, album, new AlbumBean.OnPhotosLoadedListener() {
			@Override
			public void onPhotosLoaded(ArrayList<SelectPhotoEntity> photos) {
				// A null or empty result leaves the current list and pager as they are.
				if (photos == null || photos.size() == 0)
					return;
				// Clearing and refilling the same list keeps the reference the adapter reads,
				// instead of replacing it.
				if (ViewPagerActivity.this.photos.size() > 0) {
					ViewPagerActivity.this.photos.clear();
				}
				ViewPagerActivity.this.photos.addAll(photos);
				setupPager(viewPager);
			}
		});
	}


	private void initTitle(){

		customThemeLayout = (RelativeLayout) findViewById(R.id.custom_theme_rl);
		titleText = (TextView) findViewById(R.id.title);

		customThemeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	private void initViewPager(){
		viewPager = (XjViewPager) findViewById(R.id.view_pager);
		ViewCompat.setTransitionName(viewPager, "pickture");
		imageLoader = Glide.with(this);
	}

	/**
	 * With no "album" parcelable, an album is built for the camera directory with its folder
	 * already set, so loadAlbum skips the topImagePath lookup. With no extras at all the screen
	 * finishes, which setup detects through isFinishing.
	 */
	private void readIntentExtras(){
		Intent intent =getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if(null != bundle){
				album = bundle.getParcelable("album");
				if (album == null) {
					album = new AlbumBean();
					File dir = new File(StoragePaths.createCameraDir());
					album.folderName = dir.getName();
					album.folder = dir;
				}

				// getInt returns 0 when "position" is absent, so the pager opens on the first
				// photo.
				currentPosition = bundle.getInt("position");
			}else{
				finish();
			}
		}

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_view_pager;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setup(savedInstanceState);
	}
	public void albumCamera(View v) {
		new CameraApiSample().openCamera(this);
	}

	/**
	 * Each page is a new PhotoView returned from instantiateItem itself. That is why
	 * isViewFromObject can compare by identity and why destroyItem can remove the object directly
	 * as a view.
	 */
	class PhotoPagerAdapter extends PagerAdapter {

		public View createPage(ViewGroup parent, final int position) {
			final PhotoView photoView = new PhotoView(parent.getContext());

			// Glide centre-crops the image, shows a half-size thumbnail first and the launcher
			// icon while loading.
			imageLoader.load(photos.get(position).path).centerCrop().thumbnail(0.5f).placeholder(R.drawable.ic_launcher).into(photoView);
			parent.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {

				}
			});
			return photoView;
		}

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return createPage(container, position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View) object;
			container.removeView(view);
		}

	}

	// Deletes the photo currently shown and refreshes the pager.
	public void deleteCurrentPhoto() {
		try {
			if (currentPhoto != null && !TextUtils.isEmpty(currentPhoto.path)) {
				File file = new File(currentPhoto.path);
				if (file.exists()) {
					file.delete();
					MediaScanner.scanFiles(this, file);
				}
				if (Fabric.isInitialized()) {
					CustomEvent event = new CustomEvent(EventKeys.editPhotoDelete);
					event.putCustomAttribute(EventKeys.delete, EventKeys.count);
					Answers.getInstance().logCustom(event);
				}

				// Only an actual removal sets GalleryActivity.reloadOnResume.
				if (photos.contains(currentPhoto)) {
					photos.remove(currentPhoto);
					GalleryActivity.reloadOnResume = true;
				}

				if (photos.size() == 0) {
					ViewPagerActivity.this.finish();
					return;
				}

				// A fresh adapter rebuilds every page; the default getItemPosition would otherwise
				// leave pages showing deleted photos.
				pagerAdapter = new PhotoPagerAdapter();
				viewPager.setAdapter(pagerAdapter);
				// Deleting index 1 of 4 keeps index 1, which now shows the next photo. Deleting
				// index 3 of 4 leaves 3 photos, and since 3 < 3 is false it jumps back to 0.
				viewPager.setCurrentItem(currentPosition < photos.size() ? currentPosition : 0);
				currentPosition = viewPager.getCurrentItem();
				currentPhoto = photos.get(currentPosition);
				titleText.setText(currentPosition + 1 + "/" + photos.size());
			}
		} catch (Exception e) {

		}
	}

	/**
	 * readIntentExtras must run first, because loadAlbum reads album. An intent without extras
	 * finishes the screen, and nothing else is set up.
	 */
	public void setup(Bundle savedInstanceState) {
		readIntentExtras();
		if (isFinishing()) return;
		loadAlbum();
		initTitle();
		initViewPager();
	}
	public void clickDelete(View v) {
		deleteCurrentPhoto();
	}

	public void clickFilter(final View v) {
		if (Fabric.isInitialized()) {
			CustomEvent event = new CustomEvent(EventKeys.editPhotoEditPhoto);
			event.putCustomAttribute(EventKeys.editPhoto, EventKeys.count);
			Answers.getInstance().logCustom(event);
		}

		// An image that fails to decode gives null, and then nothing opens.
		Bitmap bitmap = BitmapFactory.decodeFile(currentPhoto.path);
		if (null != bitmap) {
			TuEditMultipleComponent component = TuSdkGeeV1.editMultipleCommponent(this, new TuSdkComponent.TuSdkComponentDelegate() {
				@Override
				public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
					TLog.d("onEditMultipleComponentReaded: %s | %s", result, error);
					// A failed edit saved nothing, so there is nothing to share.
					if (error != null) return;
					// After editing, ShareActivity opens on the edited copy's path with type 2.
					Intent intent = new Intent(v.getContext(), ShareActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("url", result.imageSqlInfo.path);
					bundle.putInt("type", 2);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			// The skin and sharpness editors use this package's fragment classes, and filter
			// configuration is enabled.
			component.componentOption().editSkinOption().setComponentClazz(SkinEditFragment.class);
			component.componentOption().editSharpnessOption().setComponentClazz(SharpnessEditFragment.class);
			component.componentOption().editFilterOption().setEnableFilterConfig(true);

			ImageSqlInfo info = new ImageSqlInfo();
			// AppPreferences.getFilePath is handed to the component as the image info path through
			// setImageSqlInfo.
			info.path = AppPreferences.getFilePath();
			// With the watermark preference on, the file is decoded again and passed through
			// MediaUtils.addWatermark; otherwise the bitmap decoded above is used as it is.
			if (AppPreferences.isWatermark()) {
				component.setImage(MediaUtils.addWatermark(BitmapFactory.decodeFile(currentPhoto.path)))
						.setImageSqlInfo(info).setAutoDismissWhenCompleted(true).showComponent();
			} else {
				component.setImage(bitmap).setImageSqlInfo(info).setAutoDismissWhenCompleted(true).showComponent();
			}
		}
	}

	public void clickShare(View v) {
		if (Fabric.isInitialized()) {
			CustomEvent event = new CustomEvent(EventKeys.editPhotoShare);
			event.putCustomAttribute(EventKeys.share, EventKeys.count);
			Answers.getInstance().logCustom(event);
		}
		MediaUtils.shareImage(this, Uri.fromFile(new File(currentPhoto.path)).toString());
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
