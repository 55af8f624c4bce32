// Stand-in for the effect library's resource lookup: the app's drawable id for a name, 0 if none.
package com.martin.ads.core.util;

import android.content.Context;

import com.martin.ads.GlobalContext;

public class ResourceUtil {
    public static int getResourceId(String name) {
        Context context = GlobalContext.getInstance().getContext();
        if (context == null || name == null) return 0;
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
