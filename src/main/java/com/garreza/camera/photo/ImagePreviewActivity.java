/*
 * Shows a full-screen preview of the image whose path arrives in the "result" extra, and lets the
 * user discard it, keep it or pass it on. Clear deletes the file and rescans its path unless
 * keepFile is set. Download keeps the file and toasts the path before closing. Continue keeps the
 * file and opens ShareActivity with the path under "url" and type 2, without closing. keepFile is
 * the state these three listeners share.
 */
package com.garreza.camera.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.garreza.camera.photo.util.MediaScanner;

import java.io.File;

public class ImagePreviewActivity extends Activity {
    private ImageView previewImage;
    private ImageView clearButton;
    private ImageView downloadButton;
    private ImageView continueButton;
    private String resultPath = "";
    private boolean keepFile = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title removal and the fullscreen flags come before setContentView, because window
        // features cannot be requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
       super.onCreate(savedInstanceState);

        resultPath = getIntent().getStringExtra("result");
        // A null or empty path finishes at once, and the return skips inflating the layout and
        // wiring the buttons.
        if(TextUtils.isEmpty(resultPath)){
            finish();
            return;
        }

        setContentView(R.layout.activity_camerapreview);
        previewImage = (ImageView)findViewById(R.id.previewphoto);
        Bitmap bitmap = BitmapFactory.decodeFile(resultPath);

        // A landscape image, with width greater than height such as 1920x1080, keeps its ratio
        // with CENTER_INSIDE, while a portrait or square one is stretched with FIT_XY. A file that
        // fails to decode gives null, which takes the FIT_XY branch and shows no image.
        if(bitmap != null && bitmap.getWidth() > bitmap.getHeight())
            previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        else
            previewImage.setScaleType(ImageView.ScaleType.FIT_XY);

        previewImage.setImageBitmap(bitmap);

        clearButton = (ImageView)findViewById(R.id.clear_cancel);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After continue has been tapped, keepFile stays true, so clear only closes the
                // screen after returning from ShareActivity.
                if (!keepFile) {
                    File file = new File(resultPath);
                    if (file.exists()) {
                        file.delete();
                        // The rescan runs only when a file existed and was deleted.
                        MediaScanner.scanPaths(ImagePreviewActivity.this, resultPath);
                    }
                }
                finish();
            }
        });

        downloadButton=(ImageView)findViewById(R.id.download);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keepFile = true;
                Toast.makeText(ImagePreviewActivity.this, resultPath, Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        continueButton = (ImageView)findViewById(R.id.continue_prompt);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keepFile = true;
                // Continue does not call finish, so pressing back in ShareActivity returns to this
                // preview.
                Intent intent = new Intent(ImagePreviewActivity.this , ShareActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url",resultPath);
                bundle.putInt("type",2);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
}
