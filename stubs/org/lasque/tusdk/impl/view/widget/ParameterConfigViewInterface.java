// Stand-in for TuSDK's parameter slider.
package org.lasque.tusdk.impl.view.widget;

public interface ParameterConfigViewInterface {
    void seekTo(float progress);
}
