/*
 * Robolectric tests that drive the camera screens through their real activities. Each test fakes
 * device permissions and camera frames through TestSupport and taps views by id or text. It then
 * builds the next activity from the intent the shadow recorded, checking its extras and the files
 * written to the save folder. getNextStartedActivity consumes each intent, so calls must follow
 * the order in which activities were started.
 */
package com.garreza.camera.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garreza.camera.photo.util.AppPreferences;
import com.martin.ads.omoshiroilib.ui.CameraPuzzleCreateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lasque.tusdk.impl.activity.TuFragmentActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {
    /**
     * Grants camera, audio and storage, queues four frames, and opens the camera from the home
     * screen's "Take picture" button. It then idles so the preview can start before a test taps
     * capture.
     */
    private CameraPreviewActivity camera() throws Exception {
        TestSupport.device(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestSupport.frames(4);
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        TestSupport.withText(home.getWindow().getDecorView(), "Take picture").performClick();
        CameraPreviewActivity camera = Robolectric.buildActivity(CameraPreviewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TestSupport.idle(100);
        return camera;
    }

    /**
     * Each call consumes the next started intent, so calling it twice on the same camera yields
     * two separate previews and two separate shots.
     */
    private static ImagePreviewActivity preview(CameraPreviewActivity camera) {
        camera.findViewById(R.id.captureButton).performClick();
        TestSupport.idle(100);
        Intent intent = shadowOf(camera).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
    }

    @Test
    public void captureOpensPreviewWhereCancelDeletesAndSaveKeeps() throws Exception {
        CameraPreviewActivity camera = camera();
        ImagePreviewActivity first = preview(camera);
        File shot = new File(first.getIntent().getStringExtra("result"));
        assertEquals(new File(AppPreferences.getFilePath()), shot.getParentFile());
        assertTrue(shot.isFile());
        first.findViewById(R.id.clear_cancel).performClick();
        assertFalse(shot.exists());

        ImagePreviewActivity second = preview(camera);
        File kept = new File(second.getIntent().getStringExtra("result"));
        second.findViewById(R.id.download).performClick();
        assertTrue(second.isFinishing());
        assertTrue(kept.isFile());

        // A result that does not decode still opens the preview.
        ImagePreviewActivity missing = Robolectric.buildActivity(ImagePreviewActivity.class,
                new Intent().putExtra("result", new File(kept.getParentFile(), "missing.jpg").getPath())).setup().get();
        // The preview must stay open rather than finish when its image cannot be read.
        assertFalse(missing.isFinishing());
    }

    /**
     * Opens the settings popup, shows the seven collage types, and picks the third. Capture must
     * then start CameraPuzzleActivity with type 3 and four paths, one per frame. The built collage
     * must be as tall as the screen, and home must save a file and open the share screen with its
     * path.
     */
    @Test
    public void cameraPuzzleTakesItsShotsAndItsSaveOpensShare() throws Exception {
        CameraPreviewActivity camera = camera();
        camera.findViewById(R.id.iv_settings).performClick();
        View popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.camerapuzzle).performClick();
        RecyclerView types = (RecyclerView) popup.findViewById(R.id.rv_camerapuzzle);
        assertEquals(View.VISIBLE, types.getVisibility());
        TestSupport.idle(100);
        assertEquals(7, types.getAdapter().getItemCount());
        types.getChildAt(2).performClick(); // type 3: four photos in a column

        camera.findViewById(R.id.captureButton).performClick();
        TestSupport.idle(100);
        Intent intent = shadowOf(camera).getNextStartedActivity();
        assertEquals(CameraPuzzleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("type", 0));
        assertEquals(4, intent.getStringArrayListExtra("SelectPhotoEntity").size());

        final CameraPuzzleActivity puzzle = Robolectric.buildActivity(CameraPuzzleActivity.class, intent).setup().get();
        final CameraPuzzleCreateView view = (CameraPuzzleCreateView) puzzle.findViewById(R.id.camerapuzzle_createview);
        // Height is zero until layout has run, so the test polls rather than reading it at once.
        TestSupport.waitFor(() -> view.getHeight() > 0);
        assertEquals(puzzle.getResources().getDisplayMetrics().heightPixels, view.getHeight());
        puzzle.findViewById(R.id.iv_home).performClick();
        // Saving ends in a started activity only after some delay, so the test peeks without
        // consuming and then takes the intent.
        TestSupport.waitFor(() -> shadowOf(puzzle).peekNextStartedActivity() != null);
        Intent share = shadowOf(puzzle).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(new File(share.getStringExtra("url")).isFile());
    }

    @Test
    public void cameraPuzzleSkipsARotatedShotThatDoesNotDecode() throws Exception {
        TestSupport.device(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = org.robolectric.RuntimeEnvironment.getApplication().getCacheDir();
        // A TIFF header whose only tag is orientation 6 (rotate 90): EXIF reads it, no decoder does.
        File rotated = new File(dir, "rotated.tif");
        java.io.FileOutputStream out = new java.io.FileOutputStream(rotated);
        out.write(new byte[]{'I', 'I', 42, 0, 8, 0, 0, 0, 1, 0, 0x12, 0x01, 3, 0, 1, 0, 0, 0, 6, 0, 0, 0, 0, 0, 0, 0});
        out.close();
        // The unreadable file comes first and a 64x48 red JPEG second. The activity must cope with
        // a bad entry ahead of a good one.
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(rotated.getPath(),
                TestSupport.writeJpeg(new File(dir, "good.jpg"), 64, 48, android.graphics.Color.RED).getPath()));
        CameraPuzzleActivity puzzle = Robolectric.buildActivity(CameraPuzzleActivity.class,
                new Intent().putExtra("type", 1).putStringArrayListExtra("SelectPhotoEntity", paths)).setup().get();
        final View view = puzzle.findViewById(R.id.camerapuzzle_createview);
        TestSupport.waitFor(() -> view.getHeight() > 0);
        // A positive height shows the collage was laid out instead of the activity failing while
        // decoding.
        assertTrue(view.getHeight() > 0);
    }

    @Test
    public void pagerCameraSavesItsShotAndOpensThePreview() throws Exception {
        TestSupport.device(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestSupport.frames(2);
        ViewPagerActivity pager = Robolectric.buildActivity(ViewPagerActivity.class, new Intent().putExtra("position", 0)).setup().get();
        TestSupport.withText(pager.getWindow().getDecorView(), "Camera").performClick();
        TuFragmentActivity camera = Robolectric.buildActivity(TuFragmentActivity.class, shadowOf(pager).getNextStartedActivity()).setup().get();
        TestSupport.idle(100);
        camera.findViewById(R.id.captureButton).performClick();
        TestSupport.idle(100);
        Intent preview = shadowOf(camera).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(new File(AppPreferences.getFilePath()), new File(preview.getStringExtra("result")).getParentFile());
    }
}
