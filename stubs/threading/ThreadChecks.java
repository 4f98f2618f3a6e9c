// Stands in for Firebase Crashlytics' internal thread checks: refuses work on the main thread.
package threading;

import android.os.Looper;

public final class ThreadChecks {
    public static void checkBackgroundThread() {
        if (Looper.getMainLooper().isCurrentThread()) {
            throw new IllegalStateException("Must not be called on the main thread");
        }
    }
}
