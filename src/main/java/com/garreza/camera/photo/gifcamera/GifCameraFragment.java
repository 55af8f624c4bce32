/*
 * Runs a nine-shot photo sequence on a TuSDK still camera and hands the saved photo paths to
 * GifActivity. A capture request (the capture button, a tap on the preview in touch mode, or
 * picking the origin filter) takes a lock, may count down through the Handler, and fires the first
 * shot. Each saved photo restarts the preview, and the listener's StateStarted callback schedules
 * the next shot one second later until nine paths are collected. touchStateLocked, capturedPaths
 * and capturedCount are shared by the click listener, the Handler, the camera listener and the
 * progress grid adapter. The timer, flash, light, touch and size buttons keep their state in
 * drawable levels, which later code reads back as values.
 */
package com.garreza.camera.photo.gifcamera;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.camera.photo.CameraApplication;
import com.garreza.camera.photo.R;
import com.garreza.camera.photo.adapter.PuzzleAdapter;
import com.garreza.camera.photo.entity.FolderInfo;
import com.garreza.camera.photo.gif.GifActivity;
import com.garreza.camera.photo.interfaces.UpdateCallback;
import com.garreza.camera.photo.util.AnalyticsLogger;
import com.garreza.camera.photo.util.AppPreferences;
import com.garreza.camera.photo.util.EventKeys;
import com.garreza.camera.photo.util.MediaUtils;
import com.garreza.camera.photo.util.ViewAnimator;
import com.garreza.camera.photo.views.SelfRelativeLayout;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.zero.zerolib.util.AnimationUtils;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.secret.StatisticsManger;
import org.lasque.tusdk.core.seles.sources.SelesOutInput;
import org.lasque.tusdk.core.seles.tusdk.FilterOption;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.hardware.CameraConfigs;
import org.lasque.tusdk.core.utils.hardware.CameraConfigs.CameraFlash;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.core.utils.hardware.TuSdkGPU;
import org.lasque.tusdk.core.utils.hardware.TuSdkStillCameraAdapter;
import org.lasque.tusdk.core.utils.hardware.TuSdkStillCameraInterface;
import org.lasque.tusdk.core.view.TuSdkViewHelper;
import org.lasque.tusdk.core.view.widget.button.TuSdkButton;
import org.lasque.tusdk.core.view.widget.button.TuSdkImageButton;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraFilterView;
import org.lasque.tusdk.impl.components.camera.TuFocusTouchView;
import org.lasque.tusdk.modules.components.ComponentActType;
import org.lasque.tusdk.modules.view.widget.filter.GroupFilterItem;

/**
 * Hosts the camera preview and is also the UpdateCallback of the preview container, which
 * registers it in loadView.
 */
public class GifCameraFragment extends TuFragment implements UpdateCallback {
    /**
     * Message code for one countdown tick; each tick lowers countdown and either reschedules
     * itself one second later or takes the shot.
     */
    private final static int TIMELAPSE_FINISH = 1;
    /**
     * Message code for the next shot of a running sequence, sent with a one second delay by the
     * camera listener once the preview has restarted.
     */
    private final static int TIMELAPSE_CONTINUE = 3;
    /**
     * 相机
     */
    private TuSdkStillCameraInterface camera;

    /**
     * 相机容器
     */
    private SelfRelativeLayout cameraContainer;
    /**
     * 滤镜组列表
     */
    private TuCameraFilterView filterView;
    /**
     * Shown when the filter button opens the group view and hidden when the puzzle button opens
     * that same view.
     */
    private View filterBar;
    /*倒计时数字*/
    private TextView countdownText;
    /*倒计时次数*/
    private int countdown;
    /*设置  整体的LinearLayout 容器*/
    private LinearLayout settingContainer;
    /*设置高度*/
    private int settingHeight;
    /**
     * Output aspect ratios as picture height divided by width: square, 3:4 and 9:16.
     * getMaxOutputSize compares against them with exact float equality, so 2448/3264 matches 0.75
     * but a near value does not.
     */
    private float fullRatio = 1.0f, mediumRatio = 0.75f, wideRatio = 0.5625F, defaultRatio = 0.5625F;
    /**
     * Tracks which lens is active; switchCamera flips it, and both camera setup paths set it true
     * because they open the front camera.
     */
    private boolean frontCamera = false;
    /**
     * setFlash colors each entry by whether its tag equals the chosen CameraFlash.
     */
    private ArrayList<TextView> flashViews = new ArrayList<>(3);
    /**
     * Border light state: 0 off and 1 on for the front lens; 2 is set for the back lens, where the
     * light button is not clickable. It is also written to the light drawable level.
     */
    private int lightLevel = 0;
    /**
     * Last chosen flash mode, reapplied to the camera each time it reports StateStarted and
     * supports flash.
     */
    private CameraFlash flashMode = CameraFlash.Off;
    /*设置图标*/
    private ImageView settingsButton;
    private LinearLayout flashContainer;
    /**
     * True from the start to the end of the settings slide-out, so hideSettings does not begin a
     * second slide-out while one runs.
     */
    private boolean settingAnimating = false;
    /**
     * Paths of photos saved in the current sequence; reaching nine sends them to GifActivity and
     * empties the list.
     */
    private ArrayList<String> capturedPaths = new ArrayList<>();
    /*PhotoGridAdapter  用于九个方格的展示*/
    private RecyclerView progressGrid;
    /*用于拼接的数据*/
    private ArrayList<FolderInfo> puzzleItems;
    /**
     * Repainted after every saved photo so the red cells follow capturedCount.
     */
    private PhotoGridAdapter progressAdapter;
    /**
     * configBar changes background with the size level, functionLayout is slid in or out by
     * setTheme, and animLayout is shown while a sequence runs.
     */
    private RelativeLayout configBar, functionLayout, animLayout;

    /**
     * Built with the no-argument constructor, so it delivers on the Looper of the thread that
     * constructs the fragment. Countdown ticks and sequence shots both run through it, and
     * removeCallbacksAndMessages(null) cancels both at once.
     */
    final Handler handler = new Handler() {

        public void handleMessage(Message message) {
            switch (message.what) {
                case TIMELAPSE_FINISH:
                    // countdown is seeded from the timer level and lowered before display: from 4
                    // the text shows 3, then 2, then 1, and the fourth tick reaches 0 and
                    // captures. Levels 6 and 11 give 5 and 10 visible seconds.
                    countdown--;
                    if (countdown > 0) {
                        countdownText.setText(countdown + "");
                        ViewAnimator.showWithAnimation(countdownText, getActivity(), R.anim.anim_text_scale, View.VISIBLE);
                        Message msg = handler.obtainMessage(TIMELAPSE_FINISH);
                        handler.sendMessageDelayed(msg, 1000);
                    } else {
                        countdownText.setVisibility(View.GONE);
                        // The null check covers a camera torn down while a tick was pending.
                        if (camera != null) camera.captureImage();
                    }
                    break;
                case TIMELAPSE_CONTINUE:
                    // Arrives one second after the preview restarts during a sequence; each shot
                    // leads through onStillCameraTakedPicture to the next restart and so to the
                    // next message.
                    if (camera != null) camera.captureImage();
                    break;
            }
            super.handleMessage(message);
        }
    };
    private boolean touchStateLocked = false;//触摸锁定 用于控制连续拍照期间  用户不能再拍照片
    private RelativeLayout bulbLightLayout;
    /**
     * Starts at 1 and rises after each save; the grid paints positions below it red, so one cell
     * is red before any shot and all nine after eight saves. Reset to 1 when the ninth photo is
     * saved.
     */
    private int capturedCount = 1;
    private ImageView puzzleIcon;
    private LinearLayout puzzleLayout;
    private RecyclerView puzzleRecycler;
    private int puzzleItemSize;
    /*控制按键高度变化的变量*/
    private int functionHeight;
    private ImageView timerButton, flashButton, lightButton, touchButton, sizeButton, stickerButton, beautyButton, filterButton;
    private ImageView puzzleButton;
    private TuSdkButton captureButton;
    private TuSdkImageButton switchCameraButton;

    /**
     * Picking the origin item starts a capture instead of changing the filter. A TypeFilter item
     * switches the live filter and returns switchFilter's result, which is false when there is no
     * camera; any other item type returns true with no change.
     */
    private TuCameraFilterView.TuCameraFilterViewDelegate filterDelegate = new TuCameraFilterView.TuCameraFilterViewDelegate() {
        @Override
        public boolean onGroupFilterSelected(TuCameraFilterView groupFilterView, GroupFilterItem itemFilter, boolean isOriginFilter) {
            if (isOriginFilter) startCaptureCountdown();
            else {
                switch (itemFilter.type) {
                    case TypeFilter:
                        return switchFilter(itemFilter.filterOption);
                }
            }
            return true;
        }


        @Override
        public void onGroupFilterShowStateWillChanged(TuCameraFilterView tuCameraFilterView, boolean b) {
            Log.e("aaaa", "onGroupFilterSelected: " + b);
        }

        public void onGroupFilterShowStateChanged(TuCameraFilterView groupFilterView, boolean isFolding) {
            Log.e("aaaa", "onGroupFilterSelected: " + groupFilterView.getGroupFilterBar());
        }

    };
    /**
     * Either 0 or 1, mirrored on the touch drawable level, and read when the preview container is
     * clicked.
     */
    private int touchState = 0;
    /**
     * Routes every click by view id. The stateful setting buttons store their choice only in their
     * drawable levels, so changing those level values changes what capture, flash and sizing code
     * reads.
     */
    private View.OnClickListener clickListener = new TuSdkViewHelper.OnSafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            if (v.getId() == R.id.timer) {
                // Cycles 0, 4, 6, 11 and back to 0; any other level also falls back to 0. The
                // level is the countdown start value used by startCaptureCountdown.
                int level = timerButton.getDrawable().getLevel();
                if (level == 0) {
                    if (Fabric.isInitialized()){
                        CustomEvent event = new CustomEvent(EventKeys.cameraSettingsDelay3);
                        event.putCustomAttribute(EventKeys.settingsDelay3, EventKeys.count);
                        Answers.getInstance().logCustom(event);
                    }
                    timerButton.getDrawable().setLevel(4);
                }
                else if (level == 4) {
                    if (Fabric.isInitialized()){
                        CustomEvent event = new CustomEvent(EventKeys.cameraSettingsDelay5);
                        event.putCustomAttribute(EventKeys.settingsDelay5, EventKeys.count);
                        Answers.getInstance().logCustom(event);
                    }
                    timerButton.getDrawable().setLevel(6);
                }
                else if (level == 6) {
                    if (Fabric.isInitialized()){
                        CustomEvent event = new CustomEvent(EventKeys.cameraSettingsDelay10);
                        event.putCustomAttribute(EventKeys.settingsDelay10, EventKeys.count);
                        Answers.getInstance().logCustom(event);
                    }
                    timerButton.getDrawable().setLevel(11);
                }
                else {
                    timerButton.getDrawable().setLevel(0);
                }
                AnalyticsLogger.logEvent("Gif界面", "点击倒计时");
            } else if (v.getId() == R.id.flash) {
                // Cycles 0 Off, 1 Auto, 2 On. Level 3 is the front-lens state set by
                // applyFrontCameraState, where the button is not clickable.
                int change = (flashButton.getDrawable().getLevel() + 1) % 3;
                flashButton.getDrawable().setLevel(change);

                CameraFlash mode = CameraFlash.Off;
                switch (change)
                {
                    case 0:
                        if (Fabric.isInitialized()){
                            CustomEvent event = new CustomEvent(EventKeys.cameraSettingsFlashOff);
                            event.putCustomAttribute(EventKeys.settingsFlashOff, EventKeys.count);
                            Answers.getInstance().logCustom(event);
                        }
                        mode = CameraFlash.Off;
                        break;
                    case 1:
                        if (Fabric.isInitialized()){
                            CustomEvent event = new CustomEvent(EventKeys.cameraSettingsFlashAuto);
                            event.putCustomAttribute(EventKeys.settingsFlashAuto, EventKeys.count);
                            Answers.getInstance().logCustom(event);
                        }
                        mode = CameraFlash.Auto;
                        break;
                    case 2:
                        if (Fabric.isInitialized()){
                            CustomEvent event = new CustomEvent(EventKeys.cameraSettingsFlashOn);
                            event.putCustomAttribute(EventKeys.settingsFlashOn, EventKeys.count);
                            Answers.getInstance().logCustom(event);
                        }
                        mode = CameraFlash.On;
                }
                setFlash(mode);
                AnalyticsLogger.logEvent("Gif界面", "点击闪光灯");
            } else if (v.getId() == R.id.iv_settings) {
                if (Fabric.isInitialized()){
                    CustomEvent event = new CustomEvent(EventKeys.cameraSettings);
                    event.putCustomAttribute(EventKeys.cameraSettingsPage, EventKeys.count);
                    Answers.getInstance().logCustom(event);
                }
                showSettings();
                AnalyticsLogger.logEvent("Gif界面", "点击设置");
            } else if (v.getId() == R.id.light) {
                if (Fabric.isInitialized()){
                    CustomEvent event = new CustomEvent(EventKeys.cameraSettingsLight);
                    event.putCustomAttribute(EventKeys.settingsLight, EventKeys.count);
                    Answers.getInstance().logCustom(event);
                }
                // Each click toggles between 0 and 1 through wrapLightLevel; level 1 switches to
                // the Cheerful filter and shows the bulb border, and 0 goes back to Normal.
                lightLevel = wrapLightLevel(lightLevel + 1);
                if (lightLevel == 1) {
                    switchFilterByName("Cheerful");
                } else {
                    switchFilterByName("Normal");
                }
                lightButton.getDrawable().setLevel(lightLevel);
                bulbLightLayout.setVisibility(lightButton.getDrawable().getLevel() == 1 ? View.VISIBLE : View.GONE);
                AnalyticsLogger.logEvent("Gif界面", "点击边框灯光");
            } else if (v.getId() == R.id.touch) {
                if (Fabric.isInitialized()){
                    CustomEvent event = new CustomEvent(EventKeys.cameraSettingsTouchScreenTakePicture);
                    event.putCustomAttribute(EventKeys.settingsTouchScreenTakePicture, EventKeys.count);
                    Answers.getInstance().logCustom(event);
                }
                // touchState alternates between 0 and 1. At 1 a tap on the preview starts a
                // capture, and children get touches only at 0.
                touchState = (touchButton.getDrawable().getLevel() + 1) % 2;//触屏拍照在0和1之间切换
                touchButton.getDrawable().setLevel(touchState);
                cameraContainer.setChildrenTouchable(touchState == 0);
                AnalyticsLogger.logEvent("Gif界面", "点击触摸");
            } else if (v.getId() == R.id.size) {
                // Cycles 0, 1, 2 and back to 0, matching the full, medium and wide ratios in
                // applyPreviewSize; loadView starts it at 2.
                if (sizeButton.getDrawable().getLevel() == 0) sizeButton.getDrawable().setLevel(1);
                else if (sizeButton.getDrawable().getLevel() == 1)
                    sizeButton.getDrawable().setLevel(2);
                else sizeButton.getDrawable().setLevel(0);
                // The camera is rebuilt so applyPreviewSize can set the output size for the new
                // level. This also returns to the front lens and resets its flash, light and
                // filter state.
                restartCamera();
                int level = sizeButton.getDrawable().getLevel();
                setTheme(level);
                AnalyticsLogger.logEvent("Gif界面", "点击设置大小");
            } else if (v.getId() == R.id.beautyfaceButton) {
                //点击  美颜效果
                hideSettings();

            } else if (v.getId() == R.id.filterButton) {
                hideSettings();
                // Filter mode: filter bar visible and puzzle panel hidden, the inverse of
                // showPuzzle.
                filterBar.setVisibility(View.VISIBLE);
                puzzleLayout.setVisibility(View.GONE);
                showFilterGroup();
              //点击  滤镜效果
                AnalyticsLogger.logEvent("Gif界面", "点击滤镜");
            } else if (v.getId() == R.id.captureButton) {
                //点击  拍照效果
                if (Fabric.isInitialized()){
                    CustomEvent event = new CustomEvent(EventKeys.cameraTakePicture);
                    event.putCustomAttribute(EventKeys.takePicture, EventKeys.count);
                    Answers.getInstance().logCustom(event);
                }
                hideSettings();
                startCaptureCountdown();
                AnalyticsLogger.logEvent("Gif界面", "点击拍摄");
            } else if (v.getId() == R.id.cameraView) {
                // Preview taps capture only in touch mode; the log call runs either way.
                if (touchState == 1) startCaptureCountdown();
                AnalyticsLogger.logEvent("Gif界面", "点击相机");
            } else if (v.getId() == R.id.switchCameraButton) {
                if (Fabric.isInitialized()){
                    CustomEvent event = new CustomEvent(EventKeys.cameraSwitchCamera);
                    event.putCustomAttribute(EventKeys.switchCamera, EventKeys.count);
                    Answers.getInstance().logCustom(event);
                }
                switchCamera();
                AnalyticsLogger.logEvent("Gif界面", "切换摄像头");
            } else if (v.getId() == R.id.puzzleImageview) {
                hideSettings();
                // The puzzle panel cannot open while a sequence holds the lock.
                if (!touchStateLocked) showPuzzle();
            }
        }
    };

    public GifCameraFragment() {
        // Root layout id handed to TuFragment; loadView looks up its views.
        setRootViewLayoutId(R.layout.gif_camera_fragment);
    }

    /**
     * Styles the bars for the size level. Level 0 gives a grey config bar, dark icons and the
     * function bar shown. Level 1 gives a transparent bar, dark icons and the function bar shown.
     * Any other level gives a transparent bar, light icons and the function bar slid out.
     */
    private void setTheme(int level) {
        if (level == 0) {
            configBar.setBackgroundColor(getContext().getResources().getColor(R.color.color_656565));
            switchCameraButton.setImageResource(R.drawable.front_camera);
            // setImageResource installs a fresh drawable whose level starts at 0, so each stateful
            // button reads its level first and writes it back. Without this the timer, flash,
            // light, touch and size choices would reset.
            int timerLevel = timerButton.getDrawable().getLevel();
            timerButton.setImageResource(R.drawable.timer);
            timerButton.getDrawable().setLevel(timerLevel);
            int flashLevel = flashButton.getDrawable().getLevel();
            flashButton.setImageResource(R.drawable.flash);
            flashButton.getDrawable().setLevel(flashLevel);
            int bulbLevel = lightButton.getDrawable().getLevel();
            lightButton.setImageResource(R.drawable.light);
            lightButton.getDrawable().setLevel(bulbLevel);
            int touchLevel = touchButton.getDrawable().getLevel();
            touchButton.setImageResource(R.drawable.touch);
            touchButton.getDrawable().setLevel(touchLevel);
            int sizeLevel = sizeButton.getDrawable().getLevel();
            sizeButton.setImageResource(R.drawable.size);
            sizeButton.getDrawable().setLevel(sizeLevel);
            stickerButton.setImageResource(R.drawable.blackcute);
            beautyButton.setImageResource(R.drawable.blackbeauty_selector);
            captureButton.setBackgroundResource(R.drawable.blackclick_selector);
            puzzleButton.setImageResource(R.drawable.blackpuzzle_selector);
            filterButton.setImageResource(R.drawable.filter);
            // functionHeight is the slide distance; showFunctionBar does nothing if the bar is
            // already visible.
            showFunctionBar(functionHeight);
        } else if (level == 1) {
            configBar.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
            switchCameraButton.setImageResource(R.drawable.front_camera);
            int timerLevel = timerButton.getDrawable().getLevel();
            timerButton.setImageResource(R.drawable.timer);
            timerButton.getDrawable().setLevel(timerLevel);
            int flashLevel = flashButton.getDrawable().getLevel();
            flashButton.setImageResource(R.drawable.flash);
            flashButton.getDrawable().setLevel(flashLevel);
            int bulbLevel = lightButton.getDrawable().getLevel();
            lightButton.setImageResource(R.drawable.light);
            lightButton.getDrawable().setLevel(bulbLevel);
            int touchLevel = touchButton.getDrawable().getLevel();
            touchButton.setImageResource(R.drawable.touch);
            touchButton.getDrawable().setLevel(touchLevel);
            int sizeLevel = sizeButton.getDrawable().getLevel();
            sizeButton.setImageResource(R.drawable.size);
            sizeButton.getDrawable().setLevel(sizeLevel);
            stickerButton.setImageResource(R.drawable.blackcute);
            beautyButton.setImageResource(R.drawable.blackbeauty_selector);
            captureButton.setBackgroundResource(R.drawable.blackclick_selector);
            puzzleButton.setImageResource(R.drawable.blackpuzzle_selector);
            filterButton.setImageResource(R.drawable.filter);
            showFunctionBar(functionHeight);
        } else {
            configBar.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
            switchCameraButton.setImageResource(R.drawable.front_camera);
            int timerLevel = timerButton.getDrawable().getLevel();
            timerButton.setImageResource(R.drawable.timer);
            timerButton.getDrawable().setLevel(timerLevel);
            int flashLevel = flashButton.getDrawable().getLevel();
            flashButton.setImageResource(R.drawable.flash);
            flashButton.getDrawable().setLevel(flashLevel);
            int bulbLevel = lightButton.getDrawable().getLevel();
            lightButton.setImageResource(R.drawable.light);
            lightButton.getDrawable().setLevel(bulbLevel);
            int touchLevel = touchButton.getDrawable().getLevel();
            touchButton.setImageResource(R.drawable.touch);
            touchButton.getDrawable().setLevel(touchLevel);
            int sizeLevel = sizeButton.getDrawable().getLevel();
            sizeButton.setImageResource(R.drawable.size);
            sizeButton.getDrawable().setLevel(sizeLevel);
            stickerButton.setImageResource(R.drawable.cute);
            beautyButton.setImageResource(R.drawable.beauitfy);
            captureButton.setBackgroundResource(R.drawable.click);
            puzzleButton.setImageResource(R.drawable.puzzle);
            filterButton.setImageResource(R.drawable.filter);
            // The wide level slides the function bar out; it becomes GONE only when the animation
            // ends.
            hideFunctionBar(functionHeight);
        }

    }

    /**
     * Stores the mode first, so a camera created or restarted later picks it up in the
     * StateStarted callback. With no camera, only the stored value and the text colors change.
     */
    private void setFlash(CameraFlash flash) {
        this.flashMode = flash;
        for (TextView item : flashViews) {
            if (flash.equals(item.getTag())) {
                item.setTextColor(getResColor(R.color.demo_flash_selected));
            } else {
                item.setTextColor(getResColor(R.color.demo_flash_normal));
            }
        }
        if (camera != null) camera.setFlashMode(flash);
    }

    /**
     * 注意 是否已初始化相机
     *
     * @return
     */
    private boolean switchFilterByName(String name) {
        // Returns false without touching the label when the camera does not exist yet; a null name
        // falls back to SkinNature.
        if (camera == null) return false;
        if (name == null) name = "SkinNature";
        filterNameView.setText(name);
        camera.switchFilter(name);
        return true;
    }

    /**
     * 设置滤镜变量  滤镜文字视图
     */
    private TextView filterNameView;

    /**
     * 注意 camera字段
     *
     * @param filterOption
     * @return
     */
    private boolean switchFilter(FilterOption filterOption) {
        if (camera == null) return false;
        // A null option means the default SkinNature code; the name label shows the raw filter
        // code.
        String code = "SkinNature";
        if (filterOption != null) code = filterOption.code;
        if (Fabric.isInitialized()){
            CustomEvent event = new CustomEvent(EventKeys.gifCameraFilter);
            event.putCustomAttribute(EventKeys.gifFilter, EventKeys.count);
            Answers.getInstance().logCustom(event);
        }
        filterNameView.setText(code);
        camera.switchFilter(code);

        return true;
    }

    /**
     * 显示功能栏
     */
    private void showFunctionBar(int functionBarHeight) {

        // The guard keeps a second call from replaying the slide-in on a bar that is already
        // visible.
        if (functionLayout.getVisibility() != View.VISIBLE) {
            functionLayout.setVisibility(View.VISIBLE);
            AnimationUtils.doSlidingInFromBottom(functionLayout, functionBarHeight, false);
        }
    }

    /**
     * 隐藏栏
     */
    private void hideFunctionBar(int functionBarHeight) {
        if (functionLayout.getVisibility() == View.VISIBLE) {
            AnimationUtils.doSlidingOutFromBottom(functionLayout, functionBarHeight, false, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Visibility flips to GONE only here, so the bar stays on screen while it
                    // slides out.
                    functionLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }


    }

    /**
     * 只有 1 保持不变，其余归零
     *
     * @param curr
     * @return
     */
    private int wrapLightLevel(int curr) {
        // Callers pass lightLevel + 1. From 0 the input is 1 and stays 1; from 1 it is 2 and
        // returns 0; from the back-lens value 2 it is 3 and falls to the default 0.
        switch (curr) {
            case 1:
                return 1;
            case 2:
                return 0;
        }
        return 0;
    }

    /**
     * Picks a picture size for the ratio of the current size level, sets it as output, then
     * restyles the bars for that level. camera must be non-null, so this runs only right after
     * TuSdk.camera.
     */
    private void applyPreviewSize() {
        Camera.Size maxSize = null;
        if (sizeButton.getDrawable().getLevel() == 0)
            maxSize = getMaxOutputSize(fullRatio);
        else if (sizeButton.getDrawable().getLevel() == 1)
            maxSize = getMaxOutputSize(mediumRatio);
        else
            maxSize = getMaxOutputSize(wideRatio);
        // Height is passed first and width second: a 1920×1080 size becomes TuSdkSize(1080, 1920).
        camera.setOutputSize(new TuSdkSize(maxSize.height, maxSize.width));

        setTheme(sizeButton.getDrawable().getLevel());


    }

    /**
     * 通过  显示设置
     */
    private void showSettings() {
        // While the panel is open, the settings button, filter name and switch-camera button are
        // hidden; hideSettings restores all three when its slide-out ends.
        if (settingContainer.getVisibility() != View.VISIBLE) {
            settingContainer.setVisibility(View.VISIBLE);
            settingsButton.setVisibility(View.GONE);
            filterNameView.setVisibility(View.GONE);
            switchCameraButton.setVisibility(View.GONE);
            // The panel slides in from minus its own height.
            AnimationUtils.doSlidingInFromTop(settingContainer, -settingHeight, false);

        }
    }

    /**
     * 隐藏设置
     */
    private void hideSettings() {
        // Runs only when the panel is open and no slide-out is running; settingAnimating becomes
        // true in onAnimationStart, not at the call.
        if (settingContainer.getVisibility() == View.VISIBLE && !settingAnimating) {
            AnimationUtils.doSlidingOutFromTop(settingContainer, -settingHeight, false, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    settingAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    settingContainer.setVisibility(View.GONE);
                    settingsButton.setVisibility(View.VISIBLE);
                    filterNameView.setVisibility(View.VISIBLE);
                    switchCameraButton.setVisibility(View.VISIBLE);
                    settingAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }

    }

    /**
     * 回调函数
     * calllback  view   getTouch events
     */
    @Override
    public void update() {
        // Reached through the callback registered on cameraContainer in loadView; each call closes
        // the settings panel if it is open.
        hideSettings();
    }

    /**
     * switch camera
     */
    private void switchCamera() {
        // Ignored before the camera exists. The flag flips after rotateCamera so
        // applyFrontCameraState configures the buttons for the lens now in use.
        if (camera == null) return;
        camera.rotateCamera();
        frontCamera = !frontCamera;
        applyFrontCameraState();
    }

    /**
     * Front lens: flash icon at level 3 and unclickable, light toggle enabled and reset to 0. Back
     * lens: flash re-enabled and forced Off, light set to 2 and unclickable. Only one of the two
     * lighting controls works at a time.
     */
    private void applyFrontCameraState() {
        if (frontCamera) {
            lightLevel = 0;
            flashButton.getDrawable().setLevel(3);
            lightButton.getDrawable().setLevel(lightLevel);
            flashButton.setClickable(false);
            lightButton.setClickable(true);
        } else {
            lightLevel = 2;
            flashButton.getDrawable().setLevel(0);
            flashButton.setClickable(true);
            // setFlash also pushes Off to the camera and recolors the flash options.
            setFlash(CameraFlash.Off);
            lightButton.getDrawable().setLevel(lightLevel);
            lightButton.setClickable(false);
        }
    }

    /**
     * Loading layout views
     *
     * @param viewGroup
     */
    @Override
    protected void loadView(ViewGroup viewGroup) {
        StatisticsManger.appendComponent(ComponentActType.sdkSimpleCamera);
        cameraContainer = (SelfRelativeLayout) this.getViewById(R.id.cameraView);
        cameraContainer.setUpdateCallback(this);
        // touchState starts at 0, so the container's children receive touches until touch mode is
        // switched on.
        cameraContainer.setChildrenTouchable(touchState == 0);
        cameraContainer.setOnClickListener(clickListener);

        settingsButton = (ImageView) this.getViewById(R.id.iv_settings);
        settingsButton.setOnClickListener(clickListener);

        switchCameraButton = (TuSdkImageButton) this.getViewById(R.id.switchCameraButton);
        switchCameraButton.setOnClickListener(clickListener);

        settingContainer = (LinearLayout) this.getViewById(R.id.setting_content);
        // 60dp in pixels, for example 180 at density 3; the panel is laid out at full width with
        // this height.
        settingHeight = (int) (CameraApplication.getInstance().getDensity() * 60f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, settingHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        settingContainer.setLayoutParams(params);

        countdownText = (TextView) this.getViewById(R.id.tv_frag_camera_time_lapse_number);
        countdownText.setVisibility(View.VISIBLE);

        // The switch button is shown only on devices that report more than one camera.
        this.showViewIn(switchCameraButton, CameraHelper.cameraCounts() > 1);

        captureButton = (TuSdkButton) this.getViewById(R.id.captureButton);
        captureButton.setOnClickListener(clickListener);

        stickerButton = (ImageView) this.getViewById(R.id.strickerButton);
        beautyButton = (ImageView) this.getViewById(R.id.beautyfaceButton);
        captureButton = (TuSdkButton) this.getViewById(R.id.captureButton);
        puzzleButton = (ImageView) this.getViewById(R.id.puzzleImageview);
        filterButton = (ImageView) this.getViewById(R.id.filterButton);
        functionLayout = (RelativeLayout) this.getViewById(R.id.functionbackgroud);

        RelativeLayout.LayoutParams functionLayoutParams = (RelativeLayout.LayoutParams) functionLayout.getLayoutParams();
        // Screen height minus a 60dp bar minus the screen width: on a 1080×1920 screen at density
        // 3 that is 1920 - 180 - 1080 = 660 px. setTheme also uses it as the slide distance.
        functionHeight = CameraApplication.getInstance().getScreenHeight() - CameraApplication.getInstance().dp2px(60.0F) - CameraApplication.getInstance().getScreenWidth();
        functionLayoutParams.height = functionHeight;
        functionLayout.setLayoutParams(functionLayoutParams);

        puzzleLayout = (LinearLayout) this.getViewById(R.id.puzzlelayout);


        puzzleItemSize = (int) (200 * CameraApplication.getInstance().getDensity());

        filterNameView = (TextView) this.getViewById(R.id.textview_filtername);

        // Puzzle entries read from puzzle.json through MediaUtils feed a horizontal list.
        puzzleItems = MediaUtils.loadStickerItems(getContext(), "puzzle.json");

        puzzleRecycler = (RecyclerView) this.getViewById(R.id.puzzle_recyclerview);
        LinearLayoutManager manager = new  LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        puzzleRecycler.setLayoutManager(manager);
        PuzzleAdapter puzzleAdapter = new PuzzleAdapter(puzzleItems, getContext());
        puzzleRecycler.setAdapter(puzzleAdapter);

        puzzleIcon = (ImageView) this.getViewById(R.id.puzzleImageview);
        puzzleIcon.setOnClickListener(clickListener);
        bulbLightLayout = (RelativeLayout) this.getViewById(R.id.bulblight);
        animLayout = (RelativeLayout) this.getViewById(R.id.relativelayout_anim);
        progressGrid = (RecyclerView) this.getViewById(R.id.gridview);
        progressAdapter = new PhotoGridAdapter();
        // Three columns over the adapter's nine fixed cells give a 3×3 progress grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        progressGrid.setLayoutManager(gridLayoutManager);
        progressGrid.setAdapter(progressAdapter);

        configBar = (RelativeLayout) this.getViewById(R.id.configBar);
        timerButton = (ImageView) this.getViewById(R.id.timer);
        timerButton.setOnClickListener(clickListener);
        flashButton = (ImageView) this.getViewById(R.id.flash);
        flashButton.setOnClickListener(clickListener);
        lightButton = (ImageView) this.getViewById(R.id.light);
        lightButton.setOnClickListener(clickListener);
        touchButton = (ImageView) this.getViewById(R.id.touch);
        touchButton.setOnClickListener(clickListener);
        sizeButton = (ImageView) this.getViewById(R.id.size);
        // Initial size level 2 selects the 9:16 ratio when viewDidLoad applies the output size,
        // and setTheme then slides the function bar out.
        sizeButton.getDrawable().setLevel(2);
        sizeButton.setOnClickListener(clickListener);
        filterButton = (ImageView) getViewById(R.id.filterButton);
        filterButton.setOnClickListener(clickListener);

        beautyButton = (ImageView) this.getViewById(R.id.beautyfaceButton);
        beautyButton.setOnClickListener(clickListener);
        filterView = (TuCameraFilterView) this.getViewById(R.id.lsq_group_filter_view);
        filterBar = this.getViewById(R.id.lsq_group_filter_bar);
        filterView.setActivity(getActivity());
        filterView.setDelegate(filterDelegate);
        filterView.setDefaultShowState(false);
        filterView.setDisplaySubtitles(true);
        filterView.loadFilters();
        // Colors the flash options for the initial Off mode before any camera exists; the mode
        // reaches the camera later, in the StateStarted callback.
        setFlash(flashMode);

        AnalyticsLogger.logEvent("自定义日活", "Gif界面");

    }

    @Override
    protected void viewDidLoad(ViewGroup viewGroup) {
        // Creates the front camera in cameraContainer, then applies the front-lens button state,
        // listener, output size, focus view, capture sound from preferences, default filter and
        // face detection before starting capture. restartCamera repeats the same steps.
        camera = TuSdk.camera(getActivity(), CameraConfigs.CameraFacing.Front, cameraContainer);
        frontCamera = true;
        applyFrontCameraState();
        // The listener is set before capture starts so that the first StateStarted reaches it.
        camera.setCameraListener(cameraListener);
        applyPreviewSize();
        lightLevel = 0;
        camera.adapter().setFocusTouchView(TuFocusTouchView.getLayoutId());
        camera.adapter().setDisableCaptureSound(!AppPreferences.isSound());
        // Works only because camera is already set; otherwise switchFilterByName returns false.
        switchFilterByName("SkinNature");
        camera.setEnableFaceDetection(true);
        camera.startCameraCapture();
    }

    /**
     * 获取图片的最大大小
     *
     * @param ratio 长宽比
     * @return
     */
    public Camera.Size getMaxOutputSize(float ratio) {
        // Opens the first back-facing camera through android.hardware.Camera only to read its
        // supported picture sizes, and releases it before returning.
        Camera camera = Camera.open();
        List<Camera.Size> sizes = CameraHelper.sortSizeList(camera.getParameters().getSupportedPictureSizes());
        // Only sizes with both sides below this GPU limit are considered.
        int minSize = TuSdkGPU.getGpuType().getSize();
        // 没有精确匹配时的备选：第一个比例相同的尺寸，否则为 GPU 支持的最大尺寸
        Camera.Size itemSize = camera.new Size(minSize, minSize);
        Camera.Size size = null;
        boolean okRatio = false;
        /**
         * 获取合适的图片大小
         */
        for (Camera.Size item : sizes) {
            if (item.width < minSize && item.height < minSize) {
                // The preferred width is 1280 unless the size's own width falls in the band for
                // the saved quality: general below 2000, ordinary 2000 to 2999, hd 3000 to 3999,
                // fullhd 4000 and up. For example, hd with 3264×2448 at ratio 0.75 is chosen; with
                // any other quality value, only width 1280 can match, such as 1280×720 for 0.5625.
                int imageLevel = 1280;
                if ("general".equals(AppPreferences.getQuality())) {
                    if (item.width > 0 && item.width < 2000)
                        imageLevel = item.width;
                } else if ("ordinary".equals(AppPreferences.getQuality())) {
                    if (item.width >= 2000 && item.width < 3000)
                        imageLevel = item.width;
                } else if ("hd".equals(AppPreferences.getQuality())) {
                    if (item.width >= 3000 && item.width < 4000)
                        imageLevel = item.width;
                } else if ("fullhd".equals(AppPreferences.getQuality())) {
                    if (item.width >= 4000)
                        imageLevel = item.width;
                }
                // The first size in sorted order that qualifies by width and has the exact ratio
                // ends the search.
                if (item.width == imageLevel) {
                    if ((float) item.height / (float) item.width == ratio) {
                        size = item;
                        break;
                    }
                }
                // Remembers the first exact-ratio size regardless of width, for use when no size
                // qualifies.
                if (!okRatio && (float) item.height / (float) item.width == ratio) {
                    okRatio = true;
                    itemSize = item;
                }
                Log.e("aaaa", "getMaxOutputSize: " + item.width + "     " + item.height + "      " + (float) item.height / item.width + "       " + fullRatio + "     " + mediumRatio + "      " + wideRatio);
            }
        }
        if (size == null) {
            size = itemSize;
        }
        // The camera opened above is released on the normal path before the size is returned.
        camera.release();
        return size;

    }

    /**
     * Tears down the current camera and its preview views, then repeats the viewDidLoad setup. The
     * lens therefore always returns to the front, and the light level, flash and filter go back to
     * their defaults.
     */
    public void restartCamera() {
        if (camera != null) {
            // Views are removed before destroy so the new camera starts with an empty container.
            cameraContainer.removeAllViews();
            camera.destroy();
            camera = null;
        }
        camera = TuSdk.camera(getActivity(), CameraConfigs.CameraFacing.Front, cameraContainer);
        frontCamera = true;
        applyFrontCameraState();
        camera.setCameraListener(cameraListener);
        applyPreviewSize();
        lightLevel = 0;
        camera.adapter().setFocusTouchView(TuFocusTouchView.getLayoutId());
        camera.adapter().setDisableCaptureSound(!AppPreferences.isSound());
        switchFilterByName("SkinNature");
        camera.setEnableFaceDetection(true);
        camera.startCameraCapture();
    }

    /**
     * 显示滤镜组
     */
    protected void showFilterGroup() {
        filterView.showGroupView();
    }

    public void showPuzzle() {
        // Opens the same group view as the filter button but swaps the filter bar for the puzzle
        // list.
        filterView.showGroupView();
        filterBar.setVisibility(View.GONE);
        puzzleLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending countdown ticks and shots go with the view, so none of them runs on a destroyed
        // screen.
        handler.removeCallbacksAndMessages(null);
        // Nulling the reference makes the camera checks elsewhere skip work once the view is gone.
        if (camera != null) {
            camera.destroy();
            camera = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The preview stops while paused; onResume starts it again.
        if (camera != null) camera.stopCameraCapture();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only when isFragmentPause reports false and a camera exists.
        if (!isFragmentPause() && camera != null) camera.startCameraCapture();
    }

    /**
     * 开始捕获倒计时
     */
    private void startCaptureCountdown() {
        if (touchStateLocked) {
            return;
        }
        // The lock is taken before anything else, so further taps, filter-origin selections and
        // puzzle opens are ignored until the nine-shot sequence finishes. It is cleared when the
        // ninth photo is saved, or when saving a shot fails.
        touchStateLocked = true;
        // The progress overlay appears at the first request, before any countdown.
        if (animLayout.getVisibility() != View.VISIBLE) animLayout.setVisibility(View.VISIBLE);
        if (camera == null) return;
        // The timer level doubles as the countdown start. 0 means shoot now; any other value goes
        // through TIMELAPSE_FINISH ticks, the first sent without delay.
        countdown = timerButton.getDrawable().getLevel();
        if (countdown == 0) {
            if (Fabric.isInitialized()){
                CustomEvent event = new CustomEvent(EventKeys.gifCameraTakePicture);
                event.putCustomAttribute(EventKeys.gifTakePicture, EventKeys.count);
                Answers.getInstance().logCustom(event);
            }
            camera.captureImage();
        } else {
            Message msg = handler.obtainMessage(TIMELAPSE_FINISH);
            handler.sendMessage(msg);
        }
    }

    /**
     * Drives the sequence: each restarted preview schedules the next shot while the lock is held,
     * and each taken picture is saved and then either restarts the preview or finishes the
     * sequence.
     */
    private TuSdkStillCameraInterface.TuSdkStillCameraListener cameraListener = new TuSdkStillCameraInterface.TuSdkStillCameraListener() {
        @Override
        public void onFilterChanged(SelesOutInput tuSdkFilterWrap) {

        }

        @Override
        public void onStillCameraStateChanged(TuSdkStillCameraInterface tuSdkStillCameraInterface, TuSdkStillCameraAdapter.CameraState cameraState) {
            if (cameraState == TuSdkStillCameraAdapter.CameraState.StateStarted) {
                if (touchStateLocked) {
                    if (cameraState == TuSdkStillCameraAdapter.CameraState.StateStarted) {
                        // One second between shots. A StateStarted with the lock false, such as
                        // the first one after startup, schedules nothing.
                        handler.sendEmptyMessageDelayed(TIMELAPSE_CONTINUE, 1000);
                    }
                }
                // Reapplying the stored mode on each start keeps the flash choice across camera
                // restarts and lens switches.
                if (tuSdkStillCameraInterface.canSupportFlash()) {
                    tuSdkStillCameraInterface.setFlashMode(flashMode);
                    showViewIn(flashContainer, true);
                } else {
                    showViewIn(flashContainer, false);
                }
            }
        }

        @Override
        public void onStillCameraTakedPicture(TuSdkStillCameraInterface tuSdkStillCameraInterface, TuSdkResult tuSdkResult) {

            try {
                // Saved into the folder from AppPreferences; an IOException ends the sequence in
                // the catch block.
                String path = MediaUtils.saveBitmap(getActivity(), AppPreferences.getFilePath(), true, tuSdkResult.image);

                capturedPaths.add(path);
                // capturedCount runs one ahead of the saved count, so the grid also shows the next
                // pending cell in red.
                capturedCount++;
                progressAdapter.notifyDataSetChanged();
                // On the ninth photo, pending ticks and shots are cancelled, the lock and counter
                // are reset and the overlay is hidden before GifActivity starts with the paths
                // under the bitmaps key.
                if (capturedPaths.size() >= 9) {
                    handler.removeCallbacksAndMessages(null);
                    touchStateLocked = false;
                    capturedCount = 1;
                    progressAdapter.notifyDataSetChanged();
                    if (animLayout.getVisibility() == View.VISIBLE)
                        animLayout.setVisibility(View.GONE);

                    Intent intent = new Intent(getContext(), GifActivity.class);
                    intent.putStringArrayListExtra("bitmaps", capturedPaths);
                    getContext().startActivity(intent);
                    // Cleared after startActivity so the next sequence starts from an empty list.
                    capturedPaths.clear();
                    // Returning skips the preview restart, so no StateStarted from this path
                    // schedules another shot.
                    return;
                }
                // Restarting capture is what raises StateStarted, and that schedules the next
                // shot. When the save throws, the sequence stops: the lock is released and the
                // preview restarts with no further shot scheduled.
                camera.startCameraCapture();
            } catch (IOException e) {
                e.printStackTrace();
                touchStateLocked = false;
                if (animLayout.getVisibility() == View.VISIBLE)
                    animLayout.setVisibility(View.GONE);
                camera.startCameraCapture();
            }
            // Logged after every save except the ninth, which returns earlier.
            Log.e("aaaa", "onStillCameraTakedPicture: " + tuSdkResult.image + "    " + tuSdkResult.imageFile + "     " + tuSdkResult);
        }
    };

    /**
     * Nine fixed cells, each a plain 10dp square view with 2dp margins; a cell is red when its
     * position is below capturedCount and white otherwise.
     */
    private class PhotoGridAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            return 9;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vHolder, int position) {

            // After three saves capturedCount is 4, so positions 0 to 3 are red and 4 to 8 are
            // white.
            if (position < capturedCount) {
                vHolder.itemView.setBackgroundResource(android.R.color.holo_red_dark);
            } else {
                vHolder.itemView.setBackgroundResource(android.R.color.white);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = new View(getContext());

            RecyclerView.LayoutParams layoutParams = new GridLayoutManager.LayoutParams(MediaUtils.dpToPx(getContext(), 10), MediaUtils.dpToPx(getContext(), 10));
            layoutParams.setMargins(MediaUtils.dpToPx(getContext(), 2), MediaUtils.dpToPx(getContext(), 2), MediaUtils.dpToPx(getContext(), 2), MediaUtils.dpToPx(getContext(), 2));
            item.setLayoutParams(layoutParams);
            return new GridItemHolder(item);
        }

        /**
         * Holder with no fields of its own; binding only changes the item view's background.
         */
        public class GridItemHolder extends RecyclerView.ViewHolder {
            public GridItemHolder(View itemView) {
                super(itemView);
            }
        }

    }
}
