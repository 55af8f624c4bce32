// Stand-in for the HTTP library's request parameters; the app always passes null.
package com.b.a.a;

public class k {
}
