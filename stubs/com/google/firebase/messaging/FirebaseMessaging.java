// Stands in for Firebase Cloud Messaging: a topic subscription completes at once, and no message ever comes.
package com.google.firebase.messaging;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        Log.i("Messaging", "subscribed to " + topic);
        return Tasks.forResult(null);
    }
}
