// Stands in for Firebase Crashlytics: every report goes to android.util.Log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void recordException(Throwable throwable) {
        Log.e(TAG, "recorded", throwable);
    }

    /**
     * Only logged; Crashlytics attaches keys to later crash reports.
     */
    public void setCustomKey(String key, String value) {
        Log.i(TAG, key + " = " + value);
    }
}
