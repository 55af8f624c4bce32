// Stand-in for the effect library's save callback.
package com.martin.ads.common.callback;

import java.io.File;

public interface SaveCallback {
    void onSaved(File savedFile);

    void onFailed(Exception e);
}
