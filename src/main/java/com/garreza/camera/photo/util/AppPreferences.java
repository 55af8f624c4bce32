/*
 * Wraps the app's default SharedPreferences, reached through the CameraApplication instance, with
 * typed setter and getter pairs for a number, capture quality, shutter sound, watermark, save
 * folder and a long stored under the threeuninstallusers key. Each setter writes with apply(), so
 * the getters see the new value at once while the disk write happens in the background. Each
 * getter supplies its own default for a missing key, so a setter and its getter meet only when
 * both use the same literal key string.
 */
package com.garreza.camera.photo.util;

import android.preference.PreferenceManager;

import com.garreza.camera.photo.CameraApplication;

public class AppPreferences {
    /**
     * 保存Preference: number
     */
    public static void setNumber(int number) {
        // Stored under "number"; getNumber returns 1 until something has been saved here.
        PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).edit().putInt("number", number).apply();
    }

    /**
     * 保存Preference: threeuninstallusers 的时间值
     */
    public static String threeUninstallUsersKey = "threeuninstallusers";
    /**
     * Writes under the public key field that getThreeUninstallUsers also reads, so the pair cannot
     * drift apart, and outside code can use the same key directly.
     */
    public static void setThreeUninstallUsers(long threeUninstallUsers) {
        PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).edit().putLong(threeUninstallUsersKey, threeUninstallUsers).apply();
    }

    /**
     * 保存Preference: 拍照质量
     */
    public static void setQuality(String quality) {
        PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).edit().putString("quality", quality).apply();
    }

    /**
     * 保存Preference: 拍照音量
     * 默认关闭
     */
    public static void setSound(boolean sound) {
        PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).edit().putBoolean("sound", sound).apply();
    }

    /**
     * 读取Preference: 拍照音量
     * 默认关闭
     */
    public static boolean isSound() {
        return PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getBoolean("sound", false);
    }

    /**
     * 读取Preference: 拍照质量
     * 默认general
     */
    public static String getQuality() {
        return PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getString("quality", "general");
    }

    /**
     * 保存Preference: 保存路径
     */
    public static void setFilePath(String filePath) {
        PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).edit().putString("filepath", filePath).apply();
    }

    /**
     * 保存Preference: 水印
     * 默认开启
     */
    public static void setWatermark(boolean watermark) {
        PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).edit().putBoolean("watermark", watermark).apply();
    }

    /**
     * 读取Preference: 水印
     * 默认开启
     */
    public static boolean isWatermark() {
        return PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getBoolean("watermark", true);
    }

    /**
     * 读取Preference: 保存路径
     * 默认为相机目录
     */
    public static String getFilePath() {
        // The default argument is evaluated before the lookup, so createCameraDir runs on every
        // call and may create the camera folder even when a saved path exists.
        return PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getString("filepath", StoragePaths.createCameraDir());
    }

    /**
     * 读取Preference: threeuninstallusers 的时间值
     */
    public static long getThreeUninstallUsers() {
        // Returns 0 until a value has been saved, so a caller can treat 0 as never set.
        return PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getLong(threeUninstallUsersKey, 0);
    }

    /**
     * 读取Preference: number
     */
    public static int getNumber() {
        return PreferenceManager.getDefaultSharedPreferences(CameraApplication.getInstance()).getInt("number", 1);
    }
}
