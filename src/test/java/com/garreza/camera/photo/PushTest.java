/*
 * Robolectric tests for the push services declared in the manifest. The messaging service logs one
 * analytics event per topic and then the user's token. The instance-id service subscribes to four
 * topics and reports a refreshed token. Both tests find the service class by resolving its action
 * against the app's manifest, so they fail if the declaration is missing or appears twice.
 */
package com.garreza.camera.photo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.garreza.camera.photo.ui.service.MyFirebaseInstanceIDService;
import com.garreza.camera.photo.ui.service.MyFirebaseMessagingService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The analytics stub keeps two parallel lists, event names and parameter bundles, and appends
     * to both together.
     */
    private final FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());

    /**
     * Returns the event that many places from the end, formatted as name=action; a value of 1
     * gives the newest event.
     */
    private String last(int back) {
        return analytics.names.get(analytics.names.size() - back) + "=" + analytics.params.get(analytics.params.size() - back).getString(
"action");
    }

    /** The service class that the push host delivers action to. */
    private static Class<?> serviceFor(String action) throws ClassNotFoundException {
        // Limits the query to this app's package, so only services declared by the app itself are
        // matched.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(
                new Intent(action).setPackage(RuntimeEnvironment.getApplication().getPackageName()), 0);
        assertEquals(1, found.size());
        return Class.forName(found.get(0).serviceInfo.name);
    }

    @Test
    public void eachTopicMessageLogsItsOwnEventAndTheToken() throws Exception {
        FirebaseInstanceId.getInstance().token = "tok-1";
        // setupService creates the service and runs its onCreate before the test calls it.
        MyFirebaseMessagingService service = Robolectric.setupService(
                serviceFor("com.google.firebase.MESSAGING_EVENT").asSubclass(MyFirebaseMessagingService.class));
        // Each row pairs a topic with the name=action expected for the event that topic's message
        // logs.
        String[][] events = {{"BeautyCameraNotification", "云推送=接收到云消息"}, {"BeautyCameraTimingNotification", "云推送=接收到定时云消息"},
                {"BeautyCameraDialog", "云弹窗=接收到云弹窗"}, {"BeautyCameraTimingDialog", "云弹窗=接收到定时云弹窗"}};
        for (String[] event : events) {
            service.onMessageReceived(new RemoteMessage("/topics/" + event[0], Collections.<String, String>emptyMap()));
            // Each message logs two events: the topic's own event second to last, then the token
            // event last.
            assertEquals(event[1], last(2));
            assertEquals("user_id=tok-1", last(1));
        }
    }

    @Test
    public void instanceIdServiceSubscribesItsTopicsAndReportsRefreshedToken() throws Exception {
        MyFirebaseInstanceIDService service = Robolectric.setupService(
                serviceFor("com.google.firebase.INSTANCE_ID_EVENT").asSubclass(MyFirebaseInstanceIDService.class));
        // Compares only the last four subscriptions, in order, because the stub's topic list keeps
        // those from earlier tests.
        assertEquals(Arrays.asList("BeautyCameraNotification", "BeautyCameraDialog", "BeautyCameraTimingNotification",
                "BeautyCameraTimingDialog"), FirebaseMessaging.getInstance().topics.subList(FirebaseMessaging.getInstance().topics.size() - 4,
                FirebaseMessaging.getInstance().topics.size()));
        // The token is changed before onTokenRefresh so the logged user_id must carry the new
        // value.
        FirebaseInstanceId.getInstance().token = "tok-2";
        service.onTokenRefresh();
        assertEquals("user_id=tok-2", last(1));
    }
}
