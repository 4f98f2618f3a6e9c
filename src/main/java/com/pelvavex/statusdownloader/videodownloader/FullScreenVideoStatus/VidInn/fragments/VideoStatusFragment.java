/*
 * Pages through videos from a remote API for one sort order and filter, both given as fragment
 * arguments, and copies each page into a local table chosen by that order so that page 1 can be
 * shown offline. loadPage clears the error and empty views, blocks detail taps, shows the loading
 * state and, 100 ms later, fetchVideos starts a Retrofit call. A good reply appends the items,
 * with ads when admob is on, re-enables taps and rewrites the cache; a failure on page 1 falls
 * back to that cache. The adapter's load-more callback asks for later pages and swipe-to-refresh
 * restarts at page 1. currentCall, totalCount and retryPage carry state between these steps.
 */
package com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.fragments;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.activities.ActivityVideoStatusDetail;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.activities.VidInnMainActivity;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.callbacks.CallbackVideoStatus;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.databases.prefs.SharedPref;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.databases.prefs.AdSettings;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.VideoStatus;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.rests.ApiInterface;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.rests.RestAdapter;
import com.pelvavex.statusdownloader.videodownloader.R;

import ui.adapters.StatusAdapter;

import app.util.AndroidUtils;
import app.util.AppConstants;

import ads.AdsController;

import database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class VideoStatusFragment extends Fragment {

    Activity activity;
    View rootView;
    private RecyclerView recyclerView;
    private ImageView scrollTopButton;
    private RecyclerView.OnScrollListener scrollTopListener;
    private SharedPref prefs;
    private AdSettings adPrefs;

    private StatusAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    private ShimmerFrameLayout shimmerLayout;

    /**
     * The latest request. refreshVideos and onDestroy cancel it, and a cancelled call reaches
     * onFailure, which then returns early, so an old reply adds nothing to a reset list.
     */
    private Call currentCall = null;
    /**
     * count_total from the last good reply; loadNextPage and loadNextPageAdMode compare it with
     * the adapter's item count to decide if another page exists.
     */
    private int totalCount = 0;
    /**
     * Page that the retry button asks for again, set by showErrorWithRetry.
     */
    private int retryPage = 0;
    String sortOrder;
    String filterClause;

    DatabaseHelper database;
    AdsController adHelper;

    /**
     * This list is given to the adapter at creation, and openVideoDetail passes it on to the
     * detail screen.
     */
    List videos = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields become empty strings. The order string also selects the
        // cache table, so it must match a case in fetchVideos and loadCachedPage exactly, trailing
        // spaces included.
        sortOrder = getArguments() != null ? getArguments().getString("order") : "";
        filterClause = getArguments() != null ? getArguments().getString("filter") : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_videos, container, false);
        setHasOptionsMenu(true);
        database = new DatabaseHelper(activity);
        prefs = new SharedPref(activity);
        adPrefs = new AdSettings(activity);
        adHelper = new AdsController(activity);

        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary);

        shimmerLayout = rootView.findViewById(R.id.shimmerLayout);

        showBannerAd();

        recyclerView = rootView.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(prefs.getVideoColumns(), StaggeredGridLayoutManager.VERTICAL));
        adapter = new StatusAdapter(activity, "FragmentVideoStatus",recyclerView,videos);
        recyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(this::onLoadMore);

        swipeRefresh.setOnRefreshListener(this::refreshVideos);

        loadPage(1);
        return rootView;
    }

    /**
     * Only makes a container visible: bannerContainerList when there are 3 columns,
     * bannerContainer for any other count.
     */
    public void showBannerAd() {
        View bannerAdLayout = rootView.findViewById(R.id.bannerContainer);
        View bannerAdLayoutGrid = rootView.findViewById(R.id.bannerContainerList);
        View videoAdmobViewAdsHolder = rootView.findViewById(R.id.videoAdmobViewAdsHolder);
        View videoAdmobViewAdsHolderGrid = rootView.findViewById(R.id.videoAdmobViewAdsHolderGrid);
        if (prefs.getVideoColumns() == 3) {
            bannerAdLayoutGrid.setVisibility(View.VISIBLE);
        } else {
            bannerAdLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by the adapter with its current page when more items are wanted. Ads on with type
     * admob uses the check that subtracts the page number; any other type, or ads off, uses the
     * plain count.
     */
    private void onLoadMore(int currentPage) {
        // Initiate download data
        if (adPrefs.getAdStatus().equals("1")) {
            switch (adPrefs.getAdType()) {
                case "admob":
                    loadNextPageAdMode(currentPage);
                    break;
                default:
                loadNextPage(currentPage);
                break;
            }
        } else {
            loadNextPage(currentPage);
        }
    }

    /**
     * Cancels a running request, empties the adapter and starts again at page 1. tbl_recent is
     * emptied only when online, so an offline refresh can still fall back to it; the other tables
     * are replaced when page 1 of their order arrives.
     */
    private void refreshVideos() {
        if (currentCall != null && currentCall.isExecuted()) {
            currentCall.cancel();
        }
        adapter.resetListData();
        if (AndroidUtils.isOnline(activity)) {
            database.deleteAll("tbl_recent");
        }
        loadPage(1);
    }

    @Override
    public void onPause() {
        super.onPause();
        scrollTopButton = activity.findViewById(R.id.scroll_top_button);
        scrollTopButton.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        scrollTopButton = activity.findViewById(R.id.scroll_top_button);
        scrollTopButton.setOnClickListener(this::scrollToTop);
        // Replaces the listener of the previous resume, so one runs per scroll.
        recyclerView.removeOnScrollListener(scrollTopListener);
        scrollTopListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Down by more than 10 pixels in one step shows the button, up by more than 10
                // hides it; smaller steps leave it unchanged.
                if (dy > 10 && !scrollTopButton.isShown()) {
                    scrollTopButton.setVisibility(View.VISIBLE);
                }
                if (dy < -10 && scrollTopButton.isShown()) {
                    scrollTopButton.setVisibility(View.GONE);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollTopListener);
    }

    private void scrollToTop(View view) {
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the spinner and shimmer and cancels the running request, so an outstanding reply
        // does not update this fragment after it is destroyed.
        setRefreshing(false);
        if (currentCall != null && currentCall.isExecuted()) {
            currentCall.cancel();
        }
        shimmerLayout.stopShimmer();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void fetchPageDelayed(int currentPage) {
        // A fragment destroyed during the delay had no call to cancel, so nothing is fetched.
        if (!isAdded()) return;
        fetchVideos(currentPage);
    }

    public void loadPage(int currentPage) {
        // Page 1 uses the swipe spinner and shimmer placeholder; later pages show the adapter's
        // own loading item. Taps stay blocked until items arrive.
        showErrorMessage(false, "");
        showEmptyView(false);
        setDetailClickMode(false);
        if (currentPage == 1) {
            setRefreshing(true);
        } else {
            adapter.setLoading();
        }
        // The request starts 100 ms later on the main thread, after the loading state above has
        // been set.
        new Handler(Looper.getMainLooper()).postDelayed(() -> fetchPageDelayed(currentPage), 100);
    }

    public void loadNextPage(int currentPage) {
        // Check if next page exists
        if (totalCount <= adapter.getItemCount() || currentPage == 0) {
            adapter.setLoaded();
        } else {
            loadPage(currentPage + 1);
        }
    }

    public void loadNextPageAdMode(int currentPage) {
        Log.d("page", "currentPage: " + currentPage);
        // Check if next page exists
        int tempPage = adapter.getItemCount() - currentPage;
        if (totalCount <= tempPage || currentPage == 0) {
            adapter.setLoaded();
        } else {
            loadPage(currentPage + 1);
        }
    }

    private void fetchVideos(int currentPage) {
        ApiInterface api = RestAdapter.createAPI(prefs.getBaseUrl());
        // Keep the filter up to its first ")" and restrict it to Hindi videos
        String filter = filterClause.split("\\)")[0] + " AND g.language = 'Hindi')";
        // Three columns ask for 24 items per page, which is 8 full rows; any other column count
        // asks for 20.
        if (prefs.getVideoColumns() == 3) {
            currentCall = api.getVideos(currentPage, 24,filter, sortOrder);
        } else {
            currentCall = api.getVideos(currentPage, 20,filter, sortOrder);
        }

        currentCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                CallbackVideoStatus resp = (CallbackVideoStatus) response.body();
                // Only status "ok" counts as success; a null body or any other status shows the
                // retry error for this page.
                if (resp != null && resp.status.equals("ok")) {
                    setDetailClickMode(true);
                    totalCount = resp.count_total;
                    processVideos(resp.posts);
                    // Each order has its own cache table, and page 1 empties it first, so the
                    // table holds just the pages shown since then. The trailing space in "ORDER BY
                    // g.id DESC " is all that sends it to tbl_gif rather than tbl_recent; an order
                    // matching no case is shown but not cached.
                    switch (sortOrder) {
                        case "ORDER BY g.id DESC":
                            if (currentPage == 1) database.deleteAll("tbl_recent");
                            database.addVideos(resp.posts,"tbl_recent");
                            break;
                        case "ORDER BY g.id DESC ":
                            if (currentPage == 1) database.deleteAll("tbl_gif");
                            database.addVideos(resp.posts,"tbl_gif");
                            break;
                        case "ORDER BY g.download_count DESC":
                            if (currentPage == 1) database.deleteAll("tbl_download");
                            database.addVideos(resp.posts,"tbl_download");
                            break;
                        case "ORDER BY g.view_count DESC":
                            if (currentPage == 1) database.deleteAll("tbl_popular");
                            database.addVideos(resp.posts,"tbl_popular");
                            break;
                        case "AND g.featured = 'yes' ORDER BY g.last_update DESC":
                            if (currentPage == 1) database.deleteAll("tbl_featured");
                            database.addVideos(resp.posts,"tbl_featured");
                            break;
                        case "ORDER BY RAND()":
                            if (currentPage == 1) database.deleteAll("tbl_random");
                            database.addVideos(resp.posts,"tbl_random");
                            break;
                        case "ORDER BY g.id ASC":
                            if (currentPage == 1) database.deleteAll("tbl_oldest");
                            database.addVideos(resp.posts,"tbl_oldest");
                            break;
                    }
                } else {
                    showErrorWithRetry(currentPage);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.d("FragmentVideoStatus", "failure: " + t.getMessage());
                setRefreshing(false);
                // A call cancelled by refresh or destroy adds nothing. Only page 1 falls back to
                // the cache, which holds just the pages already shown; a later page fails as a
                // bad reply does.
                if (call.isCanceled()) return;
                if (currentPage > 1) {
                    showErrorWithRetry(currentPage);
                } else {
                    loadCachedPage(call, currentPage);
                }
            }
        });
    }

    /**
     * Stops the loading state after appending; an empty page shows the empty view whatever its
     * page number.
     */
    private void processVideos(List items) {
        addVideosToAdapter(items);
        setRefreshing(false);
        if (items.size() == 0) showEmptyView(true);
    }

    /**
     * Network pages and cached rows both pass through here, so cached rows get the same ad
     * insertion when admob ads are on.
     */
    private void addVideosToAdapter(List items) {
        if (adPrefs.getAdStatus().equals("1")) {
            switch (adPrefs.getAdType()) {
                case "admob":
                    adapter.insertDataWithAds(items);
                    break;
                default:
                    adapter.insertData(items);
                    break;
            }
        } else {
            adapter.insertData(items);
        }
    }

    /**
     * Adds the whole cached table for the current order in one step. An empty table shows the
     * retry error unless the call was cancelled; an order with no case adds nothing and shows no
     * error.
     */
    private void loadCachedPage(Call call, int currentPage) {
        setDetailClickMode(true);
        switch (sortOrder) {
            case "ORDER BY g.id DESC":
                List recent = database.getVideos("tbl_recent");
                addVideosToAdapter(recent);
                if (recent.size() == 0 && !call.isCanceled()) {
                    showErrorWithRetry(currentPage);
                }
                break;
            case "ORDER BY g.download_count DESC":
                List download = database.getVideos("tbl_download");
                addVideosToAdapter(download);
                if (download.size() == 0 && !call.isCanceled()) {
                    showErrorWithRetry(currentPage);
                }
                break;
            case "ORDER BY g.view_count DESC":
                List popular = database.getVideos("tbl_popular");
                addVideosToAdapter(popular);
                if (popular.size() == 0 && !call.isCanceled()) {
                    showErrorWithRetry(currentPage);
                }
                break;
            case "AND g.featured = 'yes' ORDER BY g.last_update DESC":
                List featured = database.getVideos("tbl_featured");
                addVideosToAdapter(featured);
                if (featured.size() == 0 && !call.isCanceled()) {
                    showErrorWithRetry(currentPage);
                }
                break;
            case "ORDER BY RAND()":
                List random = database.getVideos("tbl_random");
                addVideosToAdapter(random);
                if (random.size() == 0 && !call.isCanceled()) {
                    showErrorWithRetry(currentPage);
                }
                break;
            case "ORDER BY g.id ASC":
                List oldest = database.getVideos("tbl_oldest");
                addVideosToAdapter(oldest);
                if (oldest.size() == 0 && !call.isCanceled()) {
                    showErrorWithRetry(currentPage);
                }
                break;
            case "ORDER BY g.id DESC ":
                List recentGif = database.getVideos("tbl_gif");
                addVideosToAdapter(recentGif);
                if (recentGif.size() == 0 && !call.isCanceled()) {
                    showErrorWithRetry(currentPage);
                }
                break;
        }
    }

    /**
     * Taps are turned off while a page loads and back on once items arrive from the network or the
     * cache; turning off sets a static no-op rather than a null listener.
     */
    private void setDetailClickMode(boolean enabled) {
        if (enabled) {
            adapter.setOnItemClickListener((v, obj, position) -> openVideoDetail(v, obj, position));
        } else {
            adapter.setOnItemClickListener(VideoStatusFragment::noOpItemClick);
        }
    }

    private void showErrorWithRetry(int currentPage) {
        // The retry button reloads this page; the adapter's loading item and the swipe spinner are
        // both ended before the failure layout replaces the list.
        retryPage = currentPage;
        adapter.setLoaded();
        setRefreshing(false);
        showErrorMessage(true, getString(R.string.msg_no_connection));
    }

    private static void noOpItemClick(View v, VideoStatus obj, int position) {
        // No-op
    }

    private void openVideoDetail(View v, VideoStatus obj, int position) {
        // The detail screen gets the list and the tapped index through the static
        // AppConstants.savedItems and counter, not Intent extras; the ad calls after it need the
        // host to be VidInnMainActivity.
        AppConstants.savedItems.clear();
        AppConstants.savedItems.addAll(videos);
        AppConstants.counter=position;
        Intent i = new Intent(activity, ActivityVideoStatusDetail.class);
        startActivity(i);
        ((VidInnMainActivity) activity).showInterstitialIfDue();
        ((VidInnMainActivity) activity).destroyBannerAd();
    }

    /**
     * Showing the message hides the list and hiding it shows the list again; the retry listener is
     * reset on every call, including the hide at the start of loadPage.
     */
    private void showErrorMessage(boolean show, String message) {
        View lyt_failed = rootView.findViewById(R.id.feed_failed_layout);
        TextView failed_message = rootView.findViewById(R.id.failed_message);
        failed_message.setText(message);
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_failed.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_failed.setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.failed_retry).setOnClickListener(this::retryLastPage);
    }

    private void retryLastPage(View v) {
        loadPage(retryPage);
    }

    /**
     * Showing the no-item layout hides the list; loadPage hides it again before each fetch.
     */
    private void showEmptyView(boolean show) {
        View lyt_no_item = rootView.findViewById(R.id.feed_no_item_layout);
        TextView failed_message = rootView.findViewById(R.id.no_item_message);
        failed_message.setText(R.string.msg_no_status);
        if (show) {
            recyclerView.setVisibility(View.GONE);
            lyt_no_item.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_no_item.setVisibility(View.GONE);
        }
    }

    /**
     * Starting is posted to the SwipeRefreshLayout so it runs from that view's queue, which also
     * covers the call from onCreateView before the view is attached. Stopping happens at once and
     * hides the shimmer placeholder.
     */
    private void setRefreshing(boolean refreshing) {
        if (refreshing) {
            swipeRefresh.post(() -> startLoadingAnimation(refreshing));
        } else {
            swipeRefresh.setRefreshing(refreshing);
            shimmerLayout.setVisibility(View.GONE);
            shimmerLayout.stopShimmer();
        }
    }

    private void startLoadingAnimation(boolean refreshing) {
        swipeRefresh.setRefreshing(refreshing);
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
    }
}
