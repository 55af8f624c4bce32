/*
 * Gives the screen width in pixels from the display metrics and converts dp to pixels through
 * MediaUtils.dpToPx.
 */
package com.garreza.camera.photo.util;

import android.content.Context;

/**
 * 屏幕尺寸工具
 */
public class DisplayUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, int dp) {
        return MediaUtils.dpToPx(context, dp);
    }
}
