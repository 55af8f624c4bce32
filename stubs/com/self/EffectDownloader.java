// Stand-in for the effect download state: -4 idle, -1 started, -5 downloading, 0 done, -3 failed;
// its listener keeps the state and hands progress on to the listener set by the list.
package com.self;

import android.content.Context;

import com.self.download.DownloadListener;

public class EffectDownloader {
    public int state = -4;
    private DownloadListener target;
    public final DownloadListener listener = new DownloadListener() {
        @Override
        public void update(int progress) {
            state = progress < 0 ? -3 : progress >= 100 ? 0 : -5;
            if (target != null && progress >= 0) target.update(progress);
        }
    };

    public EffectDownloader(Context context) {
    }

    public void setListener(DownloadListener listener) {
        target = listener;
    }
}
