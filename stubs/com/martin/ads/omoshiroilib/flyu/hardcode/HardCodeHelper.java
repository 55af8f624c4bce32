// Stand-in for the face-effect library's unpacking: unzips an effect into APPDIR/contentId/version.
package com.martin.ads.omoshiroilib.flyu.hardcode;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class HardCodeHelper {
    public static boolean uncompressFile(HardCodeData.EffectItem item, String zipPath) {
        try {
            unzip(new FileInputStream(zipPath), item);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean uncompressAsset(Context context, HardCodeData.EffectItem item) {
        try {
            unzip(context.getAssets().open(item.path), item);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void unzip(InputStream in, HardCodeData.EffectItem item) throws IOException {
        File root = new File(DemoConstants.APPDIR + "/" + item.getContentId() + "/" + item.getVersion());
        ZipInputStream zip = new ZipInputStream(in);
        try {
            byte[] buf = new byte[8192];
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                File f = new File(root, e.getName());
                if (e.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                f.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(f);
                for (int n; (n = zip.read(buf)) > 0; ) out.write(buf, 0, n);
                out.close();
            }
        } finally {
            zip.close();
        }
    }
}
