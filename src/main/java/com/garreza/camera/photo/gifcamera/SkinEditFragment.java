/*
 * Skin editor that, after the base class has handled a face-detection result, resets parameter 0
 * to zero when a face is found.
 */
package com.garreza.camera.photo.gifcamera;

import org.lasque.tusdk.impl.components.filter.TuEditSkinFragment;
import org.lasque.tusdk.impl.view.widget.ParameterConfigViewInterface;

public class SkinEditFragment extends TuEditSkinFragment {
    @Override
    protected void onFaceDetectionResult(boolean hasFace)
    {
        super.onFaceDetectionResult(hasFace);

        if (hasFace) {
            // The config view's slider is moved to 0 and the same value is reported for parameter
            // 0, with action 0 run before and after.
            handleAction(0);
            ((ParameterConfigViewInterface)this.getConfigView()).seekTo(0.0f);
            super.onParameterConfigDataChanged((ParameterConfigViewInterface) getConfigView(), 0, 0.0f);
            handleAction(0);
        }
    }
}
