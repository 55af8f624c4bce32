// Stand-in for the app's network helper: an asynchronous GET through the HTTP library's client.
// The system property "stub.server" (default http://127.0.0.1:8080) replaces the scheme, host and
// port of every URL, so runs reach a server on this machine.
package com.self.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.net.URL;

public class HttpClient {
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        try {
            client.get(local(url), params, handler);
        } catch (IOException e) {
            handler.onFailure(0, null, null, e);
        }
    }

    /** Points url at the local server named by the "stub.server" property, keeping path and query. */
    public static String local(String url) throws IOException {
        String file = new URL(url).getFile();
        return System.getProperty("stub.server", "http://127.0.0.1:8080") + (file.isEmpty() ? "/" : file);
    }
}
