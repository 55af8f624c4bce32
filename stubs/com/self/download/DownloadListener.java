// Stand-in for the download library's listener: progress 0..100, or -1 when the download failed.
package com.self.download;

public interface DownloadListener {
    void update(int progress);
}
