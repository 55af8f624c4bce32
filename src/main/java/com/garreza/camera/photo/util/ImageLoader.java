/*
 * Shows each image by tagging the view with its path, clearing it, decoding through
 * MediaUtils.decodeSampledBitmap on a MultiThreadTask and setting the result only if the tag still
 * matches.
 */
package com.garreza.camera.photo.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Decodes image files off the main thread, sampled to about the requested size, into image views.
 * A view remembers the last path asked for it, so a recycled view never shows an earlier row's
 * picture.
 */
public class ImageLoader {
    private Activity activity;

    public ImageLoader(Activity activity) {
        this.activity = activity;
    }

    public void display(final String path, final ImageView view, final int size, boolean fadeIn, boolean cache, boolean sample) {
        // A later display call on the same view overwrites this tag, which makes the check in
        // onPostExecute drop the older result.
        view.setTag(path);
        view.setImageDrawable(null);
        new MultiThreadTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return MediaUtils.decodeSampledBitmap(path, size, size);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // A decode that returns null leaves the view empty.
                if (bitmap != null && path.equals(view.getTag())) {
                    view.setImageBitmap(bitmap);
                }
            }
        }.executeMultiTask();
    }
}
