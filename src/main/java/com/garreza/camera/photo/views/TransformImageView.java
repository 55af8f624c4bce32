/*
 * Runs its enter and exit animations with ViewPropertyAnimator over scale and translation, both
 * tied to the values startValues computes from the rectangle given to setStartRect. init posts the
 * enter animation so the view has its size first. exitTransform cancels any running animation and
 * animates back to the start values.
 */
package com.garreza.camera.photo.views;

import android.content.Context;
import android.widget.ImageView;

/**
 * An image view that grows from a start rectangle (the thumbnail's size and screen position) to
 * its full size, and shrinks back on exitTransform. The listener hears 1 when the enter transform
 * ends and 2 when the exit transform ends.
 */
public class TransformImageView extends ImageView {
    public static final int STATE_ENTER = 1;
    public static final int STATE_EXIT = 2;

    private int startWidth, startHeight, startX, startY;
    private OnTransformListener listener;

    public interface OnTransformListener {
        void onTransform(int status);
    }

    public TransformImageView(Context context) {
        super(context);
    }

    public void setStartRect(int width, int height, int x, int y) {
        startWidth = width;
        startHeight = height;
        startX = x;
        startY = y;
    }

    public void setOnTransformListener(OnTransformListener listener) {
        this.listener = listener;
    }

    /** Starts the enter transform once the view has its size. */
    public void init() {
        // Posting defers the work until after layout, when getWidth and getHeight are no longer 0.
        post(new Runnable() {
            @Override
            public void run() {
                toStartRect();
                animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(300)
                        .withEndAction(report(STATE_ENTER)).start();
            }
        });
    }

    public void exitTransform() {
        // A cancelled animation skips its withEndAction, so exiting during the enter animation
        // never reports STATE_ENTER.
        animate().cancel();
        float[] start = startValues();
        animate().scaleX(start[0]).scaleY(start[1]).translationX(start[2]).translationY(start[3]).setDuration(300)
                .withEndAction(report(STATE_EXIT)).start();
    }

    private void toStartRect() {
        float[] start = startValues();
        setScaleX(start[0]);
        setScaleY(start[1]);
        setTranslationX(start[2]);
        setTranslationY(start[3]);
    }

    /** Scale x, scale y, translation x, translation y that put the view on the start rectangle. */
    private float[] startValues() {
        // Taking the max with 1 keeps the division below from dividing by zero before layout.
        int w = Math.max(1, getWidth()), h = Math.max(1, getHeight());
        // Without a start rectangle the animations keep the view unchanged, and the listener still
        // hears both states.
        if (startWidth <= 0 || startHeight <= 0) {
            return new float[]{1, 1, 0, 0};
        }
        // Scaling works around the default center pivot, so the translation moves the view's
        // center onto the rectangle's center, with x and y taken relative to the view's own layout
        // position. Example: a 1080 by 1920 view and a 270 by 480 rectangle at (100, 200) give
        // scale 0.25 and translation (-305, -520).
        return new float[]{startWidth / (float) w, startHeight / (float) h,
                startX + startWidth / 2f - w / 2f, startY + startHeight / 2f - h / 2f};
    }

    private Runnable report(final int status) {
        return new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTransform(status);
                }
            }
        };
    }
}
