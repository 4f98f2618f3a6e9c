/*
 * Shows a loading screen, waits for a delay read from remote config under
 * ad_loading_screen_delay_in_milliseconds, then asks AdManager to show an interstitial with
 * SplashActivity.splashAdSet and passes openNextScreen as its continuation. openHomeOrLanguage
 * starts either MultiLanguageActivity or HomeActivity, depending on the language preference check.
 * It is static so other activities can call it too.
 */
package com.pelvavex.statusdownloader.videodownloader.MyActivity;

import app.ads.AdManager;
import app.util.AppPreferences;
import app.util.StatusFileUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelvavex.statusdownloader.videodownloader.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class ActivityLoadingAd extends AppCompatActivity {
    FirebaseRemoteConfig remoteConfig;
    AppPreferences preferences;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private void openNextScreen() {
        openHomeOrLanguage(this);
    }

    private void showAdThenContinue(AdManager adManager) {
        adManager.showInterstitialAds(this, this::openNextScreen, SplashActivity.splashAdSet);
    }

    public static void openHomeOrLanguage(Activity activity) {
        Intent intent;
        AppPreferences preferences = new AppPreferences(activity);
        if (preferences.isLanguageSelectionNeeded()) {
             intent = new Intent(activity, MultiLanguageActivity.class);
        } else {
             intent = new Intent(activity, HomeActivity.class);

        }
        // NEW_TASK with CLEAR_TASK replaces the whole task, so Back from the next screen does not
        // return to this loading screen or to anything that was under it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusFileUtils.setTransparentBars(this);
        setContentView(R.layout.activity_loading_ad);
        AdManager adManager = new AdManager(this);
        preferences = new AppPreferences(this);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // getLong yields 0 when the key has no value, and the ad call is then posted with no
        // delay.
        long loadingScreenTime = remoteConfig.getLong("ad_loading_screen_delay_in_milliseconds");
        // Posted to the main looper because showing the ad and starting the next screen touch the
        // UI; onDestroy drops it if the user leaves first.
        handler.postDelayed(() -> showAdThenContinue(adManager), loadingScreenTime);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
