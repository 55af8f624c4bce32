/*
 * Turns a list of image files into a GIF file with the gifencoder library. The Builder writes the
 * colour cap, delay, quality and listener straight into one Gifflen, and encode builds a single
 * ImageOptions from them that every frame shares. Each frame file is decoded, scaled to width by
 * height, copied into one reused pixel array and added. Progress is reported per input file, and
 * the finish listener is posted only after the file has been written without an IOException.
 */
package com.garreza.camera.photo.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.squareup.gifencoder.Color;
import com.squareup.gifencoder.ColorQuantizer;
import com.squareup.gifencoder.FloydSteinbergDitherer;
import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;
import com.squareup.gifencoder.MedianCutQuantizer;
import com.squareup.gifencoder.Multiset;
import com.squareup.gifencoder.NearestColorDitherer;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * GIF 编码器
 * Writes the frame files as an endlessly looping animated GIF. Each frame is decoded and scaled to
 * the output size; the palette holds at most color colours, and a quality of 50 or more dithers
 * them. encode blocks, so it runs on a worker thread; the listener hears on the main thread.
 */
public class Gifflen {
    private int color = 256;
    private int delay = 100;
    /**
     * Only compared against 50 when encode picks the ditherer.
     */
    private int quality = 100;
    private EncodeListener listener;

    public interface EncodeListener {
        void onEncodeFinish(String path);
    }

    public void encode(final String path, int width, int height, List<String> framePaths, GifActivity.ProgressCallback progress) {
        ImageOptions options = new ImageOptions()
                .setDelay(delay, TimeUnit.MILLISECONDS)
                .setColorQuantizer(new ColorQuantizer() {
                    @Override
                    public Set<Color> quantize(Multiset<Color> colors, int maxColorCount) {
                        // The palette gets the smaller of the library's limit and color; with
                        // color set to 64, each frame uses at most 64 colours.
                        return MedianCutQuantizer.INSTANCE.quantize(colors, Math.min(maxColorCount, color));
                    }
                })
                .setDitherer(quality >= 50 ? FloydSteinbergDitherer.INSTANCE : NearestColorDitherer.INSTANCE);
        // One array of width times height ints, reused for every frame; a 480 by 480 GIF needs
        // 230400 ints.
        int[] pixels = new int[width * height];
        try {
            OutputStream out = new BufferedOutputStream(new FileOutputStream(path));
            try {
                GifEncoder encoder = new GifEncoder(out, width, height, 0);
                for (int i = 0; i < framePaths.size(); i++) {
                    Bitmap frame = BitmapFactory.decodeFile(framePaths.get(i));
                    // A file that does not decode is skipped without adding a frame, but it still
                    // counts toward progress.
                    if (frame != null) {
                        Bitmap scaled = Bitmap.createScaledBitmap(frame, width, height, true);
                        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
                        encoder.addImage(pixels, width, options);
                    }
                    if (progress != null) {
                        // Progress is 1-based and ends at framePaths.size(); it is called on the
                        // thread running encode.
                        progress.onProgress(i + 1);
                    }
                }
                encoder.finishEncoding();
            } finally {
                // The stream is closed even when adding a frame fails, but an IOException still
                // leaves the partly written file at path.
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (listener != null) {
            // Posting to the main looper lets callers run encode on any thread and still update
            // views from the listener.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onEncodeFinish(path);
                }
            });
        }
    }

    public static class Builder {
        /**
         * build returns this same instance, so builder calls made after build still change it.
         */
        private final Gifflen gifflen = new Gifflen();

        public Builder color(int color) {
            gifflen.color = color;
            return this;
        }

        /** Delay between frames in ms. */
        public Builder delay(int delay) {
            gifflen.delay = delay;
            return this;
        }

        public Builder quality(int quality) {
            gifflen.quality = quality;
            return this;
        }

        public Builder listener(EncodeListener listener) {
            gifflen.listener = listener;
            return this;
        }

        public Gifflen build() {
            return gifflen;
        }
    }
}
