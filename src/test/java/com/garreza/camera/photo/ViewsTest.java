/*
 * Robolectric tests run with native graphics, so bitmaps hold real pixels and views really draw,
 * which the centre-pixel check depends on. The first test reuses CollageTest's two-photo chooser
 * and clicks a thumbnail in its preview strip. It replays the intent that click started into
 * PreviewImageDetailActivity, then checks the zoomed colour and the delayed finish after back. The
 * second test lays out MoveLinearLayout at 300x50 with two 100-wide items and checks that the
 * chosen item's centre lands in the middle.
 */
package com.garreza.camera.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garreza.camera.photo.adapter.SelectPhotoAdapter;
import com.garreza.camera.photo.views.MoveLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {
    @Test
    public void tapOnAChosenPhotoZoomsItAndBackClosesAfterExitTransform() throws Exception {
        ChoosePhotoToPuzzleActivity chooser = CollageTest.pickRedAndBlue();
        TestSupport.idle(100);
        // The strip lists picks newest first, so its second thumbnail is the first pick.
        GridView grid = (GridView) chooser.findViewById(R.id.choose_photo_gridview);
        // The grid adapter's first photo is taken as the first pick, which the strip shows at
        // index 1.
        String first = ((SelectPhotoAdapter) grid.getAdapter()).photos.get(0).path;
        View thumbnail = ((RecyclerView) chooser.findViewById(R.id.previewphoto_recyclerview)).getChildAt(1)
                .findViewById(R.id.recycler_adapter_item_imageview);
        thumbnail.performClick();
        Intent intent = shadowOf(chooser).getNextStartedActivity();
        assertEquals(first, intent.getStringExtra("images"));
        assertEquals(1, intent.getIntExtra("position", -1));
        // The intent carries the photo path, the strip position 1 and the thumbnail's laid-out
        // width.
        assertEquals(thumbnail.getWidth(), intent.getIntExtra("width", -1));

        PreviewImageDetailActivity detail = Robolectric.buildActivity(PreviewImageDetailActivity.class, intent).setup().get();
        final ImageView view = (ImageView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
        // The image is not set during setup, so waitFor polls until a drawable appears, or gives
        // up after its limit.
        TestSupport.waitFor(() -> view.getDrawable() != null);
        TestSupport.idle(400);
        // The file name's prefix chooses the expected colour, and the sample is taken at the
        // view's centre (0.5, 0.5).
        assertTrue(CollageTest.near(new File(first).getName().startsWith("red") ? Color.RED : Color.BLUE, CollageTest.pixel(view, 0.5f, 0.5f)));
        detail.onBackPressed();
        // Back does not finish at once: the activity must still be open right after the press and
        // finished only after 400 ms more of looper time.
        assertFalse(detail.isFinishing());
        TestSupport.idle(400);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void moveLinearLayoutCentresTheChosenItem() {
        MoveLinearLayout layout = new MoveLinearLayout(RuntimeEnvironment.getApplication());
        layout.layout(0, 0, 300, 50); // laid out before any item is added
        TextView[] items = new TextView[2];
        for (int i = 0; i < items.length; i++) {
            items[i] = new TextView(RuntimeEnvironment.getApplication());
            items[i].setWidth(100);
            layout.addItem(items[i], i);
        }
        // An exact 300x50 measure then layout positions the items with known widths, which the
        // arithmetic below depends on.
        layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 300, 50);
        // After layout the first item is centred: its centre sits at the middle of the view.
        assertEquals(150, items[0].getLeft() + 50 - layout.getScrollX());
        layout.scrollToChild(items[1]);
        // After scrolling to the second item, the same rule holds; if it sits at left 100, scrollX
        // must be 0.
        assertEquals(150, items[1].getLeft() + 50 - layout.getScrollX());
    }
}
