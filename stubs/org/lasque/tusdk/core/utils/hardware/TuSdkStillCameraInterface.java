// Stand-in for TuSDK's still camera.
package org.lasque.tusdk.core.utils.hardware;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.seles.sources.SelesOutInput;
import org.lasque.tusdk.core.struct.TuSdkSize;

public interface TuSdkStillCameraInterface {
    interface TuSdkStillCameraListener {
        void onFilterChanged(SelesOutInput filter);

        void onStillCameraStateChanged(TuSdkStillCameraInterface camera, TuSdkStillCameraAdapter.CameraState state);

        void onStillCameraTakedPicture(TuSdkStillCameraInterface camera, TuSdkResult result);
    }

    void setCameraListener(TuSdkStillCameraListener listener);

    TuSdkStillCameraAdapter adapter();

    void startCameraCapture();

    void stopCameraCapture();

    void captureImage();

    void rotateCamera();

    void switchFilter(String code);

    void setFlashMode(CameraConfigs.CameraFlash mode);

    boolean canSupportFlash();

    void setOutputSize(TuSdkSize size);

    void setEnableFaceDetection(boolean enable);

    void destroy();
}
