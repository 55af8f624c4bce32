// Stand-in for the Fabric crash-report SDK: with() records the kits it is given; nothing is sent.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Fabric {
    public static final List<Object> kits = new ArrayList<>();

    /**
     * Starts no kit; Fabric initializes each Kit it is given.
     */
    public static void with(Context context, Object... kitList) {
        for (Object kit : kitList) {
            kits.add(kit);
            Log.i("Fabric", "kit " + kit.getClass().getSimpleName());
        }
    }

    public static boolean isInitialized() {
        return !kits.isEmpty();
    }
}
