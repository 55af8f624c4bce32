// Stand-in for TuSDK's skin step; there is no face detector here, so it reports no face.
package org.lasque.tusdk.impl.components.filter;

import android.view.ViewGroup;

public class TuEditSkinFragment extends TuEditFragment {
    @Override
    protected void viewDidLoad(ViewGroup mainView) {
        super.viewDidLoad(mainView);
        onFaceDetectionResult(false);
    }

    protected void onFaceDetectionResult(boolean hasFace) {
    }
}
