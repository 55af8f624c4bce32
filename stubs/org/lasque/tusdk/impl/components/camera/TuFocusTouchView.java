// Stand-in for TuSDK's focus view; this build has no focus layout, so its id is 0.
package org.lasque.tusdk.impl.components.camera;

public class TuFocusTouchView {
    public static int getLayoutId() {
        return 0;
    }
}
