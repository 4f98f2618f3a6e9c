/*
 * Shows the videos of one category, taken from the intent, in a paged staggered grid, loading them
 * from a REST API and caching each good page in a local table for offline use. loadPage sets the
 * refresh or load-more state and ignores item clicks, then fetchPage runs 100 ms later and
 * enqueues a request sized by the column count. A good reply appends to the adapter and rewrites
 * this category's cache; a failure falls back to cached rows or the error layout. The adapter's
 * load-more callback goes through onPageRequested, which compares row counts with totalCount. Two
 * interstitial slots reload each other after dismissal, and the filter, order and position globals
 * in AppConstants are shared state that onCreate and the sort dialog overwrite.
 */
package com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.activities;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.pelvavex.statusdownloader.videodownloader.R;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.callbacks.CallbackVideoStatus;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.databases.prefs.AdSettings;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.databases.prefs.SharedPref;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.Category;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.VideoStatus;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.rests.ApiInterface;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.rests.RestAdapter;

import ui.adapters.MenuAdapter;
import ui.adapters.StatusAdapter;

import app.util.AndroidUtils;
import app.util.AppConstants;

import ads.AdsController;
import ads.AdImpressionCounter;

import database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ActivityCategoryDetails extends AppCompatActivity {
    private RecyclerView recyclerView;
    private StatusAdapter videoAdapter;
    private SwipeRefreshLayout swipeRefresh;
    private ShimmerFrameLayout shimmerLayout;
    Category category;
    SharedPref sharedPref;
    DatabaseHelper dbHelper;
    AdSettings adSettings;
    AdsController adsController;
    ImageButton searchButton;
    ImageButton filterButton;
    private ImageView scrollToTopButton;
    /**
     * Two interstitials loaded separately; showInterstitialAd prefers the secondary, and each slot
     * is set to null once its ad is dismissed.
     */
    private InterstitialAd primaryInterstitialAd;
    private InterstitialAd secondaryInterstitialAd;
    /**
     * The last enqueued request, kept so refresh, reset and destroy can cancel it; each fetchPage
     * call replaces it.
     */
    private Call pendingRequest = null;
    /**
     * count_total from the latest good reply; onPageRequested compares it with the adapter's item
     * count to decide whether another page exists.
     */
    private int totalCount = 0;
    /**
     * Set by showErrorState and read by the retry button, so retry reloads the page that failed
     * rather than page 1.
     */
    private int failedPage = 0;
    /**
     * The list handed to StatusAdapter; openVideoDetail copies its contents into
     * AppConstants.savedItems.
     */
    List videoList = new ArrayList<>();

    /**
     * Counts opened videos so showInterstitialAd can apply the ad interval.
     */
    private final AdImpressionCounter adCounter = new AdImpressionCounter();

    private void onScrollToTopClicked(View v) {
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Same steps as onRefresh plus closing the dialog; the current filter and order in
     * AppConstants are used by the reload of page 1.
     */
    private void onResetConfirmed(DialogInterface dialog, int which) {
        if (pendingRequest != null && pendingRequest.isExecuted()) {
            pendingRequest.cancel();
        }
        videoAdapter.resetListData();
        if (AndroidUtils.isOnline(this)) {
            dbHelper.deleteCategoryDetails("tbl_category_detail", category.category_id);
        }
        loadPage(1);
        dialog.dismiss();
    }

    /**
     * Only changes the globals and does not reload; the new order and filter take effect on the
     * next fetchPage, such as a swipe refresh or a reset.
     */
    private static void onRandomOrderConfirmed(DialogInterface dialog, int which) {
        AppConstants.order = "ORDER BY RAND()";
        AppConstants.filter = "g.image_extension != 'all'";
        AppConstants.position = 0;
        dialog.dismiss();
    }

    private void openSearch(View v) {
        Intent intent = new Intent(getApplicationContext(), ActivitySearch.class);
        intent.putExtra("key.EXTRA_OBJC", "wallpaper");
        startActivity(intent);
    }

    /**
     * Clicks the row at AppConstants.position in the menu list; requireNonNull throws if no view
     * holder exists at that position yet, for example when the list is empty.
     */
    private static void clickFirstItem(RecyclerView rv) {
        Objects.requireNonNull(rv.findViewHolderForAdapterPosition(AppConstants.position)).itemView.performClick();
    }

    private void fetchPageDelayed(int page) {
        fetchPage(page);
    }

    /**
     * Publishes the whole current list and the clicked position through AppConstants for
     * ActivityVideoStatusDetail, starts it, then runs the interstitial check and resets the ad
     * controller.
     */
    private void openVideoDetail(View view, VideoStatus obj, int positions) {
        AppConstants.savedItems.clear();
        AppConstants.savedItems.addAll(videoList);
        AppConstants.counter = positions;
        startActivity(new Intent(getApplicationContext(), ActivityVideoStatusDetail.class));
        showInterstitialAd();
        adsController.resetAdSettings();
    }

    /**
     * Installed while a page is loading, so taps do nothing until onResponse or handleLoadFailure
     * restores openVideoDetail.
     */
    private static void ignoreItemClick(View view, VideoStatus obj, int positions) {
    }

    private void retryLoad(View v) {
        loadPage(failedPage);
    }

    /**
     * Reached only from setRefreshing(true), through a post to swipeRefresh's message queue.
     */
    private void showLoading(final boolean show) {
        swipeRefresh.setRefreshing(show);
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
    }

    /**
     * On a network failure of page 1, cached rows for this category are shown instead, and the
     * error layout only if the cache is empty. A call cancelled by refresh, reset or destroy adds
     * nothing, and a later page fails as a bad reply does, since the cache holds only the pages
     * already shown.
     */
    private void handleLoadFailure(Call call, int page) {
        if (call.isCanceled()) return;
        // Loading is over even when falling back, so clicks are turned back on before the cache is
        // read.
        setItemClickHandler(true);
        if (page > 1) {
            showErrorState(page);
            return;
        }
        // Cached rows go through the same ad-mixing path as network results, so the offline list
        // looks like the online one.
        List videoLite = dbHelper.getVideosByCategory("tbl_category_detail", category.category_id);
        addVideosToAdapter(videoLite);
        if (videoLite.size() == 0 && !call.isCanceled()) {
            showErrorState(page);
        }
    }

    /**
     * Loads only when ad status is "1" and interstitial-on-video-click is 1; onAdLoaded stores the
     * ad and attaches the listener, and a failed load leaves the slot null.
     */
    private void loadPrimaryInterstitial() {
        if (adSettings.getAdStatus().equals("1") && adSettings.getInterstitialAdOnVideoClick() == 1) {
            InterstitialAd.load(this,
                    adSettings.getInterstitialAdUnitId(),
                    new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitial) {
                            ActivityCategoryDetails.this.primaryInterstitialAd = interstitial;
                            primaryInterstitialAd.setFullScreenContentCallback(listener);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            ActivityCategoryDetails.this.primaryInterstitialAd = null;
                        }

                        // A field initializer of the anonymous callback, so it is set before
                        // onAdLoaded can reference it.
                        private final FullScreenContentCallback listener = new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // A shown interstitial cannot be shown again, so the slot is
                                // cleared; the secondary slot is refilled only when empty, and the
                                // primary always reloads.
                                primaryInterstitialAd = null;
                                AdImpressionCounter.setFullScreenAdShowing(false);

                                if (secondaryInterstitialAd == null) {
                                    loadSecondaryInterstitial();
                                }
                                loadPrimaryInterstitial();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                AdImpressionCounter.setFullScreenAdShowing(true);
                            }
                        };
                    });
        }
    }

    /**
     * Same gating as loadPrimaryInterstitial but with the unit id given inline; after dismissal it
     * always reloads itself and reloads the primary only when that slot is empty.
     */
    private void loadSecondaryInterstitial() {
        if (adSettings.getAdStatus().equals("1") && adSettings.getInterstitialAdOnVideoClick() == 1) {
            InterstitialAd.load(this,
                    "YOUR_INTERSTITIAL_AD_UNIT_ID",
                    new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitial) {
                            ActivityCategoryDetails.this.secondaryInterstitialAd = interstitial;
                            secondaryInterstitialAd.setFullScreenContentCallback(listener);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            ActivityCategoryDetails.this.secondaryInterstitialAd = null;
                        }

                        private final FullScreenContentCallback listener = new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                secondaryInterstitialAd = null;
                                AdImpressionCounter.setFullScreenAdShowing(false);

                                loadSecondaryInterstitial();
                                if (primaryInterstitialAd == null) {
                                    loadPrimaryInterstitial();
                                }
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                AdImpressionCounter.setFullScreenAdShowing(true);
                            }
                        };
                    });
        }
    }

    /**
     * Records the page for retry, ends the adapter's load-more row and the spinner, then replaces
     * the list with the failure layout.
     */
    private void showErrorState(int page) {
        failedPage = page;
        videoAdapter.setLoaded();
        setRefreshing(false);
        showMessage(true, getString(R.string.msg_failed_load_video));
    }

    /**
     * Page 1 uses the swipe spinner and shimmer; later pages ask the adapter for its loading row
     * instead. Both message layouts are hidden first so a retry starts from the plain list.
     */
    private void loadPage(final int page) {
        showMessage(false, "");
        showEmptyResult(false);
        setItemClickHandler(false);

        if (page == 1) {
            setRefreshing(true);
        } else {
            videoAdapter.setLoading();
        }

        // The fetch runs 100 ms later on the main looper, after the loading state set above.
        new Handler(Looper.getMainLooper()).postDelayed(() -> fetchPageDelayed(page), 100L);
    }

    private void fetchPage(final int page) {
        // A client is built from the stored base URL on every call, so a changed base URL is
        // picked up on the next page.
        ApiInterface apiInterface = RestAdapter.createAPI(sharedPref.getBaseUrl());

        // Page size follows the column count: three columns request 24 items, any other count
        // requests 20; the global filter and order go with every request.
        if (sharedPref.getVideoColumns() == 3) {
            pendingRequest = apiInterface.getCategoryDetails(page, 24, category.category_id, AppConstants.filter, AppConstants.order);
        } else {
            pendingRequest = apiInterface.getCategoryDetails(page, 20, category.category_id, AppConstants.filter, AppConstants.order);
        }

        // On Android, Retrofit runs these callbacks on the main thread, so the UI updates inside
        // them are made there.
        pendingRequest.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                CallbackVideoStatus resp = (CallbackVideoStatus) response.body();
                // A missing body or any status other than "ok" shows the error layout without
                // consulting the cache, and item clicks stay disabled.
                if (resp != null && resp.status.equals("ok")) {
                    setItemClickHandler(true);
                    // Only set here, so totalCount always holds the count from the latest good
                    // reply.
                    totalCount = resp.count_total;
                    displayVideos(resp.posts);
                    // Clearing only on page 1 lets later pages append. Only this category's
                    // rows are cleared, so other categories keep their offline fallback.
                    if (page == 1) dbHelper.deleteCategoryDetails("tbl_category_detail", category.category_id);
                    dbHelper.addVideos(resp.posts, "tbl_category_detail");
                } else {
                    showErrorState(page);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // The spinner stops before the cancellation check in handleLoadFailure, so a
                // cancelled call still clears the loading state.
                setRefreshing(false);
                handleLoadFailure(call, page);
            }
        });
    }

    /**
     * true installs openVideoDetail as the click handler; false installs the no-op used while a
     * load is running.
     */
    private void setItemClickHandler(boolean openVideo) {
        if (openVideo) {
            videoAdapter.setOnItemClickListener((view, obj, pos) ->
                    openVideoDetail(view, obj, pos));
        } else {
            videoAdapter.setOnItemClickListener((view, obj, pos) ->
                    ignoreItemClick(view, obj, pos));
        }
    }

    /**
     * The retry button is rebound on every call; it reloads failedPage, which showErrorState sets.
     */
    private void showMessage(final boolean show, String message) {
        View lyt_failed = findViewById(R.id.lyt_failed);
        TextView text = findViewById(R.id.failed_message);
        text.setText(message);

        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_failed.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_failed.setVisibility(View.GONE);
        }

        findViewById(R.id.failed_retry).setOnClickListener(clickedView -> retryLoad(clickedView));
    }

    /**
     * Toggles the no-result layout against the list; its text is always the no-video string.
     */
    private void showEmptyResult(final boolean show) {
        View lyt_result = findViewById(R.id.lyt_no_result);
        TextView messageView = findViewById(R.id.no_result_message);
        messageView.setText(R.string.msg_no_video);

        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_result.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_result.setVisibility(View.GONE);
        }
    }

    /**
     * Showing is posted to swipeRefresh and runs later; hiding stops the spinner and shimmer at
     * once.
     */
    private void setRefreshing(final boolean show) {
        if (show) {
            swipeRefresh.post(() -> showLoading(show));
        } else {
            swipeRefresh.setRefreshing(show);
            shimmerLayout.setVisibility(View.GONE);
            shimmerLayout.stopShimmer();
        }
    }

    /**
     * Cached rows are deleted only when online, so after an offline refresh handleLoadFailure can
     * still show them. The adapter is emptied before loadPage so page 1 does not append to old
     * rows.
     */
    private void onRefresh() {
        if (pendingRequest != null && pendingRequest.isExecuted()) {
            pendingRequest.cancel();
        }
        videoAdapter.resetListData();
        if (AndroidUtils.isOnline(this)) {
            dbHelper.deleteCategoryDetails("tbl_category_detail", category.category_id);
        }
        loadPage(1);
    }

    private void onPageRequested(int page) {
        // With ad status "1", ad rows are mixed into the adapter, so the item count needs
        // adjusting before comparing with totalCount.
        if (adSettings.getAdStatus().equals("1")) {
            loadNextPageWithAds(page);
        } else {
            loadNextPage(page);
        }
    }

    /**
     * Leaving the screen resets the ad controller, as opening a video and onDestroy also do.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        adsController.resetAdSettings();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: prefs and the category must exist before loadPage(1), since fetchPage
        // reads the base URL, column count and category_id, and the views and adapter it touches
        // are bound first.
        super.onCreate(savedInstanceState);
        AndroidUtils.applyAppTheme(this);

        sharedPref = new SharedPref(this);
        adSettings = new AdSettings(this);

        if (sharedPref.isDarkTheme()) {
            AndroidUtils.tintNavigationBar(this);
        } else {
            AndroidUtils.applyNavigationBarStyle(this);
        }

        setContentView(R.layout.activity_category_details);
        AndroidUtils.noOp(this);
        dbHelper = new DatabaseHelper(this);
        // Each visit starts with random order, the default filter and menu position 0, overwriting
        // whatever earlier code stored in these globals.
        sharedPref.resetSortOption();

        category = (Category) getIntent().getSerializableExtra("key.EXTRA_OBJC");
        AppConstants.filter = "g.image_extension != 'all'";
        AppConstants.order = "ORDER BY RAND()";
        AppConstants.position = 0;

        adsController = new AdsController(this);
        adsController.onBannerTrigger(adSettings.getBannerAdOnCategoryVideos(),
                "YOUR_AD_UNIT_ID",
                adSettings.getBannerAdUnitId());
        // Both slots start loading at once, and either may be ready first.
        loadSecondaryInterstitial();
        loadPrimaryInterstitial();

        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setColorSchemeResources(R.color.golden);
        shimmerLayout = findViewById(R.id.shimmerLayout);

        updateLayoutSwitch();
        recyclerView = findViewById(R.id.recyclerView);
        // The same column count picks the page size in fetchPage, so three columns give 24 items
        // per request.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(sharedPref.getVideoColumns(), StaggeredGridLayoutManager.VERTICAL));
        videoAdapter = new StatusAdapter(this, "ActivityCategoryDetails", recyclerView, videoList);
        recyclerView.setAdapter(videoAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // The adapter reports its page number when it wants more rows; onPageRequested decides
        // whether to request page + 1.
        videoAdapter.setOnLoadMoreListener(page -> onPageRequested(page));
        swipeRefresh.setOnRefreshListener(this::onRefresh);

        scrollToTopButton = findViewById(R.id.scrollToTopButton);
        scrollToTopButton.setOnClickListener(v -> onScrollToTopClicked(v));

        // Shows the scroll-to-top button while scrolling down and hides it while scrolling up
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A threshold of 10 pixels per scroll step keeps small movements from toggling the
                // button.
                if (dy > 10 && !scrollToTopButton.isShown()) {
                    scrollToTopButton.setVisibility(View.VISIBLE);
                }
                if (dy < -10 && scrollToTopButton.isShown()) {
                    scrollToTopButton.setVisibility(View.GONE);
                }
            }
        });

        loadPage(1);
        setupToolbar();
        setupButtons();
    }

    @Override
    public void onDestroy() {
        // Cancelling marks the call, so the onFailure it triggers returns early in
        // handleLoadFailure instead of reading the cache.
        super.onDestroy();
        setRefreshing(false);
        if (pendingRequest != null && pendingRequest.isExecuted()) {
            pendingRequest.cancel();
        }
        shimmerLayout.stopShimmer();
        adsController.resetAdSettings();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is driven on each resume by the category-videos banner setting.
        adsController.onAdEvent(adSettings.getBannerAdOnCategoryVideos());
    }

    private void addVideosToAdapter(List videos) {
        // Ad rows are mixed in only when ad status is "1" and the network is "admob"; any
        // other network gets plain videos.
        if (adSettings.getAdStatus().equals("1")) {
            switch (adSettings.getAdType()) {
                case "admob":
                    videoAdapter.insertDataWithAds(videos);
                    break;
                default:
                    videoAdapter.insertData(videos);
                    break;
            }
        } else {
            videoAdapter.insertData(videos);
        }
    }

    /**
     * Any empty reply, on any page, hides the list and shows the no-result layout.
     */
    private void displayVideos(List videos) {
        addVideosToAdapter(videos);
        setRefreshing(false);
        if (!(videos.size() != 0)) {
            showEmptyResult(true);
        }
    }

    /**
     * Three columns show the grid view and any other count shows the list view.
     */
    public void updateLayoutSwitch() {
        View layout_list = findViewById(R.id.layout_list);
        View layout_grid = findViewById(R.id.layout_grid);
        View layout_pager = findViewById(R.id.layout_strip);
        View layout_portrait = findViewById(R.id.layout_portrait);

        if (sharedPref.getVideoColumns() == 3) {
            layout_grid.setVisibility(View.VISIBLE);
        } else {
            layout_list.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Example: 30 adapter rows on page 2 give 30 - 2 = 28; with totalCount 40 that is below 40, so
     * page 3 is requested. A currentPage of 0 never loads.
     */
    public void loadNextPageWithAds(int currentPage) {
        Log.d("page", "currentPage: " + currentPage);
        int remainingItems = videoAdapter.getItemCount() - currentPage;
        if (totalCount > (remainingItems) && currentPage != 0) {
            loadPage(currentPage + 1);
        } else {
            videoAdapter.setLoaded();
        }
    }

    /**
     * Example: totalCount 45 with 40 rows on page 2 requests page 3; once the rows reach 45 the
     * adapter is marked loaded and stops asking.
     */
    public void loadNextPage(int currentPage) {
        if (totalCount > videoAdapter.getItemCount() && currentPage != 0) {
            loadPage(currentPage + 1);
        } else {
            videoAdapter.setLoaded();
        }
    }

    /**
     * The dark theme tints the toolbar; the light theme swaps the up arrow, title color and the
     * search and filter icons, and only when an action bar exists.
     */
    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (sharedPref.isDarkTheme()) AndroidUtils.tintToolbar(this, toolbar);
        TextView nav_title_bar = findViewById(R.id.nav_title_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            nav_title_bar.setText("" + category.category_name);

            if (!sharedPref.isDarkTheme()) {
                Drawable upArrow = AndroidUtils.getToolbarIconDrawable(this, toolbar);
                actionBar.setHomeAsUpIndicator(upArrow);
                nav_title_bar.setTextColor(getResources().getColor(R.color.primary_text_toolbar));
                ((ImageView) toolbar.findViewById(R.id.action_search)).setImageResource(R.drawable.ic_search);
                ((ImageView) toolbar.findViewById(R.id.action_filter)).setImageResource(R.drawable.ic_sort_wallpaper);
            }
        }
    }

    /**
     * The filter button is hidden when menus are missing or there is at most one; otherwise it
     * opens the sort popup.
     */
    public void setupButtons() {
        searchButton = findViewById(R.id.action_search);
        searchButton.setOnClickListener(view -> openSearch(view));

        filterButton = findViewById(R.id.action_filter);
        if (sharedPref.getMenus() == null || sharedPref.getMenus().size() <= 1) {
            filterButton.setVisibility(View.GONE);
        } else {
            filterButton.setOnClickListener(view -> showCategoryPopup(view));
        }
    }

    /**
     * The first-row click is posted to the list's message queue, so it runs after the adapter is
     * set. Reset reloads page 1, while Order only changes the globals.
     */
    private void showCategoryPopup(View view) {
        View menuView = LayoutInflater.from(this).inflate(R.layout.spinner_category, null);
        RecyclerView viewStyle = menuView.findViewById(R.id.recycler_view);
        viewStyle.setLayoutManager(new LinearLayoutManager(this));

        MenuAdapter menuTagAdapter = new MenuAdapter(this, new ArrayList<>());
        menuTagAdapter.setMenus(sharedPref.getMenus());
        viewStyle.setAdapter(menuTagAdapter);
        viewStyle.postDelayed(() -> clickFirstItem(viewStyle), 0);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setView(menuView);
        // Not cancelable, so it closes only through its Reset or Order button.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(R.string.title_dialog_reset_menu, (dialog, i) -> onResetConfirmed(dialog, i));
        alertDialog.setNegativeButton(R.string.title_dialog_order_menu, (dialog, i) -> onRandomOrderConfirmed(dialog, i));
        alertDialog.show();
    }

    // Shows an interstitial once every configured number of opened videos
    public void showInterstitialAd() {
        // Example: with an interval of 3, counter values 0, 3 and 6 pass the check; the secondary
        // slot is shown when loaded, otherwise the primary, and the counter rises either way.
        long counter = adCounter.getCount();
        if ((counter % adSettings.getInterstitialAdInterval()) == 0) {
            if (secondaryInterstitialAd != null) {
                secondaryInterstitialAd.show(this);
            } else if (primaryInterstitialAd != null) {
                primaryInterstitialAd.show(this);
            }
        }
        adCounter.increment();
    }
}
