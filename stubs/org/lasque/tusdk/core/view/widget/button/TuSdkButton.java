// Stand-in for TuSDK's button: a plain Button usable from layouts.
package org.lasque.tusdk.core.view.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class TuSdkButton extends Button {
    public TuSdkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
