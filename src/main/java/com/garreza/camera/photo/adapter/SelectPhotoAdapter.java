/*
 * Shows photos in a three-column grid for picking pictures for a puzzle. Each tap puts the photo
 * at the front of selected and, when the activity implements LinkedPhotoListCallback, passes that
 * list to it. Rows are reused through a holder kept in the view's tag, and a photo's image is
 * reloaded only when the row's path changes.
 */
package com.garreza.camera.photo.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garreza.camera.photo.CameraApplication;
import com.garreza.camera.photo.R;
import com.garreza.camera.photo.entity.SelectPhotoEntity;
import com.garreza.camera.photo.interfaces.LinkedPhotoListCallback;
import com.garreza.camera.photo.util.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;

public class SelectPhotoAdapter extends ArrayAdapter<SelectPhotoEntity> implements View.OnClickListener, View.OnLongClickListener {

    private int maxSelect = 9;
    private Activity activity;
    public ArrayList<SelectPhotoEntity> photos;
    /**
     * Newest pick first. Tapping the same photo twice adds it twice, since nothing checks for
     * duplicates.
     */
    public LinkedList<SelectPhotoEntity> selected = new LinkedList<>();
    private final ImageLoader imageLoader;
    private int screenWidth;
    private final int itemHeight;
    private final int itemWidth;

    class SelectPhotoViewHolder {
        public RelativeLayout container;
        public ImageView photo;
        public ImageView check;
    }


    public SelectPhotoAdapter(Activity activity, ArrayList<SelectPhotoEntity> objects) {
        super(activity, R.layout.adapter_select_photo, objects);

        this.activity = activity;
        this.photos = objects;
        imageLoader = new ImageLoader(activity);
        screenWidth = CameraApplication.getInstance().getScreenWidth();
        // Width less 20 px, split three ways. A 1080 px screen gives (1080 - 20) / 3 = 353 px, and
        // the cells are square.
        itemHeight = (screenWidth - 20) / 3;
        itemWidth = itemHeight;
    }

    public void removeSelected(SelectPhotoEntity entity) {
        selected.remove(entity);
    }

    public void addSelected(final SelectPhotoEntity entity, final Drawable bigDraw) {
        // A pick is dropped only when the list holds exactly 5 entries. removeSelected lowers the
        // count again.
        if (selected.size() != 5) {
            selected.addFirst(entity);
        }

    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        SelectPhotoViewHolder holder;
        if (view == null) {
            holder = new SelectPhotoViewHolder();
            view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_select_photo_to_puzzle_item, parent, false);
            holder.container = (RelativeLayout) view.findViewById(R.id.rlPhoto);
            holder.photo = (ImageView) view.findViewById(R.id.iv_photo);
            holder.check = (ImageView) view.findViewById(R.id.imageView);
            view.setTag(holder);
        } else {
            holder = (SelectPhotoViewHolder) view.getTag();
        }

        // The photo is resized on every call, so recycled rows keep the square size.
        if (holder.photo.getLayoutParams() != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.photo.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            holder.photo.setLayoutParams(layoutParams);
        }

        // When the list or the entry is missing, the row is returned without being rebound.
        if (photos == null || position < 0 ||
                photos.size() < position || photos.get(position) == null) {
            return view;
        }

        final SelectPhotoEntity entity = photos.get(position);
        String path = entity.path;

        // The check view's tag holds the entity this row last showed, and it is compared by path
        // to skip reloading the same image.
        SelectPhotoEntity tag = (SelectPhotoEntity)holder.check.getTag();
        if (tag == null || !tag.path.equals(path)) {
            imageLoader.display(path, holder.photo, screenWidth / 3, false, true, true);
        }
        holder.check.setTag(entity);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView iv = (ImageView) v.findViewById(R.id.iv_photo);
                if (activity != null) {
                    // The callback receives the selected list itself, in newest-first order.
                    addSelected(entity, iv.getDrawable());
                    if (activity instanceof LinkedPhotoListCallback) {
                        ((LinkedPhotoListCallback) activity).onPhotosSelected(selected);
                    }
                }
            }
        });

        // Long presses go to this adapter's onLongClick. It returns false, so the event is not
        // consumed.
        holder.container.setOnLongClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
