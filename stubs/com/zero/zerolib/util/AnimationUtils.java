// Stand-in for the small view-animation library: slides a view in or out by distance pixels
// from the top or bottom, with an optional listener.
package com.zero.zerolib.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {
    private static void slide(View view, float fromY, float toY, boolean fillAfter, Animation.AnimationListener listener) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(300);
        animation.setFillAfter(fillAfter);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    public static void doSlidingInFromTop(View view, int distance, boolean fillAfter) {
        slide(view, distance, 0, fillAfter, null);
    }

    public static void doSlidingOutFromTop(View view, int distance, boolean fillAfter, Animation.AnimationListener listener) {
        slide(view, 0, distance, fillAfter, listener);
    }

    public static void doSlidingInFromBottom(View view, int distance, boolean fillAfter) {
        slide(view, distance, 0, fillAfter, null);
    }

    public static void doSlidingOutFromBottom(View view, int distance, boolean fillAfter, Animation.AnimationListener listener) {
        slide(view, 0, distance, fillAfter, listener);
    }
}
