/*
 * Robolectric tests of the GIF camera and GifActivity. A GIF camera opened from home is fed fake
 * frames, and its shots are passed as paths to GifActivity. GifActivity encodes them and shows the
 * result once its image view turns visible. Tests count files by suffix in the save folder to
 * check what capture, cancel and download leave behind. The timing loops keep the main looper and
 * real time in step.
 */
package com.garreza.camera.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.garreza.camera.photo.gif.GifActivity;
import com.garreza.camera.photo.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lasque.tusdk.impl.activity.TuFragmentActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifTest {
    /**
     * The image view becomes visible only after encoding finishes, so returning here means a GIF
     * file exists.
     */
    private static GifActivity encoded(Intent intent) {
        GifActivity gif = Robolectric.buildActivity(GifActivity.class, intent).setup().get();
        final View image = gif.findViewById(R.id.gifimageview);
        TestSupport.waitFor(() -> image.getVisibility() == View.VISIBLE);
        return gif;
    }

    /** The GIF camera opened from home, with count camera frames. */
    private static ActivityController<TuFragmentActivity> gifCamera(int count) throws Exception {
        TestSupport.device(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestSupport.frames(count);
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        TestSupport.withText(home.getWindow().getDecorView(), "GIF").performClick();
        ActivityController<TuFragmentActivity> camera = Robolectric.buildActivity(TuFragmentActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        TestSupport.idle(100);
        return camera;
    }

    /**
     * listFiles returns null for a missing folder, so that counts as zero.
     */
    private static int saved(String suffix) {
        File[] files = new File(AppPreferences.getFilePath()).listFiles((dir, name) -> name.endsWith(suffix));
        return files == null ? 0 : files.length;
    }

    @Test
    public void nineShotsBecomeAnAnimatedGifThatContinuesToShare() throws Exception {
        final TuFragmentActivity camera = gifCamera(9).get();
        camera.findViewById(R.id.filterButton).performClick();
        TestSupport.idle(100);
        View filters = camera.findViewById(R.id.lsq_group_filter_bar);
        // The filter bar must be shown with height and sit directly above the function container.
        assertTrue(filters.isShown() && filters.getHeight() > 0);
        assertEquals(camera.findViewById(R.id.function_container).getTop(), filters.getBottom());
        // Files already present are recorded so only the nine new shots are counted afterwards.
        final java.util.List<File> before = Arrays.asList(new File(AppPreferences.getFilePath()).listFiles());
        camera.findViewById(R.id.captureButton).performClick();
        // Shots are a second apart and named by the second, so real time keeps pace with the looper.
        for (int i = 0; i < 150 && shadowOf(camera).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            TestSupport.idle(100);
        }
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertEquals(GifActivity.class.getName(), next.getComponent().getClassName());
        // The fragment empties its list once started; a device would have parcelled it by then,
        // so the nine shots are read back from the save folder.
        File[] shots = new File(AppPreferences.getFilePath()).listFiles((dir, name) -> name.endsWith(".jpg") && !before.contains(new File(dir, name)));
        assertEquals(9, shots.length);
        ArrayList<String> paths = new ArrayList<>();
        for (File shot : shots) paths.add(shot.getPath());
        next.putStringArrayListExtra("bitmaps", paths);

        GifActivity gif = encoded(next);
        gif.findViewById(R.id.continue_prompt).performClick();
        Intent share = shadowOf(gif).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(1, share.getIntExtra("type", -1));
        File file = new File(share.getStringExtra("url"));
        byte[] header = new byte[6];
        new FileInputStream(file).read(header);
        assertEquals("GIF89a", new String(header, "US-ASCII"));
        GifDrawable shown = (GifDrawable) ((GifImageView) gif.findViewById(R.id.gifimageview)).getDrawable();
        // All nine frames must be encoded at 320x240.
        assertEquals(9, shown.getNumberOfFrames());
        assertEquals(320, shown.getFrame(0).getIntrinsicWidth());
        assertEquals(240, shown.getFrame(0).getIntrinsicHeight());

        // The shared GIF is kept, as its icon shows, so cancel leaves it.
        gif.findViewById(R.id.clear_cancel).performClick();
        assertTrue(file.isFile());
        assertTrue(gif.isFinishing());
    }

    @Test
    public void failedSaveEndsTheSequenceSoTheNextTapShoots() throws Exception {
        TuFragmentActivity camera = gifCamera(2).get();
        // A folder of its own, as shots named by the second could meet other tests' shots.
        String folder = AppPreferences.getFilePath() + "/retry";
        File blocker = new File(folder, "blocker");
        blocker.getParentFile().mkdirs();
        blocker.createNewFile();
        AppPreferences.setFilePath(blocker.getPath()); // no shot can be saved inside a file
        camera.findViewById(R.id.captureButton).performClick();
        TestSupport.idle(100);
        // The second tap must shoot and save exactly one JPEG in the new folder. That shows the
        // failed first tap did not leave the sequence stuck.
        AppPreferences.setFilePath(folder);
        camera.findViewById(R.id.captureButton).performClick();
        TestSupport.idle(100);
        assertEquals(1, saved(".jpg"));
    }

    @Test
    public void leavingDuringTheCountdownTakesNoShot() throws Exception {
        ActivityController<TuFragmentActivity> camera = gifCamera(2);
        int before = saved(".jpg");
        camera.get().findViewById(R.id.timer).performClick(); // three seconds
        camera.get().findViewById(R.id.captureButton).performClick();
        // The activity is torn down before the countdown ends. Idling 4000 ms then outlasts the
        // three seconds, so a pending shot would have fired.
        camera.pause().stop().destroy();
        TestSupport.idle(4000);
        assertEquals(before, saved(".jpg"));
    }

    /**
     * Writes two 640x480 green JPEGs, name0 and name1, into the save folder as encoder input.
     */
    private static ArrayList<String> frames(String name) throws Exception {
        ArrayList<String> frames = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            frames.add(TestSupport.writeJpeg(new File(AppPreferences.getFilePath(), name + i + ".jpg"), 640, 480, Color.GREEN).getPath());
        }
        return frames;
    }

    @Test
    public void cancelDeletesTheGifUnlessKept() throws Exception {
        TestSupport.device(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int before = saved(".gif");
        // Encoding adds one GIF and cancel removes it again, so the count returns to where it
        // began.
        GifActivity dropped = encoded(new Intent().putStringArrayListExtra("bitmaps", frames("d")));
        assertEquals(before + 1, saved(".gif"));
        dropped.findViewById(R.id.clear_cancel).performClick();
        assertEquals(before, saved(".gif"));

        ArrayList<String> frames = frames("f");
        GifActivity gif = encoded(new Intent().putStringArrayListExtra("bitmaps", frames));
        // The input frames are gone once the GIF is built.
        assertFalse(new File(frames.get(0)).exists());
        gif.findViewById(R.id.download).performClick();
        // Download reports the kept file's path in a toast, and a later cancel must leave that
        // file in place.
        File kept = new File(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        gif.findViewById(R.id.clear_cancel).performClick();
        assertTrue(kept.getName().endsWith(".gif") && kept.isFile());
    }
}
