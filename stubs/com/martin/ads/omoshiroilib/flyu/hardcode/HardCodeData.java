// Stand-in for the face-effect library's effect entries: resType 0 built in, 1 packed in assets
// (path is the asset), 2 remote (path is the zip's URL), -1 none.
package com.martin.ads.omoshiroilib.flyu.hardcode;

public class HardCodeData {
    public static class EffectItem {
        public final int contentId;
        public final int version;
        public final String dirName;
        public final String previewImage;
        public final String path;
        public final int resType;

        public EffectItem(int contentId, int version, String dirName, String previewImage, String path, int resType) {
            this.contentId = contentId;
            this.version = version;
            this.dirName = dirName;
            this.previewImage = previewImage;
            this.path = path;
            this.resType = resType;
        }

        public int getContentId() {
            return contentId;
        }

        public int getVersion() {
            return version;
        }

        public String getDirName() {
            return dirName;
        }
    }
}
