// Stand-in for TuSDK's GPU probe; there is no GPU here, so it reports a common 4096 px texture limit.
package org.lasque.tusdk.core.utils.hardware;

public class TuSdkGPU {
    public static GpuType getGpuType() {
        return new GpuType();
    }

    public static class GpuType {
        public int getSize() {
            return 4096;
        }
    }
}
