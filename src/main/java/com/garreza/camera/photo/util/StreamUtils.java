/*
 * Closes any Closeable and swallows every Exception from close, runtime ones included, after
 * printing its stack trace.
 */
package com.garreza.camera.photo.util;

import java.io.Closeable;

/**
 * 流工具
 */
public class StreamUtils {
    /**
     * Closes the stream and ignores any failure; null is allowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
