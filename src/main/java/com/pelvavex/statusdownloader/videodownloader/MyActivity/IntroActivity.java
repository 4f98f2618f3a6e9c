/*
 * Runs an onboarding pager of up to five pages, each a native ad view, then hands over to the
 * permission screen. Remote Config flags read in onCreate decide which ad tiers are requested:
 * each unit id is passed only when its flag is on, otherwise null. An interstitial is preloaded up
 * front so finishIntro can show it before opening the permission screen. With no network or every
 * native flag off, no pages are built and the adapter receives null views.
 */
package com.pelvavex.statusdownloader.videodownloader.MyActivity;

import app.util.StatusFileUtils;

import app.ads.AdHandle;
import app.ads.AdManager;

import app.statusviewer.IntroPagerAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelvavex.statusdownloader.videodownloader.R;

import network.NetworkUtils;

public class IntroActivity extends AppCompatActivity {
    boolean interOnboarding;
    boolean interOnboardingHigh;
    FirebaseRemoteConfig remoteConfig;
    boolean nativeOnboarding;
    boolean nativeOnboardingMedium;
    boolean nativeOnboardingHigh;
    AdManager adManager;
    AdHandle interstitialHelper;
    View introPage1;
    View introPage2;
    View introPage3;
    View introPage4;
    View introPage5;

    private static void onIntroAdLoaded() {
    }

    private static void onIntroAdShown() {
    }

    private static void onIntroAdClosed() {
    }

    private static void onIntroAdFailed() {
    }

    /**
     * Single exit from onboarding. Finishing here removes this activity, so back from the
     * permission screen does not return to it.
     */
    private void openPermissionScreen() {
        startActivity(new Intent(this, PermissionFirstOpenActivity.class));
        finish();
    }

    /**
     * Inflates the layout and asks AdManager to fill it. The high, medium and regular unit ids are
     * each replaced by null when the matching Remote Config flag is off.
     */
    private View inflateNativeAd(
            int layoutRes,
            String highAdUnitId,
            String mediumAdUnitId,
            String adUnitId,
            AdManager.AdPlacement placement
    ) {
        View view = getLayoutInflater().inflate(layoutRes, null, false);
        adManager.initializeAds(view, AdManager.AdType.NATIVE_ADS, placement, IntroActivity::onIntroAdLoaded,
                IntroActivity::onIntroAdShown, false,
                nativeOnboardingHigh ? highAdUnitId : null,
                nativeOnboardingMedium ? mediumAdUnitId : null,
                nativeOnboarding ? adUnitId : null
        );
        return view;
    }

    private void buildIntroPages() {
        View view = getLayoutInflater()
                .inflate(R.layout.native_ad_large, null, false);
        // Page 1 uses the ad that MultiLanguageActivity preloaded into its static onboardingNativeAd
        // instead of making a new request. That field stays null if nothing was preloaded.
        adManager.populateNativeAds(this, view, false, AdManager.AdPlacement.INTRO_MEDIUM,
                MultiLanguageActivity.onboardingNativeAd);
        introPage1 = view;

        introPage2 = inflateNativeAd(R.layout.native_ad,
                adManager.getIntroPage2HighId(), adManager.getIntroPage2MediumId(),
                adManager.getIntroPage2Id(), AdManager.AdPlacement.INTRO_FULL);
        // Pages 3 to 5 pass null for the medium tier, so only the high and regular units can fill
        // them.
        introPage3 = inflateNativeAd(R.layout.native_ad_large,
                adManager.getIntroPage3HighId(), null,
                adManager.getIntroPage3Id(), AdManager.AdPlacement.INTRO_MEDIUM);
        introPage4 = inflateNativeAd(R.layout.native_ad,
                adManager.getIntroPage4HighId(), null,
                adManager.getIntroPage4Id(), AdManager.AdPlacement.INTRO_FULL);
        introPage5 = inflateNativeAd(R.layout.native_ad_large,
                adManager.getIntroPage5HighId(), null,
                adManager.getIntroPage5Id(), AdManager.AdPlacement.INTRO_MEDIUM);
    }

    /**
     * Returns true only when a network is available and at least one native onboarding flag is on.
     */
    public boolean shouldShowNativeAds() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return false;
        }
        return nativeOnboardingHigh || nativeOnboardingMedium || nativeOnboarding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_intro);
        StatusFileUtils.hideSystemBars(this);

        remoteConfig = FirebaseRemoteConfig.getInstance();
        nativeOnboardingHigh = remoteConfig.getBoolean("Native_onboarding_high");
        nativeOnboardingMedium = remoteConfig.getBoolean("Native_onboarding_medium");
        nativeOnboarding = remoteConfig.getBoolean("Native_onboarding");

        interOnboardingHigh = remoteConfig.getBoolean("Inter_onboarding_high");
        interOnboarding = remoteConfig.getBoolean("Inter_onboarding");

        adManager = new AdManager(this);

        // openPermissionScreen is passed as the first callback, and the medium interstitial slot
        // is always null.
        interstitialHelper = adManager.preloadInterstitialAds(this::openPermissionScreen,
                IntroActivity::onIntroAdClosed, IntroActivity::onIntroAdFailed,
                interOnboardingHigh ? adManager.getOnboardingInterHighId() : null, null,
                interOnboarding ? adManager.getOnboardingInterId() : null
        );

        // Pages are built only after adManager and the flags are set, since buildIntroPages reads
        // both.
        if (shouldShowNativeAds()) {
            buildIntroPages();
        }

        ViewPager2 viewPager = findViewById(R.id.intro_viewPager);
        viewPager.setAdapter(new IntroPagerAdapter(this,
                introPage1, introPage2, introPage3, introPage4, introPage5));

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
    }

    /**
     * Shows the preloaded interstitial with openPermissionScreen as its continuation. When
     * adManager is null it opens the permission screen directly.
     */
    public void finishIntro() {
        if (adManager != null) {
            adManager.showInterstitialAds(this, this::openPermissionScreen, interstitialHelper);
        } else {
            openPermissionScreen();
        }
    }
}
