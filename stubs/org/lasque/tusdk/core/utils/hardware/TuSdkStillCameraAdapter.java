// Stand-in for TuSDK's still camera on this machine: its input is a folder of pictures named by
// the system property "tusdk.frames"; each captureImage delivers the next one (in name order,
// wrapping), and startCameraCapture reports StateStarted. Settings are only recorded.
package org.lasque.tusdk.core.utils.hardware;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.struct.TuSdkSize;

import java.io.File;
import java.util.Arrays;

public class TuSdkStillCameraAdapter implements TuSdkStillCameraInterface {
    public enum CameraState {
        StateUnknow, StateStarted, StateCapturing, StateCaptured
    }

    /**
     * Static, so every camera instance shares one frame position: a new camera continues where the
     * last capture left off.
     */
    private static int nextFrame;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ImageView preview;
    private TuSdkStillCameraListener listener;
    public CameraConfigs.CameraFacing facing;
    public CameraConfigs.CameraFlash flashMode;
    public String filterCode;
    public TuSdkSize outputSize;
    public boolean faceDetection, captureSoundDisabled, capturing, destroyed;
    public int focusTouchViewId;

    public TuSdkStillCameraAdapter(Activity activity, CameraConfigs.CameraFacing facing, ViewGroup container) {
        this.facing = facing;
        preview = new ImageView(activity);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(preview, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The camera's frames folder's pictures, in name order. */
    static File[] frames() {
        File[] files = new File(System.getProperty("tusdk.frames", "frames")).listFiles();
        if (files == null) return new File[0];
        Arrays.sort(files);
        return files;
    }

    @Override
    public void setCameraListener(TuSdkStillCameraListener listener) {
        this.listener = listener;
    }

    @Override
    public TuSdkStillCameraAdapter adapter() {
        return this;
    }

    public void setFocusTouchView(int layoutId) {
        focusTouchViewId = layoutId;
    }

    public void setDisableCaptureSound(boolean disable) {
        captureSoundDisabled = disable;
    }

    @Override
    public void startCameraCapture() {
        capturing = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                File[] frames = frames();
                // Shows the frame that captureImage will deliver next, without advancing
                // nextFrame.
                if (frames.length > 0 && !destroyed) preview.setImageBitmap(BitmapFactory.decodeFile(frames[nextFrame % frames.length].getPath()));
                if (listener != null && !destroyed) listener.onStillCameraStateChanged(TuSdkStillCameraAdapter.this, CameraState.StateStarted);
            }
        });
    }

    @Override
    public void stopCameraCapture() {
        capturing = false;
    }

    @Override
    public void captureImage() {
        File[] frames = frames();
        if (frames.length == 0) {
            Log.w("TuSdk", "no camera frames in " + System.getProperty("tusdk.frames", "frames"));
            return;
        }
        File frame = frames[nextFrame++ % frames.length];
        final TuSdkResult result = new TuSdkResult();
        result.image = BitmapFactory.decodeFile(frame.getPath());
        result.imageFile = frame;
        capturing = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                preview.setImageBitmap(result.image);
                if (listener != null) listener.onStillCameraTakedPicture(TuSdkStillCameraAdapter.this, result);
            }
        });
    }

    @Override
    public void rotateCamera() {
        facing = facing == CameraConfigs.CameraFacing.Front ? CameraConfigs.CameraFacing.Back : CameraConfigs.CameraFacing.Front;
    }

    @Override
    public void switchFilter(String code) {
        filterCode = code;
    }

    @Override
    public void setFlashMode(CameraConfigs.CameraFlash mode) {
        flashMode = mode;
    }

    @Override
    public boolean canSupportFlash() {
        // Decided by facing alone; no device is asked.
        return facing == CameraConfigs.CameraFacing.Back;
    }

    @Override
    public void setOutputSize(TuSdkSize size) {
        outputSize = size;
    }

    @Override
    public void setEnableFaceDetection(boolean enable) {
        faceDetection = enable;
    }

    @Override
    public void destroy() {
        // There is no device to release; runnables already posted check this flag and drop their
        // preview update and listener call.
        destroyed = true;
        capturing = false;
    }
}
