/*
 * Lists FolderInfo items as preview images. Each preview is the drawable in this package whose
 * resource name equals the item's name. A tap on a row goes to onItemClicked with the holder and
 * the item at its current adapter position.
 */
package com.garreza.camera.photo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garreza.camera.photo.R;
import com.garreza.camera.photo.entity.FolderInfo;

import java.util.ArrayList;

public class PuzzleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public class PuzzleViewHolder extends RecyclerView.ViewHolder {

        private ImageView preview;

        public PuzzleViewHolder(View itemView) {

            super(itemView);
            preview = (ImageView) itemView.findViewById(R.id.puzzle_previewsize);
        }

    }

    /**
     * Held by reference, so changes the caller makes show up after a notify call.
     */
    private ArrayList<FolderInfo> items;

    private void onItemClicked(PuzzleViewHolder itemView, FolderInfo item) {

    }

    private Context context;

    public PuzzleAdapter(ArrayList<FolderInfo> items, Context ctx) {

        this.items = items;
        this.context = ctx;
    }

    public PuzzleViewHolder createPuzzleViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.puzzle_item, parent, false);
        final PuzzleViewHolder vh = new PuzzleViewHolder(v);
        // The click listener is attached once, when the holder is created, not on every bind.
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The tapped row's item, read when tapped, since holders are reused across rows.
                onItemClicked(vh, items.get(vh.getAdapterPosition()));
            }
        });
        return vh;
    }

    public void bindItem(PuzzleViewHolder holder, int p) {

        FolderInfo item = items.get(p);
        // getIdentifier returns 0 when this package has no drawable with that name. The preview is
        // then cleared, so a recycled holder shows no other item's image.
        int rid = context.getResources().getIdentifier(item.getName(), "drawable", context.getPackageName());
        if (rid != 0) {
            holder.preview.setImageResource(rid);
        } else {
            holder.preview.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {

        // The count comes straight from the list, which must not be null.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only creates PuzzleViewHolder.
        bindItem((PuzzleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createPuzzleViewHolder(parent, viewType);
    }

}
