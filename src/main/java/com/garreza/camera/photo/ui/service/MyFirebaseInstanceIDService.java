/*
 * Subscribes this app instance to four messaging topics when the service is created. Whenever the
 * instance token is refreshed, it reads the current token and logs it as a "user_id" event through
 * FirebaseTracker.
 */
package com.garreza.camera.photo.ui.service;

import android.util.Log;

import com.garreza.camera.photo.util.FirebaseTracker;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * 监听firebase token的service，用于获取token
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    //将token作为user_id上报到统计服务
    private void sendUserIdToAnalytics(String token) {
        FirebaseTracker.getInstance(this).logEvent("user_id", token);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // These topic names must match the "/topics/..." strings compared in
        // MyFirebaseMessagingService, or received messages log no topic event.
        FirebaseMessaging.getInstance().subscribeToTopic("BeautyCameraNotification");
        FirebaseMessaging.getInstance().subscribeToTopic("BeautyCameraDialog");
        FirebaseMessaging.getInstance().subscribeToTopic("BeautyCameraTimingNotification");
        FirebaseMessaging.getInstance().subscribeToTopic("BeautyCameraTimingDialog");
    }

    @Override
    public void onTokenRefresh() {
        // getToken can return null while no token has been generated yet; that value is passed on
        // as is.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e("MyFirebaseIIDService", "Refreshedtoken received");
        sendUserIdToAnalytics(refreshedToken);
    }
}
