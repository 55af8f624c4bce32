// Stand-in for the effect library's context holder; AdManager.init sets it.
package com.martin.ads;

import android.content.Context;

public class GlobalContext {
    private static final GlobalContext instance = new GlobalContext();
    private Context context;

    public static GlobalContext getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    void setContext(Context context) {
        this.context = context;
    }
}
