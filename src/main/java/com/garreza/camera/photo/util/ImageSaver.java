/*
 * Saves a view's drawing as a PNG in the save folder. saveViewToFile draws the view into an
 * ARGB_8888 bitmap on the calling thread and hands it to saveBitmapToFile. That method, on a new
 * thread, adds the watermark when asked, writes a uniquely named file, asks the media scanner to
 * index it and reports back through FileResultCallback.
 */
package com.garreza.camera.photo.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.garreza.camera.photo.interfaces.FileResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {
    /**
     * The work runs on a new thread. The callback is always invoked on the UI thread, either with
     * the file or with the IOException.
     */
    private static void saveBitmapToFile(final Activity activity, final Bitmap bitmap, final boolean addWatermark, final FileResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If this folder does not exist, createTempFile throws an IOException and the
                // callback gets onError.
                File dir = new File(AppPreferences.getFilePath());
                try {
                    // createTempFile inserts random characters between the millisecond prefix and
                    // ".png", so names stay unique within the directory. The empty file exists
                    // before it is written.
                    final File newFile = File.createTempFile(System.currentTimeMillis() + "", ".png", dir);
                    Bitmap bmp = addWatermark ? MediaUtils.addWatermark(bitmap) : bitmap;
                    // An IOException from here on leaves the already created file in the folder.
                    FileOutputStream fos = new FileOutputStream(newFile);
                    try {
                        // PNG is lossless, so the quality value 100 has no effect.
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                    // The scan runs only after the stream is closed, so the scanner sees the
                    // complete file.
                    MediaScanner.scanFiles(activity, newFile);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFileReady(newFile);
                        }
                    });
                } catch (final IOException ex) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(ex);
                        }
                    });
                }
            }
        }).start();
    }

    public static void saveViewToFile(Activity activity, View view, FileResultCallback callback) {
        // The view must already be laid out. A width or height of 0 makes createBitmap throw on
        // the caller's thread.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // The drawing happens on the caller's thread, which for a view is normally the UI thread;
        // only the file work moves off it.
        view.draw(new Canvas(bitmap));
        // The watermark setting is read now, at call time.
        saveBitmapToFile(activity, bitmap, AppPreferences.isWatermark(), callback);
    }
}
