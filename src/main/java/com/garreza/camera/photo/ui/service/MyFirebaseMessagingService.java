/*
 * Handles incoming push messages. When a message names a sender topic, it is matched against the
 * four topics the instance-id service subscribes to and logged as an analytics event. Unknown
 * topics log nothing. A message with a null sender is handled by a separate branch that reads its
 * data payload. Either way, the current instance token is then logged as a "user_id" event.
 */
package com.garreza.camera.photo.ui.service;

import android.util.Log;

import com.garreza.camera.photo.util.AnalyticsLogger;
import com.garreza.camera.photo.util.FirebaseTracker;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * FireBase监听消息的service
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Simple class name used as the log tag.
     */
    private final static String TAG = MyFirebaseMessagingService.class.getSimpleName();

    //接收推送来的方法
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "message: " + remoteMessage.getFrom());
        String from = remoteMessage.getFrom();
        // Topic messages report their sender as "/topics/" followed by the topic name, hence the
        // prefixed comparisons.
        if (from != null) {
            if ("/topics/BeautyCameraNotification".equals(from)) {
                AnalyticsLogger.logEvent("云推送", "接收到云消息");
            } else if ("/topics/BeautyCameraTimingNotification".equals(from)) {
                AnalyticsLogger.logEvent("云推送", "接收到定时云消息");
            } else if ("/topics/BeautyCameraDialog".equals(from)) {
                AnalyticsLogger.logEvent("云弹窗", "接收到云弹窗");
            } else if ("/topics/BeautyCameraTimingDialog".equals(from)) {
                AnalyticsLogger.logEvent("云弹窗", "接收到定时云弹窗");
            }
            // Both branches end by logging the token, so every received message reports it once.
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            FirebaseTracker.getInstance(this).logEvent("user_id", refreshedToken);
        } else {
            Map<String, String> data = remoteMessage.getData();
            Log.e(TAG, "onMessageReceived: 没有主题");
            if (data != null) {

                String title = data.get("notificationTitle");
                String message = data.get("notificationMessage");
                String url = data.get("notificationUrl");
                String recall = data.get("notificationContent");
            }
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            FirebaseTracker.getInstance(this).logEvent("user_id", refreshedToken);
        }
    }
}
