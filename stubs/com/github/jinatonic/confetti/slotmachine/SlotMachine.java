// Stand-in for the slot-machine view: three reels scroll over the bitmaps and stop one after
// another after the durations set by a(int, int, int), on the index given to a(int) or, for -1,
// on random ones; the listener hears each reel's stop and then the three values.
package com.github.jinatonic.confetti.slotmachine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SlotMachine extends View {
    private static int[] durations = {3000, 3500, 4000};
    private final Random random = new Random();
    private final int[] values = new int[3];
    private final boolean[] stopped = {true, true, true};
    private List<Bitmap> bitmaps = new ArrayList<>();
    private boolean scrollUp = true;
    private int marqueeSpeed = 100;
    private long startTime;
    private a_2 listener;

    public interface a_2 {
        /** All three reels stopped on these values. */
        void a(int value1, int value2, int value3);

        /** One reel stopped on this value. */
        boolean a(int index);
    }

    public SlotMachine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Spin durations of the three reels, in ms. */
    public static void a(int first, int second, int third) {
        durations = new int[]{first, second, third};
    }

    public void setData(List<Bitmap> bitmaps) {
        this.bitmaps = new ArrayList<>(bitmaps);
        invalidate();
    }

    public void setScrollUP(boolean up) {
        scrollUp = up;
    }

    /** Milliseconds a reel takes to pass one picture. */
    public void setMarqueeSpeed(int speed) {
        marqueeSpeed = Math.max(1, speed);
    }

    public void setSlotMachineListener(a_2 listener) {
        this.listener = listener;
    }

    /** Spins; all reels stop on index, or on random values for -1. */
    public void a(final int index) {
        if (bitmaps.isEmpty()) return;
        startTime = SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            final int reel = i;
            values[i] = index < 0 ? random.nextInt(bitmaps.size()) : index;
            stopped[i] = false;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopped[reel] = true;
                    invalidate();
                    if (listener != null) {
                        listener.a(values[reel]);
                        if (reel == 2) listener.a(values[0], values[1], values[2]);
                    }
                }
            }, durations[i]);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmaps.isEmpty()) return;
        int w = getWidth() / 3, h = getHeight();
        long elapsed = SystemClock.uptimeMillis() - startTime;
        boolean spinning = false;
        for (int i = 0; i < 3; i++) {
            int shown = values[i];
            int offset = 0;
            if (!stopped[i]) {
                spinning = true;
                long step = elapsed * h / marqueeSpeed;
                shown = (int) ((step / h) % bitmaps.size());
                offset = (int) (step % h) * (scrollUp ? -1 : 1);
            }
            Rect dst = new Rect(i * w + 4, offset + 4, (i + 1) * w - 4, offset + h - 4);
            canvas.drawBitmap(bitmaps.get(shown), null, dst, null);
        }
        if (spinning) postInvalidateOnAnimation();
    }
}
