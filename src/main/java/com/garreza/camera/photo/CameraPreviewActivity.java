/*
 * Drives the TuSdk still camera inside the cameraView container and routes each capture. A press,
 * or a preview tap with touch capture on, runs startCapture, which snapshots the timer level and
 * collage type from the more-menu. tick then counts down on handler and calls captureImage, and
 * cameraListener saves the result, restarts the preview and either opens the single-photo screen
 * or asks for the next collage shot. The menu callbacks keep their cycle and on/off state in the
 * drawable levels of their icons, and startCapture and the tap handler read that state back from
 * the icons or from touchState.
 */
package com.garreza.camera.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.camera.photo.adapter.EffectAdapter;
import com.garreza.camera.photo.base.BaseActivity;
import com.garreza.camera.photo.ui.dialog.MorePopupWindow;
import com.garreza.camera.photo.util.AnalyticsLogger;
import com.garreza.camera.photo.util.AppPreferences;
import com.garreza.camera.photo.util.MediaUtils;
import com.garreza.camera.photo.util.StoragePaths;
import com.martin.ads.omoshiroilib.flyu.hardcode.HardCodeData;
import com.martin.ads.omoshiroilib.ui.CameraPuzzleAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.seles.sources.SelesOutInput;
import org.lasque.tusdk.core.utils.hardware.CameraConfigs;
import org.lasque.tusdk.core.utils.hardware.TuSdkStillCameraAdapter;
import org.lasque.tusdk.core.utils.hardware.TuSdkStillCameraInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * 拍照界面
 * Camera preview with a capture button, a strip of face effects from face_effects.json and the
 * "more" menu (timer, flash, light, touch capture, camera collage). A shot is saved to the save
 * folder and opened in ImagePreviewActivity; with a collage type chosen, the capture takes as many
 * shots as the type lays out and opens CameraPuzzleActivity with them.
 */
public class CameraPreviewActivity extends BaseActivity implements MorePopupWindow.MoreMenuListener {

    private TuSdkStillCameraInterface camera;
    private RelativeLayout cameraContainer;
    private TextView countdownText;
    private MorePopupWindow morePopupWindow;
    private CameraPuzzleAdapter puzzleAdapter;
    /**
     * Paths of the collage shots taken in the current capture run; startCapture clears it and
     * cameraListener appends one per saved shot.
     */
    private ArrayList<String> puzzlePaths = new ArrayList<>();
    /**
     * Collage type read at the start of a run; 0 means a single shot goes straight to
     * ImagePreviewActivity.
     */
    private int puzzleType;
    /**
     * 1 while touch capture is on; onTouchClick keeps it equal to the touch icon's level.
     */
    private int touchState = 0;
    /**
     * Remaining timer level; tick lowers it by one per second until it is 1 or less.
     */
    private int countdown;
    /**
     * Created with the activity on the main thread, so tick's delayed posts run there; onDestroy
     * clears them.
     */
    private Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        cameraContainer = (RelativeLayout) findViewById(R.id.cameraView);
        countdownText = (TextView) findViewById(R.id.tv_frag_camera_time_lapse_number);
        camera = TuSdk.camera(this, CameraConfigs.CameraFacing.Back, cameraContainer);
        camera.setCameraListener(cameraListener);
        // The capture sound is muted whenever the sound setting is off.
        camera.adapter().setDisableCaptureSound(!AppPreferences.isSound());
        camera.startCameraCapture();

        puzzleAdapter = new CameraPuzzleAdapter(this);
        morePopupWindow = new MorePopupWindow(this, puzzleAdapter, this);
        // The collage type list starts hidden; onCameraPuzzleClick toggles it.
        morePopupWindow.getContentView().findViewById(R.id.rv_camerapuzzle).setVisibility(View.GONE);

        findViewById(R.id.captureButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCapture();
            }
        });
        cameraContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the preview captures only with touch capture on.
                if (touchState == 1) startCapture();
            }
        });
        findViewById(R.id.iv_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopupWindow.toggle(v);
            }
        });

        RecyclerView effectList = (RecyclerView) findViewById(R.id.effect_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        effectList.setLayoutManager(manager);
        // The effect file is read here on the main thread, once per init.
        EffectAdapter effectAdapter = new EffectAdapter(this, loadEffects());
        effectAdapter.setOnEffectSelectedListener(new EffectAdapter.OnEffectSelectedListener() {
            @Override
            public void onEffectSelected(HardCodeData.EffectItem item) {
                // The effect's dir name is passed as the filter code; the light toggle also calls
                // switchFilter, so whichever was chosen last is the active filter.
                camera.switchFilter(item.getDirName());
            }
        });
        effectList.setAdapter(effectAdapter);
        AnalyticsLogger.logEvent("自定义日活", "拍照界面");
    }

    /**
     * The effect list that MainHomeActivity.update stores: {"data":[{"contentId","version",
     * "dirName","previewImage","path","resType"}]}. A missing or broken file gives no effects.
     */
    private List<HardCodeData.EffectItem> loadEffects() {
        List<HardCodeData.EffectItem> items = new ArrayList<>();
        try {
            File file = new File(getFilesDir(), "face_effects.json");
            // The "\A" delimiter makes next() return the whole file as one token; an empty or
            // missing file throws and lands in the catch.
            Scanner scanner = new Scanner(file, "UTF-8").useDelimiter("\\A");
            JSONArray array = new JSONObject(scanner.next()).getJSONArray("data");
            scanner.close();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // An item missing a key or holding a wrong type throws, which stops the loop but
                // keeps the items parsed before it, since items is returned after the catch.
                items.add(new HardCodeData.EffectItem(item.getInt("contentId"), item.getInt("version"), item.getString("dirName"),
                        item.getString("previewImage"), item.getString("path"), item.getInt("resType")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Saves a shot in the save folder, watermarked when that setting is on, and returns its path.
     */
    public static String savePicture(Activity activity, Bitmap bitmap) throws java.io.FileNotFoundException {
        if (AppPreferences.isWatermark()) {
            bitmap = MediaUtils.addWatermark(bitmap);
        }
        // The path is the save folder, a slash, a generated name and ".jpg"; the watermark is
        // drawn before saving, so the stored file carries it.
        return MediaUtils.saveBitmap(activity, AppPreferences.getFilePath() + "/" + StoragePaths.generateFileName() + ".jpg", false, bitmap);
    }

    /**
     * The timer level is the countdown in seconds plus one, as in the GIF camera; 0 captures at once.
     */
    private void startCapture() {
        ImageView timerView = (ImageView) morePopupWindow.getContentView().findViewById(R.id.timer);
        // Reading the type and clearing the paths at press time means menu changes during a
        // countdown or collage run do not affect that run.
        puzzleType = puzzleAdapter.getSelectedType();
        puzzlePaths.clear();
        // Worked example: level 4 shows 3, 2 and 1 a second apart, then captures about three
        // seconds after the press; level 0 or 1 captures at once.
        countdown = timerView.getDrawable().getLevel();
        tick.run();
    }

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (countdown > 1) {
                countdown--;
                countdownText.setVisibility(View.VISIBLE);
                countdownText.setText(countdown + "");
                // Reposting this runnable is what repeats the tick; removing it in onDestroy stops
                // a capture on a destroyed camera.
                handler.postDelayed(this, 1000);
            } else {
                countdownText.setVisibility(View.GONE);
                camera.captureImage();
            }
        }
    };

    private TuSdkStillCameraInterface.TuSdkStillCameraListener cameraListener = new TuSdkStillCameraInterface.TuSdkStillCameraListener() {
        @Override
        public void onFilterChanged(SelesOutInput filter) {
        }

        @Override
        public void onStillCameraStateChanged(TuSdkStillCameraInterface camera, TuSdkStillCameraAdapter.CameraState state) {
        }

        @Override
        public void onStillCameraTakedPicture(TuSdkStillCameraInterface camera, TuSdkResult result) {
            String path;
            try {
                // A failed save ends the run here; any collage paths already gathered stay until
                // the next startCapture clears them.
                path = savePicture(CameraPreviewActivity.this, result.image);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // The preview is restarted before any further capture below.
            camera.startCameraCapture();
            if (puzzleType == 0) {
                Intent intent = new Intent(CameraPreviewActivity.this, ImagePreviewActivity.class);
                intent.putExtra("result", path);
                startActivity(intent);
                return;
            }
            puzzlePaths.add(path);
            // Example: with a type whose getPhotoCount is 3, the first two saved shots each call
            // captureImage again at once, without a countdown, and the third opens
            // CameraPuzzleActivity.
            if (puzzlePaths.size() < CameraPuzzleAdapter.getPhotoCount(puzzleType)) {
                camera.captureImage();
                return;
            }
            Intent intent = new Intent(CameraPreviewActivity.this, CameraPuzzleActivity.class);
            // A copy goes into the extra, so clearing puzzlePaths on the next capture cannot
            // change the list the collage screen receives.
            intent.putStringArrayListExtra("SelectPhotoEntity", new ArrayList<>(puzzlePaths));
            intent.putExtra("type", puzzleType);
            startActivity(intent);
        }
    };

    @Override
    public void onTimerClick(ImageView timerView) {
        int level = timerView.getDrawable().getLevel();
        // Cycles 0, 4, 6, 11 and back to 0, which by the level-minus-one rule gives off, 3, 5 and
        // 10 seconds.
        timerView.getDrawable().setLevel(level == 0 ? 4 : level == 4 ? 6 : level == 6 ? 11 : 0);
    }

    @Override
    public void onFlashClick(ImageView flashView) {
        // The icon's three levels index CameraFlash.values(), so the icon's level order must
        // follow the enum's declaration order.
        int level = (flashView.getDrawable().getLevel() + 1) % 3;
        flashView.getDrawable().setLevel(level);
        camera.setFlashMode(CameraConfigs.CameraFlash.values()[level]);
    }

    @Override
    public void onLightClick(ImageView lightView) {
        int level = (lightView.getDrawable().getLevel() + 1) % 2;
        lightView.getDrawable().setLevel(level);
        // Turning light on or off replaces any face effect filter chosen from the strip.
        camera.switchFilter(level == 1 ? "Cheerful" : "Normal");
    }

    @Override
    public void onTouchClick(ImageView imageView) {
        touchState = (imageView.getDrawable().getLevel() + 1) % 2;
        imageView.getDrawable().setLevel(touchState);
    }

    @Override
    public void onCameraPuzzleClick(ImageView cameraPuzzleView) {
        View list = morePopupWindow.getContentView().findViewById(R.id.rv_camerapuzzle);
        // This only changes visibility; startCapture reads the adapter's selected type whether the
        // list is shown or not.
        list.setVisibility(list.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The preview stops while the activity is not in front and restarts in onResume.
        camera.stopCameraCapture();
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera.startCameraCapture();
    }

    @Override
    protected void onDestroy() {
        // Dropping pending ticks first keeps a countdown from calling captureImage after the
        // camera is destroyed.
        handler.removeCallbacksAndMessages(null);
        camera.destroy();
        // An open popup is dismissed so its window does not outlive the activity.
        if (morePopupWindow.isShowing()) morePopupWindow.dismiss();
        super.onDestroy();
    }
}
