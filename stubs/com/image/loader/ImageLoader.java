// Stand-in for the image-loading library: decodes a file path, file:// or content:// URI, or
// http URL (through the client's "stub.server" setting) off the main thread and shows it in the
// ImageView, unless the view was given another request meanwhile.
package com.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.b.a.a.a_2;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class ImageLoader {
    private static final Map<ImageView, ImageLoader> latest = new WeakHashMap<>();
    private final Context context;
    private String source;
    private int placeholder;
    private int sample = 1;
    private boolean centerCrop;

    ImageLoader(Context context) {
        this.context = context;
    }

    public ImageLoader load(String source) {
        ImageLoader request = new ImageLoader(context);
        request.source = source;
        return request;
    }

    public ImageLoader centerCrop() {
        centerCrop = true;
        return this;
    }

    public ImageLoader thumbnail(float scale) {
        sample = Math.max(1, Math.round(1 / scale));
        return this;
    }

    public ImageLoader placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    public void into(final ImageView view) {
        if (placeholder != 0) view.setImageResource(placeholder);
        if (centerCrop) view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        latest.put(view, this);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && latest.get(view) == ImageLoader.this) view.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }

    private Bitmap decode() {
        try {
            InputStream in;
            if (source.startsWith("http")) in = new URL(a_2.local(source)).openStream();
            else if (source.contains("://")) in = context.getContentResolver().openInputStream(Uri.parse(source));
            else in = new FileInputStream(source);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
