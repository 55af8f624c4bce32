// Stand-in for an obfuscated image-loading library (URI -> ImageView); hands on to the
// com.image.loader stand-in: g_2.a(activity).a(uri).h() (centre crop).a(view).
package com.a.a;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.image.loader.ImageLoader;
import com.image.loader.ImageLoaderProvider;

public class g_2 {
    private final ImageLoader request;

    private g_2(ImageLoader request) {
        this.request = request;
    }

    public static g_2 a(Activity activity) {
        return new g_2(ImageLoaderProvider.with(activity));
    }

    public g_2 a(Uri uri) {
        return new g_2(request.load(uri.toString()));
    }

    public g_2 h() {
        request.centerCrop();
        return this;
    }

    public void a(ImageView view) {
        request.into(view);
    }
}
