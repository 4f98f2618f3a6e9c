/*
 * Runs the launch screen. It prepares the ad settings, schedules a recurring notification worker
 * and waits for the remote config fetch result. When the result arrives, initAfterConfig may show
 * an app-open ad, loads native ads, applies ad settings parsed from a remote JSON string to the
 * static adsController, and starts the splash interstitials. Interstitials are tried from the high
 * floor down to medium and then the lowest, and the continue card stays disabled until one loads
 * or the chain runs out. Continue opens ActivityLoadingAd and finishes this screen.
 */
package com.pelvavex.statusdownloader.videodownloader.MyActivity;

import app.util.AppPreferences;
import app.util.StatusFileUtils;

import app.ads.AdHandle;
import app.ads.AdManager;
import app.ads.NativeAdPreloadData;

import app.util.AndroidUtils;

import ads.AdsController;

import com.google.gson.Gson;

import viewmodel.RemoteConfigViewModel;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import network.NetworkUtils;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelvavex.statusdownloader.videodownloader.R;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.callbacks.CallbackSettings;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.databases.prefs.AdSettings;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.databases.prefs.SharedPref;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.AdStatus;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.Ads;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.App;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.Settings;
import com.pelvavex.statusdownloader.videodownloader.services.NotificationsWorker;
import com.pelvavex.statusdownloader.videodownloader.util.MyApplication;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class SplashActivity extends AppCompatActivity {
    public static final String TAG = "SplashActivity";

    /**
     * These fields are static, so their values outlive this activity instance and can be reached
     * from other classes.
     */
    public static NativeAdPreloadData nativeLanguageAd = null;
    public static AdHandle splashAdSet = null;
    /**
     * Created anew in each onCreate and used by parseApiResponse, so parsing depends on onCreate
     * having run first.
     */
    static AdsController adsController;
    MaterialCardView continueCard;
    boolean hasHighInterstitial;
    boolean hasInterstitial;
    boolean hasMediumInterstitial;
    AVLoadingIndicatorView loadingIndicator;
    ImageView logoImage;
    AdManager adManager;
    FirebaseRemoteConfig remoteConfig;
    TextView statusText;
    ShimmerFrameLayout shimmerLayout;
    AppPreferences prefs;

    AdSettings databasePrefs;
    SharedPref sharedPref;

    Ads ads;
    AdStatus adStatus;
    Settings appSettings;
    App app;

    // loading indicator starts
    private void showLoading() {
        // Disabling the continue card here is what makes the user wait; only hideLoading enables
        // it again.
        loadingIndicator.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
        continueCard.setEnabled(false);
    }

    /**
     * Every path that ends the ad wait calls this: an ad loaded at any floor, a failure at the
     * lowest floor, or no lowest-floor unit id.
     */
    private void hideLoading() {
        loadingIndicator.setVisibility(View.GONE);
        shimmerLayout.stopShimmer();
        shimmerLayout.setShimmer(null);
        continueCard.setEnabled(true);
    }

    private boolean hasText(String id) {
        return id != null && !id.isEmpty();
    }

    private static void onNativeAdShown() {
    }

    private static void onNativeAdFailed() {
    }

    /**
     * The shared guard lets only the first non-null ad to arrive end the wait; later results and
     * null values are ignored.
     */
    private void onLowFloorAdLoaded(AtomicBoolean guard, InterstitialAd result) {
        if (result == null || guard.get()) return;
        guard.set(true);
        hideLoading();
    }

    /**
     * A failure at the lowest floor ends the wait because no further floor remains; a false value
     * does nothing.
     */
    private void onLowFloorAdFailed(Boolean failed) {
        if (failed) hideLoading();
    }

    private void onHighFloorAdLoaded(AtomicBoolean guard, InterstitialAd result) {
        if (result == null || guard.get()) return;
        guard.set(true);
        hideLoading();
    }

    /**
     * A true failure value moves down to the medium floor with the same guard, so whichever floor
     * delivers first ends the wait.
     */
    private void onHighFloorAdFailed(AdHandle ads, AtomicBoolean guard, Boolean failed) {
        if (failed) loadMediumPriorityAds(ads, guard);
    }

    private void onMediumFloorAdFailed(AdHandle ads, AtomicBoolean guard, Boolean failed) {
        if (failed) loadLowPriorityAds(ads, guard);
    }

    private void onMediumFloorAdLoaded(AtomicBoolean guard, InterstitialAd result) {
        if (result == null || guard.get()) return;
        guard.set(true);
        hideLoading();
    }

    private void onContinueClicked(View v) {
        proceedToNext();
    }

    private void onRemoteConfigFetched(Boolean fetched) {
        // A null value counts as a failed fetch. Either way, initialization continues with
        // whatever values remote config holds.
        String msg = (fetched != null && fetched) ? "Remote Config fetched successfully." : "Failed to fetch Remote Config. Proceeding with defaults.";
        Log.d(TAG, msg);
        // Proceed with app config fetch
        initAfterConfig();
    }

    private void openLoadingAd() {
        synchronized (SplashActivity.this) {
            startActivity(new Intent(getApplicationContext(), ActivityLoadingAd.class));
            finish();
        }
    }

    private void openHomeOrLanguage() {
        ActivityLoadingAd.openHomeOrLanguage(SplashActivity.this);
    }

    private static void onAdSkipped() {
    }

    private static void onAdTimeout() {
    }

    // load native ad
    private void loadNativeSplashAd() {
        boolean enableNativeSplash = remoteConfig.getBoolean("native_splash");
        // Skipped without a network or when native_splash is off. Unlike the other ad loaders, all
        // three unit ids are passed here with no per-floor flags.
        if (!NetworkUtils.isNetworkAvailable(this) || !enableNativeSplash)
            return;


        CardView adContainer = findViewById(R.id.nativeAdContainer);

        adContainer.setVisibility(View.VISIBLE);
        View adView = this.getLayoutInflater().inflate(R.layout.native_ad_splash, null, false);
        adContainer.addView(adView);

        adManager.initializeAds(
                adView,
                AdManager.AdType.NATIVE_ADS,                 // ad type
                AdManager.AdPlacement.SPLASH,                // placement
                () -> onNativeAdShown(),
                () -> onNativeAdFailed(),
                true,
                adManager.getNativeSplashHighAdUnitId(),
                adManager.getNativeSplashMediumAdUnitId(),
                adManager.getNativeSplashAdUnitId()
        );
    }


    // lowest floor logic, last step of the fallback chain
    private void loadLowPriorityAds(AdHandle ads, AtomicBoolean guard) {
        // ✅ Low Priority (lowest) — only if available

        if (hasText(ads.getAllPricesAdUnitId())) {
            // These observers are bound to this activity's lifecycle, so they stop receiving
            // values once the activity is destroyed.
            ads.allPricesAdLiveData.observe(this, r -> onLowFloorAdLoaded(guard, r));
            ads.allPricesAdFailedToLoadLiveData.observe(this, failed -> onLowFloorAdFailed(failed));
        } else {
            hideLoading(); // nothing to load
        }
    }

    // high floor logic; on failure falls back to medium, then to the lowest floor
    private void loadHighPriorityAds(AdHandle ads) {
        // High Priority loading
        AtomicBoolean adDelivered = new AtomicBoolean(false);

        // When the handle reports no high-floor id, the chain starts at the medium floor with a
        // fresh guard.
        if (hasText(ads.getHighFloorAdUnitId())) {
            ads.highFloorAdLiveData.observe(this, result -> onHighFloorAdLoaded(adDelivered, result));
            ads.highFloorAdFailedToLoadLiveData.observe(this, failed -> onHighFloorAdFailed(ads, adDelivered, failed));
        }else{
            loadMediumPriorityAds(ads, adDelivered);
        }

    }

    private void loadMediumPriorityAds(AdHandle ads, AtomicBoolean guard) {
        // Same pattern one floor down: a missing medium id and a medium failure both lead to the
        // lowest floor.
        if (hasText(ads.getMediumFloorAdUnitId())) {
            ads.mediumFloorAdLiveData.observe(this, r -> onMediumFloorAdLoaded(guard, r));
            ads.mediumFloorAdFailedToLoadLiveData.observe(this, failed -> onMediumFloorAdFailed(ads, guard, failed));
        } else {
            loadLowPriorityAds(ads, guard);
        }
    }

    // get language native ad data
    private void loadLanguageNativeAd() {
        if (!NetworkUtils.isNetworkAvailable(this))
            return;

        boolean enableHigh = remoteConfig.getBoolean("Native_language_high");
        boolean enableMedium = remoteConfig.getBoolean("Native_language_medium");
        boolean enableLow = remoteConfig.getBoolean("Native_language");

        // Preloads only when at least one flag is on, and each floor's id is passed only when its
        // flag is on. When every flag is off, nativeLanguageAd keeps its current value.
        if (enableHigh || enableMedium || enableLow) {

            nativeLanguageAd = adManager.preloadNativeAds(
                    enableHigh ? adManager.getNativeLanguageHighAdUnitId() : null,
                    enableMedium ? adManager.getNativeLanguageMediumAdUnitId() : null,
                    enableLow ? adManager.getNativeLanguageAdUnitId() : null
            );
        }
    }

    private void initAfterConfig() {

        // Shows the app-open ad through the application object only while SharedPref reports a
        // first app open.
        if (sharedPref.isFirstTimeOpenApp()) {
            ((MyApplication) getApplication()).showAppOpenAd();
        }

        // ✅ Remote config values
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Read again here because onCreate read these before the fetch result arrived;
        // showSplashAds uses these later values.
        hasHighInterstitial = remoteConfig.getBoolean("inter_splash_high");
        hasMediumInterstitial = remoteConfig.getBoolean("inter_splash_medium");
        hasInterstitial = remoteConfig.getBoolean("inter_splash");

        // ✅ Ad Manager instance
        adManager = new AdManager(this);

        // Order matters: fetchAppConfig applies ads to adsController before showSplashAds requests
        // interstitials. Both rely on adManager being created just above.
        loadNativeSplashAd();       // splash native ad
        loadLanguageNativeAd();     // preload language native ad
        fetchAppConfig();           // apply app config from remote config
        showSplashAds();            // then start loading interstitial ads
    }

    private void proceedToNext() {
        runOnUiThread(() -> openLoadingAd());
    }


    private void fetchAppConfig() {
        // Decodes the stored constant, keeps the text before the first "_applicationId_" marker
        // and swaps the local-host prefix for the configured host, then saves the result as the
        // base URL.
        String configBaseUrl = AndroidUtils.decodeTripleBase64("WVVoU01HTklUVFpNZVRsc1kyMUdjR0p0Tlhaa2JVWXdZak5KZFZreU9YUk1NMXB3V2tkc2RXSnNPV2hqU0VKellWZE9hR1JIYkhaaWEyeHJXREpPZG1KVE5YcGtSMFl3WkZoT2VsbFlXbXhqYVRWNlpFZEdNR1JZVG10aU0yUjFZa2M1YUZwSFZubE1ibHB3V2tkV2RscEhPVE5pYlhoMldWZFNiR05uUFQwPQ==").split("_applicationId_")[0].replace("http://localhost", "https://apps.example");
        sharedPref.setBaseUrl(configBaseUrl);
        // The app settings come from a remote config string here, not from a request to that base
        // URL.
        String apiResponse = remoteConfig.getString("vidinn_api_response");
        parseApiResponse(apiResponse);
        Log.d(TAG, "Start request config");
    }

    private void showSplashAds() {

        boolean hasAnyAd = hasHighInterstitial || hasMediumInterstitial || hasInterstitial;

        // Without a network, or with every interstitial flag off, the screen skips the ad chain
        // and hands off at once to ActivityLoadingAd.openHomeOrLanguage.
        if (!NetworkUtils.isNetworkAvailable(this) || !hasAnyAd) {
            ActivityLoadingAd.openHomeOrLanguage(SplashActivity.this);
            return;
        }

        shimmerLayout.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);

        String highFloorAdUnit = hasHighInterstitial ? adManager.getInterSplashHighAdUnitId() : null;
        String mediumFloorAdUnit = hasMediumInterstitial ? adManager.getInterSplashMediumAdUnitId() : null;
        String nonfloorAdUnit = hasInterstitial ? adManager.getInterSplashAdUnitId() : null;

        // The first callback opens home or language. The returned handle is kept in the static
        // splashAdSet and then observed floor by floor, starting from the high end.
        splashAdSet = adManager.preloadInterstitialAds(
                () -> openHomeOrLanguage(),
                () -> onAdSkipped(),
                () -> onAdTimeout(),
                highFloorAdUnit,
                mediumFloorAdUnit,
                nonfloorAdUnit
        );
        loadHighPriorityAds(splashAdSet);
    }


    /**
     * Applies the settings only when the JSON parses and its status equals "ok". A null string, a
     * parse error or any other status only logs, leaving the fields and the adsController
     * unchanged.
     */
    public void parseApiResponse(String jsonResponse) {
        if (jsonResponse != null) {
            Gson jsonParser = new Gson();
            try {
                CallbackSettings settings = jsonParser.fromJson(jsonResponse, CallbackSettings.class);
                if (settings != null && "ok".equals(settings.status)) {
                    ads = settings.ads;
                    adStatus = settings.ads_status;
                    appSettings = settings.settings;
                    app = settings.app;

                    // Apply the ads and ad status using the adsController
                    adsController.applyAds(ads);
                    adsController.applyAdStatus(adStatus);

                    // Save menus to SharedPref
                    sharedPref.setMenus(settings.menus);
                } else {
                    Log.e("onResponse", "Response is null or status is not ok");
                }
            } catch (Exception e) {
                Log.e("requestAPI", "JSON parsing error: " + e.getMessage());
            }
        } else {
            Log.e("requestAPI", "JSON response is null");
        }
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        StatusFileUtils.hideSystemBars(this);

        // These must exist before the remote config result arrives, since initAfterConfig and
        // parseApiResponse use sharedPref and adsController.
        prefs = new AppPreferences(this);
        sharedPref = new SharedPref(this);
        databasePrefs = new AdSettings(this);
        adsController = new AdsController(this);
        adsController.configurePrimaryAds();

        // Remote config values
        remoteConfig = FirebaseRemoteConfig.getInstance();
        hasHighInterstitial = remoteConfig.getBoolean("inter_splash_high");
        hasMediumInterstitial = remoteConfig.getBoolean("inter_splash_medium");
        hasInterstitial = remoteConfig.getBoolean("inter_splash");

        logoImage = findViewById(R.id.logoImage);
        loadingIndicator = findViewById(R.id.loadingIndicator);
        statusText = findViewById(R.id.statusText);
        continueCard = findViewById(R.id.continueCard);
        shimmerLayout = findViewById(R.id.shimmerViewContainer);

        // If showSplashAds later takes the no-ad path, hideLoading is not called, and the screen
        // is left through openHomeOrLanguage instead.
        showLoading();
        continueCard.setOnClickListener(v -> onContinueClicked(v));

        // periodic notification work, every 2 hours
        WorkManager workManager = WorkManager.getInstance(getApplicationContext());
        Constraints constraints = new Constraints.Builder()
                .setRequiresCharging(false)
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .build();
        // No charging or network requirement is set, and the tag and the unique work name are the
        // same string.
        PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(
                NotificationsWorker.class,
                2,
                TimeUnit.HOURS)
                .addTag("copier")
                .setConstraints(constraints)
                .build();
        // Update the existing unique work if already enqueued
        workManager.enqueueUniquePeriodicWork("copier",
                ExistingPeriodicWorkPolicy.UPDATE,
                workRequest);

        // Proceed only after remote config fetch
        RemoteConfigViewModel viewModel = new ViewModelProvider(this).get(RemoteConfigViewModel.class);

        // LiveData also delivers its current value to this observer when the activity is
        // recreated, which runs initAfterConfig again.
        viewModel.getRemoteConfigResult().observe(this, success -> onRemoteConfigFetched(success));
    }
}
