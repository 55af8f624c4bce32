/*
 * Lets the user pick device photos for a collage and passes their file paths to PuzzleActivity.
 * The screen switches between two modes, a photo grid and a sliding album list, and the title
 * text's visibility records which one is showing. The header, the all-photos bar, album item
 * clicks and the back key all switch between the modes. photoAdapter holds both the grid's photos
 * and the current selection, which the horizontal preview strip, the count text and the next
 * button read. MediaStoreLoader callbacks fill the photo and album lists by refilling the
 * adapters' own lists in place.
 */
package com.garreza.camera.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.camera.photo.adapter.AlbumAdapter;
import com.garreza.camera.photo.adapter.SelectPhotoAdapter;
import com.garreza.camera.photo.base.BaseActivity;
import com.garreza.camera.photo.entity.AlbumBean;
import com.garreza.camera.photo.entity.SelectPhotoEntity;
import com.garreza.camera.photo.interfaces.LinkedPhotoListCallback;
import com.garreza.camera.photo.interfaces.PhotoListCallback;
import com.garreza.camera.photo.util.AnalyticsLogger;
import com.garreza.camera.photo.util.EventKeys;
import com.garreza.camera.photo.util.ImageLoader;
import com.garreza.camera.photo.util.MediaStoreLoader;
import com.garreza.camera.photo.ad.AdHelper;
import com.bestgo.adsplugin.ads.AdAppHelper;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.LinkedList;

public class ChoosePhotoToPuzzleActivity extends BaseActivity implements View.OnClickListener, LinkedPhotoListCallback {

    /**
     * Its visibility is the mode flag: VISIBLE means the album list is open and GONE means the
     * photo grid is showing. Every mode switch in this class checks or sets it together with
     * allPhotosLayout and albumFolderLayout.
     */
    private TextView titleText;
    private RecyclerView previewRecycler;
    private TextView selectNumberText;
    private TextView nextButton;
    private GridView photoGrid;
    private LinearLayout allPhotosLayout;
    private LinearLayout actionLayout;
    private LinearLayout footerLayout;
    /**
     * Header area that acts as a back control: it closes the album list if it is open, and
     * otherwise finishes the activity.
     */
    private RelativeLayout customThemeLayout;
    /**
     * Container for the album list. It slides in with enterAnimation and out with exitAnimation,
     * and each slide is paired with a visibility change.
     */
    private RelativeLayout albumFolderLayout;
    private ListView albumListView;
    private SelectPhotoAdapter photoAdapter;
    private AlbumAdapter albumAdapter;
    private TextView promptText;
    /**
     * Both slide animations move vertically by the panel's own height over 200 ms. They are built
     * in initContent, before any user click can start them.
     */
    private TranslateAnimation exitAnimation;
    private TranslateAnimation enterAnimation;
    private FrameLayout bannerLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choosephototopuzzle;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initContent(savedInstanceState);
        AnalyticsLogger.logEvent("自定义日活", "拼图选择界面");
    }

    @Override
    public void onPhotosSelected(LinkedList<SelectPhotoEntity> selected) {
        selectNumberText.setText(selected.size() + "");
        if (selected.size() > 0) {
            nextButton.setBackgroundResource(R.drawable.next_drawable);
        } else {
            nextButton.setBackgroundResource(R.drawable.unclick_next_drawable);
        }
        // previewAdapter is only created in initViews, so a selection reported before that
        // would otherwise hit null.
        if (previewAdapter != null) {
            previewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Order matters: photoAdapter and albumAdapter are created before their loaders so the
     * callbacks have a list to fill. initViews runs after them because it attaches those
     * adapters to their views.
     */
    protected void initContent(Bundle savedInstanceState) {
        // Shows an interstitial ad as the screen is entered.
        AdHelper.showInterstitial("拼图进入");
        allPhotosLayout = (LinearLayout) findViewById(R.id.allphotos);
        // Opens the album list: shows the title, hides the all-photos bar and slides the album
        // panel down into view.
        allPhotosLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //全部照片切换到album列表
                titleText.setVisibility(View.VISIBLE);
                allPhotosLayout.setVisibility(View.GONE);
                albumFolderLayout.startAnimation(enterAnimation);
                albumFolderLayout.setVisibility(View.VISIBLE);
            }
        });
        titleText = (TextView) findViewById(R.id.title);
        customThemeLayout = (RelativeLayout) findViewById(R.id.custom_theme_rl);
        // Back from the album list does the same steps as onBackPressed, but logs a different
        // event. With the album list closed, it ends this screen.
        customThemeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleText.getVisibility() == View.VISIBLE) {
                    //album列表返回全部照片
                    titleText.setVisibility(View.GONE);
                    allPhotosLayout.setVisibility(View.VISIBLE);
                    albumFolderLayout.startAnimation(exitAnimation);
                    albumFolderLayout.setVisibility(View.GONE);
                } else {
                    AnalyticsLogger.logEvent("拼图选择界面", "点击返回");
                    finish();
                }

            }
        });
        // Starts with an empty list that the loader callback fills in place, so the adapter keeps
        // the same list object.
        photoAdapter = new SelectPhotoAdapter(this, new ArrayList<SelectPhotoEntity>());
        MediaStoreLoader.loadAllPhotos(this, new PhotoListCallback() {
            @Override
            public void onPhotoListSelected(ArrayList<SelectPhotoEntity> photoList) {
                // A null or empty result is ignored, so the grid keeps whatever it already shows,
                // which is nothing on first load.
                if (null != photoList && photoList.size() != 0) {
                    photoAdapter.photos.clear();
                    photoAdapter.photos.addAll(photoList);
                    photoAdapter.notifyDataSetChanged();
                }
            }

        });

        albumAdapter = new AlbumAdapter(this);
        MediaStoreLoader.loadAlbums(this, new AlbumBean.AlbumListCallback() {
            @Override
            public void onAlbumsLoaded(ArrayList<AlbumBean> albumList) {
                // Unlike the photo callback, this one does not check for null or empty, so an
                // empty result clears the album list.
                albumAdapter.albums.clear();
                albumAdapter.albums.addAll(albumList);
                albumAdapter.notifyDataSetChanged();
            }

        });

        initViews();
        // Slides from the resting position up by one full panel height, moving the panel out of
        // view upward.
        exitAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1.0f);
        exitAnimation.setDuration(200);
        // The reverse of exitAnimation: it starts one panel height above and ends at the resting
        // position.
        enterAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0);
        enterAnimation.setDuration(200);

        bannerLayout = (FrameLayout) findViewById(R.id.gallery_banner);
        // A native ad view can already be attached elsewhere. Android allows a view only one
        // parent, so it is detached before being added to the banner.
        if (AdAppHelper.getInstance(this).isNativeLoaded()) {
            View view = AdAppHelper.getInstance(this).getNative();
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            bannerLayout.addView(view);
            FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.FILL_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            view.setLayoutParams(adParams);
        }
    }

    @Override
    public void onBackPressed() {
        AnalyticsLogger.logEvent("拼图选择界面", "返回");
        if (titleText.getVisibility() == View.VISIBLE) {
            //album列表返回全部照片
            titleText.setVisibility(View.GONE);
            allPhotosLayout.setVisibility(View.VISIBLE);
            albumFolderLayout.startAnimation(exitAnimation);
            albumFolderLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Connects the grid, preview strip and album list to their adapters and sizes the footer and
     * next button from the screen width.
     */
    private void initViews() {
        photoGrid = (GridView) findViewById(R.id.choose_photo_gridview);
        photoGrid.setAdapter(photoAdapter);
        footerLayout = (LinearLayout) findViewById(R.id.choose_photo_footer);
        //初始化，高度为控件宽度的1/3
        int width = CameraApplication.getInstance().getScreenWidth();
        // Footer height is one third of the screen width. For example, a width of 1080 gives a
        // height of 360.
        int height = width / 3;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        footerLayout.setLayoutParams(params);
        actionLayout = (LinearLayout) findViewById(R.id.prompt_action);
        promptText = (TextView) actionLayout.findViewById(R.id.prompt);
        // The next button is 4/5 of the footer height wide and 1/5 of it tall. With a footer
        // height of 360 that is 288 by 72.
        LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(height * 4 / 5, height / 5);

        nextButton = (TextView) actionLayout.findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        nextButton.setLayoutParams(linearParam);

        //初始化recycler
        previewRecycler = (RecyclerView) findViewById(R.id.previewphoto_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        previewRecycler.setLayoutManager(layoutManager);
        previewAdapter = new PreviewAdapter();
        previewRecycler.setAdapter(previewAdapter);

        //初始化已选拼图的数量
        selectNumberText = (TextView) findViewById(R.id.selectnumber);

        //初始化albumlist
        albumFolderLayout = (RelativeLayout) findViewById(R.id.albumfolder);

        albumListView = (ListView) findViewById(R.id.album_listview);
        albumListView.setAdapter(albumAdapter);
        albumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The clicked album is read again by position when the callback runs, to get its
                // folder name for the label.
                MediaStoreLoader.loadAlbumPhotos(ChoosePhotoToPuzzleActivity.this, albumAdapter.albums.get(position), new AlbumBean.OnPhotosLoadedListener() {
                    @Override
                    public void onPhotosLoaded(ArrayList<SelectPhotoEntity> list) {
                        //点击folder item
                        if (Fabric.isInitialized()) {
                            CustomEvent customEvent = new CustomEvent(EventKeys.collageFolder);
                            customEvent.putCustomAttribute(EventKeys.collageFolderName, EventKeys.count);
                            Answers.getInstance().logCustom(customEvent);
                        }
                        ((TextView)allPhotosLayout.findViewById(R.id.foldername)).setText(albumAdapter.albums.get(position).folderName);
                        titleText.setVisibility(View.GONE);
                        allPhotosLayout.setVisibility(View.VISIBLE);
                        photoAdapter.photos.clear();
                        photoAdapter.photos.addAll(list);
                        photoAdapter.notifyDataSetChanged();
                        albumFolderLayout.startAnimation(exitAnimation);
                        albumFolderLayout.setVisibility(View.GONE);
                    }
                });

                AnalyticsLogger.logEvent("拼图选择界面", "点击相册item");
            }
        });

    }

    @Override
    public void onClick(View v) {
        ArrayList<String> photoPathList = new ArrayList<String>();
        for (int i = 0; i < photoAdapter.selected.size(); i++) {
            photoPathList.add(photoAdapter.selected.get(i).path);
        }
        Intent intent = new Intent(ChoosePhotoToPuzzleActivity.this, PuzzleActivity.class);
        intent.putExtra("SelectPhotoEntity", photoPathList);
        startActivity(intent);
        AnalyticsLogger.logEvent("拼图选择界面", "点击start");
    }

    /**
     * Created in initViews. Until then it is null, which onPhotosSelected checks for.
     */
    private PreviewAdapter previewAdapter;

    /**
     * Horizontal strip of the currently selected photos, reading directly from
     * photoAdapter.selected. It has no list of its own, so it must be notified whenever the
     * selection changes.
     */
    private class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.PreviewViewHolder> {
        private LayoutInflater inflater = LayoutInflater.from(ChoosePhotoToPuzzleActivity.this);

        @Override
        public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.puzzle_recyclerview_adapter_item, parent, false);
            PreviewViewHolder holder = new PreviewViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(PreviewViewHolder holder, final int position) {
            // Copies the selection into a new ArrayList on each bind and takes the item at this
            // position, so the strip's order follows the selection's iteration order.
            final SelectPhotoEntity photo = new ArrayList<>(photoAdapter.selected).get(position);
            // The item view's tag holds the photo it last displayed. When a rebind, such as after
            // notifyDataSetChanged, finds the same path, the image load is skipped.
            SelectPhotoEntity shownPhoto = (SelectPhotoEntity) holder.itemView.getTag();
            //避免重复
            if (shownPhoto == null || !shownPhoto.path.equals(photo.path)) {
                new ImageLoader(ChoosePhotoToPuzzleActivity.this).display(photo.path, holder.photoImage, 100, false, true, true);
                holder.itemView.setTag(photo);
            }
            // Sends the detail screen this photo's path, its position in the strip, and the tapped
            // thumbnail's on-screen location and size.
            holder.photoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    Intent intent = new Intent(ChoosePhotoToPuzzleActivity.this, PreviewImageDetailActivity.class);
                    intent.putExtra("images", photo.path);
                    intent.putExtra("position", position);
                    intent.putExtra("locationX", location[0]);
                    intent.putExtra("locationY", location[1]);
                    intent.putExtra("width", v.getWidth());
                    intent.putExtra("height", v.getHeight());
                    startActivity(intent);
                }
            });
            // Removes the photo from the shared selection, then updates the count and next button
            // with the same rule as onPhotosSelected, and redraws the strip so later positions
            // shift down.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoAdapter.removeSelected(photo);
                    selectNumberText.setText(photoAdapter.selected.size() + "");
                    if (photoAdapter.selected.size() > 0) {
                        nextButton.setBackgroundResource(R.drawable.next_drawable);
                    } else {
                        nextButton.setBackgroundResource(R.drawable.unclick_next_drawable);
                    }
                    notifyDataSetChanged();
                    AnalyticsLogger.logEvent("拼图选择界面", "删除已选拼图");
                }
            });
        }

        @Override
        public int getItemCount() {
            return photoAdapter.selected.size();
        }

        public class PreviewViewHolder extends RecyclerView.ViewHolder {
            public ImageView photoImage;
            public ImageView deleteButton;

            public PreviewViewHolder(View itemView) {
                super(itemView);
                photoImage = (ImageView) itemView.findViewById(R.id.recycler_adapter_item_imageview);
                deleteButton = (ImageView) itemView.findViewById(R.id.item_delete);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdHelper.loadNativeAdWithShake(bannerLayout, 0);
    }
}
