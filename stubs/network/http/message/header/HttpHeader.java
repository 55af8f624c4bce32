// Stand-in for the HTTP library's header type: one response header, its name and value.
package network.http.message.header;

public class HttpHeader {
    public final String name;
    public final String value;

    public HttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
