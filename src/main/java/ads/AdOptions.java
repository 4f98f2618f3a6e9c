/*
 * Holds ad unit IDs, an interval starting at 1, and loaded and shown flags for one activity;
 * AdsController.resetAdSettings calls release.
 */
package ads;

import android.app.Activity;

public class AdOptions {
    private String bannerId = "";
    private String interstitialId = "";
    private String nativeId = "";
    private String appOpenId = "";
    private int interval = 1;
    private boolean loaded = false;
    private boolean shown = false;

    private final Activity activity;

    public AdOptions(Activity activity) {
        this.activity = activity;
    }

    public void release() {
    }
}
