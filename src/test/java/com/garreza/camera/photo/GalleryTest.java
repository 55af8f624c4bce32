/*
 * Robolectric tests of the gallery, album and pager screens. They run over five photos written
 * before each test into three folder trees. Tests open activities from recorded intents, pick
 * albums by name through row, and walk the tusdk editor with two OK taps. They check share intents
 * and saved files, and the pager test checks deletion, sharing and editing of the photo on screen.
 */
package com.garreza.camera.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.garreza.camera.photo.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lasque.tusdk.impl.activity.TuFragmentActivity;
import org.lasque.tusdk.impl.components.filter.TuEditSharpnessFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * Paths returned by addPhoto, used to check which files survive deletes and shares.
     */
    private String red, green, blue;

    /**
     * Runs before every test. The five photos form four folders in total: Camera, Trip, Trips and
     * Trip/old. Trip must count only its own two photos.
     */
    @Before
    public void photos() throws Exception {
        TestSupport.device(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        red = TestSupport.addPhoto("DCIM/Camera", "red.jpg", Color.RED);
        green = TestSupport.addPhoto("Pictures/Trip", "green.jpg", Color.GREEN);
        blue = TestSupport.addPhoto("Pictures/Trip", "blue.jpg", Color.BLUE);
        // Neither belongs to the Trip album: a sibling sharing its name's start, and a subfolder.
        TestSupport.addPhoto("Pictures/Trips", "white.jpg", Color.WHITE);
        TestSupport.addPhoto("Pictures/Trip/old", "black.jpg", Color.BLACK);
    }

    /**
     * The editor's confirm button is found by its "OK" text. One tap advances past the skin step
     * and a second past sharpness.
     */
    private static void clickDone(TuFragmentActivity editor) {
        TestSupport.withText(editor.getWindow().getDecorView(), "OK").performClick();
    }

    /** Waits for the four albums; answers the row of the named folder. */
    private static int row(ListView albums, String name) {
        TestSupport.waitFor(() -> albums.getChildCount() == 4);
        int row = 0;
        while (!((TextView) albums.getChildAt(row).findViewById(R.id.tv_directory_name)).getText().toString().equals(name)) row++;
        return row;
    }

    @Test
    public void listsPhotosAndAlbumAndEditsTappedPhoto() {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        final RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.gv_photo);
        // The grid holds all five photos before any album is chosen.
        TestSupport.waitFor(() -> grid.getChildCount() == 5);

        final ListView albums = (ListView) gallery.findViewById(R.id.album_listview);
        gallery.findViewById(R.id.allphotos).performClick();
        int trip = row(albums, "Trip");
        // Choosing Trip must narrow the grid to its two photos and set the folder title, which
        // shows that the sibling and subfolder were excluded.
        albums.performItemClick(albums.getChildAt(trip), trip, trip);
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 2);
        TestSupport.idle(100);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Trip", ((TextView) gallery.findViewById(R.id.foldername)).getText().toString());
        TestSupport.idle(100);

        grid.getChildAt(0).performClick();
        Intent editorIntent = shadowOf(gallery).getNextStartedActivity();
        TuFragmentActivity editor = Robolectric.buildActivity(TuFragmentActivity.class, editorIntent).setup().get();
        // The editor opens on the skin step. The first OK moves to sharpness and the second
        // finishes the editor.
        assertEquals("SkinEditFragment", editor.getSupportFragmentManager().getFragments().get(0).getClass().getSimpleName());
        clickDone(editor);
        assertTrue(editor.getSupportFragmentManager().getFragments().get(0) instanceof TuEditSharpnessFragment);
        clickDone(editor);
        assertTrue(editor.isFinishing());

        Intent share = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // Type 2 marks an edited photo on the share screen, and the edited file goes to the save
        // folder.
        assertEquals(2, share.getIntExtra("type", -1));
        File edited = new File(share.getStringExtra("url"));
        assertTrue(edited.isFile());
        assertEquals(new File(AppPreferences.getFilePath()), edited.getParentFile());
    }

    @Test
    public void albumsListFoldersWithCountsAndOpenTheirPhotos() {
        AlbumActivity albumActivity = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        final ListView albums = (ListView) albumActivity.findViewById(R.id.album_listview);
        int trip = row(albums, "Trip");
        // The count column shows each album's own photos, so Trip has 2 and Camera has 1.
        assertEquals("2", ((TextView) albums.getChildAt(trip).findViewById(R.id.tv_directory_nums)).getText().toString());
        assertEquals("1", ((TextView) albums.getChildAt(row(albums, "Camera")).findViewById(R.id.tv_directory_nums)).getText().toString());
        albums.performItemClick(albums.getChildAt(trip), trip, trip);
        Intent folder = shadowOf(albumActivity).getNextStartedActivity();
        assertEquals(ShowFolderPhotoActivity.class.getName(), folder.getComponent().getClassName());

        ShowFolderPhotoActivity show = Robolectric.buildActivity(ShowFolderPhotoActivity.class, folder).setup().get();
        final RecyclerView grid = (RecyclerView) show.findViewById(R.id.showfolderrecyclerview);
        TestSupport.waitFor(() -> grid.getChildCount() == 2);
        TestSupport.idle(100);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Trip", ((TextView) show.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void editThatFailsToSaveOpensNoShareScreen() {
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        final RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.gv_photo);
        TestSupport.waitFor(() -> grid.getChildCount() == 5);
        // With the save path under a file, the edit cannot be written.
        AppPreferences.setFilePath(red + "/edits"); // a folder inside a file can't be made
        grid.getChildAt(0).performClick();
        TuFragmentActivity editor = Robolectric.buildActivity(TuFragmentActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        clickDone(editor);
        clickDone(editor);
        // A failed save must start nothing, not even a share screen.
        assertEquals(null, shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void pagerDeletesShownPhotoAndMovesOnThenSharesAndEdits() {
        // A pager opened without a photo list finishes at once.
        assertTrue(Robolectric.buildActivity(ViewPagerActivity.class, new Intent()).setup().get().isFinishing());
        AlbumActivity albumActivity = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        final ListView albums = (ListView) albumActivity.findViewById(R.id.album_listview);
        int trip = row(albums, "Trip");
        albums.performItemClick(albums.getChildAt(trip), trip, trip);
        ShowFolderPhotoActivity show = Robolectric.buildActivity(ShowFolderPhotoActivity.class,
                shadowOf(albumActivity).getNextStartedActivity()).setup().get();
        final RecyclerView grid = (RecyclerView) show.findViewById(R.id.showfolderrecyclerview);
        TestSupport.waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).findViewById(R.id.iv_preview).performClick();

        ViewPagerActivity pager = Robolectric.buildActivity(ViewPagerActivity.class, shadowOf(show).getNextStartedActivity()).setup().get();
        final TextView title = (TextView) pager.findViewById(R.id.title);
        // The title shows position over total, so "1/2" means both Trip photos are loaded.
        TestSupport.waitFor(() -> title.getText().toString().equals("1/2"));
        TestSupport.withText(pager.getWindow().getDecorView(), "Delete").performClick();
        assertEquals("1/1", title.getText().toString());
        // Exactly one of the two photos is gone. The test does not fix which one, so the survivor
        // is found from the file system.
        assertFalse(new File(blue).exists() && new File(green).exists());
        String left = new File(blue).exists() ? blue : green;

        TestSupport.withText(pager.getWindow().getDecorView(), "Share").performClick();
        Intent send = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(new File(left)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Sharing sends the remaining photo's file Uri and leaves the other album untouched.
        assertTrue(new File(red).exists());

        TestSupport.withText(pager.getWindow().getDecorView(), "Edit").performClick();
        TuFragmentActivity editor = Robolectric.buildActivity(TuFragmentActivity.class, shadowOf(pager).getNextStartedActivity()).setup().get();
        clickDone(editor);
        clickDone(editor);
        File edited = new File(shadowOf(pager).getNextStartedActivity().getStringExtra("url"));
        // The edit must be saved as a new file, never over the original.
        assertTrue(edited.isFile() && !edited.getPath().equals(left));
    }
}
