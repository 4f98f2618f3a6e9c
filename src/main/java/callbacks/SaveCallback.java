/*
 * A single-method callback that receives the Activity whose save finished.
 */
package callbacks;

import android.app.Activity;

/**
 * Told on the UI thread once a status copy is written.
 */
public interface SaveCallback {
    void onSaveComplete(Activity activity);
}
