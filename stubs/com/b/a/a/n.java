// Stand-in for the HTTP library's synchronous client: the same GET, answered on the calling thread.
package com.b.a.a;

public class n extends a_2 {
    @Override
    public void a(String url, k params, c handler) {
        get(url).deliver(handler);
    }
}
