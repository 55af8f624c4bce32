/*
 * Builds a minimal environment, then launches the app's first two screens purely to save images
 * and print texts; it asserts nothing, so only an exception fails it. Setup writes a "show" file
 * with an empty data list into target/content, serves that folder with ContentServer, writes nine
 * camera frames, and grants both storage permissions. The home activity is built from whatever
 * intent the splash started, so it receives the splash's extras.
 */
package com.garreza.camera.photo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import localserver.ContentServer;

/**
 * Starts the app as Android would (README: mvn test -Dtest=StartApp): CameraApplication, the
 * launcher WelcomeActivity with storage permission granted, then MainHomeActivity. Each screen is
 * saved as target/screens/NAME.png and its visible texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        File content = new File("target/content");
        content.mkdirs();
        FileOutputStream list = new FileOutputStream(new File(content, "show"));
        list.write("{\"data\":[]}".getBytes("UTF-8"));
        list.close();
        ContentServer server = new ContentServer(content);
        TestSupport.frames(9);
        TestSupport.device(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        show("splash", splash);
        // 3500 ms of looper time has to cover the splash's delay; if nothing was started by then,
        // home is null.
        TestSupport.idle(3500);
        Intent home = shadowOf(splash).getNextStartedActivity();
        Activity homeActivity = Robolectric.buildActivity(MainHomeActivity.class, home).setup().get();
        // A further 500 ms lets the home screen run its posted work before its screenshot is
        // taken.
        TestSupport.idle(500);
        show("home", homeActivity);
        server.stop();
    }

    /**
     * Screenshots and prints the whole decor view, so status and title areas are included along
     * with the content.
     */
    private static void show(String name, Activity activity) throws Exception {
        File png = new File("target/screens/" + name + ".png");
        TestSupport.screenshot(activity.getWindow().getDecorView(), png);
        System.out.println(name + " (" + png + "): " + TestSupport.texts(activity.getWindow().getDecorView()));
    }
}
