/*
 * Lets the user pick the app language from a two-column grid, then stores the choice, applies its
 * locale to the application resources and starts IntroActivity. While the user picks, it shows the
 * native ad SplashActivity kept, and it preloads the native ad for the first intro page into the
 * static onboardingNativeAd. The selected row lives in the static
 * SelectionAdapter.selectedPosition, where -1 means none. Both the confirm and back paths reset it
 * to -1, and back closes the screen without saving anything.
 */
package com.pelvavex.statusdownloader.videodownloader.MyActivity;

import app.util.AppPreferences;
import app.util.StatusFileUtils;

import app.ads.AdManager;
import app.ads.NativeAdPreloadData;

import app.statusviewer.SelectionAdapter;

import network.NetworkUtils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import java.util.ArrayList;
import java.util.Locale;

import app.model.ItemModel;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelvavex.statusdownloader.videodownloader.R;

import app.listeners.OnItemClickListener;

public class MultiLanguageActivity extends AppCompatActivity {
    /**
     * Written by loadOnboardingAds and read by IntroActivity for its first page. It stays null
     * when no network is available or all three onboarding flags are off.
     */
    public static NativeAdPreloadData onboardingNativeAd;
    /**
     * Set in onCreate and used as the Context by the helpers here. It is cleared when leaving
     * through confirm or back.
     */
    public  static MultiLanguageActivity instance = null;
    private ArrayList languages;
    private RecyclerView languageList;
    private Resources resources;
    AppPreferences preferences;
    public ProgressBar progressBar;
    public ImageView nextButton;
    FirebaseRemoteConfig remoteConfig;
    AdManager adManager;
    OnBackPressedCallback backCallback;

    private void setupLanguageList() {
        // The next button starts dimmed at 0.8 alpha and goes to full opacity after any item is
        // clicked. It stays clickable either way, because onConfirmLanguage checks the selection
        // itself.
        nextButton.setAlpha(0.8f);
        languageList.setLayoutManager(new GridLayoutManager(
                MultiLanguageActivity.instance, 2,
                GridLayoutManager.VERTICAL, false
        ));
        languageList.setMotionEventSplittingEnabled(false);
        languageList.setItemAnimator(new DefaultItemAnimator());

        languages = new ArrayList<>();
        // The languages and language_codes arrays are paired by index. The loop runs over the
        // languages array, so the codes array needs at least as many entries. Example: index 2
        // takes its name from languages[2] and its code from language_codes[2].
        for (int i = 0; i < resources.getStringArray(R.array.languages).length; i++) {
            ItemModel item = new ItemModel();
            item.setName(resources.getStringArray(R.array.languages)[i]);
            item.setCode(resources.getStringArray(R.array.language_codes)[i]);
            languages.add(item);
        }
        RecyclerView.Adapter adapter = new SelectionAdapter(MultiLanguageActivity.instance,
                languages, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                nextButton.setAlpha(1f);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }, R.layout.info_item_language);
        languageList.setAdapter(adapter);
    }

    private void onConfirmLanguage(View view) {
        StatusFileUtils.playFadeInAnimation(MultiLanguageActivity.instance, view);
        StatusFileUtils.disableViewTemporarily(view);
        // Proceeds only when the list has items and a row is selected. Otherwise a toast asks for
        // a choice and the screen stays open.
        if (!languages.isEmpty() && SelectionAdapter.selectedPosition != -1) {
            progressBar.setVisibility(View.VISIBLE);
            // The app's resources take the chosen language, so the onboarding screens that follow
            // show in it.
            Resources chosen = StatusFileUtils.withLocale(MultiLanguageActivity.instance,
                    ((ItemModel) languages
                            .get(SelectionAdapter.selectedPosition)).getCode()).getResources();
            getApplicationContext().getResources().updateConfiguration(chosen.getConfiguration(), chosen.getDisplayMetrics());
            // The code, the first-time flag and the selected index are saved before the selection
            // is reset to -1 below; after that reset, the index could no longer be read.
            AppPreferences.getInstance(MultiLanguageActivity.instance)
                    .putString("selected_language",
                            ((ItemModel) languages
                                    .get(SelectionAdapter.selectedPosition)).getCode());
            AppPreferences.getInstance(MultiLanguageActivity.instance)
                    .putBoolean("language_selected_first_time", true);
            AppPreferences.getInstance(MultiLanguageActivity.instance)
                    .putInt("selected_language_index",
                            SelectionAdapter.selectedPosition);
            SelectionAdapter.selectedPosition = -1;
            // The next screen is started before this one finishes and clears its static handle.
            startActivity(new Intent(MultiLanguageActivity.instance, IntroActivity.class));
            StatusFileUtils.openWebsite(this);
            finish();
            instance = null;
        } else {
            Toast.makeText(MultiLanguageActivity.instance, MultiLanguageActivity.instance
                    .getResources().getString(R.string.language_select_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resets the shared selection so the next visit starts with nothing selected, and finishes
     * without saving a language.
     */
    private void closeActivity() {
        SelectionAdapter.selectedPosition = -1;
        instance = null;
        finish();
    }

    // Preloads the native ad shown on the first intro page
    private void loadOnboardingAds() {
        // Runs from onCreate so the ad loads while the user is still choosing. With no network or
        // all three flags off, nothing is requested and onboardingNativeAd keeps its previous
        // value.
        if (NetworkUtils.isNetworkAvailable(this)) {
            boolean nativeOnboardingHigh = remoteConfig.getBoolean("Native_onboarding_high");
            boolean nativeOnboardingMedium = remoteConfig.getBoolean("Native_onboarding_medium");
            boolean nativeOnboarding = remoteConfig.getBoolean("Native_onboarding");

            if (nativeOnboardingHigh || nativeOnboardingMedium || nativeOnboarding) {
                onboardingNativeAd = adManager.preloadNativeAds(
                        nativeOnboardingHigh ? adManager.getOnboardingNativeHighId() : null,
                        nativeOnboardingMedium ? adManager.getOnboardingNativeMediumId() : null,
                        nativeOnboarding ? adManager.getOnboardingNativeId() : null);
            }
        }
    }

    private void registerBackCallback() {
        // Always enabled, so every back press goes to closeActivity.
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (isEnabled()) {
                    closeActivity();
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, backCallback);

    }

    private void loadLanguageNativeAd() {
        // The ad container stays hidden unless a network is available and one of the three
        // language flags is on. The view is then filled with the ad SplashActivity kept in its
        // static nativeLanguageAd.
        if (NetworkUtils.isNetworkAvailable(this)) {
            boolean nativeLangHigh = remoteConfig.getBoolean("Native_language_high");
            boolean nativeLangMedium = remoteConfig.getBoolean("Native_language_medium");
            boolean nativeLang = remoteConfig.getBoolean("Native_language");

            if (nativeLangHigh || nativeLangMedium || nativeLang) {
                CardView container = findViewById(R.id.native_ad_container_onboarding);
                container.setVisibility(View.VISIBLE);
                View adView = getLayoutInflater()
                        .inflate(R.layout.native_ad_language, null, false);
                container.addView(adView);
                adManager.populateNativeAds(this, adView, true,
                        AdManager.AdPlacement.LANGUAGE_FIRST_OPEN,
                        SplashActivity.nativeLanguageAd);
                StatusFileUtils.hideSystemBars(this);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Takes the first locale of the incoming configuration, from the locale list on Android N
        // and later or the single locale field before that. It sets that locale as the JVM default
        // and attaches a context built from the configuration. The saved selected_language
        // preference is not read here.
        Configuration configuration = newBase.getResources().getConfiguration();
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = configuration.getLocales().get(0);
        } else {
            locale = configuration.locale;
        }
        Locale.setDefault(locale);
        configuration.setLocale(locale);
        super.attachBaseContext(newBase.createConfigurationContext(configuration));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_multi_language);
        instance = this;
        // instance and resources are set before setupLanguageList, which uses both.
        resources = this.getResources();

        remoteConfig = FirebaseRemoteConfig.getInstance();
        adManager = new AdManager(this);

        // Both ad calls need remoteConfig and adManager from the lines above, and
        // loadLanguageNativeAd also needs the content view set earlier.
        loadLanguageNativeAd();
        loadOnboardingAds();

        preferences = AppPreferences.getInstance(instance);
        progressBar = findViewById(R.id.progressBar);
        languageList = findViewById(R.id.recyclerView);
        nextButton = findViewById(R.id.next);
        // Views are looked up before setupLanguageList, which dims nextButton and configures
        // languageList.
        nextButton.setOnClickListener(this::onConfirmLanguage);

        setupLanguageList();
        registerBackCallback();
    }


}
