// Stand-in for the effect library's resource suffix (a theme variant); this build has none.
package com.martin.ads.data.resource.store;

public class ResourceSuffixStore {
    public static String getSuffix() {
        return "";
    }
}
