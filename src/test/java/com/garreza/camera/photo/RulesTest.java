/*
 * Robolectric tests, each checking one rule of a helper: how FirebaseTracker cleans event names
 * and values, AdHelper's fallbacks and full-ad cap, bitmap sampling, puzzle layout loading, media
 * store album grouping, the selection queue, file naming, image loads that finish late, an empty
 * puzzle view and permission results. Native graphics mode lets real JPEGs be written, decoded and
 * read pixel by pixel. Analytics results are read from the end of the shared stub lists, so each
 * check sees only the event just logged.
 */
package com.garreza.camera.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.provider.MediaStore;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.garreza.camera.photo.ad.AdHelper;
import com.garreza.camera.photo.adapter.SelectPhotoAdapter;
import com.garreza.camera.photo.entity.AlbumBean;
import com.garreza.camera.photo.entity.SelectPhotoEntity;
import com.garreza.camera.photo.util.AppPreferences;
import com.garreza.camera.photo.util.FirebaseTracker;
import com.garreza.camera.photo.util.ImageLoader;
import com.garreza.camera.photo.util.PermissionHelper;
import com.garreza.camera.photo.util.MediaStoreLoader;
import com.garreza.camera.photo.util.MediaUtils;
import com.garreza.camera.photo.util.StoragePaths;
import com.garreza.camera.photo.views.puzzle.PuzzleView;
import com.garreza.camera.photo.views.puzzle.model.PuzzleLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {
    private final FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());

    /**
     * Returns the name of the newest logged event.
     */
    private String lastName() {
        return analytics.names.get(analytics.names.size() - 1);
    }

    @Test
    public void firebaseTrackerNameAndValueRules() {
        FirebaseTracker tracker = FirebaseTracker.getInstance(RuntimeEnvironment.getApplication());
        // A 150-character value, longer than the 100 characters the tracker keeps.
        char[] longValue = new char[150];
        Arrays.fill(longValue, 'v');
        tracker.logEvent("9lives-x", new String(longValue));
        // A name that starts with a digit gets a K in front, and a hyphen becomes an underscore,
        // so "9lives-x" becomes "K9lives_x".
        assertEquals("K9lives_x", lastName());
        assertEquals(100, analytics.params.get(analytics.params.size() - 1).getString("action").length());
        // This 45-character name is cut to its first 40 characters.
        tracker.logEvent("a234567890b234567890c234567890d234567890e2345", "x");
        assertEquals("a234567890b234567890c234567890d234567890", lastName());
        tracker.logEvent("ev", "my key", "value");
        // Spaces in parameter keys become underscores, so "my key" is stored as "my_key".
        assertEquals("value", analytics.params.get(analytics.params.size() - 1).getString("my_key"));
    }

    @Test
    public void adHelperFallsBackCapsFullAdsAndReloadsWhatIsMissing() {
        // With no remote value set, the default given is returned: 3 for the int, and "d" when the
        // key is null.
        assertEquals(3, AdHelper.getCustomInt("enter_full_enable", 3));
        assertEquals("d", AdHelper.getCustomCtrlValue(null, "d"));
        // A null fallback throws a NullPointerException, even when the key is not null.
        try {
            AdHelper.getCustomCtrlValue("k", null);
            throw new AssertionError("null fallback accepted");
        } catch (NullPointerException expected) {
        }
        // Under the ad stub used here, preloadAds returns false.
        assertFalse(AdHelper.preloadAds());
        AdAppHelper ads = AdAppHelper.getInstance(RuntimeEnvironment.getApplication());
        while (ads.getFullAdShowCount() < 99) ads.showFullAd();
        assertFalse(AdHelper.isFullAdMaxReached());
        // The hundredth show reaches the cap.
        ads.showFullAd();
        assertTrue(AdHelper.isFullAdMaxReached());
        // Once the cap is reached, showInterstitial logs an event recording that the cap was hit,
        // and the next two assertions check that event's name and action.
        AdHelper.showInterstitial("p");
        assertEquals("全屏广告", lastName());
        assertEquals("达到全屏最大数量_全屏", analytics.params.get(analytics.params.size() - 1).getString("action"));
    }

    @Test
    public void decodeSampledBitmapSamplesTheLongerSide() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // A 400 by 300 image requested at 100 by 100 is sampled on its longer side, 400 / 4, and
        // comes back 100 pixels wide.
        Bitmap wide = MediaUtils.decodeSampledBitmap(TestSupport.writeJpeg(new File(dir, "w.jpg"), 400, 300, Color.RED).getPath(), 100, 100);
        assertEquals(100, wide.getWidth());
        // A square 200 by 200 image requested at 50 by 50 comes back at its full width of 200.
        Bitmap square = MediaUtils.decodeSampledBitmap(TestSupport.writeJpeg(new File(dir, "s.jpg"), 200, 200, Color.RED).getPath(), 50, 50);
        assertEquals(200, square.getWidth());
        // A missing file gives null instead of throwing.
        assertNull(MediaUtils.decodeSampledBitmap(new File(dir, "missing.jpg").getPath(), 100, 100));
    }

    @Test
    public void puzzleLayoutsParseAndMissingOnesAreNull() {
        // Layouts are named by relative paths such as two/puzzle1; the first shape here has type 0
        // and a circle of radius 140.
        PuzzleLayout circles = MediaUtils.loadPuzzleLayout(RuntimeEnvironment.getApplication(), "two/puzzle1");
        assertEquals(2, circles.getShapes().size());
        assertEquals(0, circles.getShapes().get(0).getShapeType());
        assertEquals(140, circles.getShapes().get(0).getCircle().getRadius());
        PuzzleLayout grid = MediaUtils.loadPuzzleLayout(RuntimeEnvironment.getApplication(), "two/puzzle0");
        assertEquals(4, grid.getShapes().get(1).getIrregular().getCoordinates().size());
        // A missing layout and a missing model list both give null, not an empty result.
        assertNull(MediaUtils.loadPuzzleLayout(RuntimeEnvironment.getApplication(), "six/puzzle0"));
        assertNull(MediaUtils.loadPuzzleModels(RuntimeEnvironment.getApplication(), "model/six/puzzle"));
        // Model 1 of the two-photo set points at the layout two/puzzle1.
        assertEquals("two/puzzle1", MediaUtils.loadPuzzleModels(RuntimeEnvironment.getApplication(), "two/puzzle").get(1).getLayoutPath());
    }

    @Test
    public void mediaStoreLoaderGroupsByFolderAcrossPages() throws Exception {
        TestSupport.device();
        TestSupport.addPhoto("DCIM/Camera", "a.jpg", Color.RED);
        TestSupport.addPhoto("Pictures/Many", "first.jpg", Color.BLUE);
        // Adds 501 images to one folder, which together with first.jpg makes 502, so the loader
        // has to read several pages.
        for (int i = 0; i < 501; i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "p" + i + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Many");
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        final List<AlbumBean> albums = new ArrayList<>();
        // Results arrive through a callback, so the test waits until the list has been filled.
        MediaStoreLoader.loadAlbums(RuntimeEnvironment.getApplication(), list -> albums.addAll(list));
        TestSupport.waitFor(() -> !albums.isEmpty());
        assertEquals(2, albums.size());
        // Album order is not fixed, so the Many album is picked out by its folder name.
        AlbumBean many = albums.get(0).folderName.equals("Many") ? albums.get(0) : albums.get(1);
        assertEquals(502, many.imageCount);
    }

    /** A media store whose images are gone between the count and the first page. */
    public static class EmptiedStore extends android.content.ContentProvider {
        /**
         * The content provider methods below have trivial bodies; only query does real work.
         */
        public boolean onCreate() { return true; }
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sort) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            // The count query, recognised by a projection that starts with COUNT, reports 3 rows,
            // yet every page query returns an empty cursor.
            if (projection[0].startsWith("COUNT")) cursor.addRow(new Object[]{3});
            return cursor;
        }
        public String getType(android.net.Uri uri) { return null; }
        public android.net.Uri insert(android.net.Uri uri, ContentValues values) { return null; }
        public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        public int update(android.net.Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void mediaStoreLoaderEndsOnAnEmptyPage() {
        // Registers the stub under the media store authority, so the loader's queries go to it.
        Robolectric.setupContentProvider(EmptiedStore.class, MediaStore.AUTHORITY);
        final List<List<AlbumBean>> heard = new ArrayList<>();
        MediaStoreLoader.loadAlbums(RuntimeEnvironment.getApplication(), list -> heard.add(list));
        TestSupport.waitFor(() -> !heard.isEmpty());
        // The loader stops at the first empty page and delivers a single empty list.
        assertEquals(Arrays.asList(new ArrayList<AlbumBean>()), heard);
    }

    @Test
    public void selectionAddsToTheFrontUpToFive() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SelectPhotoAdapter adapter = new SelectPhotoAdapter(activity, new ArrayList<SelectPhotoEntity>());
        for (int i = 0; i < 6; i++) {
            SelectPhotoEntity photo = new SelectPhotoEntity();
            photo.path = "/p" + i;
            // Each new selection goes to the front. With a limit of five, /p0 to /p4 are taken,
            // /p5 is refused, and /p4 ends up first.
            adapter.addSelected(photo, null);
        }
        assertEquals(5, adapter.selected.size());
        assertEquals("/p4", adapter.selected.getFirst().path);
    }

    @Test
    public void storagePathNames() {
        TestSupport.device();
        // Fourteen digits followed by five digits whose first digit is not zero.
        assertTrue(StoragePaths.generateFileName().matches("\\d{14}[1-9]\\d{4}"));
        String gif = StoragePaths.generateGifPath();
        assertTrue(gif.startsWith(AppPreferences.getFilePath() + "/") && gif.endsWith(".gif"));
        // The camera directory path ends in /DCIM/Camera.
        assertTrue(StoragePaths.createCameraDir().endsWith("/DCIM/Camera"));
    }

    @Test
    public void imageLoaderShowsOnlyTheLastPathAskedForAView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        String red = TestSupport.writeJpeg(new File(dir, "r.jpg"), 300, 300, Color.RED).getPath();
        String blue = TestSupport.writeJpeg(new File(dir, "b.jpg"), 30, 30, Color.BLUE).getPath();
        final ImageView view = new ImageView(activity);
        ImageLoader loader = new ImageLoader(activity);
        // Requests a red 300 by 300 image and then a blue 30 by 30 image for the same view; only
        // the later request may be shown, even if the red load finishes after it.
        loader.display(red, view, 100, false, true, true);
        loader.display(blue, view, 100, false, true, true);
        TestSupport.waitFor(() -> view.getDrawable() != null);
        // The extra idle gives a late red result time to arrive, so the check would catch it
        // overwriting the blue one.
        TestSupport.idle(300);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertTrue(Color.blue(shown.getPixel(5, 5)) > 200 && Color.red(shown.getPixel(5, 5)) < 50);
        // The 30-pixel blue source is smaller than the 100 requested and is shown at its own
        // width, not scaled up.
        assertEquals(30, shown.getWidth());
    }

    @Test
    public void puzzleViewWithoutLayoutDrawsNothing() {
        PuzzleView view = new PuzzleView(RuntimeEnvironment.getApplication(), null);
        // An empty bitmap list with a null layout.
        view.setLayout(new ArrayList<Bitmap>(), null);
        Bitmap canvas = TestSupport.solid(10, 10, Color.GREEN);
        view.layout(0, 0, 10, 10);
        view.draw(new Canvas(canvas));
        // The green fill is untouched, so the view drew nothing.
        assertEquals(Color.GREEN, canvas.getPixel(5, 5));
    }

    @Test
    public void permissionResultGrantsWhateverTheRequestCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> heard = new ArrayList<>();
        PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {
            public void onGranted() { heard.add("granted"); }
            public void onRationaleRequired() { heard.add("rationale"); }
            public void onDenied() { heard.add("denied"); }
        };
        String[] camera = {android.Manifest.permission.CAMERA};
        // Registers the callback under request code 0.
        PermissionHelper.getInstance().requestPermissions(activity, camera, 0, callback);
        PermissionHelper.getInstance().handlePermissionResult(activity, 0, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        // A result under code 1 still calls onGranted, so the helper does not match the request
        // code.
        PermissionHelper.getInstance().handlePermissionResult(activity, 1, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        // An empty results array calls none of the callbacks.
        PermissionHelper.getInstance().handlePermissionResult(activity, 0, camera, new int[0]);
        assertEquals(Arrays.asList("granted", "granted"), heard);
    }
}
