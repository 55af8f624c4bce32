/*
 * FrameLayout wrapping an inflated LinearLayout. Items added with addItem are tagged with their
 * position and given 10px margins. The frame scrolls horizontally so that a chosen item sits in
 * its centre. Every layout pass re-centres the first item. scrollToChild centres the item whose
 * tag holds a position, but a later layout pass moves the scroll back to the first item.
 */
package com.garreza.camera.photo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garreza.camera.photo.R;

public class MoveLinearLayout extends FrameLayout {
    private LinearLayout contentLayout;

    public MoveLinearLayout(Context context) {
        this(context, null);
    }

    public MoveLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoveLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without a parent, and addView then gives it FrameLayout's default match_parent
        // parameters.
        contentLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.centerlinearlayout, null);
        addView(contentLayout);
    }

    /**
     * onLayout calls this on every layout pass; with no item added yet there is nothing to centre.
     */
    public void centerFirstChild() {
        View firstChild = contentLayout.getChildAt(0);
        if (firstChild == null) return;
        int childWidth = firstChild.getWidth();
        int parentWidth = getMeasuredWidth();
        // Example: with a parent 1000px wide and a child 200px wide whose left is 10, offsetX is
        // 400 and the scroll is -390, placing the child at 400 to 600, centred.
        int offsetX = parentWidth / 2 - childWidth / 2;
        scrollTo(firstChild.getLeft() - offsetX, 0);
    }

    public void scrollToChild(View view) {
        // Views never passed to addItem carry no tag and are ignored.
        if (view.getTag(R.id.item_position) != null) {
            int position = (int) view.getTag(R.id.item_position);
            // The stored position is used as a child index, so it must equal the order in which
            // items were added.
            View child = contentLayout.getChildAt(position);
            int childWidth = child.getWidth();
            int totalWidth = getWidth();
            int offsetX = totalWidth / 2 - childWidth / 2;
            scrollTo(child.getLeft() - offsetX, 0);
        }
    }

    public void addItem(View view, int position) {
        view.setTag(R.id.item_position, position);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are raw pixels, not dp.
        params.setMargins(10, 10, 10, 10);
        contentLayout.addView(view, params);
    }

    /**
     * Views added directly to this layout get no position tag, so scrollToChild skips them.
     */
    public LinearLayout getLinear(){
        return contentLayout;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        centerFirstChild();
    }
}
