/*
 * Feeds a RecyclerView of face effects. Items with resType 0, 1 or -1 are bundled and show a
 * drawable preview. Other items can be downloaded: they get one EffectDownloader per position,
 * kept in downloaders, and the row shows a download icon or a progress ring depending on that
 * downloader's state and on whether the effect's unpacked directory exists. A tap either restarts
 * a stalled download or moves the highlight and passes the item to the listener. When a download
 * ends, the listener unzips the archive, deletes it and rebinds the row.
 */
package com.garreza.camera.photo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garreza.camera.photo.CameraPreviewActivity;
import com.garreza.camera.photo.R;
import com.squareup.picasso.Picasso;
import com.martin.ads.GlobalContext;
import com.martin.ads.common.util.ConfigStore;
import com.martin.ads.omoshiroilib.flyu.hardcode.DemoConstants;
import com.martin.ads.omoshiroilib.flyu.hardcode.HardCodeData;
import com.martin.ads.omoshiroilib.flyu.hardcode.HardCodeHelper;
import com.self.EffectDownloader;
import com.self.download.DownloadHelper;
import com.self.download.DownloadListener;
import com.self.views.CustomCircleProgress;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class EffectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is held by reference, and getItemCount treats null as empty.
     */
    private List<HardCodeData.EffectItem> items;

    private EffectAdapter.OnEffectSelectedListener listener;

    private HashSet<Integer> pendingIds = new HashSet<>();

    private CameraPreviewActivity activity;

    /**
     * Keyed by adapter position. bindItem creates entries lazily for downloadable items, and none
     * are ever removed.
     */
    private ConcurrentHashMap<Integer, EffectDownloader> downloaders = new ConcurrentHashMap<>();

    /**
     * Index of the highlighted item, starting at the first one.
     */
    private int selectedPosition = 0;

    public EffectAdapter(CameraPreviewActivity ctx, List<HardCodeData.EffectItem> items) {

        this.items = items;
        activity = ctx;
        pendingIds.clear();
    }

    public int getSelectedPosition() {

        return selectedPosition;
    }

    @Override
    public int getItemViewType(int position) {

        // Returns the default, so every row shares one view type and one holder class.
        return super.getItemViewType(position);
    }

    public EffectAdapter.EffectViewHolder createEffectViewHolder(ViewGroup parent, final int viewType) {

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflating against parent without attaching gives the item layout params from the
        // RecyclerView.
        View v = inflater.inflate(R.layout.effect_item_layout, parent, false);
        EffectViewHolder vh = new EffectViewHolder(v);
        vh.thumbnail = (ImageView) v.findViewById(R.id.effect_thumb_image);
        vh.downloadIcon = (ImageView) v.findViewById(R.id.download);
        vh.progress = (CustomCircleProgress) v.findViewById(R.id.progressbar);
        vh.root = (LinearLayout) v.findViewById(R.id.effect_root);
        vh.panel = (FrameLayout) v.findViewById(R.id.effect_img_panel);
        return vh;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createEffectViewHolder(parent, viewType);
    }

    class EffectViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;

        ImageView downloadIcon;

        CustomCircleProgress progress;

        LinearLayout root;

        FrameLayout panel;

        public EffectViewHolder(View itemView) {

            super(itemView);
        }
    }

    public void setSelectedPosition(int selectedPosition) {

        // Every row is redrawn, because both the old and the new highlighted rows have to change.
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void bindItem(final EffectAdapter.EffectViewHolder holder, final int p) {

        final HardCodeData.EffectItem item = items.get(p);
        // Bundled types take their preview from a drawable looked up by name. An id of 0 means no
        // match, and the thumbnail is left as it was.
        if (item.resType == 0 || item.resType == 1 || item.resType == -1) {
            holder.downloadIcon.setVisibility(View.GONE);
            holder.progress.setVisibility(View.GONE);
            int rid = ConfigStore.getDrawableId(item.previewImage);
            if (rid != 0) {
                holder.thumbnail.setImageResource(rid);
            }
        } else {
            holder.downloadIcon.setVisibility(View.VISIBLE);
            holder.progress.setVisibility(View.GONE);

            EffectDownloader hd = downloaders.get(p);
            // The downloader is created on the first bind of this position and reused on later
            // binds, so its state survives recycling.
            if (hd == null) {
                hd = new EffectDownloader(activity);
                downloaders.put(p, hd);
            }

            // Only previews whose string starts with "http" are loaded through Picasso.
            if (item.previewImage.startsWith("http")) {
                Picasso.with(activity).load(item.previewImage).into(holder.thumbnail);
            }
        }

        if (p == selectedPosition) {
            holder.panel.setBackgroundResource(R.drawable.effect_item_selected_bg);
        } else {
            holder.panel.setBackgroundResource(0);
        }

        // The unpacked effect lives in APPDIR/contentId/version/dirName. If that directory exists,
        // the effect is ready and the icon and ring are hidden, overriding what was set above.
        final File file = new File(DemoConstants.APPDIR + "/" + item.getContentId() + "/" + item.getVersion(),
                item.getDirName());

        if (file.exists()) {
            holder.downloadIcon.setVisibility(View.GONE);
            holder.progress.setVisibility(View.GONE);
        } else {
            EffectDownloader hd = downloaders.get(p);
            // Bundled items have no downloader, so the visibility set earlier stays as it is.
            if (hd != null) {
                // states -5 and -1 show the progress ring instead of the download icon
                if (hd.state == -5 || hd.state == -1) {
                    holder.downloadIcon.setVisibility(View.GONE);
                    holder.progress.setVisibility(View.VISIBLE);
                } else {
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                    holder.progress.setVisibility(View.GONE);
                }
            }
        }

        // The thumbnail's tag holds the position this holder last showed. If the holder now shows
        // another position, the old position's downloader, kept in the progress tag, loses its
        // listener so it stops updating these reused views.
        if (holder.thumbnail.getTag() != null && holder.thumbnail.getTag() instanceof Integer &&
                ((Integer) holder.thumbnail.getTag()).intValue() != p) {
            EffectDownloader hd = (EffectDownloader) holder.progress.getTag();
            if (hd != null)
                hd.setListener(null);
        }

        if (downloaders.get(p) != null) {
            // The new listener captures this holder, so progress for position p goes to the views
            // currently bound to p.
            downloaders.get(p).setListener(new DownloadListener() {

                @Override
                public void update(int progress) {

                    // Progress at or above 100 counts as finished. If the directory is still
                    // missing and the zip exists, the zip is unpacked and deleted, the listener is
                    // detached and row p is rebound so it shows the ready state.
                    if (progress >= 100) {
                        holder.progress.setVisibility(View.GONE);
                        if (!file.exists()) {
                            File f = new File(DemoConstants.APPDIR + "/" + item.getContentId() + "/" + item.getVersion(),
                                    item.getDirName() + ".zip");
                            if (f.exists()) {
                                HardCodeHelper.uncompressFile(item, f.getPath());
                                f.delete();
                                downloaders.get(p).setListener(null);
                                notifyItemChanged(p);
                            }
                        }
                    } else {
                        holder.progress.setProgress(progress);
                    }
                }
            });
        }
        // These two tags are what the check above reads on this holder's next bind.
        holder.progress.setTag(downloaders.get(p));
        holder.thumbnail.setTag(p);

        holder.root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A downloadable effect that is not unpacked yet is never selected. A tap on it
                // can only restart its download.
                if (item.resType == 2 && !file.exists()) {
                    // restart the download from states -4 and -3
                    if (downloaders.get(p).state == -4
                            || downloaders.get(p).state == -3) {
                        // State is set to -1 before the download starts, so the redraw below shows
                        // the progress ring.
                        downloaders.get(p).state = -1;
                        String dst = "/Omoshiroi/TestFaceU/" + item.getContentId() + "/" + item.getVersion() + "/" + item.getDirName()
                                + ".zip";
                        DownloadHelper.download(activity, item.path, dst, downloaders.get(p).listener);
                        // A full redraw picks up the new downloader state.
                        notifyDataSetChanged();
                    }
                } else {
                    // Tapping the row that is already selected does nothing. Otherwise only the
                    // old and new rows are redrawn: with 3 selected, a tap on 5 rebinds rows 3 and
                    // 5.
                    if (selectedPosition != p) {
                        int previous = selectedPosition;
                        selectedPosition = p;
                        notifyItemChanged(previous);
                        notifyItemChanged(p);
                        // A resType that is none of 0, 1, -1 or 2 moves the highlight but calls no
                        // listener.
                        if (item.resType == 0) {
                            if (listener != null) {
                                listener.onEffectSelected(items.get(p));
                            }
                        } else if (item.resType == 1) {
                            // A type 1 effect is unpacked from assets the first time it is picked,
                            // before the listener is told.
                            if (!file.exists()) {
                                HardCodeHelper.uncompressAsset(GlobalContext.getInstance().getContext(), item);
                            }
                            if (listener != null) {
                                listener.onEffectSelected(item);
                            }
                        } else if (item.resType == -1) {
                            if (listener != null) {
                                listener.onEffectSelected(item);
                            }
                        } else if (item.resType == 2) {
                            if (listener != null) {
                                listener.onEffectSelected(item);
                            }
                        }

                    }
                }

            }
        });
    }

    /**
     * May be null. Every call site checks for null before calling it.
     */
    public void setOnEffectSelectedListener(EffectAdapter.OnEffectSelectedListener l) {

        listener = l;
    }

    public interface OnEffectSelectedListener {

        void onEffectSelected(HardCodeData.EffectItem item);
    }

    @Override
    public int getItemCount() {

        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int p) {

        // The cast holds because onCreateViewHolder only ever creates EffectViewHolder.
        bindItem((EffectViewHolder) holder, p);
    }

}
