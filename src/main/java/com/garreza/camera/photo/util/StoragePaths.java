/*
 * Builds the folders and file names used when saving output. The folder strings are fixed once,
 * when the class loads, from the external storage root plus a DCIM subfolder. generateGifPath
 * joins the saved folder from AppPreferences with a name made from the current time and a random
 * number, plus ".gif".
 */
package com.garreza.camera.photo.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 存储路径工具
 */
public class StoragePaths {
    private static String cameraPathSuffix = "/DCIM/Camera";
    private static String gifPathSuffix = "/DCIM/Gif";
    private static String puzzlePathSuffix = "/DCIM/Puzzle";

    private static String cameraDir = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + cameraPathSuffix;
    private static String gifDir = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + gifPathSuffix;
    private static String puzzleDir = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + puzzlePathSuffix;
    private static String storageRoot = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();


    public static String getStorageRoot() {
        return storageRoot;
    }


    /**
     * The result of mkdirs is not checked, so the path is returned whether or not the folder could
     * be made.
     */
    public static String createCameraDir() {
        File newDir = new File(cameraDir);
        if (!newDir.exists()) {
            newDir.mkdirs();
        }
        return cameraDir;
    }


    public static String generateGifPath() {
        return AppPreferences.getFilePath() + "/" + generateFileName() + ".gif";
    }


    public static String generateFileName() {
        // Math.random() is below 1, so num runs from 0 to 99999; values under 10000 are raised by
        // 10000 to keep five digits, e.g. 437 becomes 10437, giving a 19-digit name after the
        // 14-digit stamp.
        int num = (int) (Math.random() * 100000);
        if (num < 10000) {
            num += 10000;
        }
        return formatTimestamp() + num;
    }


    public static String formatTimestamp() {
        // If formatting fails the string stays empty, and the file name is then just the random
        // number.
        SimpleDateFormat sTimestampFormat = new SimpleDateFormat(
                "yyyyMMddHHmmss");
        String s = "";
        try {
            s = sTimestampFormat.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

}
