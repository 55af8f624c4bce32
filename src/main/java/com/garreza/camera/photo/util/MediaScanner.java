/*
 * Tells the platform media scanner about new files so they show up in galleries; scanFiles turns
 * each file into its absolute path and passes it to scanPaths.
 */
package com.garreza.camera.photo.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * 用于通知MediaStore有新文件产生，需要进行更新
 */
public class MediaScanner {

    /**
     * Scan files so their new content will show up as media on devices.
     */
    public static void scanFiles(Context context, File... files) {
        for (File file : files) {
            // Each file gets its own scanFile call; an empty argument list scans nothing.
            scanPaths(context, file.getAbsolutePath());
        }
    }

    /**
     * Scan paths so their new content will show up as media on devices.
     */
    public static void scanPaths(Context context, String... paths) {
        // The application context avoids holding the caller. Null MIME types let the scanner infer
        // the type from the extension, and with no callback the call returns before the scan
        // finishes.
        MediaScannerConnection.scanFile(context.getApplicationContext(), paths, null, null);
    }

}
