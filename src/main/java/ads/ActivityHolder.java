/*
 * Wraps one Activity reference, given at construction and kept package-visible.
 */
package ads;

import android.app.Activity;

public class ActivityHolder {
    Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
