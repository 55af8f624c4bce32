/*
 * A sample entry that opens CameraApiFragment as a modal navigation activity through a
 * TuSdkHelperComponent built for the given activity and kept in the inherited helper field.
 */
package com.garreza.camera.photo.gifcamera;

import android.app.Activity;

import com.garreza.camera.photo.R;
import com.garreza.camera.photo.base.BaseSample;
import com.garreza.camera.photo.base.SampleTypes;

import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

public class CameraApiSample extends BaseSample{
    public CameraApiSample(){
        super(SampleTypes.SampleType.APISample, R.string.sample_api_CameraBase);
    }

    public void openCamera(Activity activity){
        // Nothing opens for a null activity or when the camera check returns true.
        if(activity == null || CameraHelper.showAlertIfNotSupportCamera(activity)) return;

        helper = new TuSdkHelperComponent(activity);
        CameraApiFragment fragment = new CameraApiFragment();
        helper.presentModalNavigationActivity(fragment, true);
    }
}
