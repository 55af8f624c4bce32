/*
 * A sample entry with the same type and title as CameraApiSample that opens GifCameraFragment
 * modally through a TuSdkHelperComponent kept in the inherited helper field.
 */
package com.garreza.camera.photo.gifcamera;

import android.app.Activity;

import com.garreza.camera.photo.R;
import com.garreza.camera.photo.base.BaseSample;
import com.garreza.camera.photo.base.SampleTypes;

import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

public class CameraSample extends BaseSample{
    public CameraSample(){
        super(SampleTypes.SampleType.APISample, R.string.sample_api_CameraBase);
    }

    public void openCamera(Activity activity){
        // Returns early for a null activity or when the camera check returns true, so no helper or
        // fragment is created.
        if(activity == null || CameraHelper.showAlertIfNotSupportCamera(activity)) return;

        helper = new TuSdkHelperComponent(activity);
        GifCameraFragment fragment = new GifCameraFragment();
        helper.presentModalNavigationActivity(fragment, true);
    }
}
