/*
 * Creates the TuSdk still camera on the back lens inside cameraView once TuFragment has loaded the
 * view, and captures one shot per button press. The listener saves each shot with
 * CameraPreviewActivity.savePicture, so it uses the same save folder and watermark setting, then
 * opens ImagePreviewActivity with the saved path.
 */
package com.garreza.camera.photo.gifcamera;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.garreza.camera.photo.CameraPreviewActivity;
import com.garreza.camera.photo.ImagePreviewActivity;
import com.garreza.camera.photo.R;

import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.seles.sources.SelesOutInput;
import org.lasque.tusdk.core.utils.hardware.CameraConfigs;
import org.lasque.tusdk.core.utils.hardware.TuSdkStillCameraAdapter;
import org.lasque.tusdk.core.utils.hardware.TuSdkStillCameraInterface;
import org.lasque.tusdk.impl.activity.TuFragment;

/**
 * Plain camera: a preview and a capture button. The shot is saved like the photo camera's and
 * opened in ImagePreviewActivity.
 */
public class CameraApiFragment extends TuFragment {
    private TuSdkStillCameraInterface camera;

    public CameraApiFragment() {
        // Set in the constructor, so the layout id is known before the fragment's view is built.
        setRootViewLayoutId(R.layout.camera_api_fragment);
    }

    @Override
    protected void viewDidLoad(ViewGroup viewGroup) {
        camera = TuSdk.camera(getActivity(), CameraConfigs.CameraFacing.Back, (ViewGroup) getViewById(R.id.cameraView));
        camera.setCameraListener(new TuSdkStillCameraInterface.TuSdkStillCameraListener() {
            @Override
            public void onFilterChanged(SelesOutInput filter) {
            }

            @Override
            public void onStillCameraStateChanged(TuSdkStillCameraInterface camera, TuSdkStillCameraAdapter.CameraState state) {
            }

            @Override
            public void onStillCameraTakedPicture(TuSdkStillCameraInterface camera, TuSdkResult result) {
                try {
                    Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
                    // Saving and starting the preview screen share one try, so a failed save opens
                    // nothing.
                    intent.putExtra("result", CameraPreviewActivity.savePicture(getActivity(), result.image));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unlike in the photo camera, the preview restarts even when saving failed.
                camera.startCameraCapture();
            }
        });
        getViewById(R.id.captureButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                camera.captureImage();
            }
        });
        camera.startCameraCapture();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The camera is released together with the view, so it lives from viewDidLoad to here.
        camera.destroy();
    }
}
