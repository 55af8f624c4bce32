// Stand-in for the TuSDK camera and filter SDK (a device and a renderer, not rebuilt here):
// init records the key (none is made or checked); camera() gives the still-camera stand-in.
package org.lasque.tusdk.core;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import org.lasque.tusdk.core.utils.hardware.CameraConfigs;
import org.lasque.tusdk.core.utils.hardware.TuSdkStillCameraAdapter;
import org.lasque.tusdk.core.utils.hardware.TuSdkStillCameraInterface;

public class TuSdk {
    public static String appKey;

    public static void init(Context context, String key) {
        appKey = key;
    }

    public static TuSdkStillCameraInterface camera(Activity activity, CameraConfigs.CameraFacing facing, ViewGroup container) {
        return new TuSdkStillCameraAdapter(activity, facing, container);
    }
}
