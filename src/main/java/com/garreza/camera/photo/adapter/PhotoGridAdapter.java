/*
 * Shows an album's photos in a three-column grid of square cells. The caller fills the public
 * photos list. Tapping a cell's preview icon opens ViewPagerActivity on that photo within the
 * album. Tapping the cell itself decodes the photo, watermarks it if that preference is on, and
 * opens the TuSdk multi-edit component. When the edit succeeds, a toast appears and ShareActivity
 * opens on the saved image.
 */
package com.garreza.camera.photo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.garreza.camera.photo.CameraApplication;
import com.garreza.camera.photo.R;
import com.garreza.camera.photo.ShareActivity;
import com.garreza.camera.photo.ViewPagerActivity;
import com.garreza.camera.photo.gifcamera.SkinEditFragment;
import com.garreza.camera.photo.entity.AlbumBean;
import com.garreza.camera.photo.entity.SelectPhotoEntity;
import com.garreza.camera.photo.util.AppPreferences;
import com.garreza.camera.photo.util.ImageLoader;
import com.garreza.camera.photo.util.MediaUtils;

import java.util.ArrayList;
import java.util.HashSet;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.impl.components.filter.TuEditSharpnessFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public class PhotoGridAdapter extends RecyclerView.Adapter {

    private Activity activity;

    public ArrayList<SelectPhotoEntity> photos;
    public HashSet<SelectPhotoEntity> selectedSet = new HashSet<>();


    private AlbumBean album;

    private boolean multiSelect = false;
    private final ImageLoader imageLoader;
    private int screenWidth;

    private final int itemWidth;
    private final int itemHeight;

    public class PhotoGridViewHolder extends RecyclerView.ViewHolder {
        ImageView preview;
        ImageView photo;

        public PhotoGridViewHolder(View itemView) {
            super(itemView);

            photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            preview = (ImageView) itemView.findViewById(R.id.iv_preview);
        }
    }

    public PhotoGridAdapter(Activity activity, AlbumBean album) {
        this.activity = activity;
        this.album = album;
        this.photos = new ArrayList<SelectPhotoEntity>();
        imageLoader = new ImageLoader(activity);
        screenWidth = CameraApplication.getInstance().getScreenWidth();
        // Three columns share the screen width less 8 px of spacing, using integer division. A
        // 1080 px screen gives (1080 - 8) / 3 = 357 px.
        this.itemWidth = (screenWidth - 4 * 2) / 3;
        // Height equals width, so the cells are square.
        this.itemHeight = itemWidth;
    }


    private void bindPhoto(PhotoGridViewHolder holder, int position) {
        if (holder.itemView.getLayoutParams() != null) {
            // The cast assumes the grid is laid out by a GridLayoutManager. Width and height are
            // the same value, so each cell comes out square.
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.width = itemHeight;
            layoutParams.height = itemWidth;
            holder.itemView.setLayoutParams(layoutParams);
        }

        holder.preview.setVisibility(View.VISIBLE);

        final SelectPhotoEntity entity = photos.get(position);
        String path = entity.path;
        // The item view's tag holds the entity last bound to this holder. The image is reloaded
        // only when the path changes, so rebinding the same photo does not restart its load.
        SelectPhotoEntity tag = (SelectPhotoEntity) holder.itemView.getTag();
        if (tag == null || !tag.path.equals(path)) {
            imageLoader.display(path, holder.photo, itemHeight, false, true, true);
        }

        holder.preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ViewPagerActivity.class);
                Bundle bundle = new Bundle();
                // The whole album and the index are passed on, so the pager can open the album at
                // this photo.
                bundle.putParcelable("album", album);
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });

        holder.itemView.setTag(entity);
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The file is decoded on each tap. If decoding returns null, the tap does nothing.
                Bitmap bitmap = BitmapFactory.decodeFile(entity.path);
                if (bitmap != null) {
                    TuSdkComponent.TuSdkComponentDelegate delegate = new TuSdkComponent.TuSdkComponentDelegate(){
                        @Override
                        public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment)
                        {
                            TLog.d("onEditMultipleComponentReaded: %s | %s", result, error);
                            // A failed edit saved nothing: no toast and no share screen.
                            if (error != null) return;
                            // A successful result carries the saved file in imageSqlInfo.path, and
                            // that path is passed to the share screen with type 2.
                            Toast.makeText(activity, activity.getString(R.string.to_save_in_the_album), Toast.LENGTH_LONG).show();

                            Intent intent = new Intent(activity, ShareActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url",result.imageSqlInfo.path);
                            bundle.putInt("type", 2);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        }
                    };

                    TuEditMultipleComponent component = TuSdkGeeV1.editMultipleCommponent(activity, delegate);

                    // The skin and sharpness steps are replaced with the given fragment classes,
                    // and filter configuration is turned on.
                    component.componentOption().editSkinOption().setComponentClazz(SkinEditFragment.class);
                    component.componentOption().editSharpnessOption().setComponentClazz(TuEditSharpnessFragment.class);
                    component.componentOption().editFilterOption().setEnableFilterConfig(true);
                    ImageSqlInfo imageSqlInfo = new ImageSqlInfo();
                    // The ImageSqlInfo carries the path from AppPreferences.getFilePath into the
                    // component through setImageSqlInfo.
                    imageSqlInfo.path = AppPreferences.getFilePath();

                    // With the watermark preference on, the file is decoded again and the
                    // watermarked copy replaces the bitmap. The component then shows it and closes
                    // itself when done.
                    if(AppPreferences.isWatermark())
                    {
                        bitmap = MediaUtils.addWatermark(BitmapFactory.decodeFile(entity.path));//加标签
                    }
                    // 添加待编组的图像
                    component.setImage(bitmap).setImageSqlInfo(imageSqlInfo).setAutoDismissWhenCompleted(true).showComponent();
                }
            }
        });

    }

    public PhotoGridViewHolder createPhotoViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching keeps the grid's layout params, which
        // bindPhoto later resizes.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_select_photo, parent, false);
        return new PhotoGridViewHolder(view);
    }

    public void bindItem(PhotoGridViewHolder holder, int p) {
        bindPhoto(holder, p);

    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates PhotoGridViewHolder.
        bindItem((PhotoGridViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent, viewType);
    }

}
