/*
 * Static helpers shared by the Robolectric tests; nothing here keeps state between calls except
 * the global settings they change. Tests call device() before building an activity, since it sets
 * the storage state, permissions and cameras that the activity sees at setup. Image helpers create
 * JPEGs in files, in the media store, or in a frames folder published through a system property.
 * The looper helpers advance simulated time, and the view helpers walk a view tree depth-first to
 * read texts or draw it to a PNG.
 */
package com.garreza.camera.photo;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What a device gives the app under test: storage, permissions, photos, camera frames. */
public class TestSupport {
    /**
     * With no arguments no permission is granted. Two cameras are registered with ids 0 and 1,
     * each facing equal to its id, which in Camera.CameraInfo means back for 0 and front for 1.
     */
    public static void device(String... permissions) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        for (int facing = 0; facing < 2; facing++) {
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            info.facing = facing;
            org.robolectric.shadows.ShadowCamera.addCameraInfo(facing, info);
        }
    }

    public static void idle(long millis) {
        // Moves the main looper's simulated clock forward by millis and runs every task due by
        // then, so postDelayed work fires without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs background work (threads, AsyncTasks) until cond holds, idling the main looper. */
    public static void waitFor(java.util.function.BooleanSupplier cond) {
        // At most 200 rounds of 25 ms real sleep plus 100 ms of looper time, so it gives up after
        // about 5 s real and 20 s simulated. It returns quietly on timeout, so the caller's
        // following asserts are what catch a condition that never held.
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Wrapping the interrupt keeps waitFor usable from lambdas and from tests that
                // don't declare InterruptedException.
                throw new RuntimeException(e);
            }
            idle(100);
        }
    }

    public static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    public static File writeJpeg(File file, int width, int height, int color) throws Exception {
        // Creates missing parent folders; an existing folder is left as it is.
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        solid(width, height, color).compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        return file;
    }

    /** Camera frames folder with count pictures, each its own colour. */
    public static File frames(int count) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "frames");
        for (int i = 0; i < count; i++) {
            // Only the red channel varies, as 40*i mod 256; for example frame 6 gives 240 and
            // frame 7 gives 280 % 256 = 24. Colours stay distinct for up to 32 frames, after which
            // they repeat.
            writeJpeg(new File(dir, "frame" + i + ".jpg"), 64, 48, Color.rgb(40 * i % 256, 100, 200));
        }
        // The folder's path leaves this method only through the "tusdk.frames" system property,
        // which stays set for the rest of the JVM run.
        System.setProperty("tusdk.frames", dir.getPath());
        return dir;
    }

    /** Puts a JPEG into the media store under relativePath (e.g. DCIM/Camera); returns its file path. */
    public static String addPhoto(String relativePath, String name, int color) throws Exception {
        // Inserts a media row with name, MIME type and relative path, writes the JPEG through the
        // returned Uri, then reads that row's DATA column to return its file path.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        OutputStream out = resolver.openOutputStream(uri);
        solid(80, 60, color).compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        android.database.Cursor c = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        c.moveToFirst();
        String path = c.getString(0);
        c.close();
        return path;
    }

    /** Texts of the visible text views under root. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // A hidden or gone view ends the walk for its whole subtree, so a visible child of a
        // hidden parent is not listed.
        if (root.getVisibility() != View.VISIBLE) return out;
        // Empty texts are skipped, so views with no text add nothing.
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            // Depth-first: a parent's text comes before its children's, and children are visited
            // in index order.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** The visible text view under root whose text is text (case ignored), or null. */
    public static TextView withText(View root, String text) {
        // Visibility is not checked here, so the first match in depth-first order is returned even
        // if it or an ancestor is hidden.
        if (root instanceof TextView && ((TextView) root).getText().toString().equalsIgnoreCase(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Draws the view into a PNG file. */
    public static void screenshot(View view, File file) throws Exception {
        // createBitmap rejects a zero size, so a view that was never laid out still yields a 1x1
        // image instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality argument has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
