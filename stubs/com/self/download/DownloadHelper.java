// Stand-in for the download library: a real GET (through HttpClient's "stub.server" setting)
// saved to dst under external storage, with progress reported on the main thread.
package com.self.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.self.net.HttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadHelper {
    public static void download(Context context, final String url, final String dst, final DownloadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File out = new File(Environment.getExternalStorageDirectory(), dst);
                    out.getParentFile().mkdirs();
                    HttpURLConnection conn = (HttpURLConnection) new URL(HttpClient.local(url)).openConnection();
                    long total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    OutputStream os = new FileOutputStream(out);
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        os.write(buf, 0, n);
                        done += n;
                        if (total > 0 && done < total) report(main, listener, (int) (done * 100 / total));
                    }
                    os.close();
                    in.close();
                    report(main, listener, 100);
                } catch (Exception e) {
                    report(main, listener, -1);
                }
            }
        }).start();
    }

    private static void report(Handler main, final DownloadListener listener, final int progress) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.update(progress);
            }
        });
    }
}
