// Stand-in for the HTTP library's asynchronous client: a real GET over java.net on a worker
// thread, answered on the main thread. The system property "stub.server" (default
// http://127.0.0.1:8080) replaces the scheme, host and port of every URL, so runs reach a
// server on this machine.
package com.b.a.a;

import android.os.Handler;
import android.os.Looper;

import b.a.a.a.e_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class a_2 {
    private int connectTimeout = 10000;
    private int readTimeout = 10000;

    /** Sets the connect timeout in ms. */
    public void a(int timeout) {
        connectTimeout = timeout;
    }

    /** Sets the read timeout in ms. */
    public void b(int timeout) {
        readTimeout = timeout;
    }

    /** Points url at the local server named by the "stub.server" property, keeping path and query. */
    public static String local(String url) throws IOException {
        URL u = new URL(url);
        String file = u.getFile();
        return System.getProperty("stub.server", "http://127.0.0.1:8080") + (file.isEmpty() ? "/" : file);
    }

    /** GET url; the handler hears the answer on the main thread. */
    public void a(final String url, k params, final c handler) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Result r = get(url);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        r.deliver(handler);
                    }
                });
            }
        }).start();
    }

    protected Result get(String url) {
        Result r = new Result();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(local(url)).openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            r.status = conn.getResponseCode();
            List<e_2> headers = new ArrayList<>();
            for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
                if (h.getKey() != null) {
                    for (String v : h.getValue()) headers.add(new e_2(h.getKey(), v));
                }
            }
            r.headers = headers.toArray(new e_2[0]);
            InputStream in = r.status < 400 ? conn.getInputStream() : conn.getErrorStream();
            r.body = readAll(in);
            if (r.status >= 300) r.error = new IOException("HTTP " + r.status);
        } catch (IOException e) {
            r.error = e;
        } finally {
            if (conn != null) conn.disconnect();
        }
        return r;
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) return out.toByteArray();
        byte[] buf = new byte[8192];
        int n;
        try {
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    protected static class Result {
        int status;
        e_2[] headers = new e_2[0];
        byte[] body;
        Throwable error;

        void deliver(c handler) {
            if (error == null) handler.a(status, headers, body);
            else handler.a(status, headers, body, error);
        }
    }
}
