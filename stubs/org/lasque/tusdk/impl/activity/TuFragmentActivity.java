// Stand-in for TuSDK's modal activity: hosts the fragment a component presents.
package org.lasque.tusdk.impl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

public class TuFragmentActivity extends FragmentActivity {
    private static TuFragment pending;
    private final int containerId = View.generateViewId();

    public static void present(Activity from, TuFragment fragment) {
        pending = fragment;
        from.startActivity(new Intent(from, TuFragmentActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(containerId);
        setContentView(root);
        if (pending != null) {
            show(pending);
            pending = null;
        }
    }

    /** Shows fragment in place of the current one. */
    public void show(TuFragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitNow();
    }
}
