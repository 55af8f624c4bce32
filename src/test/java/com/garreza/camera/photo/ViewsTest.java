package com.garreza.camera.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
    public void previewDetailShowsImageAndBackFinishesAfterExitTransform() throws Exception {
        TestSupport.device();
        File image = TestSupport.writeJpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "d.jpg"), 40, 30, Color.RED);
        Intent intent = new Intent().putExtra("images", image.getPath()).putExtra("width", 40).putExtra("height", 30);
        PreviewImageDetailActivity detail = Robolectric.buildActivity(PreviewImageDetailActivity.class, intent).setup().get();
        final ImageView view = (ImageView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
        TestSupport.waitFor(() -> view.getDrawable() != null);
        assertNotNull(view.getDrawable());
        detail.onBackPressed();
        assertFalse(detail.isFinishing());
        TestSupport.idle(400);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void moveLinearLayoutCentresTheChosenItem() {
        MoveLinearLayout layout = new MoveLinearLayout(RuntimeEnvironment.getApplication());
        TextView[] items = new TextView[2];
        for (int i = 0; i < items.length; i++) {
            items[i] = new TextView(RuntimeEnvironment.getApplication());
            items[i].setWidth(100);
            layout.addItem(items[i], i);
        }
        layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 300, 50);
        // After layout the first item is centred: its centre sits at the middle of the view.
        assertEquals(150, items[0].getLeft() + 50 - layout.getScrollX());
        layout.scrollToChild(items[1]);
        assertEquals(150, items[1].getLeft() + 50 - layout.getScrollX());
    }
}
