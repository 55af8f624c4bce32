/*
 * Cancels any running animation on a view, applies the requested visibility, then plays the
 * animation loaded from the given resource.
 */
package com.garreza.camera.photo.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class ViewAnimator {

    public static void showWithAnimation(View view, Context context, int animationResource, int visibility) {
        view.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(context, animationResource);
        // Visibility is applied before the animation starts, so a view shown from GONE is visible
        // while it animates.
        view.setVisibility(visibility);
        view.startAnimation(animation);
    }
}
