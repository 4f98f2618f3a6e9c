/*
 * Keeps up to three app-open ads, one per ad unit tier (high floor, medium floor, all prices),
 * loads them and shows the best fresh one. showAd prefers high floor, then medium, then all
 * prices; if none is fresh it fires the callback at once and starts loadAds. After a shown ad is
 * dismissed or fails to show, its slot is cleared and loadAds requests every tier that remote
 * config enables. Each tier's slot, loading flag and load time are shared between loadAd's async
 * callbacks, the has* checks and isAdFresh.
 */
package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Date;

public class AppOpenAdManager {

    private AppOpenAd allPricesAd = null;
    private AppOpenAd highFloorAd = null;
    private AppOpenAd mediumFloorAd = null;
    private boolean loadingAllPrices = false;
    private boolean loadingHighFloor = false;
    private boolean loadingMediumFloor = false;
    /**
     * Set just before an ad is shown and reset in both ending callbacks; while true, showAd
     * returns without doing anything.
     */
    public boolean isShowingAd = false;
    /**
     * Load times are epoch milliseconds; 0 means never loaded, which isAdFresh treats as stale.
     */
    private long allPricesLoadTime = 0;
    private long highFloorLoadTime = 0;
    private long mediumFloorLoadTime = 0;

    private final com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();

    /**
     * High floor wins if both flags are true, and both false clears the all-prices slot, the same
     * order showAd uses to pick the ad.
     */
    private void clearAd(boolean isHighFloor, boolean isMediumFloor) {
        if (isHighFloor) highFloorAd = null;
        else if (isMediumFloor) mediumFloorAd = null;
        else allPricesAd = null;
    }

    /**
     * Each tier is requested only if its remote config boolean is true and AdManager gives a
     * non-empty ID; otherwise the tier is just logged. Calling this repeatedly is cheap, because
     * loadAd skips tiers that are already loading or hold a fresh ad.
     */
    private void loadAds(Activity activity) {
        AdManager adManager = new AdManager(activity);

        String allPricesAdUnitId = null;
        String highAdUnitId = null;
        String mediumAdUnitId = null;

        if (remoteConfig.getBoolean("App_open_ad_high")) {
            highAdUnitId = adManager.getHighFloorAppOpenAdUnitId();
        }

        if (remoteConfig.getBoolean("App_open_ad_medium")) {
            mediumAdUnitId = adManager.getMediumFloorAppOpenAdUnitId();
        }

        if (remoteConfig.getBoolean("App_open_ad")) {
            allPricesAdUnitId = adManager.getAppOpenAdUnitId();
        }

        if (highAdUnitId != null && !highAdUnitId.isEmpty()) {
            loadAd(activity, highAdUnitId, true, false);
        } else {
            Log.w("AdMobAdsAppOpenAd", "High-floor ad unit ID is null or empty.");
        }

        if (mediumAdUnitId != null && !mediumAdUnitId.isEmpty()) {
            loadAd(activity, mediumAdUnitId, false, true);
        } else {
            Log.w("AdMobAdsAppOpenAd", "Medium-floor ad unit ID is null or empty.");
        }

        if (allPricesAdUnitId != null && !allPricesAdUnitId.isEmpty()) {
            loadAd(activity, allPricesAdUnitId, false, false);
        } else {
            Log.w("AdMobAdsAppOpenAd", "allPrices ad unit ID is null or empty.");
        }
    }

    /**
     * An ad older than two hours counts as absent here but stays in its slot until a new load
     * overwrites it.
     */
    public boolean hasAllPricesAd() {
        return allPricesAd != null && isAdFresh(2, false, false);
    }

    public boolean hasHighFloorAd() {
        return highFloorAd != null && isAdFresh(2, true, false);
    }

    public boolean hasMediumFloorAd() {
        return mediumFloorAd != null && isAdFresh(2, false, true);
    }

    /**
     * The flags pick the tier, with high floor checked first. The early return stops a second
     * request while one is in flight or a fresh ad is held. The loading flag is set before the
     * async load and reset in both callbacks, so a failed load can be retried on the next call.
     */
    public void loadAd(Context context, String adUnitId, boolean isHighFloorAd, boolean isMediumFloorAd) {
        if ((isHighFloorAd && (loadingHighFloor || hasHighFloorAd())) ||
                (isMediumFloorAd && (loadingMediumFloor || hasMediumFloorAd())) ||
                (!isHighFloorAd && !isMediumFloorAd && (loadingAllPrices || hasAllPricesAd()))) {
            return;
        }

        if (adUnitId == null || adUnitId.isEmpty()) {
            Log.e("AdMobAdsAppOpenAd", "Invalid ad unit ID provided.");
            return;
        }

        AdRequest request = new AdRequest.Builder().build();

        if (isHighFloorAd) {
            loadingHighFloor = true;
            AppOpenAd.load(context, adUnitId, request, new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    onLoaded(ad);
                }

                public void onLoaded(AppOpenAd ad) {
                    // Stamping the load time here is what isAdFresh measures freshness from.
                    highFloorAd = ad;
                    loadingHighFloor = false;
                    highFloorLoadTime = new Date().getTime();
                    Log.d("AdMobAdsAppOpenAd", "High-floor ad loaded.");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // On failure the slot keeps whatever ad it had; only the flag resets so a
                    // later call can try again.
                    loadingHighFloor = false;
                    Log.e("AdMobAdsAppOpenAd", "Failed to load high-floor ad: " + loadAdError.getMessage());
                }
            });
        } else if (isMediumFloorAd) {
            loadingMediumFloor = true;
            AppOpenAd.load(context, adUnitId, request, new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    onLoaded(ad);
                }

                public void onLoaded(AppOpenAd ad) {
                    mediumFloorAd = ad;
                    loadingMediumFloor = false;
                    mediumFloorLoadTime = new Date().getTime();
                    Log.d("AdMobAdsAppOpenAd", "Medium-floor ad loaded.");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    loadingMediumFloor = false;
                    Log.e("AdMobAdsAppOpenAd", "Failed to load medium-floor ad: " + loadAdError.getMessage());
                }
            });
        } else {
            loadingAllPrices = true;
            AppOpenAd.load(context, adUnitId, request, new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    onLoaded(ad);
                }

                public void onLoaded(AppOpenAd ad) {
                    allPricesAd = ad;
                    loadingAllPrices = false;
                    allPricesLoadTime = new Date().getTime();
                    Log.d("AdMobAdsAppOpenAd", "Ad loaded.");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    loadingAllPrices = false;
                    Log.e("AdMobAdsAppOpenAd", "Failed to load ad: " + loadAdError.getMessage());
                }
            });
        }
    }

    public void showAd(final Activity activity, final AdClosedCallback adClosedCallback) {
        if (isShowingAd) {
            Log.d("AdMobAdsAppOpenAd", "Ad is already showing.");
            return;
        }

        boolean hasHighFloor = hasHighFloorAd();
        boolean hasMediumFloor = hasMediumFloorAd();
        boolean hasAllPrices = hasAllPricesAd();

        // The caller is not left waiting: the callback fires immediately and loading starts for
        // the next attempt.
        if (!hasHighFloor && !hasMediumFloor && !hasAllPrices) {
            Log.d("AdMobAdsAppOpenAd", "No ads available to show.");
            adClosedCallback.onAdClosed();
            loadAds(activity);
            return;
        }

        // Set before show so that calls made during the show return early.
        isShowingAd = true;

        final AppOpenAd adToShow;
        // For example, with the high-floor ad stale and the medium one fresh, the medium ad is
        // shown and clearAd(false, true) later clears exactly that slot.
        if (hasHighFloor) adToShow = highFloorAd;
        else if (hasMediumFloor) adToShow = mediumFloorAd;
        else adToShow = allPricesAd;

        adToShow.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d("AdMobAdsAppOpenAd", "Ad dismissed.");
                isShowingAd = false;
                // The slot is cleared before loadAds; otherwise loadAd would still see a fresh ad
                // for this tier and skip reloading it.
                clearAd(hasHighFloor, hasMediumFloor);
                loadAds(activity);
                adClosedCallback.onAdClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.e("AdMobAdsAppOpenAd", "Ad failed to show: " + adError.getMessage());
                isShowingAd = false;
                clearAd(hasHighFloor, hasMediumFloor);
                loadAds(activity);
                adClosedCallback.onAdClosed();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.d("AdMobAdsAppOpenAd", "Ad showed successfully.");
                // The paid listener is attached only once the ad has appeared, and it keeps the
                // tier flags captured when the ad was chosen.
                adToShow.setOnPaidEventListener(adValue -> logPaidEvent(activity, hasHighFloor, hasMediumFloor, adValue));
            }

            private void logPaidEvent(Activity activity, boolean isHighFloorAd, boolean isMediumFloorAd, AdValue adValue) {
                // Micros are divided by one million, so 2,500 micros become 0.0025 in the reported
                // currency.
                double revenueUSD = adValue.getValueMicros() / 1000000.0;
                String currencyCode = adValue.getCurrencyCode();
                // The id comes from the ad that was shown, as its slot may already be cleared on
                // dismissal.
                String adUnitId = adToShow.getAdUnitId();
                AdManager.logAdPaidEvent(activity, "app_open", adUnitId, revenueUSD, currencyCode);
            }
        });

        adToShow.show(activity);
    }

    /**
     * The threshold is now minus hoursAgo × 3,600,000 ms, and the ad is fresh only if it loaded
     * strictly after it; with 2 hours, an ad loaded 1 h 59 min ago passes and one loaded 2 h 1 min
     * ago fails.
     */
    public boolean isAdFresh(long hoursAgo, boolean isHighFloorAd, boolean isMediumFloorAd) {
        long thresholdTime = new Date().getTime() - hoursAgo * 3600000;
        long adLoadTime = isHighFloorAd ? highFloorLoadTime : (isMediumFloorAd ? mediumFloorLoadTime : allPricesLoadTime);
        return thresholdTime < adLoadTime;
    }
}
