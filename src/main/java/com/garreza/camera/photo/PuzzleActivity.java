/*
 * Collage editor: it decodes the photo paths passed in the intent into bitmaps, lays them out in a
 * PuzzleView and shows a horizontal strip of templates for that number of photos. loadTemplates
 * picks the asset folder by photo count, from 1 to 5, applies that folder's puzzle0 layout and
 * fills templates, which the adapter reads. Tapping a template loads its layout and applies it to
 * the same bitmaps. The save button renders the PuzzleView to a file through ImageSaver and opens
 * ShareActivity with its path.
 */
package com.garreza.camera.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garreza.camera.photo.base.BaseActivity;
import com.garreza.camera.photo.interfaces.FileResultCallback;
import com.garreza.camera.photo.util.AnalyticsLogger;
import com.garreza.camera.photo.util.EventKeys;
import com.garreza.camera.photo.util.ImageSaver;
import com.garreza.camera.photo.util.MediaUtils;
import com.garreza.camera.photo.views.puzzle.PuzzleView;
import com.garreza.camera.photo.views.puzzle.model.PuzzleLayout;
import com.garreza.camera.photo.views.puzzle.model.PuzzleModel;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;

public class PuzzleActivity extends BaseActivity {
    private PuzzleView puzzleView;
    private RecyclerView recyclerView;
    private ImageView homeButton;
    private RelativeLayout centerLayout;
    private ImageView backButton;
    private TextView titleView;
    /**
     * Decoded photos in the order of the incoming path list. Every layout change reuses this same
     * list.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Template list for the current photo count. It stays null if loadTemplates gets a count
     * outside 1 to 5.
     */
    private ArrayList<PuzzleModel> templates;
    /**
     * Starts at 0, so the first template is highlighted before any tap.
     */
    private int selectedIndex = 0;


    // Loads the default layout and the template list for the given number of photos
    private void loadTemplates(int photoCount) {
        // Each case logs an Answers event for its count and loads from the folder named for it.
        // For example, 3 photos give three/puzzle0 as the first layout and the three/puzzle models
        // as the templates. Any other count leaves defaultLayout null.
        PuzzleLayout defaultLayout = null;
        switch (photoCount) {
            case 1:
                if (Fabric.isInitialized()) {
                    CustomEvent collageOneCustomEvent = new CustomEvent(EventKeys.collageOne);
                    collageOneCustomEvent.putCustomAttribute(EventKeys.one, EventKeys.count);
                    Answers.getInstance().logCustom(collageOneCustomEvent);
                }
                defaultLayout = MediaUtils.loadPuzzleLayout(this, "one/puzzle0");
                templates = MediaUtils.loadPuzzleModels(this, "one/puzzle");
                break;
            case 2:
                if (Fabric.isInitialized()) {
                    CustomEvent collageTwoCustomEvent = new CustomEvent(EventKeys.collageTwo);
                    collageTwoCustomEvent.putCustomAttribute(EventKeys.two, EventKeys.count);
                    Answers.getInstance().logCustom(collageTwoCustomEvent);
                }
                defaultLayout = MediaUtils.loadPuzzleLayout(this, "two/puzzle0");
                templates = MediaUtils.loadPuzzleModels(this, "two/puzzle");
                break;
            case 3:
                if (Fabric.isInitialized()) {
                    CustomEvent collageThreeCustomEvent = new CustomEvent(EventKeys.collageThree);
                    collageThreeCustomEvent.putCustomAttribute(EventKeys.three, EventKeys.count);
                    Answers.getInstance().logCustom(collageThreeCustomEvent);
                }
                defaultLayout = MediaUtils.loadPuzzleLayout(this, "three/puzzle0");
                templates = MediaUtils.loadPuzzleModels(this, "three/puzzle");
                break;
            case 4:
                if (Fabric.isInitialized()) {
                    CustomEvent collageFourCustomEvent = new CustomEvent(EventKeys.collageFour);
                    collageFourCustomEvent.putCustomAttribute(EventKeys.four, EventKeys.count);
                    Answers.getInstance().logCustom(collageFourCustomEvent);
                }
                defaultLayout = MediaUtils.loadPuzzleLayout(this, "four/puzzle0");
                templates = MediaUtils.loadPuzzleModels(this, "four/puzzle");
                break;
            case 5:
                if (Fabric.isInitialized()) {
                    CustomEvent collageFiveCustomEvent = new CustomEvent(EventKeys.collageFive);
                    collageFiveCustomEvent.putCustomAttribute(EventKeys.five, EventKeys.count);
                    Answers.getInstance().logCustom(collageFiveCustomEvent);
                }
                defaultLayout = MediaUtils.loadPuzzleLayout(this, "five/puzzle0");
                templates = MediaUtils.loadPuzzleModels(this, "five/puzzle");
                break;
        }
        // The layout is applied to bitmaps here, so the bitmaps must already be decoded. initViews
        // calls this only after the decode loop.
        puzzleView.setLayout(bitmaps, defaultLayout);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_puzzle;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initViews(savedInstanceState);
        AnalyticsLogger.logEvent("自定义日活", "拼图界面");
    }

    private void initViews(Bundle savedInstanceState) {
        // Paths arrive as a string list under this key. A null or empty list leaves bitmaps empty.
        ArrayList<String> paths = getIntent().getStringArrayListExtra("SelectPhotoEntity");
        if (paths != null && paths.size() > 0) {
            for (int i = 0; i < paths.size(); i++) {
                try {
                    // Each path is decoded at full resolution. An exception skips only that path,
                    // and the loop goes on.
                    Bitmap bitmap = BitmapFactory.decodeFile(paths.get(i));
                    bitmaps.add(bitmap);
                } catch (Exception e) {
                }
            }
        }
        // With nothing to lay out, the screen closes before any view lookup or template load.
        if (bitmaps.size() <= 0) {
            finish();
        } else {
            centerLayout = (RelativeLayout) findViewById(R.id.center);
            puzzleView = (PuzzleView) findViewById(R.id.puzzleview);
            backButton = (ImageView) findViewById(R.id.iv_back);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PuzzleActivity.this.finish();
                    AnalyticsLogger.logEvent("拼图界面", "点击返回");
                }
            });
            titleView = (TextView) findViewById(R.id.title);
            homeButton = (ImageView) findViewById(R.id.iv_home);
            recyclerView = (RecyclerView) findViewById(R.id.puzzle_recyclerview);
            // The number of decoded bitmaps, not the number of paths, chooses the template family.
            int count = bitmaps.size();
            loadTemplates(count);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(new PuzzleAdapter());
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsLogger.logEvent("拼图界面", "点击确定");
                    // Renders the PuzzleView as it is currently laid out into a file. The callback
                    // then passes that file's path on to ShareActivity.
                    ImageSaver.saveViewToFile(PuzzleActivity.this, puzzleView, new FileResultCallback() {
                        @Override
                        public void onFileReady(File file) {
                            if (Fabric.isInitialized()) {
                                CustomEvent collageSaveCustomEvent = new CustomEvent(EventKeys.collageSave);
                                collageSaveCustomEvent.putCustomAttribute(EventKeys.save, EventKeys.count);
                                Answers.getInstance().logCustom(collageSaveCustomEvent);
                            }
                            Log.e("aaaa", "onSuccess: " + file.getPath());
                            Toast.makeText(PuzzleActivity.this, getString(R.string.to_save_in_the_album), Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(PuzzleActivity.this, ShareActivity.class);
                            Bundle bundle = new Bundle();
                            // ShareActivity receives the absolute path under "url" and a type of
                            // 0.
                            bundle.putString("url", file.getAbsolutePath());
                            bundle.putInt("type", 0);
                            intent.putExtras(bundle);
                            startActivity(intent);

                        }

                        @Override
                        public void onError(Exception e) {
                            Log.e("aaaa", "onIOFailed: " + e);
                        }
                    });

                }
            });
        }
    }

    private class PuzzleAdapter extends RecyclerView.Adapter<PuzzleAdapter.PuzzleViewHolder> {
        @Override
        public PuzzleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The item is inflated with a null parent, so the inflater does not apply the root
            // layout params from its XML.
            View view = LayoutInflater.from(PuzzleActivity.this).inflate(R.layout.preview_image_item, null);
            return new PuzzleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PuzzleViewHolder holder, final int position) {
            final PuzzleModel model = templates.get(position);
            // The preview is looked up by name among the drawables. An id of 0 means there is no
            // such drawable, and the image view is then left as it was, since holders are reused.
            int id = getResources().getIdentifier(model.getImageName(), "drawable", getPackageName());
            if (id != 0) {
                holder.previewImage.setImageResource(id);
            }
            // The highlight follows selectedIndex. Every other item is set to white, which also
            // clears the highlight from reused holders.
            if (selectedIndex == position) {
                holder.itemView.setBackgroundResource(R.drawable.puzzleitem_selectbackground);
            } else {
                holder.itemView.setBackgroundResource(android.R.color.white);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen model's layout is loaded from its path and applied to the same
                    // bitmaps. requestLayout makes the PuzzleView measure and lay out again.
                    PuzzleLayout chosenLayout = MediaUtils.loadPuzzleLayout(PuzzleActivity.this, model.getLayoutPath());
                    puzzleView.setLayout(bitmaps, chosenLayout);
                    puzzleView.requestLayout();
                    selectedIndex = position;
                    // Rebinds every item so the highlight moves from the old position to the
                    // tapped one.
                    notifyDataSetChanged();
                    AnalyticsLogger.logEvent("拼图界面", "选择拼图样式");
                }
            });
        }

        @Override
        public int getItemCount() {
            return templates.size();
        }

        public class PuzzleViewHolder extends RecyclerView.ViewHolder {
            public ImageView previewImage;

            public PuzzleViewHolder(View itemView) {
                super(itemView);
                previewImage = (ImageView) itemView.findViewById(R.id.imageviews);
            }
        }
    }
}
