// Stand-in for TuSDK's usage statistics: records the components used; nothing is sent.
package org.lasque.tusdk.core.secret;

import java.util.ArrayList;
import java.util.List;

public class StatisticsManger {
    public static final List<Long> components = new ArrayList<>();

    public static void appendComponent(long component) {
        components.add(component);
    }
}
