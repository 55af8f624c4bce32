// Stand-in for Firebase Messaging: records the topics subscribed to; no server is reached.
package com.google.firebase.messaging;

import java.util.ArrayList;
import java.util.List;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    public final List<String> topics = new ArrayList<>();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void subscribeToTopic(String topic) {
        // A repeated topic is listed again; Firebase keeps one subscription per topic.
        topics.add(topic);
    }
}
