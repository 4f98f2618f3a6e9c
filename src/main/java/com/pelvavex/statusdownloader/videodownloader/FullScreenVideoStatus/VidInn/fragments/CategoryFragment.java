/*
 * Shows a single-column list of categories fetched from the server at the stored base URL, falling
 * back to rows cached in a local table when the request fails. refreshContent hides the message
 * and empty views, starts the loading indicator and schedules fetchCategories 100 ms later. The
 * request callback then fills the adapter and rewrites the cache on success, or shows an error
 * otherwise. Swipe-to-refresh clears the list before refetching, while the retry button refetches
 * without clearing. A scroll-to-top button owned by the activity is wired up on resume and hidden
 * on pause.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.AndroidUtils;

import ads.AdsController;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.pelvavex.statusdownloader.videodownloader.R;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.activities.ActivityCategoryDetails;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.activities.VidInnMainActivity;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.callbacks.CallbackCategory;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.databases.prefs.AdSettings;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.databases.prefs.SharedPref;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.Category;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.rests.RestAdapter;

import decorations.GridSpacingDecoration;

import database.DatabaseHelper;

import ui.adapters.CategoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends Fragment {

    Activity activity;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private CategoryAdapter adapter;
    private ImageView scrollTopButton;
    private RecyclerView.OnScrollListener scrollTopListener;
    private ShimmerFrameLayout shimmerLayout;

    private View rootView;
    /**
     * Holds the latest request so onDestroy can cancel it; it stays null until the first fetch
     * runs.
     */
    private Call call = null;

    DatabaseHelper database;
    AdSettings adSettings;
    private SharedPref prefs;
    AdsController adsController;
    LinearLayout backgroundLayout;

    public CategoryFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity for this cast to succeed, and openCategory further casts it
        // to VidInnMainActivity.
        this.activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_categories, container, false);
        database = new DatabaseHelper(activity);
        prefs = new SharedPref(activity);
        adSettings = new AdSettings(activity);
        adsController = new AdsController(activity);
        backgroundLayout = rootView.findViewById(R.id.linearLay);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout_home);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        shimmerLayout = rootView.findViewById(R.id.shimmer);
        // Picks the list background from the theme preference: the dark-theme color when enabled,
        // the primary dark color otherwise.
        if (prefs.isDarkTheme()) {
            backgroundLayout.setBackgroundColor(getResources().getColor(R.color.colorBackgroundDarkTheme));
        } else {
            backgroundLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        recyclerView = rootView.findViewById(R.id.recyclerViewCategories);

        int spacingSm = getResources().getDimensionPixelOffset(R.dimen.spacing_recycler_view);
        recyclerView.setPadding(spacingSm, spacingSm, spacingSm, spacingSm);

        // A span count of 1 gives one vertical column.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(activity, R.dimen.spacing_recycler_view));
        //set data and list adapter
        adapter = new CategoryAdapter(activity, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setCategoryClickListener(this::openCategory);
        swipeRefresh.setOnRefreshListener(this::onRefresh);
        refreshContent();
        return rootView;
    }

    /**
     * Loading is turned off before the size check, so an empty result shows the no-category
     * message without the shimmer still running.
     */
    private void setCategoryList(List<Category> categories) {
        adapter.setCategories(categories);
        setLoading(false);
        if (categories.size() == 0) {
            setEmptyState(true);
        }
    }

    private void openCategory(View view, Category category, int position) {
        Intent intent = new Intent(activity, ActivityCategoryDetails.class);
        // The whole Category is passed as an extra, so the details screen reads it under the same
        // "key.EXTRA_OBJC" key.
        intent.putExtra("key.EXTRA_OBJC", category);

        startActivity(intent);

        ((VidInnMainActivity) activity).showInterstitialIfDue();
        ((VidInnMainActivity) activity).destroyBannerAd();
    }

    /**
     * Clearing first keeps the old rows from showing while the new request loads.
     */
    private void onRefresh() {
        adapter.clearCategories();
        refreshContent();
    }

    private void scrollToTop(View view) {
        recyclerView.smoothScrollToPosition(0);
    }

    private void onRetry(View view) {
        refreshContent();
    }

    /**
     * The shimmer is shown and started regardless of active, because setLoading only routes the
     * true case here.
     */
    private void showLoadingIndicator(final boolean active) {
        swipeRefresh.setRefreshing(active);
        shimmerLayout.setVisibility(View.VISIBLE);
        shimmerLayout.startShimmer();
    }

    /**
     * The message depends on connectivity: online gives the no-items text, offline gives the
     * no-connection text.
     */
    private void showErrorState() {
        setLoading(false);
        showMessage(true, AndroidUtils.isOnline(activity)
                ? getString(R.string.msg_no_item)
                : getString(R.string.msg_no_connection));
    }

    /**
     * The message view and empty view are both hidden first, so a previous error or empty state
     * does not stay over the list while loading.
     */
    private void refreshContent() {
        showMessage(false, "");
        setLoading(true);
        setEmptyState(false);
        // Runs on the main thread after a 100 ms delay, so fetchCategories checks isAdded before
        // using the fragment.
        new Handler(Looper.getMainLooper()).postDelayed(this::fetchCategories, 100);
    }

    private void fetchCategories() {
        // A fragment destroyed during the delay had no call to cancel, so nothing is fetched.
        if (!isAdded()) return;
        call = RestAdapter.createAPI(prefs.getBaseUrl()).getCategories();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable throwable) {
                setLoading(false);
                // On failure the cached categories from "tbl_category" are shown instead. The
                // error view appears only when that cache is empty and the call was not cancelled,
                // so a cancel from onDestroy shows no error.
                List<Category> categoryList = database.getCategoriesFromTable("tbl_category");
                adapter.setCategories(categoryList);
                if (categoryList.size() == 0 && !call.isCanceled()) showErrorState();
            }

            @Override
            public void onResponse(Call call, Response response) {
                CallbackCategory result = (CallbackCategory) response.body();
                // Success needs both a parsed body and a status of "ok". The list is shown first,
                // then the table is emptied before saving, so it holds only the latest server
                // result.
                if (result != null && result.status.equals("ok")) {
                    setCategoryList(result.categories);
                    database.deleteAll("tbl_category");
                    database.saveCategories(result.categories, "tbl_category");
                } else {
                    // A null body or any status other than "ok" shows the error view, without
                    // falling back to the cache as onFailure does.
                    showErrorState();
                }
            }
        });
    }

    /**
     * flag true swaps the list for the message layout, and false does the reverse. The retry
     * listener is set again on every call, pointing to onRetry each time.
     */
    private void showMessage(boolean flag, String message) {
        View lyt_message = rootView.findViewById(R.id.lyt_message);

        TextView messageTitle = rootView.findViewById(R.id.message_title);
        messageTitle.setText(message);
        if (flag) {
            recyclerView.setVisibility(View.GONE);
            lyt_message.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_message.setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.retry).setOnClickListener(this::onRetry);
    }

    /**
     * Mirrors showMessage for the no-category layout, whose title text is always the same string.
     */
    private void setEmptyState(boolean flag) {
        View lytMessage = rootView.findViewById(R.id.lyt_message_no_cat);

        TextView emptyTitle = rootView.findViewById(R.id.message_title_no_cat);

        emptyTitle.setText(R.string.no_categories_text);

        if (flag) {
            recyclerView.setVisibility(View.GONE);
            lytMessage.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lytMessage.setVisibility(View.GONE);
        }
    }

    private void setLoading(boolean loading) {
        if (loading) {
            // Posting to swipeRefresh defers showing the indicator until the view's queue runs the
            // task, while turning loading off happens at once.
            swipeRefresh.post(() -> showLoadingIndicator(loading));
        } else {
            swipeRefresh.setRefreshing(loading);
            shimmerLayout.setVisibility(View.GONE);
            shimmerLayout.stopShimmer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setLoading(false);
        // Only a request that has been executed is cancelled. A cancelled call reports through
        // onFailure, where isCanceled suppresses the error view.
        if (call != null && call.isExecuted()) call.cancel();
        shimmerLayout.stopShimmer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The button belongs to the activity layout, so it is looked up there and hidden whenever
        // this fragment is paused.
        scrollTopButton = activity.findViewById(R.id.fab_scroll_top);
        scrollTopButton.setVisibility(View.GONE);

    }

    @Override
    public void onResume() {
        super.onResume();
        scrollTopButton = activity.findViewById(R.id.fab_scroll_top);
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
                // A downward scroll step of more than 10 pixels shows the button, and an upward
                // step of more than 10 hides it. For example, dy = 4 changes nothing, and dy = -15
                // hides a visible button.
                if (dy > 10 && !scrollTopButton.isShown()) scrollTopButton.setVisibility(View.VISIBLE);
                if (dy < -10 && scrollTopButton.isShown()) scrollTopButton.setVisibility(View.GONE);
            }
        };
        recyclerView.addOnScrollListener(scrollTopListener);
    }
}
