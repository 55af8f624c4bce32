/*
 * Sharpness editor that, before the base class loads its view, reports a value of 0.5 for
 * parameter index 0 through the config-change callback.
 */
package com.garreza.camera.photo.gifcamera;

import android.view.ViewGroup;

import org.lasque.tusdk.impl.components.filter.TuEditSharpnessFragment;
import org.lasque.tusdk.impl.view.widget.ParameterConfigViewInterface;

public class SharpnessEditFragment extends TuEditSharpnessFragment{
    @Override
    protected void viewDidLoad(ViewGroup mainView) {
        super.onParameterConfigDataChanged((ParameterConfigViewInterface) getConfigView(), 0, 0.5f);
        super.viewDidLoad(mainView);
    }
}
