// Stand-in for the HTTP library's obfuscated header class; the same header as HttpHeader.
package b.a.a.a;

import network.http.message.header.HttpHeader;

public class e_2 extends HttpHeader {
    public e_2(String name, String value) {
        super(name, value);
    }
}
