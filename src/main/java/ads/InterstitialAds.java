/*
 * Holds an Activity reference in a package-visible field and offers no other state or behaviour.
 */
package ads;

import android.app.Activity;

/**
 * Keeps only the activity passed in; AdsController builds it and calls nothing on it.
 */
public class InterstitialAds {
    Activity activity;

    public InterstitialAds(Activity activity) {
        this.activity = activity;
    }
}
