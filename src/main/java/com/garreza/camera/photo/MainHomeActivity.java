/*
 * Home screen that sends taps to the collage picker, gallery editor, slot game, settings and
 * camera screens, logging each tap to analytics and, when Fabric is initialized, to Answers. The
 * camera entries store a mode in pendingMode and go through openPendingCamera. That method checks
 * camera and audio permission and requests whichever is missing. It is called again from the
 * permission callbacks and from onRestart until both permissions are held and the mode is used up.
 * On start, init may show an interstitial ad and downloads the effect configuration into
 * face_effects.json in the app's files directory.
 */
package com.garreza.camera.photo;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import com.garreza.camera.photo.base.BaseActivity;
import com.garreza.camera.photo.base.BaseDialogFragment;
import com.garreza.camera.photo.gifcamera.CameraSample;
import com.garreza.camera.photo.ui.dialog.SimpleHintDialog;
import com.garreza.camera.photo.util.AnalyticsLogger;
import com.garreza.camera.photo.util.EventKeys;
import com.garreza.camera.photo.util.PermissionHelper;
import com.garreza.camera.photo.ad.AdHelper;
import com.garreza.camera.photo.util.rom.RomUtils;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.martin.ads.core.io.ConfigStore;
import com.self.net.HttpClient;

import io.fabric.sdk.android.Fabric;

import java.io.File;

public class MainHomeActivity extends BaseActivity {

    /**
     * Last permission hint shown by showPermissionDialog. openPendingCamera dismisses it once both
     * permissions are held, and onBackPressed dismisses it before the exit prompt.
     */
    private SimpleHintDialog hintDialog;
    /**
     * Camera action waiting for permissions: "gif", "pic", or empty when nothing waits. It is
     * cleared only after the matching camera opens, so a denial leaves it set and onRestart tries
     * again.
     */
    private String pendingMode = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_mainhome;
    }

    @Override
    public void init(Bundle savedInstanceState) {

        // The fallback passed here is 1, while the exit check passes 0, so the entry and exit ads
        // use different defaults.
        if (AdHelper.getCustomInt("enter_full_enable", 1) == 1) {
            AdHelper.showInterstitial("应用进入");
        }
        // Starts the configuration download. The result arrives later on the response handler and
        // shows a toast whether it succeeds or fails.
        update();

        AnalyticsLogger.logEvent("自定义日活", "主界面");
    }

    public void collage(View v) {
        if (Fabric.isInitialized()) {
            CustomEvent collageCustomEvent = new CustomEvent(EventKeys.mainActivityCollage);
            collageCustomEvent.putCustomAttribute(EventKeys.collage, EventKeys.count);
            Answers.getInstance().logCustom(collageCustomEvent);
        }
        Intent intent = new Intent(this, ChoosePhotoToPuzzleActivity.class);
        startActivity(intent);
        AnalyticsLogger.logEvent("主界面", "点击拼图");
    }

    public void edit(View v) {
        if (Fabric.isInitialized()) {
            CustomEvent editCustomEvent = new CustomEvent(EventKeys.mainActivityEdit);
            editCustomEvent.putCustomAttribute(EventKeys.edit, EventKeys.count);
            Answers.getInstance().logCustom(editCustomEvent);
        }
        Intent intent = new Intent(this, GalleryActivity.class);
        startActivity(intent);
        AnalyticsLogger.logEvent("主界面", "点击编辑");
    }

    public void game(View v) {
        Intent intent = new Intent(MainHomeActivity.this, SlotActivity.class);
        startActivity(intent);
        AnalyticsLogger.logEvent("主界面", "点击游戏");
    }

    public void gif(View view) {
        if (Fabric.isInitialized()) {
            CustomEvent gifCustomEvent = new CustomEvent(EventKeys.mainActivityGif);
            gifCustomEvent.putCustomAttribute(EventKeys.gif, EventKeys.count);
            Answers.getInstance().logCustom(gifCustomEvent);
        }
        // The mode is set before the permission check because the check may finish later in a
        // callback that reads this field.
        pendingMode = "gif";
        openPendingCamera();
        AnalyticsLogger.logEvent("主界面", "点击Gif");
    }

    @Override
    public void onBackPressed() {
        if (AdHelper.getCustomInt("exit_full_enable", 0) == 1) {
            AdHelper.showInterstitial("应用退出");
        }

        // Closes any permission hint still showing, so only the exit prompt remains.
        if (hintDialog != null) {
            hintDialog.dismiss();
        }
        // The back press never finishes the activity directly and does not call super. The
        // activity closes only when the user confirms, through accept.
        SimpleHintDialog.showHint(getSupportFragmentManager(), R.string.would_you_like_to_exit_best_recorder, R.string.cancel, R.string.confirm, new BaseDialogFragment.Callback() {
            @Override
            public void accept(Object title) {
                super.accept(title);
                MainHomeActivity.this.finish();
            }
        });
        AnalyticsLogger.logEvent("主界面", "返回");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 0 opens the gallery editor, 1 opens the collage picker
        int type = intent.getIntExtra("type", -1);
        // An intent without the "type" extra gets -1, which matches neither branch, so it opens
        // nothing.
        if (type == 0) {
            if (Fabric.isInitialized()) {
                CustomEvent editCustomEvent = new CustomEvent(EventKeys.mainActivityEdit);
                editCustomEvent.putCustomAttribute(EventKeys.edit, EventKeys.count);
                Answers.getInstance().logCustom(editCustomEvent);
            }
            Intent gallery = new Intent(this, GalleryActivity.class);
            startActivity(gallery);
        } else if (type == 1) {
            if (Fabric.isInitialized()) {
                CustomEvent collageCustomEvent = new CustomEvent(EventKeys.mainActivityCollage);
                collageCustomEvent.putCustomAttribute(EventKeys.collage, EventKeys.count);
                Answers.getInstance().logCustom(collageCustomEvent);
            }
            Intent collage = new Intent(this, ChoosePhotoToPuzzleActivity.class);
            startActivity(collage);
        }
    }

    // Shows a hint that leads the user to the system permission settings
    private void showPermissionDialog(@StringRes int text, @StringRes int title, int okButton) {
        // The returned dialog is kept in hintDialog so that openPendingCamera can dismiss it once
        // permissions are granted.
        hintDialog = SimpleHintDialog.showHint(
                getSupportFragmentManager(), text, title, okButton, new BaseDialogFragment.Callback() {

                    @Override
                    public void reset() {
                        super.reset();
                    }

                    @Override
                    public void accept(@Nullable Object title) {
                        // When RomUtils.isMiui() is true, the vendor permission editor is tried.
                        // Otherwise this app's details page in system settings opens, addressed by
                        // a package: URI built from getPackageName().
                        if (RomUtils.isMiui()) {
                            openPermissionEditor();
                        } else {
                            Intent intent = new Intent();
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            // Coming back from settings restarts this activity, and onRestart then
                            // retries the pending camera mode.
                            startActivityForResult(intent, 0);
                        }
                    }
                });
    }

    private void openPendingCamera() {
        boolean cameraPer = hasPermission(Manifest.permission.CAMERA);
        boolean recordPer = hasPermission(Manifest.permission.RECORD_AUDIO);
        // Once both permissions are held, a permission hint still on screen is no longer needed.
        if (cameraPer && recordPer && hintDialog != null && hintDialog.isVisible()) {
            hintDialog.dismiss();
        }
        // Camera is checked before audio, so only one request is made at a time, and each grant
        // callback calls back into this method to continue. If both are granted but pendingMode is
        // empty, nothing happens.
        if (cameraPer && recordPer) {
            if (pendingMode.equals("gif")) {
                CameraSample cameraSample = new CameraSample();
                cameraSample.openCamera(this);
                pendingMode = "";
            } else if (pendingMode.equals("pic")) {
                Intent intent = new Intent(MainHomeActivity.this, CameraPreviewActivity.class);
                startActivity(intent);
                pendingMode = "";
            }
        } else if (!cameraPer) {
            requestCameraPermission();
        } else if (!recordPer) {
            requestAudioPermission();
        }
    }

    private void openPermissionEditor() {
        // Two editor activity names are tried in turn. startActivity throws when the component
        // does not exist, which moves on to the next try and finally to the app details settings
        // page.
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
                // 否则跳转到应用详情
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(intent, 0);
                e1.printStackTrace();
            }
        }
    }

    private void requestCameraPermission() {
        // Runtime permission requests do not exist before API 23, so the only route there is the
        // hint that leads to settings.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            showPermissionDialog(R.string.request_camera_permission_to_settingsa, R.string.cancel, R.string.open);
        } else {
            requestPermission(Manifest.permission.CAMERA, new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    // After camera is granted, the audio request follows if audio is still
                    // missing. Otherwise the pending mode resumes directly.
                    if (!hasPermission(Manifest.permission.RECORD_AUDIO)) {
                        requestAudioPermission();
                    } else {
                        openPendingCamera();
                    }

                }

                @Override
                public void onRationaleRequired() {
                    // In the rationale case the request is simply made again, with no explanation
                    // shown first.
                    requestCameraPermission();
                }

                @Override
                public void onDenied() {
                    // A denial leaves pendingMode set and points the user to settings. The retry
                    // then happens in onRestart.
                    showPermissionDialog(R.string.request_camera_permission_to_settingsa, R.string.cancel, R.string.open);
                }
            });
        }
    }

    private void requestAudioPermission() {
        requestPermission(Manifest.permission.RECORD_AUDIO, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                openPendingCamera();
            }

            @Override
            public void onRationaleRequired() {
                requestAudioPermission();
            }

            @Override
            public void onDenied() {
                // A denied audio request shows its own settings hint. pendingMode stays set, so
                // returning to the screen retries it.
                showPermissionDialog(R.string.request_record_audio_permission_to_settingsa, R.string.cancel, R.string.open);
            }
        });
    }

    public void takepic(View view) {
        AnalyticsLogger.logEvent("主界面", "点击拍照");
        pendingMode = "pic";
        openPendingCamera();

    }

    public void setting(View view) {
        if (Fabric.isInitialized()) {
            CustomEvent settingsCustomEvent = new CustomEvent(EventKeys.mainActivitySettings);
            settingsCustomEvent.putCustomAttribute(EventKeys.settingsPage, EventKeys.count);
            Answers.getInstance().logCustom(settingsCustomEvent);
        }
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
        AnalyticsLogger.logEvent("主界面", "点击设置");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result goes to PermissionHelper before the base class sees it. The
        // PermissionCallback instances passed to requestPermission are what react to it.
        PermissionHelper.getInstance().handlePermissionResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only a camera feature the user chose and that still waits for permission asks again.
        if (!pendingMode.equals("")) openPendingCamera();
    }

    // Downloads the effect configuration and stores it as face_effects.json
    public void update() {
        // The response body is saved as-is, with no parsing or validation.
        String url = "http://api.example:8080/photo-1.1/api/content/show?pkName=com.garreza.camera.photo&limit=60";
        HttpClient.get(url, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // Each successful response overwrites face_effects.json in the app's private
                    // files directory. A failure in the UTF-8 decode or in ConfigStore.write falls
                    // into the catch and shows the failure toast.
                    File file = new File(MainHomeActivity.this.getFilesDir(), "face_effects.json");
                    String json = new String(responseBody, "UTF-8");
                    ConfigStore.write(file.getPath(), json);
                    Toast.makeText(MainHomeActivity.this, "配置更新成功", Toast.LENGTH_LONG).show();

                } catch (Exception ex) {
                    Toast.makeText(MainHomeActivity.this, "配置更新失败", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(MainHomeActivity.this, "配置更新失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The same download as update(), but bound to a view click. On success it writes without any
     * toast and reports only failures.
     */
    public void update(View view) {
        String url = "http://api.example:8080/photo-1.1/api/content/show?pkName=com.garreza.camera.photo&limit=60";
        HttpClient.get(url, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    File file = new File(MainHomeActivity.this.getFilesDir(), "face_effects.json");
                    String json = new String(responseBody, "UTF-8");
                    ConfigStore.write(file.getPath(), json);

                } catch (Exception ex) {
                    Toast.makeText(MainHomeActivity.this, "配置更新失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(MainHomeActivity.this, "配置更新失败", Toast.LENGTH_LONG).show();
            }
        });
    }
}
