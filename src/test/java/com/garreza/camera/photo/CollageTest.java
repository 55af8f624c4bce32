/*
 * Robolectric test of the collage flow. It picks two photos, opens PuzzleActivity, and checks
 * colours drawn by PuzzleView for two templates. It then saves through the home button and
 * inspects the PNG handed to the share screen. Colour checks go through pixel, which renders the
 * view off screen, and near, which allows for JPEG drift.
 */
package com.garreza.camera.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garreza.camera.photo.util.AppPreferences;
import com.garreza.camera.photo.views.puzzle.PuzzleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {
    /**
     * Renders the whole view into a bitmap of its size and samples a fractional position. For
     * example, fx 0.25 on a 1080-wide view reads x = 270. The view must already have a nonzero
     * size, because createBitmap rejects zero dimensions.
     */
    static int pixel(View view, float fx, float fy) {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b.getPixel((int) (fx * b.getWidth()), (int) (fy * b.getHeight()));
    }

    /**
     * Each channel may differ by at most 39, so pure red still matches a red photo that passed
     * through JPEG encoding and bitmap scaling.
     */
    static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 40 && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }

    /** The collage picker with a red and a blue photo, both picked in grid order. */
    static ChoosePhotoToPuzzleActivity pickRedAndBlue() throws Exception {
        TestSupport.device(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestSupport.addPhoto("DCIM/Camera", "red.jpg", Color.RED);
        TestSupport.addPhoto("DCIM/Camera", "blue.jpg", Color.BLUE);
        ChoosePhotoToPuzzleActivity chooser = Robolectric.buildActivity(ChoosePhotoToPuzzleActivity.class).setup().get();
        final GridView grid = (GridView) chooser.findViewById(R.id.choose_photo_gridview);
        // The grid fills asynchronously, so the clicks wait for both cells to exist.
        TestSupport.waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        return chooser;
    }

    @Test
    public void pickTwoPhotosSwitchTemplateAndSave() throws Exception {
        ChoosePhotoToPuzzleActivity chooser = pickRedAndBlue();
        TextView nextButton = (TextView) chooser.findViewById(R.id.next);
        TestSupport.idle(100);
        // The word fits inside the button's height, less its vertical padding.
        assertTrue(nextButton.getHeight() - nextButton.getPaddingTop() - nextButton.getPaddingBottom() >= nextButton.getLayout().getHeight());
        nextButton.performClick();
        Intent next = shadowOf(chooser).getNextStartedActivity();
        // Both picks must travel to the collage screen in the SelectPhotoEntity extra.
        assertEquals(2, next.getStringArrayListExtra("SelectPhotoEntity").size());

        PuzzleActivity puzzle = Robolectric.buildActivity(PuzzleActivity.class, next).setup().get();
        TestSupport.idle(100);
        PuzzleView view = (PuzzleView) puzzle.findViewById(R.id.puzzleview);
        // two/puzzle0: the photos side by side, the last picked on the left.
        int left = pixel(view, 0.25f, 0.5f), right = pixel(view, 0.75f, 0.5f);
        // Either order is accepted, as long as one half is red and the other blue.
        assertTrue(near(Color.RED, left) && near(Color.BLUE, right) || near(Color.BLUE, left) && near(Color.RED, right));

        RecyclerView templates = (RecyclerView) puzzle.findViewById(R.id.puzzle_recyclerview);
        // The second template cell switches the layout on the same PuzzleView, which is sampled
        // again after idling.
        templates.getChildAt(1).performClick();
        TestSupport.idle(100);
        // two/puzzle1: two circles on a light orange ground; the top corner is background.
        assertTrue(near(Color.parseColor("#FFE0B2"), pixel(view, 0.5f, 0.05f)));

        puzzle.findViewById(R.id.iv_home).performClick();
        TestSupport.waitFor(() -> shadowOf(puzzle).peekNextStartedActivity() != null);
        Intent share = shadowOf(puzzle).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // Type 0 marks a collage on the share screen, and the file must sit in the save folder.
        assertEquals(0, share.getIntExtra("type", -1));
        File saved = new File(share.getStringExtra("url"));
        assertEquals(new File(AppPreferences.getFilePath()), saved.getParentFile());
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // The saved PNG must have the view's width, and its top row must show the template's
        // background.
        assertEquals(view.getWidth(), png.getWidth());
        assertTrue(near(Color.parseColor("#FFE0B2"), png.getPixel(png.getWidth() / 2, 2)));
    }
}
