/*
 * Robolectric tests for ShareActivity, each starting from a fresh activity built by share().
 * share() writes a small JPEG into the cache folder and passes its path as the "url" extra, along
 * with an int "type". The tests then click share buttons and read back, from the activity's
 * shadow, the intents it started. They check that type picks the title, that per-app buttons aim
 * at their package with the file as the stream, that a button whose app nothing resolves starts
 * nothing and shows the share prompt toast, and that the "more" button sends the file as a GIF.
 */
package com.garreza.camera.photo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Every call overwrites the same cache/work.jpg, which the later Uri assertion rebuilds by
     * name. setup() drives the activity through create, start and resume, so its views exist
     * before findViewById.
     */
    private static ShareActivity share(int type) throws Exception {
        TestSupport.device();
        File file = TestSupport.writeJpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "work.jpg"), 8, 8, 0);
        Intent intent = new Intent().putExtra("url", file.getPath()).putExtra("type", type);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    private static String title(ShareActivity activity) {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void titleFollowsType() throws Exception {
        // Each line builds a separate activity, so the three titles come from three independent
        // launches with types 0, 1 and 2.
        assertEquals("Share collage", title(share(0)));
        assertEquals("Share GIF", title(share(1)));
        assertEquals("Share photo", title(share(2)));
    }

    @Test
    public void appButtonsTargetTheirPackageAndAMissingAppShowsThePrompt() throws Exception {
        ShareActivity activity = share(2);
        // With activity checking on, starting an intent that no registered activity handles fails
        // as on a device instead of being silently recorded. The share_twitter check below relies
        // on this.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (String pkg : new String[]{"com.facebook.katana", "com.instagram.android"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = pkg;
            info.activityInfo.name = pkg + ".Share";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*").setPackage(pkg), info);
        }
        activity.findViewById(R.id.share_face).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.katana", sent.getPackage());
        // The stream extra must be a file: Uri of the very cache file whose path went in as "url".
        assertEquals(Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "work.jpg")),
                sent.getParcelableExtra(Intent.EXTRA_STREAM));
        activity.findViewById(R.id.share_instagram).performClick();
        assertEquals("com.instagram.android", shadowOf(activity).getNextStartedActivity().getPackage());

        activity.findViewById(R.id.share_twitter).performClick();
        // getNextStartedActivity consumes one recorded start per call, so null here means the
        // share_twitter click started nothing after the two starts already taken.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.share_prompt), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreSendsTheFileAsGif() throws Exception {
        ShareActivity activity = share(1);
        activity.findViewById(R.id.share_more).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/gif", sent.getType());
    }
}
