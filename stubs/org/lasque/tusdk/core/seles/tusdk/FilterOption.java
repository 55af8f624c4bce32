// Stand-in for TuSDK's filter description: its code.
package org.lasque.tusdk.core.seles.tusdk;

public class FilterOption {
    public String code;

    public FilterOption(String code) {
        this.code = code;
    }
}
