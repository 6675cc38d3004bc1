package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Messaging's message (the push service cannot be had here), with only the
 * members the app calls. It is read from the extras a push carries: "gcm.n.title" and "gcm.n.body"
 * make its notification, and the other keys its data.
 */
public class RemoteMessage {

    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        for (String key : bundle.keySet()) {
            if (!key.startsWith("gcm.") && !key.startsWith("google.")) {
                data.put(key, String.valueOf(bundle.get(key)));
            }
        }
        notification = bundle.containsKey("gcm.n.title") || bundle.containsKey("gcm.n.body")
                ? new Notification(bundle.getString("gcm.n.title"), bundle.getString("gcm.n.body")) : null;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
