/*
 * Keeps up to two preloaded interstitial ads in static fields, one high-tier and one normal, and
 * shows one of them according to a shared counter and interval from InterToolConfig. loadAds
 * requests each empty slot, and the load callbacks fill or clear it. showAd attaches full-screen
 * callbacks to whichever ads are loaded. It then shows the high-tier ad if the interval is due,
 * otherwise the normal one, and otherwise reports failure and reloads. Each showAd call raises the
 * counter whether or not an ad appears, and dismissing an ad empties its slot and starts a new
 * load.
 */
package app.stylish;

import app.ads.AdManager;
import app.ads.LoadFailureCallback;
import app.ads.AdDismissedCallback;

import android.app.Activity;
import android.util.Log;

import checks.NullChecks;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Manages interstitial ad loading, display, and frequency management.
 */
public final class InterstitialAdManager {
    /**
     * Preferred slot in showAd. It is null before loading, after a failed load, and after its ad
     * is dismissed or fails to show.
     */
    private static InterstitialAd highInterstitialAd;
    /**
     * Fallback slot, shown only when the high-tier slot is empty. It is emptied in the same ways.
     */
    private static InterstitialAd interstitialAd;

    public static final InterstitialAdManager INSTANCE = new InterstitialAdManager();

    private InterstitialAdManager() {}

    /**
     * An interval of 0 shows no ad, as AdIntervalCounter does. With interval 3, counts 0, 3 and 6
     * show an ad.
     */
    private final boolean shouldShowAd() {
        InterToolConfig.Companion config = InterToolConfig.companion;
        // Reads the counter before showAd increments it, so the first call uses count 0.
        return config.getInterval() != 0 && config.getCounter() % config.getInterval() == 0;
    }

    public final void loadAds(final Activity activity) {
        NullChecks.checkNotNullParameter(activity, "activity");

        // A new manager is built on each call, and only its two ad unit ids are used.
        final AdManager adManager = new AdManager(activity);

        // Only an empty slot is requested. A load still in flight leaves the slot null, so calling
        // again before it finishes starts another request.
        if (highInterstitialAd == null) {
            Log.d("StylishTextAdsManager", "Loading High Inter Ad");

            InterstitialAd.load(
                activity,
                adManager.getHighInterstitialAdUnitId(),
                (new AdRequest.Builder()).build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adLoadError) {
                        NullChecks.checkNotNullParameter(adLoadError, "adError");
                        // No retry happens here. The slot is requested again by the next loadAds,
                        // for example from showAd when no ad is available.
                        setHighInterstitialAd(null);
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        NullChecks.checkNotNullParameter(ad, "interstitialAd");
                        setHighInterstitialAd(ad);
                    }
                }
            );
        }

        if (interstitialAd == null) {
            Log.d("StylishTextAdsManager", "Loading Inter Ad");

            InterstitialAd.load(
                activity,
                adManager.getInterstitialAdUnitId(),
                (new AdRequest.Builder()).build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adLoadError) {
                        NullChecks.checkNotNullParameter(adLoadError, "adError");
                        setInterstitialAd(null);
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        NullChecks.checkNotNullParameter(ad, "interstitialAd");
                        setInterstitialAd(ad);
                    }
                }
            );
        }
    }

    public final void showAd(final Activity activity,
                           final AdDismissedCallback onAdDismissedListener,
                           final LoadFailureCallback onAdFailedToLoadedListener) {
        NullChecks.checkNotNullParameter(activity, "activity");
        NullChecks.checkNotNullParameter(onAdDismissedListener, "onAdDismissedListener");
        NullChecks.checkNotNullParameter(onAdFailedToLoadedListener, "onAdFailedToLoadedListener");

        // Callbacks are attached to both loaded ads before anything is shown, so whichever one
        // ends up shown already routes its dismissal or show failure.
        if (highInterstitialAd != null) {
            highInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {}

                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d("StylishTextAdsManager", "High Inter Ad was dismissed.");
                    // The slot is cleared before loadAds so that the reload below sees it as empty
                    // and requests it again.
                    setHighInterstitialAd(null);
                    onAdDismissedListener.onAdDismissed();
                    loadAds(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError error) {
                    NullChecks.checkNotNullParameter(error, "p0");
                    Log.d("StylishTextAdsManager", "High Inter Ad was failed to show." + error);
                    // A show failure empties the slot without reloading. A later showAd that finds
                    // no due ad triggers the reload.
                    setHighInterstitialAd(null);
                    onAdFailedToLoadedListener.onLoadFailure();
                }

                @Override
                public void onAdImpression() {}

                @Override
                public void onAdShowedFullScreenContent() {}
            });
        }

        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {}

                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d("StylishTextAdsManager", "Inter Ad was dismissed.");
                    setInterstitialAd(null);
                    onAdDismissedListener.onAdDismissed();
                    loadAds(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError error) {
                    NullChecks.checkNotNullParameter(error, "p0");
                    Log.d("StylishTextAdsManager", "Inter Ad was failed to show." + error);
                    setInterstitialAd(null);
                    onAdFailedToLoadedListener.onLoadFailure();
                }

                @Override
                public void onAdImpression() {}

                @Override
                public void onAdShowedFullScreenContent() {}
            });
        }

        // Both branches test shouldShowAd, so when the interval isn't due, neither ad shows even
        // if both are loaded. For example, with interval 3 and counter 4, 4 % 3 = 1, so the else
        // branch runs.
        if (highInterstitialAd != null && shouldShowAd()) {
            InterstitialAd adToShow = highInterstitialAd;
            if (adToShow != null) {
                adToShow.show(activity);
            }
        } else if (interstitialAd != null && shouldShowAd()) {
            InterstitialAd adToShow = interstitialAd;
            if (adToShow != null) {
                adToShow.show(activity);
            }
        } else {
            // Also reached when ads are loaded but not due. In that case loadAds requests only the
            // slots that are empty.
            onAdFailedToLoadedListener.onLoadFailure();
            loadAds(activity);
        }

        // Runs right after show() is called, not after dismissal, so the count advances even while
        // the ad is still on screen.
        InterToolConfig.Companion config = InterToolConfig.companion;
        config.setCounter(config.getCounter() + 1);
    }

    /**
     * Public so the anonymous load and content callbacks can write the slot, but any caller can
     * also clear or replace it.
     */
    public static final void setInterstitialAd(InterstitialAd ad) {
        interstitialAd = ad;
    }

    public static final void setHighInterstitialAd(InterstitialAd ad) {
        highInterstitialAd = ad;
    }
}
