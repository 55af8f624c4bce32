/*
 * ViewPager that catches IllegalArgumentException thrown while deciding whether to intercept a
 * touch. It prints the exception and lets the event pass through instead of crashing.
 */
package com.garreza.camera.photo.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class XjViewPager extends ViewPager {
    public XjViewPager(Context context) {
        super(context);
    }

    public XjViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Returning false means this pager does not intercept, so the event goes on to its
            // children.
            return false;
        }
    }
}
