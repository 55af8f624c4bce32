/*
 * Popup menu holding five icon buttons (timer, flash, light, touch and puzzle) and a horizontal
 * puzzle list. Clicks on the buttons are routed by view id to the MoreMenuListener passed in at
 * construction. The constructor inflates the layout and sizes the window to screen width minus a
 * 20dp margin. It also makes the window focusable and closable by an outside touch. Where a
 * suffix-specific puzzle icon resource exists, it replaces the layout's icon. toggle either shows
 * the window below an anchor or dismisses it, so one button both opens and closes the menu.
 */
package com.garreza.camera.photo.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.garreza.camera.photo.R;
import com.garreza.camera.photo.util.DisplayUtil;
import com.martin.ads.core.util.ResourceUtil;
import com.martin.ads.data.resource.store.ResourceSuffixStore;
import com.martin.ads.omoshiroilib.ui.CameraPuzzleAdapter;

public class MorePopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * May be null, in which case onClick ignores every click.
     */
    private MoreMenuListener listener;
    private View contentView;
    private ImageView timerView, flashView, lightView, touchView, cameraPuzzleView;
    private RecyclerView puzzleRecyclerView;
    /**
     * Margin in pixels, used both to shrink the window width and to offset it in toggle.
     */
    private int horizontalMargin;

    public MorePopupWindow(final Activity activity, final CameraPuzzleAdapter puzzleAdapter, MoreMenuListener moreMenuListener) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.view_popup_more, null);
        timerView = (ImageView) contentView.findViewById(R.id.timer);
        flashView = (ImageView) contentView.findViewById(R.id.flash);
        lightView = (ImageView) contentView.findViewById(R.id.light);
        touchView = (ImageView) contentView.findViewById(R.id.touch);
        cameraPuzzleView = (ImageView) contentView.findViewById(R.id.camerapuzzle);
        puzzleRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_camerapuzzle);

        listener = moreMenuListener;

        timerView.setOnClickListener(this);
        flashView.setOnClickListener(this);
        lightView.setOnClickListener(this);
        touchView.setOnClickListener(this);
        cameraPuzzleView.setOnClickListener(this);

        setContentView(contentView);
        // PopupWindow width
        int width = DisplayUtil.getScreenWidth(activity);
        // For example, if dip2px yields 60px on a 1080px-wide screen, the window is 1020px wide
        // and toggle shifts it 30px, leaving 30px free on each side when the anchor starts at the
        // screen's left edge.
        horizontalMargin = DisplayUtil.dip2px(activity, 20);
        setWidth(width - horizontalMargin);
        // PopupWindow height
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Applies the size and focus settings above to the window.
        update();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Look up the puzzle icon by resource name
        int res = ResourceUtil.getResourceId("camerapuzzle" + ResourceSuffixStore.getSuffix());
        // A resource id of 0 means no resource with that name exists, so the layout's default
        // puzzle icon stays.
        if (res != 0) {
            cameraPuzzleView.setImageResource(res);
        }

        LinearLayoutManager puzzleLayoutManager = new LinearLayoutManager(activity);
        puzzleLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        puzzleRecyclerView.setLayoutManager(puzzleLayoutManager);
        // With a null adapter, the puzzle list stays empty.
        if (puzzleAdapter != null) {
            puzzleRecyclerView.setAdapter(puzzleAdapter);
        }
    }

    public ImageView getTouchView() {
        return touchView;
    }

    public ImageView getCameraPuzzleView() {
        return cameraPuzzleView;
    }

    /**
     * Shows the window when hidden and dismisses it when showing.
     */
    public void toggle(View anchor) {
        if (!isShowing()) {
            if (horizontalMargin > 0) {
                // Offsets by half the margin so the narrowed window is centred across the anchor's
                // row.
                showAsDropDown(anchor, horizontalMargin / 2, 0, Gravity.LEFT);
            } else {
                showAsDropDown(anchor);
            }
        } else {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The only views registered with this listener are the five ImageViews, so each cast below
        // holds.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.timer:
                    listener.onTimerClick((ImageView) v);
                    break;
                case R.id.flash:
                    listener.onFlashClick((ImageView) v);
                    break;
                case R.id.light:
                    listener.onLightClick((ImageView) v);
                    break;
                case R.id.touch:
                    listener.onTouchClick((ImageView) v);
                    break;
                case R.id.camerapuzzle:
                    listener.onCameraPuzzleClick((ImageView) v);
                    break;
            }
        }
    }

    /**
     * One method per button; each receives the clicked ImageView so the implementer can change
     * that icon.
     */
    public interface MoreMenuListener {
        void onTimerClick(ImageView timerView);

        void onFlashClick(ImageView flashView);

        void onLightClick(ImageView lightView);

        void onTouchClick(ImageView imageView);

        void onCameraPuzzleClick(ImageView cameraPuzzleView);
    }
}
