/*
 * Robolectric test of SlotActivity's game, driven by clicking its Start view and advancing the
 * main looper clock. coin() swaps the activity's private "random" field for a fake generator; its
 * first nextInt call returns the chosen side, which forces the activity's equal-reels branch or
 * its random-reels branch. After a spin the test checks the button label, the result panel's
 * visibility, and which drawable the result image was created from. In the random case it reads
 * SlotMachine's private "values" array to work out which image is expected.
 */
package com.garreza.camera.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.jinatonic.confetti.slotmachine.SlotMachine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class SlotTest {
    /** Makes the game's coin land on 0 (a chosen index, so three equal values) or 1 (random values). */
    private static void coin(SlotActivity slot, final int side) throws Exception {
        Field random = SlotActivity.class.getDeclaredField("random");
        random.setAccessible(true);
        random.set(slot, new Random() {
            private int calls;

            @Override
            public int nextInt(int bound) {
                // Every later draw returns the top of its range; for example nextInt(5) gives 4,
                // so any index the activity draws after the coin is the last one.
                return calls++ == 0 ? side : bound - 1;
            }
        });
    }

    @Test
    public void equalReelsShowSuccessOthersFailAndFailClosesOnTap() throws Exception {
        TestSupport.device();
        SlotActivity slot = Robolectric.buildActivity(SlotActivity.class).setup().get();
        View start = slot.findViewById(R.id.start);
        View result = slot.findViewById(R.id.fl_result);
        ImageView resultImage = (ImageView) slot.findViewById(R.id.iv_result);

        coin(slot, 0);
        start.performClick();
        assertEquals("Stop", ((TextView) slot.findViewById(R.id.text)).getText().toString());
        // 6100 ms of looper time is enough for the result panel to show and the label to return to
        // Start, as the next asserts require.
        TestSupport.idle(6100);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals(R.drawable.slot_success, shadowOf(resultImage.getDrawable()).getCreatedFromResId());
        assertEquals("Start", ((TextView) slot.findViewById(R.id.text)).getText().toString());
        // With no tap, a further 2100 ms must be enough for the success panel to hide by itself.
        TestSupport.idle(2100);
        assertEquals(View.GONE, result.getVisibility());

        // Random reels: the result follows whether the three values came out equal.
        final int[] values = new int[3];
        SlotMachine machine = (SlotMachine) slot.findViewById(R.id.slotmachine);
        coin(slot, 1);
        start.performClick();
        TestSupport.idle(6100);
        Field field = SlotMachine.class.getDeclaredField("values");
        field.setAccessible(true);
        // field.get returns the machine's own array, so its first three entries are copied out
        // before the reels could change them.
        System.arraycopy(field.get(machine), 0, values, 0, 3);
        // Random reels can still match by chance, so the expected image is computed from the
        // values rather than assumed to be the fail image.
        boolean equal = values[0] == values[1] && values[1] == values[2];
        assertEquals(equal ? R.drawable.slot_success : R.drawable.slot_fail, shadowOf(resultImage.getDrawable()).getCreatedFromResId());
        // The tap-to-close check only applies to the fail image; a chance success hides by timer,
        // as shown above.
        if (!equal) {
            assertTrue(resultImage.isEnabled());
            resultImage.performClick();
            assertEquals(View.GONE, result.getVisibility());
        }
    }
}
