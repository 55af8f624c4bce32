// Stand-in for TuSDK's image record: a path (the folder to save into, or the saved file).
package org.lasque.tusdk.core.utils.sqllite;

public class ImageSqlInfo {
    public String path;
}
