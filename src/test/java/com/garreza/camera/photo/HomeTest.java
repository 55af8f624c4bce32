/*
 * Robolectric tests drive the home screen through its buttons, the back key, new intents and the
 * effect-list download, checking which activity it starts next or what it writes to disk. Each
 * test calls TestSupport.device before the activity is built, passing any permissions it wants
 * granted, so that state is in place when onCreate runs. Only the download test creates a local
 * ContentServer. tearDown stops that server so no later test finds it still serving.
 */
package com.garreza.camera.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.garreza.camera.photo.ui.dialog.SimpleHintDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lasque.tusdk.impl.activity.TuFragmentActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import localserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Only the download test sets this; it stays null in every other test, which is why tearDown
     * checks for null.
     */
    private ContentServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /**
     * setup takes the activity through create, start and resume, so its views exist and their
     * click handlers are bound before a test clicks anything.
     */
    private MainHomeActivity home() {
        return Robolectric.buildActivity(MainHomeActivity.class).setup().get();
    }

    /**
     * Clicks the view showing the given text and returns the class name of the activity that click
     * started. getNextStartedActivity removes the intent it returns, so each call sees only the
     * start caused by its own click. If the click starts nothing, that call returns null and this
     * method throws.
     */
    private String opened(Activity activity, String button) {
        TestSupport.withText(activity.getWindow().getDecorView(), button).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void buttonsOpenTheirScreens() {
        // Camera and audio are granted first so that "Take picture" opens the camera preview
        // directly instead of asking for permission.
        TestSupport.device(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainHomeActivity home = home();
        assertEquals(ChoosePhotoToPuzzleActivity.class.getName(), opened(home, "Collage"));
        assertEquals(GalleryActivity.class.getName(), opened(home, "Edit"));
        assertEquals(SlotActivity.class.getName(), opened(home, "Game"));
        assertEquals(SettingsActivity.class.getName(), opened(home, "Settings"));
        assertEquals(CameraPreviewActivity.class.getName(), opened(home, "Take picture"));
        // The GIF button opens the photo SDK's fragment host activity, not one of the app's own
        // screens.
        assertEquals(TuFragmentActivity.class.getName(), opened(home, "GIF"));
    }

    @Test
    public void takePictureWithoutCameraPermissionAsksForIt() {
        // No permission is granted here, so the camera button has to ask for one.
        TestSupport.device();
        ActivityController<MainHomeActivity> c = Robolectric.buildActivity(MainHomeActivity.class).setup();
        // Runs one full pause-to-resume cycle before any feature is chosen, to show that resuming
        // alone requests no permission.
        c.pause().stop().restart().start().resume();
        // Coming back without having chosen a camera feature asks for nothing.
        assertEquals(null, shadowOf(c.get()).getLastRequestedPermission());
        MainHomeActivity home = c.get();
        TestSupport.withText(home.getWindow().getDecorView(), "Take picture").performClick();
        // Robolectric records a permission request as a started activity with the system request
        // action, and the next assertion reads that activity.
        assertEquals(Manifest.permission.CAMERA, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void backShowsExitDialogAndConfirmFinishes() {
        TestSupport.device();
        MainHomeActivity home = home();
        home.onBackPressed();
        // Idles for 100 ms so the fragment transaction posted by onBackPressed has run before the
        // dialog is looked up by its tag.
        TestSupport.idle(100);
        SimpleHintDialog dialog = (SimpleHintDialog) home.getSupportFragmentManager().findFragmentByTag("SimpleHintDialog");
        // Showing the dialog must not finish the activity; only the confirm button may.
        assertFalse(home.isFinishing());
        dialog.getDialog().findViewById(R.id.tv_sure).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void newIntentTypeOpensGalleryOrCollage() {
        TestSupport.device();
        ActivityController<MainHomeActivity> c = Robolectric.buildActivity(MainHomeActivity.class).setup();
        // An intent with type 0 leads to the gallery and type 1 to the collage picker. Each result
        // is checked at once because reading the started intent removes it.
        c.newIntent(new Intent().putExtra("type", 0));
        assertEquals(GalleryActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        c.newIntent(new Intent().putExtra("type", 1));
        assertEquals(ChoosePhotoToPuzzleActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateStoresServedEffectListAndKeepsItOnFailure() throws Exception {
        TestSupport.device();
        // This temp directory is the server's content root, and the file named "show" in it is the
        // effect list the server serves.
        File content = Files.createTempDirectory("content").toFile();
        FileOutputStream out = new FileOutputStream(new File(content, "show"));
        out.write("{\"data\":[{\"dirName\":\"cat\"}]}".getBytes("UTF-8"));
        out.close();
        server = new ContentServer(content);
        final MainHomeActivity home = home();
        final File stored = new File(home.getFilesDir(), "face_effects.json");
        // The download runs off the main thread, so the test polls until the stored file exists
        // rather than asserting at once.
        TestSupport.waitFor(() -> stored.exists());
        assertEquals("{\"data\":[{\"dirName\":\"cat\"}]}", new String(Files.readAllBytes(stored.toPath()), "UTF-8"));

        // With the source file deleted, the next request fails, and the stored copy must remain
        // unchanged.
        new File(content, "show").delete();
        TestSupport.withText(home.getWindow().getDecorView(), "Update").performClick();
        // The sleep gives the background request time to finish, and the idle then runs any result
        // posted back to the main thread.
        Thread.sleep(300);
        TestSupport.idle(100);
        assertEquals("{\"data\":[{\"dirName\":\"cat\"}]}", new String(Files.readAllBytes(stored.toPath()), "UTF-8"));
    }
}
