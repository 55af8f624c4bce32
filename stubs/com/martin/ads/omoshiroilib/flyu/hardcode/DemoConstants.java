// Stand-in for the face-effect library's constants: where effects are unpacked.
package com.martin.ads.omoshiroilib.flyu.hardcode;

import android.os.Environment;

public class DemoConstants {
    public static final String APPDIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Omoshiroi/TestFaceU";
}
