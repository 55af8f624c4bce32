// Stand-in for TuSDK's camera settings.
package org.lasque.tusdk.core.utils.hardware;

public class CameraConfigs {
    public enum CameraFacing {
        Front, Back
    }

    public enum CameraFlash {
        Off, Auto, On
    }
}
