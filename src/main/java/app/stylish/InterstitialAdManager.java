package app.stylish;

import app.ads.AdManager;
import app.ads.LoadFailureCallback;
import app.ads.LoadSuccessCallback;

import android.app.Activity;
import android.util.Log;

/**
 * Manages interstitial ad loading, display, and frequency management.
 */
public final class InterstitialAdManager {
    private static Q2.a_2 highInterstitialAd;
    private static Q2.a_2 interstitialAd;

    public static final InterstitialAdManager INSTANCE = new InterstitialAdManager();

    private InterstitialAdManager() {}

    /**
     * Interval must not be zero, or the modulo throws ArithmeticException. With interval 3, counts
     * 0, 3 and 6 show an ad.
     */
    private final boolean shouldShowAd() {
        AdCounter.Companion config = AdCounter.Companion;
        return config.getCount() % config.getInterval() == 0;
    }

    public final void loadAds(final Activity activity) {
        V7.l_2.e(activity, "activity");

        final AdManager adManager = new AdManager(activity);

        // Only empty slots are loaded, so an ad that is already loaded is kept. A failed load
        // leaves the slot null, and the next call retries it.
        if (highInterstitialAd == null) {
            Log.d("StylishTextAdsManager", "Loading High Inter Ad");

            Q2.a_2.b(
                activity,
                adManager.getHighInterstitialAdUnitId(),
                (new E2.g_2.a_2()).g(),
                new Q2.b_2() {
                    @Override
                    public void a(E2.n_2 adLoadError) {
                        V7.l_2.e(adLoadError, "adError");
                        setHighInterstitialAd(null);
                    }

                    @Override
                    public void b(Q2.a_2 ad) {
                        V7.l_2.e(ad, "interstitialAd");
                        setHighInterstitialAd(ad);
                    }
                }
            );
        }

        if (interstitialAd == null) {
            Log.d("StylishTextAdsManager", "Loading Inter Ad");

            Q2.a_2.b(
                activity,
                adManager.getInterstitialAdUnitId(),
                (new E2.g_2.a_2()).g(),
                new Q2.b_2() {
                    @Override
                    public void a(E2.n_2 adLoadError) {
                        V7.l_2.e(adLoadError, "adError");
                        setInterstitialAd(null);
                    }

                    @Override
                    public void b(Q2.a_2 ad) {
                        V7.l_2.e(ad, "interstitialAd");
                        setInterstitialAd(ad);
                    }
                }
            );
        }
    }

    public final void showAd(final Activity activity,
                           final LoadSuccessCallback onAdDismissedListener,
                           final LoadFailureCallback onAdFailedToLoadedListener) {
        V7.l_2.e(activity, "activity");
        V7.l_2.e(onAdDismissedListener, "onAdDismissedListener");
        V7.l_2.e(onAdFailedToLoadedListener, "onAdFailedToLoadedListener");

        // Both loaded ads get their dismiss and show-failure callbacks before either is chosen, so
        // whichever one is shown already has them.
        if (highInterstitialAd != null) {
            highInterstitialAd.c(new E2.m_2() {
                @Override
                public void a() {}

                @Override
                public void b() {
                    Log.d("StylishTextAdsManager", "High Inter Ad was dismissed.");
                    // The slot is cleared before reloading, so loadAds sees it empty and fetches a
                    // replacement.
                    setHighInterstitialAd(null);
                    onAdDismissedListener.a();
                    loadAds(activity);
                }

                @Override
                public void c(E2.b_2 error) {
                    V7.l_2.e(error, "p0");
                    Log.d("StylishTextAdsManager", "High Inter Ad was failed to show." + error);
                    // Clearing the slot lets a later loadAds call replace the ad that could not be
                    // shown.
                    setHighInterstitialAd(null);
                }

                @Override
                public void d() {}

                @Override
                public void e() {}
            });
        }

        if (interstitialAd != null) {
            interstitialAd.c(new E2.m_2() {
                @Override
                public void a() {}

                @Override
                public void b() {
                    Log.d("StylishTextAdsManager", "Inter Ad was dismissed.");
                    setInterstitialAd(null);
                    onAdDismissedListener.a();
                    loadAds(activity);
                }

                @Override
                public void c(E2.b_2 error) {
                    V7.l_2.e(error, "p0");
                    Log.d("StylishTextAdsManager", "Inter Ad was failed to show." + error);
                    setInterstitialAd(null);
                }

                @Override
                public void d() {}

                @Override
                public void e() {}
            });
        }

        // The high ad takes priority. The regular ad is used only when no high ad is loaded and
        // the counter allows it.
        if (highInterstitialAd != null && shouldShowAd()) {
            Q2.a_2 adToShow = highInterstitialAd;
            if (adToShow != null) {
                adToShow.f(activity);
            }
        } else if (interstitialAd != null && shouldShowAd()) {
            Q2.a_2 adToShow = interstitialAd;
            if (adToShow != null) {
                adToShow.f(activity);
            }
        } else {
            onAdFailedToLoadedListener.a();
            loadAds(activity);
        }

        // Counted on every call, whether or not an ad was shown.
        AdCounter.Companion config = AdCounter.Companion;
        config.setCount(config.getCount() + 1);
    }

    public static final void setInterstitialAd(Q2.a_2 ad) {
        interstitialAd = ad;
    }

    public static final void setHighInterstitialAd(Q2.a_2 ad) {
        highInterstitialAd = ad;
    }
}
