// Stand-in for TuSDK's view helpers: a click listener whose clicks go to onSafeClick.
package org.lasque.tusdk.core.view;

import android.view.View;

public class TuSdkViewHelper {
    public static abstract class OnSafeClickListener implements View.OnClickListener {
        public abstract void onSafeClick(View v);

        @Override
        public void onClick(View v) {
            onSafeClick(v);
        }
    }
}
