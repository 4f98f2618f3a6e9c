/*
 * Converts the default display's width from pixels to dp by dividing by density and truncating.
 * For example, 1080 px at density 2.75 gives 392 dp. It then asks the ads SDK for an anchored
 * adaptive banner of that width in the current orientation.
 */
package ads;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdSize;

/**
 * The banner size for the activity: an anchored adaptive banner as wide as the display, in dp.
 */
public abstract class AdSizeUtils {

    public static AdSize getBannerSize(Activity activity) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int adWidthDp = (int) (outMetrics.widthPixels / outMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidthDp);
    }
}
