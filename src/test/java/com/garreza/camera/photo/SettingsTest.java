/*
 * Robolectric tests for the settings screen and the single-page activity each of its rows opens:
 * toggles saved to AppPreferences, the picture quality shown on its row, the notice list, the
 * save-path folder browser, and recreating a page. The page helper clicks a row, reads the intent
 * that click started and builds a SettingsSigleActivity from that same intent, so each page starts
 * exactly as the settings screen requested. Preferences are shared between activity instances,
 * which is how a second SettingsActivity sees the choices made in the first.
 */
package com.garreza.camera.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garreza.camera.photo.util.AppPreferences;
import com.garreza.camera.photo.util.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Idles briefly after setup so the page's fragment is attached before the caller looks up its
     * views.
     */
    private static SettingsSigleActivity page(SettingsActivity settings, int row) {
        settings.findViewById(row).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        SettingsSigleActivity page = Robolectric.buildActivity(SettingsSigleActivity.class, intent).setup().get();
        TestSupport.idle(100);
        return page;
    }

    @Test
    public void togglesPersistAndQualityShowsOnTheRow() {
        TestSupport.device();
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = c.get();
        ((CheckBox) settings.findViewById(R.id.sound_control)).performClick();
        ((CheckBox) settings.findViewById(R.id.watermark_check)).performClick();
        // One click on each checkbox turns sound on and the watermark off, starting from the
        // defaults of sound off and watermark on.
        assertTrue(AppPreferences.isSound());
        assertFalse(AppPreferences.isWatermark());
        // A new instance reads the stored values back into its checkboxes.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.sound_control)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.watermark_check)).isChecked());

        // The default quality is "General", and only its check mark is visible on the page.
        assertEquals("General", ((TextView) settings.findViewById(R.id.currentquality)).getText().toString());
        SettingsSigleActivity quality = page(settings, R.id.settings_quality);
        assertEquals("Picture quality", ((TextView) quality.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, quality.findViewById(R.id.iv_general).getVisibility());
        for (int mark : new int[]{R.id.iv_ordinary, R.id.iv_hd, R.id.iv_fullhd}) assertEquals(View.GONE, quality.findViewById(mark).getVisibility());
        // Choosing HD stores "hd". The settings screen is paused and resumed before its row is
        // read again, and then shows "HD".
        quality.findViewById(R.id.hd).performClick();
        assertEquals("hd", AppPreferences.getQuality());
        c.pause().resume();
        assertEquals("HD", ((TextView) settings.findViewById(R.id.currentquality)).getText().toString());
    }

    @Test
    public void noticePageListsNotices() {
        TestSupport.device();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsSigleActivity notice = page(settings, R.id.settings_notice);
        ListView list = (ListView) notice.findViewById(R.id.notice_listview);
        // The notice list has two entries, one of them the welcome text.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(TestSupport.texts(list).contains("Welcome! Take photos, make collages and GIFs."));
    }

    @Test
    public void savePathPageBrowsesCreatesSelectsAndWalksBack() {
        TestSupport.device();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The default save path; the new folder is created inside it.
        String camera = AppPreferences.getFilePath();
        SettingsSigleActivity route = page(settings, R.id.settings_route);
        // Opens the folder browser inside the page.
        route.findViewById(R.id.settingtopath).performClick();
        assertEquals(View.VISIBLE, route.findViewById(R.id.folderlayout).getVisibility());

        route.findViewById(R.id.newfolder).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Trips");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(100);
        // Confirming creates the directory on disk, and it appears as the first row of the list.
        assertTrue(new File(camera, "Trips").isDirectory());
        ListView folders = (ListView) route.findViewById(R.id.folders);
        TestSupport.idle(100);
        View row = folders.getChildAt(0);
        assertEquals("Trips", ((TextView) row.findViewById(R.id.foldername)).getText().toString());
        // Selecting a row stores that folder's full path.
        row.findViewById(R.id.folderselect).performClick();
        assertEquals(camera + "/Trips", AppPreferences.getFilePath());

        // One level up, a folder with the saved folder's name can be chosen too.
        String other = new File(camera).getParent() + "/Trips";
        new File(other).mkdirs();
        // Back inside the browser moves up one directory instead of closing the page.
        route.onBackPressed();
        assertEquals(new File(camera).getParent(), ((TextView) route.findViewById(R.id.current_route)).getText().toString());
        TestSupport.idle(100);
        ((View) TestSupport.withText(folders, "Trips").getParent()).findViewById(R.id.folderselect).performClick();
        assertEquals(other, AppPreferences.getFilePath());
        // One more back reaches the storage root. The back after that closes the browser and shows
        // the chosen path, and the activity still does not finish.
        route.onBackPressed();
        assertEquals(StoragePaths.getStorageRoot(), ((TextView) route.findViewById(R.id.current_route)).getText().toString());
        route.onBackPressed();
        assertEquals(View.GONE, route.findViewById(R.id.folderlayout).getVisibility());
        assertEquals(other, ((TextView) route.findViewById(R.id.path)).getText().toString());
        assertFalse(route.isFinishing());
    }

    @Test
    public void recreatedPageShowsOneFragment() {
        TestSupport.device();
        // Type 2 chooses which page opens. After recreate, the restored fragment must be the only
        // one, with no second copy added.
        ActivityController<SettingsSigleActivity> c = Robolectric.buildActivity(SettingsSigleActivity.class, new Intent().putExtra("type", 2)).setup();
        c.recreate();
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().size());
    }
}
