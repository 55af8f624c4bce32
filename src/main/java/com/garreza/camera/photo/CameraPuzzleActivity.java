/*
 * Builds a photo collage from image paths passed in the intent extras, using a layout type from 1
 * to 7. Setup fixes one cell dimension from the screen size, then a worker thread decodes, rotates
 * and scales each image and derives the other dimension from the scaled results. The worker posts
 * an empty message to the handler, which hands the bitmaps and final size to the puzzle view on
 * the main thread. The bitmaps list and the two cell sizes are the state the worker writes and the
 * handler reads. The save button renders the puzzle view to a file and opens ShareActivity with
 * its path.
 */
package com.garreza.camera.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.garreza.camera.photo.base.BaseActivity;
import com.martin.ads.AdManager;
import com.martin.ads.common.callback.SaveCallback;
import com.martin.ads.common.util.ConfigStore;
import com.martin.ads.common.util.ImageSaver;
import com.martin.ads.omoshiroilib.ui.CameraPuzzleCreateView;

import java.io.File;
import java.util.ArrayList;

import pl.tajchert.waitingdots.DotsTextView;

public class CameraPuzzleActivity extends BaseActivity {

    private int puzzleType;
    private ArrayList<Bitmap> bitmaps=new ArrayList<>();
    private CameraPuzzleCreateView puzzleView;
    private DotsTextView loadingDots;
    /**
     * Created on the main thread with the activity, so handleMessage runs there and may touch
     * views; it is reached only after initViews has returned, so loadingDots and puzzleView are
     * already assigned.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingDots.hideAndStop();
            loadingDots.setVisibility(View.GONE);
            // An empty list means no image decoded, so the screen closes instead of showing an
            // empty collage.
            if(bitmaps.size()>0){
                // Example on a 1080x1920 screen: type 1 passes 540*2 = 1080 wide and the last
                // image's height; type 2 passes 540 wide and the summed heights; types 3 and 4
                // pass the last image's width and 1920 high; type 5 passes the summed width and
                // 1280 high.
                if (puzzleType==1){
                    puzzleView.setBitmaps(bitmaps, cellWidth*2, cellHeight, puzzleType);
                }else if (puzzleType==2){
                    puzzleView.setBitmaps(bitmaps, cellWidth, cellHeight, puzzleType);
                }else if (puzzleType==3){
                    puzzleView.setBitmaps(bitmaps, cellWidth, AdManager.getInstance().getScreenHeight(), puzzleType);
                }else if (puzzleType==4){
                    puzzleView.setBitmaps(bitmaps, cellWidth, AdManager.getInstance().getScreenHeight(), puzzleType);
                }else if (puzzleType==5){
                    puzzleView.setBitmaps(bitmaps, cellWidth, cellHeight, puzzleType);
                }else if (puzzleType==6){
                    // Types 6 and 7 use the full screen width, with type 7 doubling the last
                    // image's height.
                    puzzleView.setBitmaps(bitmaps, AdManager.getInstance().getScreenWidth(), cellHeight, puzzleType);
                }else if (puzzleType==7){
                    puzzleView.setBitmaps(bitmaps, AdManager.getInstance().getScreenWidth(), cellHeight*2, puzzleType);
                }
                puzzleView.requestLayout();
            }else{
                finish();
            }
        }
    };
    @Override
    public int getLayoutId() {
        return R.layout.activity_camerapuzzle;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initViews(savedInstanceState);

    }

    /**
     * Both start at 0; the switch sets the screen-derived dimension and the worker sets or
     * accumulates the other one.
     */
    private int cellWidth=0;
    private int cellHeight=0;
    protected void initViews(Bundle savedInstanceState) {
        Bundle bundle=getIntent().getExtras();
        // With no extras or no paths, setup returns before any listener, loading indicator or
        // puzzle view is wired.
        if (bundle!=null){
            final ArrayList<String> paths=bundle.getStringArrayList("SelectPhotoEntity");
            puzzleType=bundle.getInt("type");
            if (paths==null||paths.size()==0){
                return;
            }
            // On a 1080x1920 screen: types 1, 2 and 7 give cellWidth 540, type 6 gives 360, type 3
            // gives cellHeight 480, type 4 gives 640, and type 5 gives (int)(3840 / 3.0f) = 1280.
            switch (puzzleType){
                case 1:
                    cellWidth= AdManager.getInstance().getScreenWidth() / 2;
                    break;
                case 2:
                    cellWidth= AdManager.getInstance().getScreenWidth() / 2;
                    break;
                case 3:
                    cellHeight= AdManager.getInstance().getScreenHeight() / 4;
                    break;
                case 4:
                    cellHeight= AdManager.getInstance().getScreenHeight() / 3;
                    break;
                case 5:
                    cellHeight= (int)(AdManager.getInstance().getScreenHeight() * 2 / 3.0f);
                    break;
                case 6:
                    cellWidth= AdManager.getInstance().getScreenWidth() / 3;
                    break;
                case 7:
                    cellWidth= AdManager.getInstance().getScreenWidth() / 2;
                    break;
            }

            // Decoding runs off the main thread; bitmaps keeps the order of paths, leaving out any
            // image that failed to decode.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < paths.size(); i++) {
                        try {
                            int rotation = ConfigStore.readRotation(paths.get(i));
                            Bitmap bitmap = BitmapFactory.decodeFile(paths.get(i));

                            if (rotation!=0 && bitmap!=null){
                                Matrix m = new Matrix();
                                m.postRotate(rotation);
                                // Makes a filtered rotated copy, so a 90 or 270 degree turn swaps
                                // width and height before scaling.
                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                            }

                            // A null decode or an OutOfMemoryError skips that path without adding
                            // anything.
                            if (bitmap!=null){
                                // Types 1, 6 and 7 keep only the last image's height, while type 2
                                // sums them: images scaled to 540 wide with heights 720 and 405
                                // give cellHeight 1125.
                                if (puzzleType==1){
                                    bitmap= ConfigStore.scaleToWidth(bitmap,cellWidth);
                                    cellHeight=bitmap.getHeight();
                                }else if (puzzleType==2){
                                    bitmap= ConfigStore.scaleToWidth(bitmap,cellWidth);
                                    cellHeight=cellHeight+bitmap.getHeight();
                                }else if (puzzleType==3){
                                    bitmap= ConfigStore.scaleToHeight(cellHeight,bitmap);
                                    cellWidth=bitmap.getWidth();
                                }else if (puzzleType==4){
                                    bitmap= ConfigStore.scaleToHeight(cellHeight,bitmap);
                                    cellWidth=bitmap.getWidth();
                                }else if (puzzleType==5){
                                    // Type 5 scales the first image to the full cell height and
                                    // the rest to half of it; only the last image's width is
                                    // added, so a first image 960 wide and a last one 480 wide
                                    // give cellWidth 1440.
                                    if (i==0){
                                        bitmap= ConfigStore.scaleToHeight(cellHeight,bitmap);
                                        cellWidth=bitmap.getWidth();
                                    }else{
                                        bitmap= ConfigStore.scaleToHeight(cellHeight/2,bitmap);
                                        if (i==paths.size()-1){
                                            cellWidth=cellWidth+bitmap.getWidth();
                                        }
                                    }
                                }else if (puzzleType==6){
                                    bitmap= ConfigStore.scaleToWidth(bitmap,cellWidth);
                                    cellHeight=bitmap.getHeight();
                                }else if (puzzleType==7){
                                    bitmap= ConfigStore.scaleToWidth(bitmap,cellWidth);
                                    cellHeight=bitmap.getHeight();
                                }
                                bitmaps.add(bitmap);
                            }

                        }catch (OutOfMemoryError e){

                        }

                    }
                    // If every image was skipped the screen closes directly, without going through
                    // the handler.
                    if (bitmaps.size()<=0){
                        finish();
                    }else{
                        handler.sendEmptyMessage(0);
                    }

                }
            }).start();

            findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            findViewById(R.id.iv_home).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                            // The whole puzzle view is rendered and saved; on success a toast
                            // appears and ShareActivity receives the saved file's absolute path
                            // with type 0.
                            ImageSaver.saveView(CameraPuzzleActivity.this, puzzleView, new SaveCallback() {
                                @Override
                                public void onSaved(File savedFile) {
                                    showSavedToast();
                                    Intent intent = new Intent(CameraPuzzleActivity.this, ShareActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", savedFile.getAbsolutePath());
                                    bundle.putInt("type",0);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }

                                @Override
                                public void onFailed(Exception e) {
                                    // A failed save is only logged, and the user stays on this
                                    // screen.
                                    Log.e("aaaa", "onIOFailed: " + e);
                                }
                            });
                }
            });
                // The loading dots play until the handler stops and hides them once the images are
                // ready.
                loadingDots=(DotsTextView)findViewById(R.id.dots);
                loadingDots.showAndPlay();
                puzzleView=(CameraPuzzleCreateView)findViewById(R.id.camerapuzzle_createview);
        }

    }


    private void showSavedToast() {
            Toast.makeText(this, getString(R.string.to_save_in_the_album), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
