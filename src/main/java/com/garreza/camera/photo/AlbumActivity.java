/*
 * Shows the device's photo folders in a list and opens ShowFolderPhotoActivity for the tapped
 * folder, passing its name, image count, top image path and folder path in a Bundle. The adapter
 * is created first and filled when the album loader calls back, and the click handler reads that
 * same adapter list by position. When a native ad is loaded, the shared ad view is moved into the
 * banner container at setup and again on every resume.
 */
package com.garreza.camera.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garreza.camera.photo.adapter.AlbumAdapter;
import com.garreza.camera.photo.base.BaseActivity;
import com.garreza.camera.photo.entity.AlbumBean;
import com.garreza.camera.photo.util.MediaStoreLoader;
import com.bestgo.adsplugin.ads.AdAppHelper;

import java.util.ArrayList;

public class AlbumActivity extends BaseActivity {
    private AlbumAdapter albumAdapter;
    private ListView albumListView;
    private RelativeLayout bannerContainer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_album;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initViews(savedInstanceState);
    }

    protected void initViews(Bundle savedInstanceState) {
        // Created before loading starts so the callback always has an adapter to fill; the list
        // view is bound to it further down.
        albumAdapter = new AlbumAdapter(this);
        MediaStoreLoader.loadAlbums(this,new AlbumBean.AlbumListCallback() {
            @Override
            public void onAlbumsLoaded(ArrayList<AlbumBean> albumList) {
                // Contents are replaced in place, keeping the adapter's own list reference, so a
                // repeated callback replaces the rows rather than appending to them.
                albumAdapter.albums.clear();
                albumAdapter.albums.addAll(albumList);
                albumAdapter.notifyDataSetChanged();
            }
        });
        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.folder));
        findViewById(R.id.album_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlbumActivity.this.finish();
            }
        });
        this.albumListView = (ListView) findViewById(R.id.album_listview);
        this.albumListView.setAdapter(albumAdapter);
        this.albumListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The click position indexes the adapter's list directly, so it relies on the rows
                // being shown in list order.
                Bundle bundle = buildFolderBundle(albumAdapter.albums.get(position));
                if (bundle != null) {
                    Intent intent = new Intent(AlbumActivity.this, ShowFolderPhotoActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        bannerContainer = (RelativeLayout) findViewById(R.id.album_banner);
        if(AdAppHelper.getInstance(this).isNativeLoaded()){
            View view = AdAppHelper.getInstance(this).getNative();
            // A view can have only one parent and addView throws if it already has one, so the ad
            // is first detached from wherever it was shown before.
            if(view.getParent()!=null) ((ViewGroup) view.getParent()).removeView(view);
            bannerContainer.addView(view);
            // Full width, height wrapped to the ad's content, centered in the banner container.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            view.setLayoutParams(lp);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the setup step because the native ad view is shared and may have been attached
        // to another container since this screen was last shown.
        if(AdAppHelper.getInstance(this).isNativeLoaded()){
            View view = AdAppHelper.getInstance(this).getNative();
            if(view.getParent()!=null) ((ViewGroup) view.getParent()).removeView(view);
            bannerContainer.addView(view);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            view.setLayoutParams(lp);
        }
    }

    /**
     * Returns null for a null album so the click does nothing; albumBean.folder must be non-null
     * or getPath throws.
     */
    private Bundle buildFolderBundle(AlbumBean albumBean) {
        if (albumBean == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("folderName", albumBean.folderName);
        bundle.putInt("imageCounts", albumBean.imageCount);
        bundle.putString("topImagePath", albumBean.topImagePath);
        bundle.putString("albumFolder", albumBean.folder.getPath());
        return bundle;
    }
}
