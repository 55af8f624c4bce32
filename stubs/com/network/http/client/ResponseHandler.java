// Stand-in for the HTTP library's named response handler; it is the handler c under its
// readable names onSuccess / onFailure.
package com.network.http.client;

import b.a.a.a.e_2;
import com.b.a.a.c;
import network.http.message.header.HttpHeader;

public abstract class ResponseHandler extends c {
    public abstract void onSuccess(int statusCode, HttpHeader[] headers, byte[] responseBody);

    public abstract void onFailure(int statusCode, HttpHeader[] headers, byte[] responseBody, Throwable error);

    @Override
    public final void a(int statusCode, e_2[] headers, byte[] responseBody) {
        onSuccess(statusCode, headers, responseBody);
    }

    @Override
    public final void a(int statusCode, e_2[] headers, byte[] responseBody, Throwable error) {
        onFailure(statusCode, headers, responseBody, error);
    }
}
