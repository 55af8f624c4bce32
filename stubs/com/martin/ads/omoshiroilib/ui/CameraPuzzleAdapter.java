// Stand-in for the effect library's collage-type list: the 7 camera-collage types, one tapped at
// a time (tapping it again clears it), with the number of photos each lays out.
package com.martin.ads.omoshiroilib.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CameraPuzzleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int[] PHOTO_COUNTS = {2, 2, 4, 3, 3, 3, 4};
    private final Context context;
    private int selectedType;

    public CameraPuzzleAdapter(Context context) {
        this.context = context;
    }

    /** Photos that collage type (1..7) lays out. */
    public static int getPhotoCount(int type) {
        return PHOTO_COUNTS[type - 1];
    }

    /** The chosen type 1..7, or 0. */
    public int getSelectedType() {
        return selectedType;
    }

    @Override
    public int getItemCount() {
        return PHOTO_COUNTS.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setGravity(Gravity.CENTER);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final int type = position + 1;
        TextView view = (TextView) holder.itemView;
        view.setText(String.valueOf(type));
        view.setTextColor(type == selectedType ? Color.BLACK : Color.WHITE);
        view.setBackgroundColor(type == selectedType ? Color.YELLOW : Color.DKGRAY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedType = selectedType == type ? 0 : type;
                notifyDataSetChanged();
            }
        });
    }
}
