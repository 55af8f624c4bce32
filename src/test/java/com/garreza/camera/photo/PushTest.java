package com.garreza.camera.photo;

import static org.junit.Assert.assertEquals;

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

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());

    private String last(int back) {
        return analytics.names.get(analytics.names.size() - back) + "=" + analytics.params.get(analytics.params.size() - back).getString(
"action");
    }

    @Test
    public void topicMessageLogsItsEventAndTheToken() {
        FirebaseInstanceId.getInstance().token = "tok-1";
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage("/topics/BeautyCameraNotification", Collections.<String, String>emptyMap()));
        assertEquals("云弹窗=接收到云弹窗", last(2));
        assertEquals("user_id=tok-1", last(1));
    }

    @Test
    public void instanceIdServiceSubscribesItsTopicsAndReportsRefreshedToken() {
        MyFirebaseInstanceIDService service = Robolectric.setupService(MyFirebaseInstanceIDService.class);
        assertEquals(Arrays.asList("BeautyCameraNotification", "BeautyCameraDialog", "BeautyCameraTimingNotification",
                "BeautyCameraTimingDialog"), FirebaseMessaging.getInstance().topics.subList(FirebaseMessaging.getInstance().topics.size() - 4,
                FirebaseMessaging.getInstance().topics.size()));
        FirebaseInstanceId.getInstance().token = "tok-2";
        service.onTokenRefresh();
        assertEquals("user_id=tok-2", last(1));
    }
}
