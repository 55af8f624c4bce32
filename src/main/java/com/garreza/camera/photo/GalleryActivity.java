/*
 * Shows the device's photos in a three-column grid, with a folder panel that slides down from the
 * top. Picking a folder replaces the grid's contents with that folder's photos. The camera button
 * runs a permission chain: it asks for camera first and then record-audio, and falls back to a
 * dialog that opens the system or MIUI permission settings. pendingAction remembers an unfinished
 * camera request so that onRestart can retry it after the user comes back from settings. The
 * visibility of titleText stands for "folder panel open", and both galleryBack and onBackPressed
 * read it to decide whether to close the panel or leave the screen.
 */
package com.garreza.camera.photo;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.camera.photo.adapter.AlbumAdapter;
import com.garreza.camera.photo.adapter.PhotoGridAdapter;
import com.garreza.camera.photo.base.BaseActivity;
import com.garreza.camera.photo.base.BaseDialogFragment;
import com.garreza.camera.photo.entity.AlbumBean;
import com.garreza.camera.photo.entity.SelectPhotoEntity;
import com.garreza.camera.photo.interfaces.PhotoListCallback;
import com.garreza.camera.photo.ui.dialog.SimpleHintDialog;
import com.garreza.camera.photo.util.AnalyticsLogger;
import com.garreza.camera.photo.util.EventKeys;
import com.garreza.camera.photo.util.MediaStoreLoader;
import com.garreza.camera.photo.util.PermissionHelper;
import com.garreza.camera.photo.ad.AdHelper;
import com.garreza.camera.photo.util.rom.RomUtils;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

/**
 * 照片编辑页面
 */
public class GalleryActivity extends BaseActivity {
    /**
     * Grid of photos, given a three-column GridLayoutManager and photoAdapter at the end of
     * initViews.
     */
    private RecyclerView photoGrid;

    /**
     * Created in loadPhotos. Each loader callback clears and refills its photos list in place, so
     * the same adapter instance stays attached to the grid.
     */
    private PhotoGridAdapter photoAdapter;
    private ListView albumListView;

    private AlbumAdapter albumAdapter;
    /**
     * albumSlideOut moves the panel from its own position up by its full height, and albumSlideIn
     * does the reverse. Both run for 200 ms.
     */
    private TranslateAnimation albumSlideOut, albumSlideIn;
    /**
     * Visible only while the folder panel is open. It is hidden whenever the panel closes, so its
     * visibility serves as the panel's open/closed state.
     */
    private TextView titleText;
    /**
     * Header showing the current folder name. It is visible while the panel is closed, and tapping
     * it opens the panel.
     */
    private LinearLayout allPhotosView;
    private TextView folderNameText;

    private RelativeLayout albumFolderLayout;
    /**
     * Public and static, so any code can request a reload. onResume clears it before reloading, so
     * one request causes one reload.
     */
    public static boolean reloadOnResume = false;
    /**
     * The last dialog shown, kept so that openCameraIfPermitted can dismiss it once both
     * permissions are granted.
     */
    private SimpleHintDialog permissionDialog;
    /**
     * Holds "pic" from galleryCamera until the camera actually starts. A non-empty value makes
     * onRestart retry the camera request.
     */
    private String pendingAction = "";

    /**
     * The three string resource ids are passed to SimpleHintDialog.showHint in the same order.
     * Only the accept path does work: it opens a settings screen where the user can grant the
     * permission by hand.
     */
    private void showPermissionDialog(int title, int content, int sure) {
        permissionDialog = SimpleHintDialog.showHint(getSupportFragmentManager(), title, content, sure, new BaseDialogFragment.Callback() {
            @Override
            public void reset() {
                super.reset();
            }

            @Override
            public void accept(Object data) {
                // MIUI gets its own permission editor. Every other ROM gets the standard
                // app-details screen, and the user's return from it is handled through onRestart.
                if (RomUtils.isMiui()) {
                    openMiuiPermissionSettings();
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A "package" scheme Uri carrying this app's package name selects this app's
                    // details page.
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivityForResult(intent, 0);
                }
            }
        });
    }

    private FrameLayout bannerContainer;

    /**
     * Passes null for the initial list so the grid can be attached at once; the async callback
     * fills the adapter later. A null or empty result leaves the adapter's current list untouched.
     */
    private void loadPhotos() {
        photoAdapter = new PhotoGridAdapter(this, null);
        MediaStoreLoader.loadAllPhotos(this, new PhotoListCallback() {
            public void onPhotoListSelected(final ArrayList<SelectPhotoEntity> photoList) {
                if (photoList == null || photoList.size() == 0) return;
                photoAdapter.photos.clear();
                photoAdapter.photos.addAll(photoList);

                photoAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Asks for at most one permission per call, camera before audio. For example, with camera
     * granted and audio denied, only requestRecordAudioPermission runs. Once both are granted, it
     * starts the camera and clears pendingAction.
     */
    private void openCameraIfPermitted() {
        boolean hasCameraPermission = hasPermission(Manifest.permission.CAMERA);
        boolean hasAudioPermission = hasPermission(android.Manifest.permission.RECORD_AUDIO);
        // 权限全部授予后直接关闭弹窗
        if (hasCameraPermission && hasAudioPermission && permissionDialog != null && permissionDialog.isVisible()) {
            permissionDialog.dismiss();
        }
        if (hasCameraPermission && hasAudioPermission) {
            Intent camera = new Intent(this, CameraPreviewActivity.class);
            startActivity(camera);
            pendingAction = "";
        } else if (!hasCameraPermission) {
            requestCameraPermission();
        } else if (!hasAudioPermission) {
            requestRecordAudioPermission();
        }
    }

    /**
     * Runtime permission requests only exist from Android M on, so older versions go straight to
     * the settings dialog.
     */
    private void requestCameraPermission() {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            showPermissionDialog(R.string.request_camera_permission_to_settingsa, R.string.cancel, R.string.open);
        } else {
            requestPermission(Manifest.permission.CAMERA, new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    // After camera is granted, the audio state decides the next step. Re-entering
                    // openCameraIfPermitted rechecks both permissions before starting the camera.
                    if (!hasPermission(Manifest.permission.RECORD_AUDIO)) {
                        requestRecordAudioPermission();
                    } else {
                        openCameraIfPermitted();
                    }
                }

                @Override
                public void onRationaleRequired() {
                    // 再次请求权限
                    requestCameraPermission();
                }

                @Override
                public void onDenied() {
                    showPermissionDialog(R.string.request_camera_permission_to_settingsa, R.string.cancel, R.string.open);
                }
            });
        }
    }

    /**
     * Once audio is granted, control goes back to openCameraIfPermitted, which now finds both
     * permissions and opens the camera.
     */
    private void requestRecordAudioPermission() {
        requestPermission(Manifest.permission.RECORD_AUDIO, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                openCameraIfPermitted();
            }

            @Override
            public void onRationaleRequired() {
                // 再次请求权限
                requestRecordAudioPermission();
            }

            @Override
            public void onDenied() {
                showPermissionDialog(R.string.request_record_audio_permission_to_settingsa, R.string.cancel, R.string.open);
            }
        });
    }

    /**
     * Tries PermissionsEditorActivity first. On any exception, for example
     * ActivityNotFoundException when that screen is absent, it tries AppPermissionsEditorActivity.
     * A second failure is only printed.
     */
    private void openMiuiPermissionSettings() {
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
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gallery;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initViews(savedInstanceState);
        AnalyticsLogger.logEvent("自定义日活", "编辑界面");
    }

    /**
     * Order matters: loadPhotos creates photoAdapter, so it must run before photoGrid.setAdapter
     * at the end. The folder list loads asynchronously into albumAdapter.
     */
    protected void initViews(Bundle savedInstanceState) {
        AdHelper.showInterstitial("照片编辑进入");
        albumAdapter = new AlbumAdapter(this);
        MediaStoreLoader.loadAlbums(this, new AlbumBean.AlbumListCallback() {
            @Override
            public void onAlbumsLoaded(final ArrayList<AlbumBean> albumList) {
                albumAdapter.albums.clear();
                albumAdapter.albums.addAll(albumList);
                albumAdapter.notifyDataSetChanged();
            }
        });

        // Arguments are x from 0 to 0 and y from 0 to -1 of the panel's own height, which moves
        // the panel up out of view.
        albumSlideOut = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        albumSlideOut.setDuration(200);

        albumSlideIn = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        albumSlideIn.setDuration(200);

        bannerContainer = (FrameLayout) findViewById(R.id.gallery_banner);
        photoGrid = (RecyclerView) findViewById(R.id.gv_photo);

        titleText = (TextView) findViewById(R.id.title);
        allPhotosView = (LinearLayout) findViewById(R.id.allphotos);

        // onRestart compares this text against the all_photos string to decide whether to reload
        // the whole library.
        folderNameText = (TextView) allPhotosView.findViewById(R.id.foldername);

        // Opens the folder panel: shows the title, hides the header, and slides the panel down
        // into view.
        allPhotosView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleText.setVisibility(View.VISIBLE);
                allPhotosView.setVisibility(View.GONE);
                // albumFolderLayout is assigned further down in initViews. This listener only runs
                // on a later tap, by which point that field is set.
                albumFolderLayout.startAnimation(albumSlideIn);
                albumFolderLayout.setVisibility(View.VISIBLE);
            }
        });

        albumFolderLayout = (RelativeLayout) findViewById(R.id.albumfolder);
        albumListView = (ListView) findViewById(R.id.album_listview);
        albumListView.setAdapter(albumAdapter);
        albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The tapped position is final, so the async callback can read the same folder
                // entry again to get its name.
                MediaStoreLoader.loadAlbumPhotos(GalleryActivity.this, albumAdapter.albums.get(position), new AlbumBean.OnPhotosLoadedListener() {
                    @Override
                    public void onPhotosLoaded(final ArrayList<SelectPhotoEntity> photoList) {
                        if (Fabric.isInitialized()) {
                            CustomEvent collageFolder = new CustomEvent(EventKeys.collageFolder);
                            collageFolder.putCustomAttribute(EventKeys.collageFolderName, EventKeys.count);
                            Answers.getInstance().logCustom(collageFolder);
                        }
                        // Setting the folder name also keeps onRestart from reloading the whole
                        // library over this folder, unless the name equals the all_photos string.
                        TextView folderName = (TextView) allPhotosView.findViewById(R.id.foldername);
                        folderName.setText(albumAdapter.albums.get(position).folderName);
                        titleText.setVisibility(View.GONE);
                        allPhotosView.setVisibility(View.VISIBLE);

                        // Swaps the grid's contents for the folder's photos, then slides the panel
                        // back up.
                        photoAdapter.photos.clear();
                        photoAdapter.photos.addAll(photoList);
                        photoAdapter.notifyDataSetChanged();
                        albumFolderLayout.startAnimation(albumSlideOut);
                        albumFolderLayout.setVisibility(View.GONE);
                    }
                });

                AnalyticsLogger.logEvent("拼图选择界面", "点击相册item");
            }
        });

        loadPhotos();
        // Three columns per row.
        GridLayoutManager layoutManger = new GridLayoutManager(this, 3);
        photoGrid.setLayoutManager(layoutManger);
        photoGrid.setAdapter(photoAdapter);
    }

    /**
     * Logs the folder-click event when Fabric is running, then opens AlbumActivity.
     */
    public void galleryAlbum(View v) {
        if (Fabric.isInitialized()) {
            CustomEvent editPhotoFolder = new CustomEvent(EventKeys.editPhotoFolder);
            editPhotoFolder.putCustomAttribute(EventKeys.editPhotoFolderName, EventKeys.count);
            Answers.getInstance().logCustom(editPhotoFolder);
        }
        Intent it = new Intent(this, AlbumActivity.class);
        startActivity(it);

        AnalyticsLogger.logEvent("编辑界面", "点击相簿");
    }

    /**
     * If the title is visible the panel is open, so this closes it. Otherwise it logs the event
     * and finishes the activity. The logic matches onBackPressed, except that it calls finish
     * instead of the superclass.
     */
    public void galleryBack(View v) {
        if (titleText.getVisibility() == View.VISIBLE) {
            titleText.setVisibility(View.GONE);
            allPhotosView.setVisibility(View.VISIBLE);

            albumFolderLayout.startAnimation(albumSlideOut);
            albumFolderLayout.setVisibility(View.GONE);
        } else {
            AnalyticsLogger.logEvent("编辑界面", "点击返回");
            finish();
        }
    }

    public void galleryCamera(View v) {
        if (Fabric.isInitialized()) {
            CustomEvent editPhotoCamera = new CustomEvent(EventKeys.editPhotoCamera);
            editPhotoCamera.putCustomAttribute(EventKeys.cameraFromEditPhoto, EventKeys.count);
            Answers.getInstance().logCustom(editPhotoCamera);
        }
        // Set before the permission check, so a trip to the settings screen leaves a request for
        // onRestart to retry.
        pendingAction = "pic";
        openCameraIfPermitted();

        AnalyticsLogger.logEvent("编辑界面", "点击相机");
    }

    @Override
    public void onBackPressed() {
        if (titleText.getVisibility() == View.VISIBLE) {
            titleText.setVisibility(View.GONE);
            allPhotosView.setVisibility(View.VISIBLE);
            albumFolderLayout.startAnimation(albumSlideOut);
            albumFolderLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the raw result to PermissionHelper before the superclass sees it.
        PermissionHelper.getInstance().handlePermissionResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        // Runs when the user returns from the settings screen opened by the permission dialog,
        // among other cases.
        super.onRestart();
        // 从设置页面返回时继续执行待处理的操作
        if (!TextUtils.isEmpty(pendingAction)) {
            openCameraIfPermitted();
        }

        // Reloads the whole library only while the header still shows the all-photos label. A null
        // or empty result keeps the current grid.
        if (folderNameText != null && folderNameText.getText().equals(getString(R.string.all_photos))) {
            MediaStoreLoader.loadAllPhotos(this, new PhotoListCallback() {
                public void onPhotoListSelected(final ArrayList<SelectPhotoEntity> photoList) {
                    if (photoList == null || photoList.size() == 0) return;
                    photoAdapter.photos.clear();
                    photoAdapter.photos.addAll(photoList);

                    photoAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the load starts, so a later resume does not reload again
        // unless the flag is set anew.
        if (reloadOnResume) {
            reloadOnResume = false;
            MediaStoreLoader.loadAllPhotos(this, new PhotoListCallback() {
                public void onPhotoListSelected(final ArrayList<SelectPhotoEntity> photoList) {
                    if (photoList == null || photoList.size() == 0) return;
                    photoAdapter.photos.clear();
                    photoAdapter.photos.addAll(photoList);

                    photoAdapter.notifyDataSetChanged();
                }
            });
        }

        // Loads a native ad into the banner container on every resume.
        AdHelper.loadNativeAdWithShake(bannerContainer, 0);
    }
}
