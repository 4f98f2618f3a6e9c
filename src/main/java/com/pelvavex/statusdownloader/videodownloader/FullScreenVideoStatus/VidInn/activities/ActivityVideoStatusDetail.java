/*
 * Shows a swipeable pager of video statuses that starts at the item chosen elsewhere, from the
 * shared AppConstants.savedItems list and AppConstants.counter index. onCreate trims that list in
 * place, adds empty placeholder items, and builds the pager. Each page selection rebinds the info,
 * download, share and favorite buttons to that page's item. Each settled scroll is counted and
 * logged, may show an interstitial, and then may autoplay the page. The interstitialShown flag and
 * playingPosition link these steps. Two interstitial slots reload each other when one is
 * dismissed, and a bottom sheet shows details and tags that open a search.
 */
package com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.activities;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import ads.AdImpressionCounter;
import ads.AdsController;

import app.util.AndroidUtils;
import app.util.AppConstants;
import utils.StatusDownloader;

import cn.jzvd.Jzvd;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelvavex.statusdownloader.videodownloader.R;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.databases.prefs.AdSettings;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.databases.prefs.SharedPref;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.VideoStatus;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.utils.ads.BannerAdView;
import cn.jzvd.JzvdStd;

import database.DatabaseHelper;

import ui.adapters.TagAdapter;
import adapters.VideoPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ActivityVideoStatusDetail extends AppCompatActivity {
    Toolbar toolbar;
    ActionBar actionBar;
    private BottomSheetDialog bottomSheetDialog;
    SharedPref sharedPref;
    DatabaseHelper databaseHelper;
    AdSettings adSettings;
    AdsController adsController;
    StatusDownloader statusDownloader;
    ProgressDialog progressDialog;
    ViewPager2 viewPager;
    VideoPagerAdapter pagerAdapter;
    RelativeLayout infoButton;
    RelativeLayout downloadButton;
    RelativeLayout shareButton;
    RelativeLayout favoriteButton;
    BannerAdView bannerAdView;
    RelativeLayout adContainer;
    /**
     * Starts at Integer.MAX_VALUE so it matches no real page, and the first settled scroll always
     * runs the page logic; only playVideo updates it.
     */
    int playingPosition = Integer.MAX_VALUE;
    private boolean isLoadingSecondary = false;
    private InterstitialAd primaryInterstitial;
    private InterstitialAd secondaryInterstitial;
    private boolean isLoadingPrimary = false;
    Activity activity;
    FirebaseRemoteConfig remoteConfig;
    FirebaseAnalytics firebaseAnalytics;
    /**
     * Replaced in onCreate by a remote config value; it divides the settled-scroll count, so it
     * must never be zero.
     */
    private long adInterval = 5L;
    /**
     * Set when an interstitial is shown on a settle, so that the autoplay running right after it
     * skips playback once.
     */
    private boolean interstitialShown = false;

    /**
     * Chooses the icon from the database each time rather than from a cached flag, so it stays
     * right after a toggle or when a page is rebound.
     */
    private void updateFavoriteIcon(VideoStatus videoStatus) {
        ImageView imageView = findViewById(R.id.favoriteImageView);
        if (databaseHelper.isFavorite(videoStatus.image_id)) {
            imageView.setImageResource(R.drawable.state2);
        } else {
            imageView.setImageResource(R.drawable.state1);
        }
    }

    /**
     * Calls playVideo directly when ads are off or disabled for this screen, so playback then
     * depends only on the page settling.
     */
    private void autoPlayVideo(View view) {
        // With ads on, playback starts only when no full-screen ad is showing and no
        // interstitial was just shown. The flag is cleared after one settle, so the next page can
        // play again.
        if (adSettings.getAdStatus().equals("1") && adSettings.getInterstitialAdOnVideoDetail() != 0) {
            if (!AdImpressionCounter.isFullScreenAdShowing() && !interstitialShown) {
                playVideo(view);
            }
            if (interstitialShown) {
                interstitialShown = false;
            }
        } else {
            playVideo(view);
        }
    }

    private void maybeShowInterstitial(AtomicInteger scrollCount, View itemView) {
        if (adSettings.getAdStatus().equals("1") && adSettings.getInterstitialAdOnVideoDetail() != 0) {
            // With adInterval 5, settles 5, 10, 15 and so on qualify, but only when the settled
            // view is a video player. A placeholder page at a multiple of 5 shows no ad, and that
            // count is not retried.
            if (scrollCount.get() % adInterval == 0 && itemView instanceof JzvdStd) {
                // The secondary slot is used first and the primary slot only as a fallback. If
                // neither is loaded, nothing is shown and interstitialShown stays false.
                if (secondaryInterstitial != null) {
                    secondaryInterstitial.show(activity);
                    interstitialShown = true;
                } else if(primaryInterstitial != null) {
                    primaryInterstitial.show(activity);
                    interstitialShown = true;
                }
            }
        }
    }

    /**
     * Used only when autoplay is off: it stops any playing video and fixes the chrome for the page
     * without starting playback.
     */
    private void preparePage(View view) {
        if (view != null) {
            Jzvd.releaseAllVideos();
            updateUiForPage(view);
        }
    }

    private void onPageSettled(boolean isFullyResumed, View itemView) {
        // isFullyResumed is false on the first settle, so with autoplay off the very first page is
        // left as the pager created it.
        if (sharedPref.getAutoPlay()) {
            autoPlayVideo(itemView);
        } else if (isFullyResumed) {
            preparePage(itemView);
        }
    }

    private void onSetupFinished() {
    }

    private void onInfoClick(VideoStatus videoStatus, View view) {
        showDetailsBottomSheet(videoStatus);
    }

    private void onDownloadClick(VideoStatus videoStatus, String url, String imageUrl, View view) {
        // When permission is missing it is only requested, and this tap does nothing more; the
        // user has to tap again.
        if (!checkStoragePermission()) {
            return;
        }

        // Stops playback before the download starts.
        Jzvd.releaseAllVideos();
        // An "upload" item is fetched from the server path built in bindStatus, and a "url" item
        // from its own image_url. Any other type makes the tap do nothing.
        if (videoStatus.type.equals("upload")) {
            statusDownloader.downloadVideo(databaseHelper, videoStatus, progressDialog, url);
        } else if (videoStatus.type.equals("url")) {
            statusDownloader.downloadVideo(databaseHelper, videoStatus, progressDialog, imageUrl);
        }
    }

    /**
     * Uses the same permission gate and URL choice as onDownloadClick but does not stop playback.
     */
    private void onShareClick(VideoStatus videoStatus, String url, String imageUrl, View view) {
        if (!checkStoragePermission()) {
            return;
        }

        if (videoStatus.type.equals("upload")) {
            statusDownloader.shareVideo(progressDialog, url);
        } else if (videoStatus.type.equals("url")) {
            statusDownloader.shareVideo(progressDialog, imageUrl);
        }
    }

    /**
     * Toggles the favorite state by image_id and then redraws the icon from the database.
     */
    private void onFavoriteClick(VideoStatus videoStatus, View view) {
        if (databaseHelper.isFavorite(videoStatus.image_id)) {
            databaseHelper.removeFavorite(videoStatus);
        } else {
            databaseHelper.addFavorite(videoStatus);
        }
        updateFavoriteIcon(videoStatus);
    }

    /**
     * Opens the search screen filtered by the tapped tag, then closes the sheet. This relies on
     * bottomSheetDialog being non-null, which holds while the sheet that owns the tag list is
     * open.
     */
    private void onTagClick(View view, String s, int position) {
        Intent intent = new Intent(getApplicationContext(), ActivitySearch.class);
        intent.putExtra("tags", s);
        intent.putExtra("key.EXTRA_OBJC", "video");
        startActivity(intent);
        bottomSheetDialog.dismiss();
        adsController.resetAdSettings();
    }

    /**
     * Clears the reference so a closed dialog is not kept, and the next info tap builds a new one.
     */
    private void onBottomSheetDismissed(DialogInterface dialogInterface) {
        bottomSheetDialog = null;
    }

    /**
     * onCreate loads only this slot. The secondary slot is first requested when a primary ad is
     * dismissed, and from then on each dismissal refills the slots.
     */
    private void loadPrimaryInterstitial() {
        if (adSettings.getAdStatus().equals("1") && adSettings.getInterstitialAdOnVideoDetail() != 0) {
            isLoadingPrimary = true;
            // Dismissal clears this slot, reloads the secondary slot only if it is empty,
            // and then reloads this one.
            FullScreenContentCallback fullScreenListener = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    primaryInterstitial = null;
                    // The secondary slot is refilled here only when it is empty, so a loaded
                    // secondary ad is not replaced.
                    if(secondaryInterstitial == null)
                        ActivityVideoStatusDetail.this.loadSecondaryInterstitial();
                    ActivityVideoStatusDetail.this.loadPrimaryInterstitial();
                }
            };
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(
                    this,
                    "YOUR_AD_UNIT_ID_1",
                    adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            // A failed load leaves the slot empty and retries nothing; the slot is
                            // refilled only from a dismissal callback.
                            primaryInterstitial = null;
                            isLoadingPrimary = false;
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd o) {
                            keepLoadedAd(o);
                        }

                        public void keepLoadedAd(InterstitialAd interstitialAdLoadResult) {
                            // The dismissal callback is attached only once the ad exists, because
                            // the load result is the only place it can be set.
                            primaryInterstitial = interstitialAdLoadResult;
                            primaryInterstitial.setFullScreenContentCallback(fullScreenListener);
                            isLoadingPrimary = false;
                        }
                    }
            );
        }
    }

    /**
     * Mirrors loadPrimaryInterstitial. On dismissal this slot always reloads itself, and it
     * reloads the primary slot only when that one is empty.
     */
    private void loadSecondaryInterstitial() {
        if (adSettings.getAdStatus().equals("1") && adSettings.getInterstitialAdOnVideoDetail() != 0) {
            isLoadingSecondary = true;
            FullScreenContentCallback fullScreenListener = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    secondaryInterstitial = null;
                    ActivityVideoStatusDetail.this.loadSecondaryInterstitial();
                    if(primaryInterstitial == null)
                        ActivityVideoStatusDetail.this.loadPrimaryInterstitial();
                }
            };
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(
                    this,
                    "YOUR_AD_UNIT_ID_2",
                    adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            secondaryInterstitial = null;
                            isLoadingSecondary = false;
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd o) {
                            keepLoadedAd(o);
                        }

                        public void keepLoadedAd(InterstitialAd interstitialAdLoadResult) {
                            secondaryInterstitial = interstitialAdLoadResult;
                            secondaryInterstitial.setFullScreenContentCallback(fullScreenListener);
                            isLoadingSecondary = false;
                        }
                    }
            );
        }
    }

    /**
     * Sends the running count of settled scrolls, not the page index, as the "scroll_count"
     * parameter.
     */
    private void logScrollEvent(AtomicInteger scrollCount) {
        Bundle bundle = new Bundle();
        bundle.putInt("scroll_count", scrollCount.get());
        firebaseAnalytics.logEvent("scroll_event", bundle);
    }

    // Drops the items before the selected one, filters the rest and inserts empty placeholder items.
    private List prepareItems(List list) {
        // This list is AppConstants.savedItems itself, so all removals and insertions change the
        // shared list, and counter is kept in step with them.
        Iterator<VideoStatus> iterator = list.iterator();
        int skipCount = AppConstants.counter;
        int objectCount = 0;
        int i = 0;
        while (iterator.hasNext()) {
            VideoStatus item = iterator.next();

            // The first counter items are dropped and counter is decremented for each one. When
            // the list holds at least that many items, counter ends at 0, so the selected item
            // becomes index 0.
            if (objectCount < skipCount) {
                iterator.remove();
                AppConstants.counter -= 1;
            } else {
                // i counts every item from the selected one onward, kept or not. Items with i from
                // 0 to 50 can stay, so at most 51 remain, and any without a category_name are
                // dropped.
                if (item.category_name == null || i > 50) {
                    iterator.remove();
                }
                i += 1;
            }
            objectCount += 1;
        }

        // Adds a placeholder at counter, then at counter-6, counter-12 and so on while the index
        // is positive. Each insert bumps counter so it keeps pointing at the selected item.
        if (AppConstants.counter > 0) {
            int nextMaxIncrement = AppConstants.counter;
            list.add(AppConstants.counter, new VideoStatus());
            AppConstants.counter += 1;

            while(true) {
                nextMaxIncrement -= 6;
                if (nextMaxIncrement > 0) {
                    list.add(nextMaxIncrement, new VideoStatus());
                    AppConstants.counter += 1;
                } else {
                    break;
                }
            }
        }

        // Puts a placeholder just after the selected item when one fits. Otherwise the index steps
        // back one so the loop below starts from the last item.
        int nextMinIncrement = AppConstants.counter + 1;
        if (nextMinIncrement < list.size()) {
            list.add(nextMinIncrement, new VideoStatus());
        } else {
            nextMinIncrement -= 1;
        }

        // Repeats every 7 positions to leave 6 real items between placeholders. For example, with
        // counter 0 and 20 items, placeholders go in at 1, 8, 15 and 22, which gives 24 items, and
        // the next index, 29, stops the loop.
        while(true) {
            nextMinIncrement += 7;
            if (nextMinIncrement < list.size()) {
                list.add(nextMinIncrement, new VideoStatus());
            } else {
                break;
            }
        }

        return list;
    }

    private void playVideo(View view) {
        // Recording the position makes onPageScrolled ignore further zero-offset callbacks for
        // this page, so it neither restarts nor counts again.
        playingPosition = viewPager.getCurrentItem();

        if (view != null) {
            // Releases every other player first so only one video plays.
            Jzvd.releaseAllVideos();
            updateUiForPage(view);
            if (view instanceof JzvdStd) {
                ((JzvdStd) view).startVideoAfterPreloading();
            }
        }
    }

    private void showDetailsBottomSheet(VideoStatus videoStatus) {
        View sheetView1 = getLayoutInflater().inflate(R.layout.video_bottomsheet_dialog, null);
        FrameLayout mainView = sheetView1.findViewById(R.id.bottomSheetLayout);

        if (sharedPref.isDarkTheme()) {
            mainView.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_bottom_dialog_sheet_day));
        } else {
          mainView.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_bottom_dialog_sheet_night));
        }

        // An empty name is shown as "-". The code expects image_name and tags to be non-null here,
        // because equals is called on them directly.
        if (videoStatus.image_name.equals("")) {
            ((TextView) sheetView1.findViewById(R.id.videoTitleTextView)).setText("-");
        } else {
            ((TextView) sheetView1.findViewById(R.id.videoTitleTextView)).setText(videoStatus.image_name);
        }

        ((TextView) sheetView1.findViewById(R.id.categoryTextView)).setText(videoStatus.category_name);
        ((TextView) sheetView1.findViewById(R.id.videoViewTextView)).setText("" + AndroidUtils.formatFileSize(videoStatus.views));
        ((TextView) sheetView1.findViewById(R.id.videoDownloadTextView)).setText("" + AndroidUtils.formatFileSize(videoStatus.downloads));

        LinearLayout tagLinearLayout = sheetView1.findViewById(R.id.tagLinearLayout);

        // An empty tags string hides the row, but split still gives a list with one empty string,
        // so the adapter is still filled.
        if (videoStatus.tags.equals("")) {
            tagLinearLayout.setVisibility(View.GONE);
        } else {
            tagLinearLayout.setVisibility(View.VISIBLE);
        }

        List<String> tags = new ArrayList<>
                (Arrays.asList(videoStatus.tags.split(",")));

        TagAdapter tagAdapter = new TagAdapter(this, tags);
        RecyclerView tagRecyclerView = sheetView1.findViewById(R.id.tagRecyclerView);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        tagRecyclerView.setLayoutManager(layoutManager);
        tagRecyclerView.setAdapter(tagAdapter);
        // Tag taps go to onTagClick, which uses bottomSheetDialog; that field is assigned just
        // below, before the sheet is shown.
        tagAdapter.setTagClickListener((v, s, adapterPosition) ->
                onTagClick(v, s, adapterPosition));

        if (sharedPref.isDarkTheme()) {
            bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogDayTheme);
        } else {
            bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogNightTheme);
        }

        bottomSheetDialog.setContentView(sheetView1);
        BottomSheetBehavior bottomSheetBehavior = bottomSheetDialog.getBehavior();
        // Opens fully expanded instead of at the peek height.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int i) {
            }

            @Override
            public void onSlide(View view, float v) {

            }
        });

        bottomSheetDialog.show();
        // The listener is set after show(), and onBottomSheetDismissed clears the field when the
        // sheet closes.
        bottomSheetDialog.setOnDismissListener(dialogInterface -> onBottomSheetDismissed(dialogInterface));
    }

    private void updateUiForPage(View view) {
        // Video pages show the banner and the up button. Any other page gets a transparent status
        // bar, a hidden banner and no up button.
        if (view instanceof JzvdStd) {
            bannerAdView.setVisibility(View.VISIBLE);
            adContainer.setVisibility(View.VISIBLE);

            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
            }
        } else {
            AndroidUtils.setTransparentStatusBar(this);
            bannerAdView.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);

            // Fetched again here because actionBar can be null if this runs before setupToolbar
            // has set it.
            actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setHomeButtonEnabled(false);
            }
        }
    }

    /**
     * Called once from onCreate for the first item and then from onPageSelected. The listeners are
     * replaced on every call, so each button acts on the item of the selected page.
     */
    public void bindStatus(List videoItems, int pos) {
        VideoStatus videoStatus = (VideoStatus) videoItems.get(pos);
        // Built even for "url" items; the click handlers choose between this server path and
        // image_url by the item type.
        String url = sharedPref.getBaseUrl() + "/upload/" + videoStatus.image_upload;
        String imageUrl = videoStatus.image_url;

        // Only items with a name get title, buttons and a view count; for the rest, only the
        // navigation bar is styled, in the light theme.
        if (videoStatus.image_name != null) {
            TextView bottomSheetTitle = findViewById(R.id.bottomSheetTitle);
            if (videoStatus.image_name.equals("")) {
                bottomSheetTitle.setText(videoStatus.category_name);
            } else {
                bottomSheetTitle.setText(videoStatus.image_name);
            }

            infoButton.setOnClickListener(view1 -> onInfoClick(videoStatus, view1));
            downloadButton.setOnClickListener(view1 -> onDownloadClick(videoStatus, url, imageUrl, view1));
            shareButton.setOnClickListener(view1 -> onShareClick(videoStatus, url, imageUrl, view1));

            updateFavoriteIcon(videoStatus);

            favoriteButton.setOnClickListener(view1 -> onFavoriteClick(videoStatus, view1));

            // Runs on every selection, so going back to a page reports another view.
            statusDownloader.updateViewCount(videoStatus.image_id);
        } else {
            if (!sharedPref.isDarkTheme()) {
                AndroidUtils.applyLightNavigationBar(this);
            }
        }
    }

    public void setupToolbar() {
        toolbar = findViewById(R.id.toolbar3);
        // The empty title is set before the toolbar becomes the action bar so the default title
        // does not show.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        if (actionBar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    public void setupViewPager(final List final_video_paginated_list) {
        viewPager = findViewById(R.id.detail_pager_view2);
        pagerAdapter = new VideoPagerAdapter(this, final_video_paginated_list);
        viewPager.setAdapter(pagerAdapter);
        // Keeping every page offscreen keeps all item views attached, so recyclerView.getChildAt
        // below can find the current page's view.
        viewPager.setOffscreenPageLimit(final_video_paginated_list.size());
        // After prepareItems, counter is the index of the selected item, and jumping there without
        // animation avoids scrolling through earlier pages.
        viewPager.setCurrentItem(AppConstants.counter, false);
        final AtomicInteger scrollCount = new AtomicInteger(0);
        // A one-element array so the anonymous callback can change it; it is false only for the
        // first settled scroll.
        final boolean[] isFullyResumed = {false};
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A zero offset means the pager has come to rest on a page. The playingPosition
                // check stops a page that is already playing from being counted and handled again.
                if (playingPosition != position && positionOffset == 0.0f) {
                    scrollCount.incrementAndGet();
                    RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
                    View itemView = null;
                    if (recyclerView != null) {
                        itemView = recyclerView.getChildAt(viewPager.getCurrentItem());
                    }
                    logScrollEvent(scrollCount);
                    // Runs before onPageSettled so that interstitialShown is already set when
                    // autoPlayVideo checks it.
                    maybeShowInterstitial(scrollCount, itemView);
                    onPageSettled(isFullyResumed[0], itemView);
                    isFullyResumed[0] = true;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Guards against a position past the end of the list before the item is bound.
                if (position < final_video_paginated_list.size()) {
                    bindStatus(final_video_paginated_list, position);
                }
            }
        });
    }

    public Boolean checkStoragePermission() {
        // Only versions before API 33 need WRITE_EXTERNAL_STORAGE for downloads, so on API 33 and
        // later this always returns true. A missing grant triggers a request with code 1 and
        // returns false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // When the player handles back itself, the activity stays open and ad settings are not
        // reset.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
        adsController.resetAdSettings();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidUtils.applyAppTheme(this);
        activity = this;
        sharedPref = new SharedPref(this);
        adSettings = new AdSettings(this);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // A missing or zero remote value falls back to 5, because adInterval is used as a divisor
        // in maybeShowInterstitial and a zero would throw.
        adInterval = remoteConfig.getLong("vidinn_interval_inter_ads_full_screen_video_status");

        if (adInterval == 0) {
            adInterval = 5;
        }

        // The theme is applied before setContentView so the inflated views use it.
        AndroidUtils.setTransparentStatusBar(this);
        setContentView(R.layout.activity_video_status_detail);
        progressDialog = new ProgressDialog(this);
        statusDownloader = new StatusDownloader(this);
        AndroidUtils.noOp(this);

        infoButton = findViewById(R.id.shareLayout);
        downloadButton = findViewById(R.id.downloadLayout);
        shareButton = findViewById(R.id.wasupLayout);
        favoriteButton = findViewById(R.id.favoriteLayout);
        bannerAdView = findViewById(R.id.adView);
        adContainer = findViewById(R.id.adContainerView);
        databaseHelper = new DatabaseHelper(this);

        setupToolbar();

        // The index must be inside the list before prepareItems runs, or its skip loop would not
        // bring counter back to 0. Otherwise only a toast is shown, and no pager is built.
        if (!AppConstants.savedItems.isEmpty()
                && AppConstants.counter < AppConstants.savedItems.size()) {
            final List items = prepareItems(AppConstants.savedItems);
            // The first page is bound directly here, before the pager and its callback exist.
            bindStatus(items, AppConstants.counter);
            setupViewPager(items);
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.unable_to_load_data), Toast.LENGTH_LONG).show();
        }

        // Created after the pager is set up, yet before any tag click, back press, resume or
        // destroy can use it.
        adsController = new AdsController(this);
        adsController.onBannerTrigger(adSettings.getBannerAdOnVideoDetail(), "YOUR_AD_UNIT_ID_3", adSettings.getBannerAdUnitId());
        // Only the primary slot is loaded now; the secondary one fills after the first dismissal.
        loadPrimaryInterstitial();
        onSetupFinished();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adsController.resetAdSettings();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up button behaves like the back key, including the player check and
            // the ad reset.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the activity leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate has created adsController, so the banner event is sent on every
        // return to the screen.
        adsController.onAdEvent(adSettings.getBannerAdOnVideoDetail());
    }
}
