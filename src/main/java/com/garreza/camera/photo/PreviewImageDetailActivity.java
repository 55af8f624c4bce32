/*
 * Full-screen viewer for one image file that animates out of the thumbnail's on-screen rectangle
 * and back into it. onCreate reads the file path and that start rectangle from the intent extras,
 * gives the rectangle to TransformImageView before init, and loads the file with Glide.
 * onBackPressed plays the exit transform and finishes only when the view reports STATE_EXIT.
 */
package com.garreza.camera.photo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garreza.camera.photo.views.TransformImageView;

import java.io.File;

public class PreviewImageDetailActivity extends Activity {

    private String imagePath;
    private int position;
    private int locationX;
    private int locationY;
    private int width;
    private int height;
    TransformImageView imageView = null;

    @Override
    public void onBackPressed() {
        // Finishing waits until the view reports STATE_EXIT, so the activity stays up while the
        // exit animation runs. super.onBackPressed is not called.
        imageView.setOnTransformListener(new TransformImageView.OnTransformListener() {
            @Override
            public void onTransform(int status) {
                if (status == TransformImageView.STATE_EXIT) {
                    PreviewImageDetailActivity.this.finish();
                }
            }
        });
        imageView.exitTransform();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePath = getIntent().getStringExtra("images");
        position = getIntent().getIntExtra("position", 0);
        locationX = getIntent().getIntExtra("locationX", 0);
        locationY = getIntent().getIntExtra("locationY", 0);
        width = getIntent().getIntExtra("width", 0);
        height = getIntent().getIntExtra("height", 0);
        imageView = new TransformImageView(PreviewImageDetailActivity.this);
        // The start rectangle is set before init(). Missing extras default to 0, which gives an
        // empty rectangle at the origin.
        imageView.setStartRect(width, height, locationX, locationY);
        imageView.init();
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        Glide.with(this).load(Uri.fromFile(new File(imagePath))).centerCrop().into(imageView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            // Passing 0, 0 turns off the window transition when the activity finishes, so the
            // view's own exit transform is the only animation.
            overridePendingTransition(0, 0);
        }
    }
}
