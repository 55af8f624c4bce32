// Stand-in for an obfuscated image-loading library (URL -> ImageView); hands on to the
// com.image.loader stand-in: t.a(context).a(url).a(view).
package com.c.a;

import android.content.Context;
import android.widget.ImageView;

import com.image.loader.ImageLoader;
import com.image.loader.ImageLoaderProvider;

public class t {
    private final ImageLoader request;

    private t(ImageLoader request) {
        this.request = request;
    }

    public static t a(Context context) {
        return new t(ImageLoaderProvider.with(context));
    }

    public t a(String url) {
        return new t(request.load(url));
    }

    public void a(ImageView view) {
        request.into(view);
    }
}
