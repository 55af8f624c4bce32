/*
 * Callback that receives either a finished file or the exception that prevented it.
 */
package com.garreza.camera.photo.interfaces;

import java.io.File;

public interface FileResultCallback {
    void onFileReady(File file);

    void onError(Exception e);
}
