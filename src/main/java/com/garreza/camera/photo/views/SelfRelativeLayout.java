/*
 * RelativeLayout that can block touches to its children and that notifies an UpdateCallback on
 * each intercept check. When childrenTouchable is false, every event is intercepted, so children
 * receive none and this layout's own onTouchEvent handles them.
 */
package com.garreza.camera.photo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.garreza.camera.photo.interfaces.UpdateCallback;

public class SelfRelativeLayout extends RelativeLayout {

    /**
     * Defaults to true, which leaves normal child dispatch in place.
     */
    private boolean childrenTouchable = true;
    private float threshold = 59;

    private UpdateCallback updateCallback;

    public SelfRelativeLayout(Context context) {
        this(context, null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public SelfRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildrenTouchable(boolean childrenTouchable) {
        this.childrenTouchable = childrenTouchable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (updateCallback != null) {
            // After an intercept returns true, the rest of that gesture skips this method, so the
            // callback fires once per checked event, not for every move.
            updateCallback.update();
        }

        // Returning true takes the gesture from the children; any child already touched receives a
        // cancel.
        return childrenTouchable ? super.onInterceptTouchEvent(ev) : true;
    }

    public void setUpdateCallback(UpdateCallback updateCallback) {
        this.updateCallback = updateCallback;
    }
}
