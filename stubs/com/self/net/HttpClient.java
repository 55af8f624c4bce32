// Stand-in for the app's network helper: an asynchronous GET through the client a_2.
package com.self.net;

import com.b.a.a.a_2;
import com.b.a.a.c;
import com.b.a.a.k;

public class HttpClient {
    public static void get(String url, k params, c handler) {
        new a_2().a(url, params, handler);
    }
}
