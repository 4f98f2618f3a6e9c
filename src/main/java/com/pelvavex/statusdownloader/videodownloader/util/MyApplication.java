/*
 * Sets up process-wide services at startup and shows an app open ad when the app comes back to the
 * foreground. onCreate forces light mode, registers this object for activity callbacks,
 * initializes the ad SDK, gets the Crashlytics instance, adds a process lifecycle observer,
 * creates the AppOpenAdManager and subscribes to a messaging topic. onActivityStarted records the
 * started activity in currentActivity. Both the observer's onStart and showAppOpenAd show the ad
 * on that activity unless its intent carries a "unique_id" extra. Exceptions from showing the ad
 * are logged and recorded in Crashlytics rather than rethrown.
 */
package com.pelvavex.statusdownloader.videodownloader.util;

import app.ads.AdManager;
import app.ads.AppOpenAdManager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.pelvavex.statusdownloader.videodownloader.R;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {
    
    public static final String TAG = MyApplication.class.getSimpleName();
    /**
     * The activity that ads are shown on; onActivityStarted replaces it only when the ad manager
     * exists and is not showing an ad, so activities started while an ad is up never become the
     * target.
     */
    Activity currentActivity;
    private AppOpenAdManager adManager;
    FirebaseCrashlytics crashlytics;

    /**
     * Added to the process lifecycle, so onStart fires once when the app as a whole returns to the
     * foreground, not for every activity start.
     */
    LifecycleObserver appLifecycleObserver = new DefaultLifecycleObserver() {

        @Override
        public void onStart(LifecycleOwner owner) {
            Log.d(TAG, "onMoveToForeground");
            if (MyApplication.this.adManager != null) {
                if (currentActivity.getIntent().hasExtra("unique_id")) {
                } else {
                    try {
                        // The completion callback is an empty method, so nothing happens after the
                        // ad is dismissed.
                        MyApplication.this.adManager.showAd(currentActivity, MyApplication::onAdDismissed);

                    }catch (Exception e){
                        Log.e(TAG, "onStart: " + e.getMessage());
                        crashlytics.recordException(e);
                    }
                }
            }
            DefaultLifecycleObserver.super.onStart(owner);
        }

    };


    private static void onAdDismissed() {
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }



    public void showAppOpenAd() {
        if (adManager != null) {
            // Activities opened with a "unique_id" extra get no app open ad
            if (currentActivity.getIntent().hasExtra("unique_id")) {
            } else {
                try {
                    // onAdClosed is empty as well, so the ad's close has no follow-up action.
                    adManager.showAd(currentActivity, MyApplication::onAdClosed);
                } catch (Exception e) {
                    Log.e(TAG, "showAppOpenAd: " + e.getMessage());
                    crashlytics.recordException(e);

                }
            }
        }

    }

    private static void onAdClosed() {
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        Log.d(TAG, "onActivityDestroyed");
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        Log.d(TAG, "onActivityPaused");
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        Log.d(TAG, "onActivityResumed");
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        Log.d(TAG, "onActivityStarted");
        if (adManager != null && !adManager.isShowingAd)
            currentActivity = activity;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        Log.d(TAG, "onActivityStopped");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // Activity callbacks start before adManager is assigned, but onActivityStarted ignores
        // activities until adManager is non-null.
        registerActivityLifecycleCallbacks(this);
        new AdManager(this).initializeAdMobSDK();
        crashlytics = FirebaseCrashlytics.getInstance();
        // crashlytics is assigned before the observer is added, because the observer's onStart
        // records any ad exception with it.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(appLifecycleObserver);
        // adManager stays null until here, and while it is null, both ad paths and
        // onActivityStarted do nothing.
        adManager =  new AppOpenAdManager();

        subscribeToNotifications();
    }

    private void subscribeToNotifications() {
        FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.status_saver_topic));
    }


}
