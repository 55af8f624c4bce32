/*
 * Reads a system property through reflection on android.os.SystemProperties, which is not public
 * API, and treats any reflection or lookup failure as not MIUI.
 */
package com.garreza.camera.photo.util.rom;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 系统ROM判断
 */
public class RomUtils {
    /**
     * MIUI sets ro.miui.ui.version.name, so a non-empty value means the device runs MIUI.
     */
    public static boolean isMiui() {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return !TextUtils.isEmpty((String) get.invoke(null, "ro.miui.ui.version.name"));
        } catch (Exception e) {
            return false;
        }
    }
}
