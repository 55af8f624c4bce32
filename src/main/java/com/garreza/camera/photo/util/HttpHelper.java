package com.garreza.camera.photo.util;

import android.os.Looper;

import com.b.a.a.a_2;
import com.b.a.a.c;
import com.b.a.a.k;
import com.b.a.a.n;

public class HttpHelper {
    private static a_2 asyncClient;
    private static a_2 syncClient;

    static {
        asyncClient = new a_2();
        syncClient = new n();
        asyncClient.b(20000);
        syncClient.b(20000);
        asyncClient.a(20000);
        syncClient.a(20000);
    }

    // Threads without a Looper use the synchronous client
    public static void send(String url, k params, c responseHandler) {
        // The client is chosen by whether the calling thread has a Looper; plain worker threads
        // have none.
        if (Looper.myLooper() == null) {
            syncClient.a(url, params, responseHandler);
        } else {
            asyncClient.a(url, params, responseHandler);
        }
    }
}
