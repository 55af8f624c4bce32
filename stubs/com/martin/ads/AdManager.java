// Stand-in for the effect library's manager: init keeps the application context and the screen size.
package com.martin.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdManager {
    private static final AdManager instance = new AdManager();
    private DisplayMetrics metrics;

    public static AdManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        GlobalContext.getInstance().setContext(context.getApplicationContext());
        metrics = context.getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        return metrics.heightPixels;
    }
}
