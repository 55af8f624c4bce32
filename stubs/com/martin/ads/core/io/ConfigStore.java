// Stand-in for the effect library's config writer: writes text to a file as UTF-8.
package com.martin.ads.core.io;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ConfigStore {
    public static void write(String path, String text) throws IOException {
        OutputStream out = new FileOutputStream(path);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
