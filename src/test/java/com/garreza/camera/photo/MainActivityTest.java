/*
 * Robolectric tests for the launcher activity: downloading the background image and the number
 * stored in AppPreferences, the return-visit analytics event, and the two back presses needed to
 * exit. Native graphics mode lets the served JPEG be decoded for real. The first test uses
 * reflection to point HttpHelper's shared static clients at a local content server, which acts as
 * their proxy, so both launches in that test send their requests through it.
 */
package com.garreza.camera.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;

import com.garreza.camera.photo.util.AppPreferences;
import com.garreza.camera.photo.util.HttpHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpClient;

import cz.msebera.android.httpclient.conn.scheme.PlainSocketFactory;
import cz.msebera.android.httpclient.conn.scheme.Scheme;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import localserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private ContentServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    @Test
    public void servedBackgroundIsSavedAndNumberAdvancesFailureResetsIt() throws Exception {
        TestSupport.device();
        File content = Files.createTempDirectory("content").toFile();
        // The server holds only background number 1, a green image 20 by 10 pixels.
        TestSupport.writeJpeg(new File(content, "main_bg_1.jpg"), 20, 10, Color.GREEN);
        server = new ContentServer(content);
        // HttpHelper's clients reach https://storage.example through the content server as a plain proxy.
        for (String name : new String[]{"asyncClient", "syncClient"}) {
            java.lang.reflect.Field field = HttpHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            AsyncHttpClient client = (AsyncHttpClient) field.get(null);
            // The proxy port is read from the stub.server system property, which is parsed as a
            // URL.
            client.setProxy("127.0.0.1", new java.net.URL(System.getProperty("stub.server")).getPort());
            // Registering https on port 443 with a plain socket factory sends https requests to
            // the proxy unencrypted.
            client.getHttpClient().getConnectionManager().getSchemeRegistry().register(new Scheme("https", 443, PlainSocketFactory.getSocketFactory()));
        }
        final File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "default.jpg");
        Robolectric.buildActivity(MainActivity.class).setup();
        // A successful download advances the stored number from 1 to 2 and writes the image to
        // default.jpg.
        TestSupport.waitFor(() -> AppPreferences.getNumber() == 2);
        assertTrue(saved.length() > 0);

        // main_bg_2.jpg is not served.
        Robolectric.buildActivity(MainActivity.class).setup();
        Thread.sleep(300);
        // Image number 2 is missing, so the request fails and the number goes back to 1.
        TestSupport.waitFor(() -> AppPreferences.getNumber() == 1);
        assertEquals(1, AppPreferences.getNumber());
    }

    @Test
    public void returnVisitFiresOnceAfterThreeDaysAndBackTwiceExits() {
        TestSupport.device();
        // Sets the stored install time four days in the past, beyond the three-day threshold.
        AppPreferences.setThreeUninstallUsers(System.currentTimeMillis() - 4L * 24 * 3600 * 1000);
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        // Counts existing events first, because the analytics stub keeps its list across tests.
        int before = Collections.frequency(analytics.names, "firebase_threeuninstall");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Intent start = null;
        // Finds MainActivity among the launcher entries, so it starts with the same intent the
        // launcher would send.
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            if (info.activityInfo.name.equals(MainActivity.class.getName())) {
                start = new Intent(launcher).setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        assertNotNull(start);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        // A second launch must not log the event again. After the first launch the stored time is
        // -1.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(before + 1, Collections.frequency(analytics.names, "firebase_threeuninstall"));
        assertEquals(-1, AppPreferences.getThreeUninstallUsers());

        // The first back press only prepares the exit; the second one finishes the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
