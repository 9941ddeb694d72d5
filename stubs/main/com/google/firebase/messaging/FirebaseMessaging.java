// Stand-in for Firebase Cloud Messaging, which is not served here and needs Google's services: it
// keeps the topics the app subscribes to and hands out one push token for this install. No message
// is ever delivered.
package com.google.firebase.messaging;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final Set<String> topics = new HashSet<>();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** Subscribes to a topic. */
    public void a(String topic) {
        topics.add(topic);
    }

    /**
     * Firebase's getToken returns a Task; this one returns the String itself.
     */
    public String getToken() {
        return token;
    }
}
