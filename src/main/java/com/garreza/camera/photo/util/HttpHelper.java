/*
 * Issues HTTP GET requests through two shared loopj clients, one asynchronous and one synchronous.
 * Both are set up once in the static initializer with 20-second connect and response timeouts. The
 * calling thread decides which client runs each request.
 */
package com.garreza.camera.photo.util;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

public class HttpHelper {
    private static AsyncHttpClient asyncClient;
    private static AsyncHttpClient syncClient;

    static {
        asyncClient = new AsyncHttpClient();
        syncClient = new SyncHttpClient();
        // Timeouts are in milliseconds, so 20000 is 20 seconds.
        asyncClient.setResponseTimeout(20000);
        syncClient.setResponseTimeout(20000);
        asyncClient.setConnectTimeout(20000);
        syncClient.setConnectTimeout(20000);
    }

    // Threads without a Looper use the synchronous client
    public static void send(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // SyncHttpClient runs the request and the handler callbacks on the calling thread and
        // blocks it, so it serves threads that have no Looper to post callbacks to.
        if (Looper.myLooper() == null) {
            syncClient.get(url, params, responseHandler);
        } else {
            asyncClient.get(url, params, responseHandler);
        }
    }
}
