/*
 * Backs a list of photo albums in which each row shows an album's cover image, folder name and
 * image count. The caller fills the public albums list, and the count, item and view methods all
 * read it by position. getView reuses rows through a view holder stored as the row view's tag.
 */
package com.garreza.camera.photo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garreza.camera.photo.R;
import com.garreza.camera.photo.entity.AlbumBean;
import com.garreza.camera.photo.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * The adapter never calls notifyDataSetChanged itself, so whoever changes this list must do
     * so.
     */
    public List<AlbumBean> albums;

    public AlbumAdapter(Activity activity) {
        this.inflater = LayoutInflater.from(activity);
        this.imageLoader = new ImageLoader(activity);
        albums = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when albums are inserted or removed ahead of
        // a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder;
        // A row is inflated only when there is no recycled view. Its child views are looked up
        // once and kept in the holder, so a reused row skips findViewById.
        if (convertView == null) {
            holder = new AlbumViewHolder();
            convertView = inflater.inflate(R.layout.layout_item_album, null);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.iv_directory_pic);
            holder.name = (TextView) convertView.findViewById(R.id.tv_directory_name);
            holder.count = (TextView) convertView.findViewById(R.id.tv_directory_nums);
            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }


        // The cover is loaded through ImageLoader at a requested size of 300.
        imageLoader.display(albums.get(position).topImagePath, holder.thumbnail, 300, false, true, true);

        holder.name.setText(albums.get(position).folderName);
        // Appending "" turns the int into a String, because setText(int) would read the number as
        // a resource id.
        holder.count.setText(albums.get(position).imageCount + "");

        return convertView;
    }

   public static class AlbumViewHolder {
        public ImageView thumbnail;
        public TextView name;
        public TextView count;
    }

}
