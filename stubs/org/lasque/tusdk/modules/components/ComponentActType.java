// Stand-in for TuSDK's component codes.
package org.lasque.tusdk.modules.components;

public class ComponentActType {
    public static final long sdkSimpleCamera = 1;
}
