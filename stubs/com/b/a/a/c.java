// Stand-in for the HTTP library's response handler: a(status, headers, body) on success,
// a(status, headers, body, error) on failure.
package com.b.a.a;

import b.a.a.a.e_2;

public abstract class c {
    public abstract void a(int statusCode, e_2[] headers, byte[] responseBody);

    public abstract void a(int statusCode, e_2[] headers, byte[] responseBody, Throwable error);
}
