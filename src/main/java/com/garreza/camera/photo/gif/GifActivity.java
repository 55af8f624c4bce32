/*
 * Turns the frame files passed in the "bitmaps" intent extra into an animated GIF, then lets the
 * user keep, discard or share it. onCreate hides the preview and action bar behind a spinning
 * loading prompt and builds a Gifflen encoder. It then picks a fresh output path and starts a
 * background thread that sizes the frames from the first file and encodes them, posting progress
 * to the UI thread. When the encoder reports completion, the frames are deleted, the GIF is shown
 * and the actions appear. The downloaded flag then decides whether closing deletes the GIF, and
 * onDestroy clears the frames' media store rows.
 */
package com.garreza.camera.photo.gif;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garreza.camera.photo.CameraApplication;
import com.garreza.camera.photo.R;
import com.garreza.camera.photo.ShareActivity;
import com.garreza.camera.photo.util.EventKeys;
import com.garreza.camera.photo.util.MediaScanner;
import com.garreza.camera.photo.util.StoragePaths;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifActivity extends Activity {

    private Gifflen gifEncoder;
    /**
     * Paths of the frame files in encoding order; the first one alone decides the output size.
     */
    private ArrayList<String> bitmapPaths;
    /**
     * Assigned once in onCreate before the encoding thread starts; the encoder, the preview and
     * all three button handlers refer to this same file.
     */
    private String gifPath;
    private GifImageView gifImageView;
    private RelativeLayout functionLayout;
    private ImageView clearCancel;
    private ImageView downloadView;
    private ImageView continuePrompt;
    private LinearLayout promptLayout;
    private ImageView loadingView;
    /**
     * Set by either download or share; while it is false, the clear button deletes the GIF before
     * closing.
     */
    private boolean downloaded = false;
    private TextView progressText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, so this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        bitmapPaths = getIntent().getStringArrayListExtra("bitmaps");
        // With no frames there is nothing to encode, so the activity closes without building any
        // views.
        if (bitmapPaths == null || bitmapPaths.size() <= 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_gif);
        gifImageView = (GifImageView) findViewById(R.id.gifimageview);
        functionLayout = (RelativeLayout) findViewById(R.id.functionview);
        clearCancel = (ImageView) functionLayout.findViewById(R.id.clear_cancel);
        clearCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Discard the generated GIF unless the user kept it
                if (!downloaded) {
                    if (Fabric.isInitialized()) {
                        CustomEvent event = new CustomEvent(EventKeys.gifCameraDelete);
                        event.putCustomAttribute(EventKeys.gifDelete, EventKeys.count);
                        Answers.getInstance().logCustom(event);
                    }
                    // gifPath is set by now, because these buttons stay in a GONE layout until
                    // encoding finishes.
                    File src = new File(gifPath);
                    if (src.exists()) {
                        // Scanning after the delete lets the media store drop its entry for the
                        // removed file.
                        src.delete();
                        MediaScanner.scanFiles(GifActivity.this, src);
                    }
                }
                finish();
            }
        });
        downloadView = (ImageView) functionLayout.findViewById(R.id.download);
        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is written here: the GIF already sits at gifPath, so this only marks it
                // as kept, logs the event and shows the path in a toast.
                downloaded = true;
                if (Fabric.isInitialized()) {
                    CustomEvent event = new CustomEvent(EventKeys.gifCameraDownload);
                    event.putCustomAttribute(EventKeys.gifDownload, EventKeys.count);
                    Answers.getInstance().logCustom(event);
                }
                Toast.makeText(GifActivity.this, gifPath, Toast.LENGTH_SHORT).show();
                downloadView.setImageResource(R.drawable.downloaded_icon);
            }
        });
        continuePrompt = (ImageView) functionLayout.findViewById(R.id.continue_prompt);
        continuePrompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Fabric.isInitialized()) {
                    CustomEvent event = new CustomEvent(EventKeys.gifCameraToShare);
                    event.putCustomAttribute(EventKeys.toShare, EventKeys.count);
                    Answers.getInstance().logCustom(event);
                }
                // Sharing keeps the GIF, as the icon shows, so clear no longer deletes it.
                downloaded = true;
                downloadView.setImageResource(R.drawable.downloaded_icon);
                // ShareActivity receives the GIF path under "url" and an int under "type". This
                // activity is not finished, so the user can come back to it.
                Intent intent = new Intent(GifActivity.this, ShareActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", gifPath);
                bundle.putInt("type", 1);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Until onEncodeFinish runs, only the prompt with the rotating icon and the progress text
        // is visible, so no button can be pressed before the GIF exists.
        gifImageView.setVisibility(View.GONE);
        functionLayout.setVisibility(View.GONE);
        promptLayout = (LinearLayout) findViewById(R.id.prompt);
        promptLayout.setVisibility(View.VISIBLE);
        loadingView = (ImageView) findViewById(R.id.loading);
        loadingView.setImageResource(R.drawable.loading);
        loadingView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate));
        progressText = (TextView) findViewById(R.id.progress_text);
        // The encoder is configured once with 256 colours, a delay of 200 and quality 100. Its
        // listener is the one place where the UI switches from the loading prompt to the preview.
        gifEncoder = new Gifflen.Builder().color(256).delay(200).quality(100).listener(new Gifflen.EncodeListener() {
            @Override
            public void onEncodeFinish(String filePath) {
                // The source frames are no longer needed once the GIF is written
                for (int i = 0; i < bitmapPaths.size(); i++) {
                    File src = new File(bitmapPaths.get(i));
                    if (src.exists()) {
                        src.delete();
                        MediaScanner.scanFiles(GifActivity.this, src);
                    }
                }
                if (Fabric.isInitialized()) {
                    CustomEvent event = new CustomEvent(EventKeys.gifCameraSuccessToGif);
                    event.putCustomAttribute(EventKeys.successToGif, EventKeys.count);
                    Answers.getInstance().logCustom(event);
                }
                gifImageView.setVisibility(View.VISIBLE);
                functionLayout.setVisibility(View.VISIBLE);
                promptLayout.setVisibility(View.GONE);
                try {
                    // The drawable decodes the finished file. If that throws, the preview stays
                    // empty while the buttons remain usable.
                    GifDrawable drawable = new GifDrawable(gifPath);
                    gifImageView.setImageDrawable(drawable);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).build();
        gifPath = StoragePaths.generateGifPath();
        // Encoding runs off the main thread so the loading animation keeps turning. Each progress
        // report is posted back with runOnUiThread because views may only be changed on the UI
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds set, only outWidth and outHeight are filled, so the
                    // first frame's size is read without loading its pixels; that size is then
                    // used for every frame.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(bitmapPaths.get(0), options);
                    options.inJustDecodeBounds = false;
                    float inWidth = options.outWidth;
                    float inHeight = options.outHeight;

                    // Scale the frames down to a width of 320 pixels
                    float mScale = inWidth / 320;
                    // Dividing by the same mScale keeps the aspect ratio: a 1280x960 frame gives
                    // mScale 4, so the output is 320x240.
                    final int outWidth = (int) (inWidth / mScale);
                    final int outHeight = (int) (inHeight / mScale);

                    // Float division by zero does not throw, so the half-screen fallback below
                    // runs only when reading the bounds or this encode call throws, and it then
                    // encodes the whole list again.
                    gifEncoder.encode(gifPath, outWidth, outHeight, bitmapPaths, new ProgressCallback() {
                        @Override
                        public void onProgress(final int progress) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Shows the reported count against the number of frames, for
                                    // example 3/10 for ten frames.
                                    progressText.setText(progress + "/" + bitmapPaths.size());
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    // Fall back to half the screen size
                    gifEncoder.encode(gifPath, CameraApplication.getInstance().getScreenWidth() / 2, CameraApplication.getInstance().getScreenHeight() / 2, bitmapPaths, new ProgressCallback() {
                        @Override
                        public void onProgress(final int progress) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressText.setText(progress + "/" + bitmapPaths.size());
                                }
                            });
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Also runs when onCreate finished early, in which case bitmapPaths may be null and the loop
     * is skipped.
     */
    @Override
    protected void onDestroy() {
        // Remove the frame entries from the media store
        if (null != bitmapPaths && bitmapPaths.size() > 0) {
            for (int i = 0; i < bitmapPaths.size(); i++) {
                // The frame files are deleted when encoding finishes, and their media store rows
                // are removed here by matching the path exactly against _data.
                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data = ?", new String[]{bitmapPaths.get(i)});
            }
        }
        super.onDestroy();
    }

    /**
     * Passed to Gifflen.encode with each encode call in onCreate; every reported value is
     * displayed as progress over bitmapPaths.size().
     */
    public interface ProgressCallback {

        void onProgress(int progress);

    }
}
