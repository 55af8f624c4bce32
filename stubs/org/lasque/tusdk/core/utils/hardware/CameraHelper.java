// Stand-in for TuSDK's camera helpers, over android.hardware.Camera.
package org.lasque.tusdk.core.utils.hardware;

import android.app.Activity;
import android.app.AlertDialog;
import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraHelper {
    public static int cameraCounts() {
        return Camera.getNumberOfCameras();
    }

    /** Shows an alert and answers true when the device has no camera. */
    public static boolean showAlertIfNotSupportCamera(Activity activity) {
        if (cameraCounts() > 0) return false;
        new AlertDialog.Builder(activity).setMessage("No camera").setPositiveButton(android.R.string.ok, null).show();
        return true;
    }

    /** The sizes, largest area first. */
    public static List<Camera.Size> sortSizeList(List<Camera.Size> sizes) {
        List<Camera.Size> sorted = new ArrayList<>(sizes);
        Collections.sort(sorted, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size a, Camera.Size b) {
                return b.width * b.height - a.width * a.height;
            }
        });
        return sorted;
    }
}
