/*
 * Robolectric tests of the splash screen. With storage permission granted, it opens the home
 * screen after its delay and finishes. When the permission is refused, it shows a hint dialog
 * whose confirm button opens this app's page in system settings.
 */
package com.garreza.camera.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.garreza.camera.photo.ui.dialog.SimpleHintDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void splashOpensHomeWithStoragePermission() {
        TestSupport.device(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Advances 3.5 seconds, longer than the splash delay, so the delayed start of the home
        // screen has already fired.
        TestSupport.idle(3500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusedForGoodShowsHintWhoseOpenAsksForSettings() {
        TestSupport.device();
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Passes a denial straight to the result callback as if the user had refused. The request
        // code 0 is chosen by the test and is not read from the activity.
        splash.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        TestSupport.idle(100);
        SimpleHintDialog dialog = (SimpleHintDialog) splash.getSupportFragmentManager().findFragmentByTag("SimpleHintDialog");
        TextView sure = (TextView) dialog.getDialog().findViewById(R.id.tv_sure);
        // On a refusal the confirm button reads "open" rather than its usual label.
        assertEquals(splash.getString(R.string.open), sure.getText().toString());
        sure.performClick();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent names this app's own package through a package: URI.
        assertEquals("package:com.garreza.camera.photo", settings.getData().toString());
    }
}
