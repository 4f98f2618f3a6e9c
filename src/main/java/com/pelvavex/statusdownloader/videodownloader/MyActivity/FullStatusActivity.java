/*
 * Shows a swipeable pager of status files. The file paths, the start position, the current path
 * and an IS_OLDER flag arrive as intent extras, and the previous and next buttons are kept in step
 * with the page. A page-scroll callback starts a page's video once the page settles, and
 * currentPosition records the last started page so each settle starts it only once. filePath
 * follows the page shown; when a permission request made for the adapter returns all granted,
 * through either the launcher or request code 202, that file is saved if it still exists. Back,
 * the on-screen back button and Up all go through one callback that consults AdIntervalCounter
 * before possibly showing a preloaded interstitial.
 */
package com.pelvavex.statusdownloader.videodownloader.MyActivity;

import app.ads.AdHandle;
import app.ads.AdIntervalCounter;
import app.ads.AdManager;
import app.statusviewer.StatusMediaAdapter;
import app.util.StatusFileUtils;

import network.NetworkUtils;

import androidx.documentfile.provider.DocumentFile;

import cn.jzvd.Jzvd;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelvavex.statusdownloader.videodownloader.R;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.cardview.widget.CardView;
import androidx.viewpager2.widget.ViewPager2;

import cn.jzvd.JzvdStd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import base.BaseActivity;

public class FullStatusActivity extends BaseActivity {

    /**
     * Set to this in onCreate, and used by the back-press callback and the page-scroll check.
     */
    FullStatusActivity hostActivity;

    FirebaseRemoteConfig remoteConfig;
    OnBackPressedCallback backPressCallback;
    RelativeLayout previousButton;
    RelativeLayout nextButton;
    AdManager adManager;
    /**
     * Preloaded only when inter_full_status is on. Otherwise it stays null and is still passed to
     * showInterstitialAds on exit.
     */
    AdHandle interstitialAd;
    private ViewPager2 viewPager;
    private StatusMediaAdapter statusAdapter;
    private int startPosition;
    private String filePath;
    /**
     * Starts at Integer.MAX_VALUE, which no page position equals, so the first settled page always
     * counts as new and its video starts.
     */
    int currentPosition = Integer.MAX_VALUE;

    private static StatusMediaAdapter getStatusAdapter(FullStatusActivity activity) {
        return activity.statusAdapter;
    }

    private static void onNativeAdShown() { }

    private static void onNativeAdFailed() { }

    private static void onInterstitialShown() { }

    private static void onInterstitialClosed() { }

    private static ViewPager2 getViewPager(FullStatusActivity activity) {
        return activity.viewPager;
    }

    /**
     * Counts as granted only if every entry is true, and an empty map also leaves
     * permissionGranted true. requireNonNull turns a null DocumentFile into an exception, and the
     * save runs only when the file at filePath exists.
     */
    private void onPermissionsResult(Map<String, Boolean> isGranted) {
        boolean permissionGranted = true;
        for (Map.Entry<String, Boolean> it : isGranted.entrySet()) {
            if (!it.getValue()) permissionGranted = false;
        }
        if (permissionGranted) {
            DocumentFile helper = DocumentFile.fromSingleUri(FullStatusActivity.this, StatusFileUtils.getFileUri(FullStatusActivity.this, filePath));
            if (Objects.requireNonNull(helper).exists()) {
                StatusMediaAdapter.saveInBackground(FullStatusActivity.this, filePath);
            }
        }
    }

    private void scrollToStartPosition() {
        // Jumps without animation. onCreate posts it so it runs after the adapter is attached.
        viewPager.setCurrentItem(startPosition, false);
    }

    private void onPreviousClick(View view) {
        int currentIndex = viewPager.getCurrentItem();
        // Does nothing on the first page.
        if (currentIndex > 0) {
            viewPager.setCurrentItem(currentIndex - 1, true);
        }
    }

    private void onNextClick(ArrayList<String> statusList, View view) {
        int currentIndex = viewPager.getCurrentItem();
        // With three files, index 2 is the last, so a click there does nothing. A null list never
        // moves the pager.
        if (statusList != null && currentIndex < statusList.size() - 1) {
            viewPager.setCurrentItem(currentIndex + 1, true);
        }
    }

    private void onBackClick(View view) {
        // Runs the same callback as system Back, so the ad gate applies here too.
        StatusFileUtils.playFadeInAnimation(this, view);
        backPressCallback.handleOnBackPressed();
    }

    private void loadNativeAd() {
        if (NetworkUtils.isConnected(this)) {
            final boolean isLowQuality = remoteConfig.getBoolean("Native_full_status");
            final boolean isHighQuality = remoteConfig.getBoolean("Native_full_status_high");
            if (isHighQuality || isLowQuality) {
                CardView adContainer = findViewById(R.id.card_native_ad);
                adContainer.setVisibility(View.VISIBLE);
                View nativeAdView = getLayoutInflater().inflate(R.layout.admob_native_layout_5, null, false);
                adContainer.addView(nativeAdView);
                adManager.initializeAds(
                        nativeAdView,
                        AdManager.AdType.NATIVE_ADS,
                        AdManager.AdPlacement.FULL_STATUS, FullStatusActivity::onNativeAdShown, FullStatusActivity::onNativeAdFailed,
                        true,
                        isHighQuality ? adManager.getFullStatusNativeHighAdId() : null,
                        null,
                        isLowQuality ? adManager.getFullStatusNativeLowAdId() : null);
            }
        }
    }

    private void closeActivity() {
        finish();
    }

    private void releaseAndPlay(ViewPager2 viewPager, JzvdStd videoPlayer) {
        // Recorded before starting, so later scroll events for this same settled page skip the
        // restart.
        currentPosition = viewPager.getCurrentItem();
        // Stops every player first, so only the new page's video plays.
        Jzvd.releaseAllVideos();
        videoPlayer.startVideoAfterPreloading();
    }

    private void setupBackPress() {
        backPressCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (isEnabled()) {
                    // The counter decides whether this exit shows a full-screen ad
                    if (AdIntervalCounter.shouldShowFullScreenAd()) {
                        // The counter is incremented on both branches, so every exit advances it
                        // whether or not an ad is due. Without an AdManager the exit happens at
                        // once; with one, exitAfterAd is handed over as the continuation.
                        AdIntervalCounter.incrementCounter();
                        if (adManager != null) {
                            adManager.showInterstitialAds(Objects.requireNonNull(hostActivity), () -> exitAfterAd(hostActivity), interstitialAd);
                        }  else {
                            exitAfterAd(FullStatusActivity.this);
                        }
                    } else {
                        AdIntervalCounter.incrementCounter();
                        exitAfterAd(FullStatusActivity.this);
                    }
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, backPressCallback);
    }

    private static void exitAfterAd(FullStatusActivity activity) {
        activity.closeActivity();
    }

    private void updateNavButtons(ArrayList<String> statusList, int position) {
        // Previous shows from position 1 on, and next shows below the last index. A list of one
        // hides both buttons, and a null list hides next.
        previousButton.setVisibility((position > 0) ? View.VISIBLE : View.GONE);
        nextButton.setVisibility((statusList != null && position < statusList.size() - 1) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_view);
        hostActivity = this;
        remoteConfig = FirebaseRemoteConfig.getInstance();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.app_status_view);
        }
        adManager = new AdManager(this);
        loadNativeAd();
        if (remoteConfig.getBoolean("inter_full_status")) {
            // The high and low interstitial ids are passed with the middle slot null, and the
            // returned handle is kept for the back-press path.
            interstitialAd = adManager.preloadInterstitialAds(this::closeActivity, FullStatusActivity::onInterstitialShown, FullStatusActivity::onInterstitialClosed,
                    adManager.getFullStatusInterHighAdId(), null,
                    adManager.getFullStatusInterLowAdId());
        }
        viewPager = findViewById(R.id.view_pager_status);
        ImageView backButton = findViewById(R.id.back_button);
        // POSITION defaults to 0 and IS_OLDER to false. FILES_LIST and PATH are null if the caller
        // did not supply them.
        startPosition = getIntent().getIntExtra("POSITION", 0);
        filePath = getIntent().getStringExtra("PATH");
        boolean isOlderVersion = getIntent().getBooleanExtra("IS_OLDER", false);
        ArrayList<String> mediaFileList = getIntent().getStringArrayListExtra("FILES_LIST");
        // Registered during onCreate, because result launchers must be registered before the
        // activity starts. The adapter receives the launcher, and its result comes back to
        // onPermissionsResult.
        ActivityResultLauncher<String[]> requestPermission = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionsResult);
        statusAdapter = new StatusMediaAdapter(FullStatusActivity.this, mediaFileList, isOlderVersion, requestPermission);
        viewPager.setAdapter(statusAdapter);
        viewPager.post(this::scrollToStartPosition);
        previousButton = findViewById(R.id.btn_previous);
        previousButton.setOnClickListener(this::onPreviousClick);
        nextButton = findViewById(R.id.btn_next);
        // The lambda captures the list from the intent, so next clicks are checked against the
        // same list the adapter shows.
        nextButton.setOnClickListener((View view) -> onNextClick(mediaFileList, view));
        backButton.setOnClickListener(this::onBackClick);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Start the video once a new page has fully settled
                if (currentPosition != position) {
                    if (positionOffset == 0.0f) {
                        // getVideoHolder gives null for a page with no video holder. Nothing
                        // starts in that case, or while StatusFileUtils.isQuizTwizEnabled returns
                        // true.
                        StatusMediaAdapter.VideoViewHolder holder = FullStatusActivity.getStatusAdapter(FullStatusActivity.this).getVideoHolder(position);
                        if (holder != null) {
                            if (!StatusFileUtils.isQuizTwizEnabled(hostActivity)) {
                                FullStatusActivity.restartVideo(FullStatusActivity.this, FullStatusActivity.getViewPager(FullStatusActivity.this), holder.videoPlayer);
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Keeps the buttons and filePath in step with whichever page is selected, whether
                // by swipe or by button.
                FullStatusActivity.onPageSelected(FullStatusActivity.this, mediaFileList, position);
            }
        });
        setupBackPress();
        // Uses the current item at this point, and each later selection redraws the buttons
        // through onPageSelected.
        updateNavButtons(mediaFileList, viewPager.getCurrentItem());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the playing video when the screen leaves the foreground.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player so none keeps playing after the activity is gone.
        Jzvd.releaseAllVideos();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up takes the same ad-gated exit as Back.
            backPressCallback.handleOnBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Request 202 comes from StatusMediaAdapter's save below API 33; it ends as the launcher's result does. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes get only the superclass handling above.
        if (requestCode != 202) return;
        Map<String, Boolean> result = new HashMap<>();
        // Pairs each permission with the grant at the same index, then reuses the launcher's
        // handler so both paths apply the same all-granted rule.
        for (int i = 0; i < permissions.length; i++) result.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        onPermissionsResult(result);
    }

    private static void restartVideo(FullStatusActivity activity, ViewPager2 viewPager, JzvdStd videoPlayer) {
        activity.releaseAndPlay(viewPager, videoPlayer);
    }

    private static void onPageSelected(FullStatusActivity activity, ArrayList<String> statusList, int position) {
        activity.updateNavButtons(statusList, position);
        // A save after a permission grant is for the page shown.
        activity.filePath = statusList.get(position);
    }
}
