// Stand-in for the image-loading library's entry point.
package com.image.loader;

import android.content.Context;

public class ImageLoaderProvider {
    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }
}
