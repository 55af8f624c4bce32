// Stand-in for the effect library's view saver: hands on to the app's own ImageSaver, which
// draws the view and writes it as a PNG in the save folder.
package com.martin.ads.common.util;

import android.app.Activity;
import android.view.View;

import com.garreza.camera.photo.interfaces.FileResultCallback;
import com.martin.ads.common.callback.SaveCallback;

import java.io.File;

public class ImageSaver {
    public static void saveView(Activity activity, View view, final SaveCallback callback) {
        com.garreza.camera.photo.util.ImageSaver.saveViewToFile(activity, view, new FileResultCallback() {
            @Override
            public void onFileReady(File file) {
                callback.onSaved(file);
            }

            @Override
            public void onError(Exception e) {
                callback.onFailed(e);
            }
        });
    }
}
