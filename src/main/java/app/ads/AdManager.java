package app.ads;

import app.util.StatusFileUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import network.NetworkUtils;

import com.pelvavex.statusdownloader.videodownloader.R;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loads banner, native and interstitial ads in three tiers: high floor, medium floor, then any
 * price. A tier with an empty ID is skipped. Banners try the tiers one after another. Native and
 * interstitial ads request every tier at once and choose the highest available one when showing.
 */
public class AdManager {
    // Crashlytics instance
    FirebaseCrashlytics crashlytics;
    Context context;

    /**
     * The stored context is used for network checks, resource strings and ad loads. The banner
     * path casts a view's context to Activity, and the native path casts its context parameter to
     * LifecycleOwner.
     */
    public AdManager(Context context) {
        this.context = context;
        crashlytics = FirebaseCrashlytics.getInstance();
    }
    // Currently displayed banner ad view
    private AdView bannerAdView;

    /**
     * Enum to define the ad types.
     */
    public enum AdType {
        BANNER,         // Banner ads
        NATIVE_ADS,    // Native ads
    }

    /**
     * Selects the native layout in inflateNativeAdView. Each constant must have a case there.
     */
    public enum AdPlacement {
        BANNER_NATIVE,
        FULL_STATUS,
        HOME,
        HOME_STYLE_TEXT,
        INTRO_FULL,
        INTRO_MEDIUM,
        LANGUAGE_FIRST_OPEN,
        SPLASH,
        PERMISSION_FIRST_OPEN,
        SHORT_NATIVE,
    }

    // Helper method to validate ad unit IDs
    // Checks if a given ad unit ID is valid (non-null and not empty)
    private boolean isNonEmpty(String adUnitId) {
        // A whitespace-only ID counts as non-empty and is passed on to the ad request.
        return adUnitId != null && !adUnitId.isEmpty();
    }

    // Method to initialize the Mobile Ads SDK
    private void initializeMobileAds() {
        // The initialization status handed to onMobileAdsInitialized is discarded.
        MobileAds.initialize(context, AdManager::onMobileAdsInitialized);
    }

    // The initialization status is not used
    private static void onMobileAdsInitialized(InitializationStatus initializationStatus) {
    }



    // Helper method to create ad size based on the current device width
    private AdSize createAdSize(Context context, AdView bannerAdView) {
        // The context must be an Activity, or this cast throws ClassCastException. The width comes
        // from the default display, not from adFrame.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        float adWidth = bannerAdView.getWidth();

        // bannerAdView has just been added to adFrame and usually has not been laid out yet, so
        // its width is 0 and the full display width is used instead. Example: 1080 px at density
        // 2.75 gives 392.7, which the int cast truncates to 392 dp.
        if (adWidth == 0) {
            adWidth = widthPixels;
        }

        int adWidthDp = (int) (adWidth / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidthDp);
    }

    // Method to populate an ad based on a waterfall approach (try high floor, then medium, and finally any available ad)
    private void populateBannerWaterfall(View rootView, FrameLayout adFrame, boolean hideAdShimmerOnAdFailure,
                                         String highFloorAdUnitId, String mediumFloorAdUnitId, String anyPriceAdUnitId, AdLoadedCallback onTierLoaded) {
        // Attempt to show the high-floor ad first
        populateHighFloorBannerAd(rootView, adFrame, hideAdShimmerOnAdFailure, highFloorAdUnitId, mediumFloorAdUnitId, anyPriceAdUnitId, onTierLoaded);
    }

    // Method to show native ad based on conditions and priorities
    private void showAllPricesNativeAd(AtomicBoolean isAdShown, View rootView, AdPlacement adPlacement, NativeAdPreloadData nativeAdPreloadData, NativeAd ad) {
        if (ad != null && !isAdShown.get()) {
            // The flag is set before binding, so a later delivery to any tier's observer sees it
            // and binds nothing.
            isAdShown.set(true);  // Mark the ad as shown
            bindNativeAdToView(rootView, ad, adPlacement, nativeAdPreloadData.allPricesAdUnitId);
            // Hide shimmer loading effect
            hideShimmer(rootView);
        }
    }

    // Method to hide ad shimmer if a condition is met
    private void hideShimmerOnFlag(boolean hideAdShimmerOnAdFailure, View rootView, Boolean failed) {
        // The shimmer is hidden only when the last tier reports true and the caller asked for it.
        // Otherwise it keeps running.
        if (failed && hideAdShimmerOnAdFailure) {
            // Hide shimmer as the ad failed to load
            hideShimmer(rootView);
        }
    }

    // Method to show native ad in a fallback sequence if high-priced ad fails to load
    private void onHighFloorNativeAdFailed(Context context, View rootView, boolean hideAdShimmerOnAdFailure,
                                           AdPlacement adPlacement, NativeAdPreloadData nativeAdPreloadData,
                                           AtomicBoolean isAdShown, Boolean failed) {
        // failed must not be null, because "if (failed)" unboxes the Boolean and a null throws
        // NullPointerException. A false value does nothing, so the medium tier is bound only after
        // the high floor has actually reported failure.
        if (failed) {
            // Try to show a medium-priced ad after high-priced ad fails
            bindMediumFloorNativeAd(context, rootView, hideAdShimmerOnAdFailure, adPlacement, nativeAdPreloadData, isAdShown);
        }
    }

    // Method to show high-priced native ad and handle display logic
    private void showHighFloorNativeAd(AtomicBoolean isAdShown, View rootView, AdPlacement adPlacement, NativeAdPreloadData nativeAdPreloadData, NativeAd ad) {
        if (ad != null && !isAdShown.get()) {
            isAdShown.set(true);  // Mark the ad as shown
            bindNativeAdToView(rootView, ad, adPlacement, nativeAdPreloadData.highFloorAdUnitId);
            // Hide shimmer loading effect
            hideShimmer(rootView);
        }
    }

    // Method to show medium-priced native ad if available
    private void showMediumFloorNativeAd(AtomicBoolean isAdShown, View rootView, AdPlacement adPlacement, NativeAdPreloadData nativeAdPreloadData, NativeAd ad) {
        if (ad != null && !isAdShown.get()) {
            isAdShown.set(true);  // Mark the ad as shown
            bindNativeAdToView(rootView, ad, adPlacement, nativeAdPreloadData.mediumFloorAdUnitId);
            // Hide shimmer loading effect
            hideShimmer(rootView);
        }
    }

    // Method to handle the display of native ads based on priority and availability
    private void onMediumFloorNativeAdFailed(Context context, View rootView, boolean hideAdShimmerOnAdFailure,
                                             AdPlacement adPlacement, NativeAdPreloadData nativeAdPreloadData,
                                             AtomicBoolean isAdShown, Boolean failed) {
        // Same rule as the high-floor step: a null Boolean throws on unboxing, and only true moves
        // the chain on to the all-prices tier.
        if (failed) {
            // Try to show the all-price ad after the medium-priced ad fails
            bindAllPricesNativeAd(context, rootView, hideAdShimmerOnAdFailure, adPlacement, nativeAdPreloadData, isAdShown);
        }
    }

    // Method to log when a banner ad at all prices is paid true
    private void onAllPricesBannerPaid(String adUnitId, AdValue adValue) {
        // revenue holds getValueMicros() divided by one million. For example, 1,250,000 micros
        // becomes 1.25, paired with the currency code.
        double revenue = adValue.getValueMicros() / 1e6;// Convert the value from micros
        String currencyCode = adValue.getCurrencyCode(); // Get the currency code
        logAdPaidEvent(context, "banner", adUnitId, revenue, currencyCode); // Log the paid event with ad unit ID
    }

    // Method to log when a high floor banner ad is paid true
    private void onHighFloorBannerPaid(String adUnitId, AdValue adValue) {
        double revenue = adValue.getValueMicros() / 1e6;// Convert the value from micros
        String currencyCode = adValue.getCurrencyCode(); // Get the currency code
        logAdPaidEvent(context, "banner", adUnitId, revenue, currencyCode); // Log the paid event with ad unit ID
    }

    // Method to log when a medium floor banner ad is paid true
    private void onMediumFloorBannerPaid(String adUnitId, AdValue adValue) {
        double revenue = adValue.getValueMicros() / 1e6;// Convert the value from micros
        String currencyCode = adValue.getCurrencyCode(); // Get the currency code
        logAdPaidEvent(context, "banner", adUnitId, revenue, currencyCode); // Log the paid event with ad unit ID
    }

    // Method to log when a native ad is paid true
    private void onNativeAdPaid(String adUnitId, AdValue adValue) {
        // Same conversion as the banner handlers, logged under the "native" format with the ID of
        // the tier that was bound.
        double revenue = adValue.getValueMicros() / 1e6; // Convert the value from micros
        String currencyCode = adValue.getCurrencyCode();// Get the currency code
        logAdPaidEvent(context, "native", adUnitId, revenue, currencyCode); // Log the paid event with ad unit ID
    }

    // Method to preload all price ad data
    private static void preloadAllPricesNativeAd(NativeAdPreloadData nativeAdPreloadData, String adUnitId, NativeAd ad) {
        // This only stores the ad. Binding happens in whichever observer is attached to this
        // LiveData.
        nativeAdPreloadData.allPricesAdLiveData.setValue(ad);
        Log.d("AdMobAds", adUnitId + " - All prices native ad preloaded.");
    }

    // Method to preload high-floor ad data
    private static void preloadHighFloorNativeAd(NativeAdPreloadData nativeAdPreloadData, String adUnitId, NativeAd ad) {
        nativeAdPreloadData.highFloorAdLiveData.setValue(ad);
        Log.d("AdMobAds", adUnitId + " - High floor native ad preloaded.");
    }

    // Method to preload the medium floor ad data
    private static void preloadMediumFloorNativeAd(NativeAdPreloadData nativeAdPreloadData, String adUnitId, NativeAd ad) {
        nativeAdPreloadData.mediumFloorAdLiveData.setValue(ad);
        Log.d("AdMobAds", adUnitId + " - Medium floor native ad preloaded.");
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951682() {
        return StatusFileUtils.getResourceString(context, 2131951682);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951740() {
        return StatusFileUtils.getResourceString(context, 2131951740);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951683() {
        return StatusFileUtils.getResourceString(context, 2131951683);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951741() {
        return StatusFileUtils.getResourceString(context, 2131951741);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951690() {
        return StatusFileUtils.getResourceString(context, 2131951690);
    }

    public void initializeAdMobSDK() {
        if (context == null) {
            Log.e("AdMobAds", "initializeAdMobSDK: Context is null");
            FirebaseCrashlytics.getInstance().recordException(new Exception("Context is null"));
            return;
        }
        // Each call starts a new thread. The null check runs on the caller's thread, before the
        // thread is started.
        new Thread(this::initializeMobileAds).start();// This moves SDK init to background thread
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951691() {
        return StatusFileUtils.getResourceString(context, 2131951691);
    }

    public void initializeAds(
            View rootView,
            AdType adType,
            AdPlacement adPlacement,
            AdDismissedCallback onAdDismissed,
            AdLoadedCallback onTierLoaded,
            boolean hideAdShimmerOnAdFailure,
            String baseHighFloorAdUnitId,
            String baseMediumFloorAdUnitId,
            String baseAnyPriceAdUnitId) {


        if (NetworkUtils.isNetworkAvailable(context)) {
            try {
                switch (adType) {
                    case BANNER:
                        FrameLayout adFrame = rootView.findViewById(R.id.adViewContainer);
                        // post defers the waterfall to a later turn of the UI thread's queue.
                        // Anything thrown inside it runs outside the try below and is not recorded
                        // by its catch. A missing adViewContainer makes this post call throw
                        // NullPointerException, which the catch does record.
                        adFrame.post(() -> {
                            // Populate banner waterfall ads
                            populateBannerWaterfall(rootView, adFrame, hideAdShimmerOnAdFailure, baseHighFloorAdUnitId,
                                    baseMediumFloorAdUnitId, baseAnyPriceAdUnitId, onTierLoaded);
                        });
                        break;

                    case NATIVE_ADS:
                        // Preload native ads with different floor levels
                        NativeAdPreloadData nativeAdPreloadData = preloadNativeAds(
                                baseHighFloorAdUnitId,
                                baseMediumFloorAdUnitId,
                                baseAnyPriceAdUnitId
                        );
                        populateNativeAds(context, rootView, hideAdShimmerOnAdFailure, adPlacement, nativeAdPreloadData);
                        break;
                }
            } catch (Exception e) {
                // This catch covers only the synchronous dispatch, for example a missing native
                // container in populateNativeAds or a context that is not a LifecycleOwner. The
                // ads are not shown, and the shimmer is left in whatever state it reached.
                Log.e("AdMobAds", "initializeAds: " + e.getMessage());
                crashlytics.recordException(e);// Log here to analyze issue.
            }
        }
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951698() {
        return StatusFileUtils.getResourceString(context, 2131951698);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951699() {
        return StatusFileUtils.getResourceString(context, 2131951699);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951708() {
        return StatusFileUtils.getResourceString(context, 2131951708);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951709() {
        return StatusFileUtils.getResourceString(context, 2131951709);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951710() {
        return StatusFileUtils.getResourceString(context, 2131951710);
    }

    // Helper method to load an interstitial ad from AdMob
    private void loadAllPricesInterstitialAd(
        AdDismissedCallback onAdDismissed,
        AdLoadedCallback onTierLoaded,
        LoadFailureCallback onAdsFailed,
        AdHandle interstitialAdPreloadData) {

        String adUnitId = interstitialAdPreloadData.getAllPricesAdUnitId();
        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            // Clearing the slot on dismissal keeps showInterstitialAds from presenting this ad again.
            // The next call falls through to the next tier still held, or to onNoAdShown.
            @Override
            public void onAdDismissedFullScreenContent() {
                // Clear the shown ad from LiveData
                interstitialAdPreloadData.allPricesAdLiveData.setValue(null);
                // Notify that the ad was dismissed
                onAdDismissed.onAdDismissed();
            }
        };

        InterstitialAdLoadCallback interstitialAdLoadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                Log.d("AdMobAds", adUnitId + " - Inter All Price onAdLoaded: ");
                interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                interstitialAd.setOnPaidEventListener(adValue ->
                    { double revenue = adValue.getValueMicros() / 1e6;
                        String currencyCode = adValue.getCurrencyCode();
                        logAdPaidEvent(context, "interstitial", adUnitId, revenue, currencyCode);
                    });
                // Store loaded ad in LiveData
                interstitialAdPreloadData.allPricesAdLiveData.setValue(interstitialAd);
                // Notify that the ad was loaded
                onTierLoaded.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.w("AdMobAds", adUnitId + " - Inter All Price onAdFailedToLoad: " + loadAdError.getMessage());
                // Clear ad data from LiveData
                interstitialAdPreloadData.allPricesAdLiveData.setValue(null);
                // Mark ad load failure in LiveData
                interstitialAdPreloadData.allPricesAdFailedToLoadLiveData.setValue(true);
                // Notify ad load failure
                onAdsFailed.onLoadFailure();
            }
        };

        // Load the ad using the ad request and ad unit ID
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, adUnitId, adRequest , interstitialAdLoadCallback);
    }

    /**
     * Loads a high floor interstitial ad using the provided ad unit ID.
     *
     */
    private void loadHighFloorInterstitialAd(
            AdDismissedCallback onAdDismissed,
            AdLoadedCallback onTierLoaded,
            LoadFailureCallback onAdsFailed,
            AdHandle interstitialAdPreloadData) {

        String adUnitId = interstitialAdPreloadData.getHighFloorAdUnitId();

        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Clear the shown ad from LiveData
                interstitialAdPreloadData.highFloorAdLiveData.setValue(null);
                onAdDismissed.onAdDismissed();
            }
        };

        InterstitialAdLoadCallback interstitialAdLoadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                Log.d("AdMobAds", adUnitId + " - Inter High onAdLoaded: ");
                interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                interstitialAd.setOnPaidEventListener(adValue ->
                        { double revenue = adValue.getValueMicros() / 1e6;
                            String currencyCode = adValue.getCurrencyCode();
                            logAdPaidEvent(context, "interstitial", adUnitId, revenue, currencyCode);
                        });
                // Store loaded ad in LiveData
                interstitialAdPreloadData.highFloorAdLiveData.setValue(interstitialAd);
                // Notify that the ad was loaded
                onTierLoaded.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.w("AdMobAds", adUnitId + " - Inter High onAdFailedToLoad: " + loadAdError.getMessage());// Log failure reason
                // Clear ad data from LiveData
                interstitialAdPreloadData.highFloorAdLiveData.setValue(null);
                // Mark ad load failure in LiveData
                interstitialAdPreloadData.highFloorAdFailedToLoadLiveData.setValue(true);
                // Notify ad load failure
                onAdsFailed.onLoadFailure();
            }
        };

        // Load the ad using the ad request and ad unit ID
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, adUnitId, adRequest, interstitialAdLoadCallback);
    }

    /**
     * Loads a medium floor interstitial ad using the provided ad unit ID.
     *
     */
    private void loadMediumFloorInterstitialAd(
            AdDismissedCallback onAdDismissed,
            AdLoadedCallback onTierLoaded,
            LoadFailureCallback onAdsFailed,
            AdHandle interstitialAdPreloadData) {

        String adUnitId = interstitialAdPreloadData.getMediumFloorAdUnitId();
        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Clear the shown ad from LiveData
                interstitialAdPreloadData.mediumFloorAdLiveData.setValue(null);
                onAdDismissed.onAdDismissed();
            }
        };

        InterstitialAdLoadCallback interstitialAdLoadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                Log.d("AdMobAds", adUnitId + " - Inter Medium onAdLoaded: ");
                interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                interstitialAd.setOnPaidEventListener(adValue ->
                        { double revenue = adValue.getValueMicros() / 1e6;
                            String currencyCode = adValue.getCurrencyCode();
                            logAdPaidEvent(context, "interstitial", adUnitId, revenue, currencyCode);
                        });
                // Store loaded ad in LiveData
                interstitialAdPreloadData.mediumFloorAdLiveData.setValue(interstitialAd);
                // Notify that the ad was loaded
                onTierLoaded.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.w("AdMobAds", adUnitId + " - Inter Medium onAdFailedToLoad: " + loadAdError.getMessage());
                // Clear ad data from LiveData
                interstitialAdPreloadData.mediumFloorAdLiveData.setValue(null);
                // Mark ad load failure in LiveData
                interstitialAdPreloadData.mediumFloorAdFailedToLoadLiveData.setValue(true);
                // Notify ad load failure
                onAdsFailed.onLoadFailure();
            }
        };

        // Load the ad using the ad request and ad unit ID
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, adUnitId, adRequest, interstitialAdLoadCallback);
    }

    // Handles the final scenario, binding the all-price native ad if other ads fail
    private void bindAllPricesNativeAd(
            Context context,
            View rootView,
            boolean hideAdShimmerOnAdFailure,
            AdPlacement adPlacement,
            NativeAdPreloadData nativeAdPreloadData,
            AtomicBoolean isAdShown) {

        // Final fallback for native ads: try to load all-price native ad
        if (isNonEmpty(nativeAdPreloadData.allPricesAdUnitId)) {
            // LiveData hands its current value to a new observer, so an all-prices ad that
            // finished preloading while the higher tiers were still pending is shown as soon as
            // this observer attaches. The context must be a LifecycleOwner, or this cast throws
            // ClassCastException.
            nativeAdPreloadData.allPricesAdLiveData.observe((LifecycleOwner) context, (NativeAd ad) -> {
                showAllPricesNativeAd(isAdShown, rootView, adPlacement, nativeAdPreloadData, ad);
            });

            nativeAdPreloadData.allPricesAdFailedToLoadLiveData.observe((LifecycleOwner) context, (Boolean allPricesFailed) -> {
                hideShimmerOnFlag(hideAdShimmerOnAdFailure, rootView, allPricesFailed);
            });
        } else if (hideAdShimmerOnAdFailure) {
            // If no all-price ad unit is available and shimmer should be hidden, hide it
            hideShimmer(rootView);
        }
    }

    // Starts the native ad chain with the high-floor ad, falling back to medium-floor
    private void bindHighFloorNativeAd(
            Context context,
            View rootView,
            boolean hideAdShimmerOnAdFailure,
            AdPlacement adPlacement,
            NativeAdPreloadData nativeAdPreloadData) {

        // isAdShown is created once per populate call and shared by the observers of every tier,
        // so only the first non-null ad gets bound and any later ad from another tier is ignored.
        // The medium and all-prices observers are attached only after the tier above reports
        // failure. That keeps the priority order even though preloadNativeAds started all three
        // loads at the same time.
        AtomicBoolean isAdShown = new AtomicBoolean(false);

        // First, try to load the high-floor native ad
        if (isNonEmpty(nativeAdPreloadData.highFloorAdUnitId)) {
            nativeAdPreloadData.highFloorAdLiveData.observe((LifecycleOwner) context, (NativeAd ad) -> {
                showHighFloorNativeAd(isAdShown, rootView, adPlacement, nativeAdPreloadData, ad);
            });

            nativeAdPreloadData.highFloorAdFailedToLoadLiveData.observe((LifecycleOwner) context, (Boolean highFloorFailed) -> {
                onHighFloorNativeAdFailed(context, rootView, hideAdShimmerOnAdFailure, adPlacement, nativeAdPreloadData, isAdShown, highFloorFailed);
            });
        } else {
            // If no high-floor ad unit is available, proceed to medium-floor
            bindMediumFloorNativeAd(context, rootView, hideAdShimmerOnAdFailure, adPlacement, nativeAdPreloadData, isAdShown);
        }
    }

    // Handles the scenario of binding a medium-floor native ad if high-floor fails
    private void bindMediumFloorNativeAd(
            Context context,
            View rootView,
            boolean hideAdShimmerOnAdFailure,
            AdPlacement adPlacement,
            NativeAdPreloadData nativeAdPreloadData,
            AtomicBoolean isAdShown) {

        // If the medium-floor ad unit is available, try to load it
        if (isNonEmpty(nativeAdPreloadData.mediumFloorAdUnitId)) {
            nativeAdPreloadData.mediumFloorAdLiveData.observe((LifecycleOwner) context, (NativeAd ad) -> {
                showMediumFloorNativeAd(isAdShown, rootView, adPlacement, nativeAdPreloadData, ad);
            });

            // Handle failure to load the medium-floor native ad
            nativeAdPreloadData.mediumFloorAdFailedToLoadLiveData.observe((LifecycleOwner) context, (Boolean mediumFloorFailed) -> {
                onMediumFloorNativeAdFailed(context, rootView, hideAdShimmerOnAdFailure, adPlacement, nativeAdPreloadData, isAdShown, mediumFloorFailed);
            });
        } else {
            // If no medium-floor ad unit is available, proceed to all-prices
            bindAllPricesNativeAd(context, rootView, hideAdShimmerOnAdFailure, adPlacement, nativeAdPreloadData, isAdShown);
        }
    }

    // Method to populate an all-price ad in the banner ad view
    private void populateAllPricesBannerAd(View rootView, FrameLayout adFrame, boolean hideAdShimmerOnAdFailure,
                                            String anyPriceAdUnitId, AdLoadedCallback onTierLoaded) {

        if (isNonEmpty(anyPriceAdUnitId)) {// Check if the all-prices ad unit ID is valid
            bannerAdView = new AdView(rootView.getContext()); // Create a new instance of the AdMob banner ad view

            bannerAdView.setAdUnitId(anyPriceAdUnitId);// Set the ad unit ID for the banner ad view
            adFrame.removeAllViews();// Clear any existing views in the ad frame
            adFrame.addView(bannerAdView);// Add the banner ad view to the ad frame

            AdSize adSize = createAdSize(rootView.getContext(), bannerAdView);// Create the ad size for the banner ad
            AdRequest adRequest = new AdRequest.Builder().build(); // Build a new ad request

            // Set the ad size and load the ad request
            bannerAdView.setAdSize(adSize);
            bannerAdView.loadAd(adRequest);

            // Set up a listener for ad events (load and fail events)
            bannerAdView.setAdListener(new AdListener() {
                @Override
                // Called when the ad is successfully loaded
                public void onAdLoaded() {
                    // Hide the shimmer loading effect
                    hideShimmer(rootView);
                    // Make the ad frame visible
                    adFrame.setVisibility(View.VISIBLE);
                    Log.d("AdMobAds", anyPriceAdUnitId + " - populateAllPricesBannerAd onAdLoaded: ");
                }

                @Override
                // Called when the ad fails to load
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // Only the last tier decides the end state. With the flag false, a failed
                    // all-prices banner leaves the shimmer running and the frame's visibility
                    // unchanged.
                    if (hideAdShimmerOnAdFailure) {
                        // Hide the shimmer loading effect
                        hideShimmer(rootView);
                        // Remove the ad frame from the layout
                        adFrame.setVisibility(View.GONE);
                    }
                    Log.w("AdMobAds", anyPriceAdUnitId + " - populateAllPricesBannerAd onAdFailedToLoad: " + loadAdError.getMessage());
                }
            });
            // Set up a listener for the paid event (when the ad is paid)
            bannerAdView.setOnPaidEventListener(adValue -> onAllPricesBannerPaid(anyPriceAdUnitId, adValue));
        } else if (hideAdShimmerOnAdFailure) {
            // If the ad unit ID is null or empty, hide the shimmer loading effect
            hideShimmer(rootView);
            // Remove the ad frame from the layout
            adFrame.setVisibility(View.GONE);
        }
    }

    // Method to populate the banner ad with a high-floor ad unit
    private void populateHighFloorBannerAd(View rootView, FrameLayout adFrame, boolean hideAdShimmerOnAdFailure,
                                           String baseHighFloorAdUnitId, String baseMediumFloorAdUnitId, String baseAnyPriceAdUnitId,
                                           AdLoadedCallback onTierLoaded) {

        // Both the high and the medium step show the shimmer. The all-prices step does not, and
        // relies on the shimmer still being visible from these steps.
        showShimmer(rootView);// Show shimmer effect while the ad is loading

        if (isNonEmpty(baseHighFloorAdUnitId)) { // Check if the high-floor ad unit is available
            bannerAdView = new AdView(rootView.getContext());// Create a new instance of the AdMob banner ad view
            bannerAdView.setAdUnitId(baseHighFloorAdUnitId);// Set the high-floor ad unit ID
            adFrame.removeAllViews();// Clear any existing views in the ad frame
            adFrame.addView(bannerAdView); // Add the banner ad view to the ad frame
            AdSize adSize = createAdSize(rootView.getContext(), bannerAdView);// Create the ad size
            AdRequest adRequest = new AdRequest.Builder().build();// Build a new ad request

            // Set the ad size and load the ad request
            bannerAdView.setAdSize(adSize);
            bannerAdView.loadAd(adRequest);

            // Set up a listener for ad events (load and fail events)
            bannerAdView.setAdListener(new AdListener() {
                @Override
                // Called when the ad is successfully loaded
                public void onAdLoaded() {
                    // Hide the shimmer loading effect
                    hideShimmer(rootView);
                    // Ensure the ad frame is visible
                    adFrame.setVisibility(View.VISIBLE);

                    Log.d("AdMobAds", baseHighFloorAdUnitId + " - populateHighFloorBannerAd onAdLoaded: ");
                }

                @Override
                // Called when the ad fails to load
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.w("AdMobAds", baseHighFloorAdUnitId + " - populateHighFloorBannerAd onAdFailedToLoad: " + loadAdError.getMessage());// Log the error
                    // Each fallback builds a new banner view and replaces the failed one in
                    // adFrame. bannerAdView therefore always refers to the most recent tier tried.
                    populateMediumFloorBannerAd(rootView, adFrame, hideAdShimmerOnAdFailure, baseMediumFloorAdUnitId, baseAnyPriceAdUnitId, onTierLoaded);// Fallback to medium-floor or any available ad
                }
            });
            // Set up a listener for the paid event (when the ad is paid)
            bannerAdView.setOnPaidEventListener(adValue -> onHighFloorBannerPaid(baseHighFloorAdUnitId, adValue));
        } else {
            // If no high-floor ad unit is available, fall back to medium-floor or any available ad
            populateMediumFloorBannerAd(rootView, adFrame, hideAdShimmerOnAdFailure,
                    baseMediumFloorAdUnitId, baseAnyPriceAdUnitId, onTierLoaded);
        }
    }

    // Method to populate the banner ad with a medium-floor ad unit
    private void populateMediumFloorBannerAd(
            View rootView,
            FrameLayout adFrame,
            boolean hideAdShimmerOnAdFailure,
            String baseMediumFloorAdUnitId,
            String baseAnyPriceAdUnitId,
            AdLoadedCallback onTierLoaded) {


        showShimmer(rootView);// Show shimmer effect while the ad is loading
        if (isNonEmpty(baseMediumFloorAdUnitId)) { // Check if the medium-floor ad unit is available
            bannerAdView = new AdView(rootView.getContext()); // Create a new instance of the AdMob banner ad view
            bannerAdView.setAdUnitId(baseMediumFloorAdUnitId); // Set the medium-floor ad unit ID
            adFrame.removeAllViews();// Clear any existing views in the ad frame
            adFrame.addView(bannerAdView); // Add the banner ad view to the ad frame
            AdSize adSize = createAdSize(rootView.getContext(), bannerAdView); // Create the ad size for the banner ad
            AdRequest adRequest = new AdRequest.Builder().build(); // Build a new ad request

            // Set the ad size and load the ad request
            bannerAdView.setAdSize(adSize);
            bannerAdView.loadAd(adRequest);

            // Set up a listener for ad events (load and fail events)
            bannerAdView.setAdListener(new AdListener() {

                @Override
                // Called when the ad is successfully loaded
                public void onAdLoaded() {
                    // Hide the shimmer loading effect
                    hideShimmer(rootView);
                    // Make the ad frame visible
                    adFrame.setVisibility(View.VISIBLE);
                    Log.d("AdMobAds", baseMediumFloorAdUnitId + " - populateMediumFloorBannerAd onAdLoaded: ");
                }

                @Override
                // Called when the ad fails to load
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.w("AdMobAds", baseMediumFloorAdUnitId + " - populateMediumFloorBannerAd onAdFailedToLoad: " + loadAdError.getMessage());// Log the error
                    populateAllPricesBannerAd(rootView, adFrame, hideAdShimmerOnAdFailure, baseAnyPriceAdUnitId, onTierLoaded); // Fall back to an all-prices banner ad
                }
            });

            // Set up a listener for the paid event (when the ad is paid)
            bannerAdView.setOnPaidEventListener(adValue -> onMediumFloorBannerPaid(baseMediumFloorAdUnitId, adValue));
        } else {
            // If no medium-floor ad unit is available, fall back to an all-prices banner ad
            populateAllPricesBannerAd(rootView, adFrame, hideAdShimmerOnAdFailure, baseAnyPriceAdUnitId, onTierLoaded);
        }
    }

    // Method to populate a native ad view with the provided native ad content
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView, String adUnitId) {
        // Set the headline view
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        // Find and set the media view (main image or video)
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        if (mediaView != null) {
            mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
            adView.setMediaView(mediaView);
        }

        // Find and set the body view
        View bodyView = adView.findViewById(R.id.ad_body);
        if (bodyView != null) {
            adView.setBodyView(bodyView);
        }

        // Find and set the call to action button
        View callToActionView = adView.findViewById(R.id.ad_call_to_action);
        if (callToActionView != null) {
            adView.setCallToActionView(callToActionView);
        }

        // Find and set the app icon view
        View iconView = adView.findViewById(R.id.ad_app_icon);
        if (iconView != null) {
            adView.setIconView(iconView);
        }

        // Find and set the price view
        View priceView = adView.findViewById(R.id.ad_price);
        if (priceView != null) {
            adView.setPriceView(priceView);
        }

        // Find and set the star rating view
        View starRatingView = adView.findViewById(R.id.ad_stars);
        if (starRatingView != null) {
            adView.setStarRatingView(starRatingView);
        }

        // Find and set the store view
        View storeView = adView.findViewById(R.id.ad_store);
        if (storeView != null) {
            adView.setStoreView(storeView);
        }

        // Find and set the advertiser view
        View advertiserView = adView.findViewById(R.id.ad_advertiser);
        if (advertiserView != null) {
            adView.setAdvertiserView(advertiserView);
        }

        // The headline is filled whenever its view exists, with no check on the ad's value. The
        // other assets are checked one by one.
        if (adView.getHeadlineView() != null) {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }

        // An asset the ad lacks is set to INVISIBLE so the layout keeps its space. Each view must
        // be the cast type, or ClassCastException is thrown: body, price, store and advertiser
        // must be TextView, the call to action a Button, and the stars a RatingBar.
        if (mediaView != null && adView.getMediaView() != null) {
            if (nativeAd.getMediaContent() == null) {
                adView.getMediaView().setVisibility(View.INVISIBLE);
            } else {
                adView.getMediaView().setVisibility(View.VISIBLE);
                adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
            }
        }

        if (bodyView != null && adView.getBodyView() != null) {
            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }
        }

        if (callToActionView != null && adView.getCallToActionView() != null) {
            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }
        }

        if (iconView != null && adView.getIconView() != null) {
            if (nativeAd.getIcon() == null) {
                // The icon alone uses GONE, so a missing icon gives its space to neighbouring
                // views. The view must be an ImageView when the icon is present.
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        }

        if (priceView != null && adView.getPriceView() != null) {
            if (nativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }
        }

        if (storeView != null && adView.getStoreView() != null) {
            if (nativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }
        }

        if (starRatingView != null && adView.getStarRatingView() != null) {
            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
        }

        if (advertiserView != null && adView.getAdvertiserView() != null) {
            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
        }

        // setNativeAd is called after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);

        // The paid listener is keyed by whichever tier's unit ID bindNativeAdToView passed in.
        nativeAd.setOnPaidEventListener(adValue -> onNativeAdPaid(adUnitId, adValue));
    }

    // Method to preload an all-price native ad and store it in LiveData
    private void loadAllPricesNativeAd(String allPricesAdUnitId, NativeAdPreloadData nativeAdPreloadData) {
        // Initialize the NativeAdLoader and attach it to the provided ad unit ID
        new AdLoader.Builder(context, allPricesAdUnitId)
                // When an ad is successfully loaded, call the preloadAllPricesNativeAd method
                .forNativeAd(ad -> preloadAllPricesNativeAd(nativeAdPreloadData, allPricesAdUnitId, ad))
                // Handle ad loading failure, set the LiveData to indicate the failure
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed tier sets only its failure flag and leaves its ad slot as it
                        // was.
                        nativeAdPreloadData.allPricesAdFailedToLoadLiveData.setValue(true);
                        Log.w("AdMobAds", allPricesAdUnitId + " - All prices native ad failed: " + loadAdError.getMessage());
                    }
                })
                .build().loadAd(new AdRequest.Builder().build());
    }

    // Method to preload a high-floor native ad and store it in LiveData
    private void loadHighFloorNativeAd(String highFloorAdUnitId, NativeAdPreloadData nativeAdPreloadData) {
        // Initialize the NativeAdLoader and attach it to the provided ad unit ID
        new AdLoader.Builder(context, highFloorAdUnitId)
                // When an ad is successfully loaded, call the preloadHighFloorNativeAd method
                .forNativeAd(ad -> preloadHighFloorNativeAd(nativeAdPreloadData, highFloorAdUnitId, ad))
                // Handle ad loading failure, set the LiveData to indicate the failure
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        nativeAdPreloadData.highFloorAdFailedToLoadLiveData.setValue(true);
                        Log.w("AdMobAds", highFloorAdUnitId + " - High floor native ad failed: " + loadAdError.getMessage());
                    }
                })
                .build().loadAd(new AdRequest.Builder().build());
    }

    // Method to preload a medium-floor native ad and store it in LiveData
    private void loadMediumFloorNativeAd(String mediumFloorAdUnitId, NativeAdPreloadData nativeAdPreloadData) {
        // Initialize the NativeAdLoader and attach it to the provided ad unit ID
        new AdLoader.Builder(context, mediumFloorAdUnitId)
                // When an ad is successfully loaded, call the preloadMediumFloorNativeAd method
                .forNativeAd(ad -> preloadMediumFloorNativeAd(nativeAdPreloadData, mediumFloorAdUnitId, ad))
                // Handle ad loading failure, set the LiveData to indicate the failure
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        nativeAdPreloadData.mediumFloorAdFailedToLoadLiveData.setValue(true);
                        Log.w("AdMobAds", mediumFloorAdUnitId + " - Medium floor native ad failed: " + loadAdError.getMessage());
                    }
                })
                .build().loadAd(new AdRequest.Builder().build());
    }

    // Utility method to show shimmer effect
    private void showShimmer(View rootView) {
        ShimmerFrameLayout shimmerLayout = rootView.findViewById(R.id.shimmer_layout);
        if (shimmerLayout != null) {
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
        }
    }

    // Utility method to hide shimmer effect
    private void hideShimmer(View rootView) {
        ShimmerFrameLayout shimmerLayout = rootView.findViewById(R.id.shimmer_layout);
        if (shimmerLayout != null) {
            // The null check lets layouts without shimmer_layout use these helpers. Hiding sets
            // the view to GONE, so it stops taking space.
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
        }
    }

    // Hook for logging ad paid events; currently does nothing
    public static void logAdPaidEvent(Context context, String adFormat, String adUnitId, double revenue, String currencyCode) {
    }


    // Get the resource string based on the resource ID
    public String getResourceText2131951686() {
        return StatusFileUtils.getResourceString(context, 2131951686);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951687() {
        return StatusFileUtils.getResourceString(context, 2131951687);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951738() {
        return StatusFileUtils.getResourceString(context, 2131951738);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951739() {
        return StatusFileUtils.getResourceString(context, 2131951739);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951742() {
        return StatusFileUtils.getResourceString(context, 2131951742);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951743() {
        return StatusFileUtils.getResourceString(context, 2131951743);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951744() {
        return StatusFileUtils.getResourceString(context, 2131951744);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951745() {
        return StatusFileUtils.getResourceString(context, 2131951745);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951684() {
        return StatusFileUtils.getResourceString(context, 2131951684);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951685() {
        return StatusFileUtils.getResourceString(context, 2131951685);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951692() {
        return StatusFileUtils.getResourceString(context, 2131951692);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951693() {
        return StatusFileUtils.getResourceString(context, 2131951693);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951702() {
        return StatusFileUtils.getResourceString(context, 2131951702);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951703() {
        return StatusFileUtils.getResourceString(context, 2131951703);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951704() {
        return StatusFileUtils.getResourceString(context, 2131951704);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951705() {
        return StatusFileUtils.getResourceString(context, 2131951705);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951706() {
        return StatusFileUtils.getResourceString(context, 2131951706);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951707() {
        return StatusFileUtils.getResourceString(context, 2131951707);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951712() {
        return StatusFileUtils.getResourceString(context, 2131951712);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951713() {
        return StatusFileUtils.getResourceString(context, 2131951713);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951714() {
        return StatusFileUtils.getResourceString(context, 2131951714);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951715() {
        return StatusFileUtils.getResourceString(context, 2131951715);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951716() {
        return StatusFileUtils.getResourceString(context, 2131951716);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951717() {
        return StatusFileUtils.getResourceString(context, 2131951717);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951718() {
        return StatusFileUtils.getResourceString(context, 2131951718);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951719() {
        return StatusFileUtils.getResourceString(context, 2131951719);
    }

    /**
     * Returns the handle at once, before any load completes. The caller passes it to
     * showInterstitialAds later.
     */
    public AdHandle preloadInterstitialAds(
            AdDismissedCallback onAdDismissed,
            AdLoadedCallback onTierLoaded,
            LoadFailureCallback onAdsFailed,
            String baseHighFloorAdUnitId,
            String baseMediumFloorAdUnitId,
            String baseAnyPriceAdUnitId) {

        // Initialize the interstitial data holder
        AdHandle interstitialAdPreloadData = new AdHandle(
                baseHighFloorAdUnitId,
                baseMediumFloorAdUnitId,
                baseAnyPriceAdUnitId);

        // Check for network availability before attempting to load any ads
        if (NetworkUtils.isNetworkAvailable(context)) {
            // Attempt to load high-floor ad first
            if (isNonEmpty(baseHighFloorAdUnitId)) {
                // The three loads start one right after another without waiting for each other.
                // Each tier reports on its own, so onTierLoaded fires once per loaded tier and
                // onAdsFailed once per failed tier, up to three calls in all. When offline, no
                // load starts and the handle comes back with no ads.
                loadHighFloorInterstitialAd(onAdDismissed,
                        onTierLoaded,
                        onAdsFailed,
                        interstitialAdPreloadData);
            }

            // Then medium-floor ad
            if (isNonEmpty(baseMediumFloorAdUnitId)) {
                loadMediumFloorInterstitialAd(onAdDismissed,
                        onTierLoaded,
                        onAdsFailed,
                        interstitialAdPreloadData);
            }

            // Finally, all-price ad (fallback)
            if (isNonEmpty(baseAnyPriceAdUnitId)) {
                loadAllPricesInterstitialAd(onAdDismissed,
                        onTierLoaded,
                        onAdsFailed,
                        interstitialAdPreloadData);
            }
        }

        // Return the interstitial preload data object
        return interstitialAdPreloadData;
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951720() {
        return StatusFileUtils.getResourceString(context, 2131951720);
    }

    /**
     * Returns at once. The ads and failure flags arrive later through the LiveData fields of the
     * returned object.
     */
    public NativeAdPreloadData preloadNativeAds(
            String baseHighFloorAdUnitId,
            String baseMediumFloorAdUnitId,
            String baseAnyPriceAdUnitId) {

        NativeAdPreloadData nativeAdPreloadData = new NativeAdPreloadData(baseHighFloorAdUnitId
                , baseMediumFloorAdUnitId, baseAnyPriceAdUnitId);

        if (NetworkUtils.isNetworkAvailable(context)) {// Check for network availability

            // Try to preload high floor native ad
            if (isNonEmpty(baseHighFloorAdUnitId)) {
                // All three native loads run at once, and their results are only stored. Nothing
                // is shown until populateNativeAds attaches observers. When offline, no tier gets
                // an ad or a failure flag.
                loadHighFloorNativeAd(baseHighFloorAdUnitId, nativeAdPreloadData);
            }

            // Then try medium floor
            if (isNonEmpty(baseMediumFloorAdUnitId)) {
                loadMediumFloorNativeAd(baseMediumFloorAdUnitId, nativeAdPreloadData);
            }

            // Then fallback to all-prices ad
            if (isNonEmpty(baseAnyPriceAdUnitId)) {
                loadAllPricesNativeAd(baseAnyPriceAdUnitId, nativeAdPreloadData);
            }
        }
        return nativeAdPreloadData;
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951721() {
        return StatusFileUtils.getResourceString(context, 2131951721);
    }

    public void showInterstitialAds(
            Activity activity, // Activity used to show the ad
            NoAdShownCallback onNoAdShown, // Callback to execute when no ad is shown
            AdHandle interstitialAdPreloadData // Preloaded ad data containing ad unit IDs and status
    ) {

        // Case 1: If preloaded ad data is null, log an error and continue without an ad
        if (Objects.isNull(interstitialAdPreloadData)) {
            Log.e("AdMobAds", "showInterstitialAds: interstitialAdPreloadData is null");
            // A null handle is treated as having no ad, so the app flow continues at once.
            onNoAdShown.onNoAdShown(); // Continue without an ad
            return;
        }

        // Case 2: Show the high-floor interstitial ad if it has been loaded successfully
        if (Objects.nonNull(interstitialAdPreloadData) && interstitialAdPreloadData.highFloorAdLiveData.getValue() != null) {
            // All three tiers may hold a loaded ad at the same time. The highest non-null one is
            // shown, and the others stay in their slots for a later call. onNoAdShown runs only when
            // nothing is shown. After a shown ad, the flow continues through onAdDismissed, which
            // that tier's full-screen callback calls on dismissal.
            interstitialAdPreloadData.highFloorAdLiveData.getValue().show(activity); // Present the high-floor ad to the user
        // Case 3: If high-floor ad fails, show the medium-floor interstitial ad if it has been loaded successfully
        } else if (Objects.nonNull(interstitialAdPreloadData) && interstitialAdPreloadData.mediumFloorAdLiveData.getValue() != null) {
            interstitialAdPreloadData.mediumFloorAdLiveData.getValue().show(activity); // Present the medium-floor ad
        // Case 4: If both high and medium-floor ads fail, show the all-prices interstitial ad if it has been loaded successfully
        } else if (Objects.nonNull(interstitialAdPreloadData) && interstitialAdPreloadData.allPricesAdLiveData.getValue() != null) {
            interstitialAdPreloadData.allPricesAdLiveData.getValue().show(activity); // Present the all-prices ad
        // Case 5: If no ads are available or loaded, continue the app flow without an ad
        } else {
            onNoAdShown.onNoAdShown(); // Continue without an ad
        }
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951722() {
        return StatusFileUtils.getResourceString(context, 2131951722);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951723() {
        return StatusFileUtils.getResourceString(context, 2131951723);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951724() {
        return StatusFileUtils.getResourceString(context, 2131951724);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951725() {
        return StatusFileUtils.getResourceString(context, 2131951725);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951726() {
        return StatusFileUtils.getResourceString(context, 2131951726);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951727() {
        return StatusFileUtils.getResourceString(context, 2131951727);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951728() {
        return StatusFileUtils.getResourceString(context, 2131951728);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951730() {
        return StatusFileUtils.getResourceString(context, 2131951730);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951731() {
        return StatusFileUtils.getResourceString(context, 2131951731);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951671() {
        return StatusFileUtils.getResourceString(context, 2131951671);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951732() {
        return StatusFileUtils.getResourceString(context, 2131951732);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951672() {
        return StatusFileUtils.getResourceString(context, 2131951672);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951733() {
        return StatusFileUtils.getResourceString(context, 2131951733);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951673() {
        return StatusFileUtils.getResourceString(context, 2131951673);
    }

    // Get the resource string based on the resource ID
    public String getAndroidXText2131951735() {
        return context.getString(2131951735);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951677() {
        return StatusFileUtils.getResourceString(context, 2131951677);
    }

    // Get the resource string based on the resource ID
    public String getAndroidXText2131951736() {
        return context.getString(2131951736);
    }

    // Get the resource string based on the resource ID
    public String getResourceText2131951678() {
        return StatusFileUtils.getResourceString(context, 2131951678);
    }

    // Get the resource string based on the resource ID
    public String getAndroidXText2131951737() {
        return context.getString(2131951737);
    }

    /**
     * The context must be a LifecycleOwner because the bind methods observe LiveData with it. It
     * is this parameter, not the stored field, that they use.
     */
    public void populateNativeAds(
            Context context,
            View rootView,
            boolean hideAdShimmerOnAdFailure,
            AdPlacement adPlacement,
            NativeAdPreloadData nativeAdPreloadData) {

        // Check network availability
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // When offline or when every unit ID is empty, the method returns before the container
            // is cleared or the shimmer is shown, so the views stay as they were.
            return;
        }
        // Check if any native ad unit IDs are available
        if (Objects.isNull(nativeAdPreloadData) || (!isNonEmpty(nativeAdPreloadData.highFloorAdUnitId)
                && !isNonEmpty(nativeAdPreloadData.mediumFloorAdUnitId)
                && !isNonEmpty(nativeAdPreloadData.allPricesAdUnitId))) {
            return;
        }

        // Setup the layout for native ad loading
        LinearLayout nativeAdContainer = rootView.findViewById(2131362537);
        // The placeholder is inflated with attachToRoot false and then added by hand, after the
        // container is cleared, so exactly one child remains.
        LayoutInflater inflater = (LayoutInflater) rootView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        nativeAdContainer.removeAllViews();
        View placeholderView = inflater.inflate(2131558664, nativeAdContainer, false);

        nativeAdContainer.addView(placeholderView);
        showShimmer(rootView);
        // The shimmer is shown before the observers attach, because an already preloaded ad may be
        // delivered, and the shimmer hidden, during this call.
        bindHighFloorNativeAd(context, rootView, hideAdShimmerOnAdFailure, adPlacement, nativeAdPreloadData);
    }

    /**
     * Every AdPlacement constant needs a case here. A constant without one reaches default and
     * throws IllegalArgumentException, and a null placement throws NullPointerException at the
     * switch itself. The root of each layout must be a NativeAdView, or the cast throws. Inflating
     * with a null parent drops the root's layout_ attributes, so the container's defaults apply
     * once it is added.
     */
    private NativeAdView inflateNativeAdView(View rootView, AdPlacement adPlacement) {
        LayoutInflater inflater = (LayoutInflater) rootView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (adPlacement) {
            case HOME_STYLE_TEXT:
                return (NativeAdView) inflater.inflate(R.layout.ad_unit_home_ai_text_small,null);
            case HOME:
                return (NativeAdView) inflater.inflate(R.layout.ad_unit_home_ai,null);
            case FULL_STATUS:
                return (NativeAdView) inflater.inflate(R.layout.ad_unit_full_status,null);
            case SHORT_NATIVE:
                return (NativeAdView) inflater.inflate(R.layout.ad_unit_short_status,null);
            case BANNER_NATIVE:
                return (NativeAdView) inflater.inflate(R.layout.ad_unit_banner_status,null);
            case LANGUAGE_FIRST_OPEN:
                return (NativeAdView) inflater.inflate(R.layout.ad_unit_language_first_open,null);
            case SPLASH:
                return (NativeAdView) inflater.inflate(R.layout.ad_unit_splash,null);
            case PERMISSION_FIRST_OPEN:
                return (NativeAdView) inflater.inflate(R.layout.ad_unit_permission_first_open,null);
            case INTRO_FULL:
                return (NativeAdView) inflater.inflate(R.layout.ad_unit_intro_full,null);
            case INTRO_MEDIUM:
                return (NativeAdView) inflater.inflate(R.layout.ad_unit_intro_medium,null);
            default:
                throw new IllegalArgumentException("Invalid AdPlacement: " + adPlacement);
        }
    }

    // Method to bind the native ad to a NativeAdView and populate its content
    private void bindNativeAdToView(View rootView,NativeAd ad, AdPlacement adPlacement,String adUnitId) {
        // If this container is missing, nothing is added. The caller has still set isAdShown and
        // hides the shimmer, so no other tier will be tried.
        FrameLayout adViewGroup = rootView.findViewById(2131362185);
        NativeAdView adView = inflateNativeAdView(rootView,adPlacement);
        if (adView != null && adViewGroup != null) {
            populateNativeAdView(ad, adView,adUnitId); // Fill the ad view with the ad's content
            adViewGroup.removeAllViews(); // Clear any existing views in the container
            adViewGroup.addView(adView); // Add the newly filled ad view
        }
    }

    // The ad unit ids the screens ask for, each from its own string resource
    public String getHighFloorAppOpenAdUnitId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_high_floor_app_open_ad_unit_id);
    }

    public String getMediumFloorAppOpenAdUnitId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_medium_floor_app_open_ad_unit_id);
    }

    public String getAppOpenAdUnitId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_app_open_ad_unit_id);
    }

    public String getBannerHighUnitId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_banner_high_unit_id);
    }

    public String getBannerUnitId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_banner_unit_id);
    }

    public String getPrimaryAdId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_primary_ad_id);
    }

    public String getSecondaryAdId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_secondary_ad_id);
    }

    public String getHighBannerId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_high_banner_id);
    }

    public String getBannerId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_banner_id);
    }

    public String getInterSplashHighAdUnitId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_inter_splash_high_ad_unit_id);
    }

    public String getInterSplashMediumAdUnitId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_inter_splash_medium_ad_unit_id);
    }

    public String getInterSplashAdUnitId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_inter_splash_ad_unit_id);
    }

    public String getOnboardingInterHighId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_onboarding_inter_high_id);
    }

    public String getOnboardingInterId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_onboarding_inter_id);
    }

    public String getFullStatusInterHighAdId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_full_status_inter_high_ad_id);
    }

    public String getFullStatusInterLowAdId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_full_status_inter_low_ad_id);
    }

    public String getInterstitialAdId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_interstitial_ad_id);
    }

    public String getUnityAdId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_unity_ad_id);
    }

    public String getInterstitialHighAdUnitId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_interstitial_high_ad_unit_id);
    }

    public String getInterstitialAdUnitId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_interstitial_ad_unit_id);
    }

    public String getHighInterstitialAdUnitId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_high_interstitial_ad_unit_id);
    }

    public String getExitNativeHighUnitId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_exit_native_high_unit_id);
    }

    public String getExitNativeUnitId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_exit_native_unit_id);
    }

    public String getNativeSplashHighAdUnitId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_native_splash_high_ad_unit_id);
    }

    public String getNativeSplashMediumAdUnitId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_native_splash_medium_ad_unit_id);
    }

    public String getNativeSplashAdUnitId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_native_splash_ad_unit_id);
    }

    public String getNativeLanguageHighAdUnitId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_native_language_high_ad_unit_id);
    }

    public String getNativeLanguageMediumAdUnitId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_native_language_medium_ad_unit_id);
    }

    public String getNativeLanguageAdUnitId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_native_language_ad_unit_id);
    }

    public String getOnboardingNativeHighId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_onboarding_native_high_id);
    }

    public String getOnboardingNativeMediumId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_onboarding_native_medium_id);
    }

    public String getOnboardingNativeId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_onboarding_native_id);
    }

    public String getIntroPage2HighId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_intro_page2_high_id);
    }

    public String getIntroPage2MediumId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_intro_page2_medium_id);
    }

    public String getIntroPage2Id() {
        return StatusFileUtils.getResourceString(context, R.string.admob_intro_page2_id);
    }

    public String getIntroPage3HighId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_intro_page3_high_id);
    }

    public String getIntroPage3Id() {
        return StatusFileUtils.getResourceString(context, R.string.admob_intro_page3_id);
    }

    public String getIntroPage4HighId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_intro_page4_high_id);
    }

    public String getIntroPage4Id() {
        return StatusFileUtils.getResourceString(context, R.string.admob_intro_page4_id);
    }

    public String getIntroPage5HighId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_intro_page5_high_id);
    }

    public String getIntroPage5Id() {
        return StatusFileUtils.getResourceString(context, R.string.admob_intro_page5_id);
    }

    public String getNativePermissionHighAdUnitId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_native_permission_high_ad_unit_id);
    }

    public String getNativePermissionAdUnitId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_native_permission_ad_unit_id);
    }

    public String getNativeProfileFinderHighAdUnitId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_native_profile_finder_high_ad_unit_id);
    }

    public String getNativeProfileFinderAdUnitId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_native_profile_finder_ad_unit_id);
    }

    public String getDirectChatNativeHighAdId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_direct_chat_native_high_ad_id);
    }

    public String getDirectChatNativeLowAdId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_direct_chat_native_low_ad_id);
    }

    public String getFullStatusNativeHighAdId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_full_status_native_high_ad_id);
    }

    public String getFullStatusNativeLowAdId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_full_status_native_low_ad_id);
    }

    public String getNativeHighAdId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_native_high_ad_id);
    }

    public String getNativeAdId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_native_ad_id);
    }

    public String getNativeHighAdUnitId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_native_high_ad_unit_id);
    }

    public String getNativeAdUnitId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_native_ad_unit_id);
    }

    public String getHighNativeAdUnitId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_high_native_ad_unit_id);
    }

    public String getLargeNativeAdId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_large_native_ad_id);
    }

    public String getMediumNativeAdId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_medium_native_ad_id);
    }

    public String getHighNativeAdId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_high_native_ad_id);
    }

    public String getHighAdId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_high_ad_id);
    }

    public String getAdId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_ad_id);
    }

    public String getHighNativeId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_high_native_id);
    }

    public String getNativeId() {
        return StatusFileUtils.getResourceString(context, R.string.admob_native_id);
    }
}
