/*
 * Runs a search screen that queries a remote API for either video statuses or categories and shows
 * the results in grids. initViews reads the intent mode, builds the matching layout and writes "1"
 * or "0" into typeInput, whose watcher keeps searchType in step. Search keys, suggestion clicks
 * and a "tags" extra all go through searchByText, searchTags or searchPage, which post
 * fetchCategories or fetchVideos on the main looper; the Retrofit callbacks fill the adapters,
 * stop the shimmer and show empty or error panels. Two interstitial slots refill each other and
 * are offered on every n-th item click. onCreate must build adSettings and sharedPref before
 * initViews, and initViews before setupToolbar, which restyles searchInput.
 */
package com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.activities;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.snackbar.Snackbar;
import com.pelvavex.statusdownloader.videodownloader.R;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.callbacks.CallbackCategory;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.callbacks.CallbackVideoStatus;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.databases.prefs.AdSettings;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.databases.prefs.SharedPref;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.Category;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.VideoStatus;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.rests.ApiInterface;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.rests.RestAdapter;

import ui.adapters.CategoryAdapter;
import ui.adapters.StatusAdapter;
import ui.adapters.SuggestionAdapter;

import ads.AdImpressionCounter;
import ads.AdsController;

import app.util.AndroidUtils;
import app.util.AppConstants;

import decorations.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

public class ActivitySearch extends AppCompatActivity {

    /**
     * Taken from the "key.EXTRA_OBJC" extra. Only the value "category" starts the screen in
     * category mode; any other string starts it in video mode.
     */
    String mode;

    SharedPref sharedPref;
    /**
     * Built in onCreate after initViews. resetAdSettings is called on it when a video detail
     * opens, on back navigation and in onDestroy.
     */
    AdsController adBannerManager;

    /**
     * Supplies the ad flags, unit ids, interval and native-ad type that every ad decision in this
     * activity reads.
     */
    AdSettings adSettings;

    /**
     * Secondary interstitial slot, loaded with the unit id from adSettings. It is null while
     * loading, after a failed load and after being dismissed.
     */
    private InterstitialAd interstitialAd;

    /**
     * Preferred interstitial slot; showInterstitialIfDue falls back to interstitialAd only when
     * this is null.
     */
    private InterstitialAd mainInterstitialAd;

    /**
     * Loads the secondary slot only when the ad status is "1" and interstitials on video click are
     * enabled; otherwise the slot stays null and nothing is shown from it.
     */
    private void loadInterstitialAd() {
        if (adSettings.getAdStatus().equals("1") && adSettings.getInterstitialAdOnVideoClick() == 1) {
            // Once a shown ad is dismissed, this slot is cleared and reloaded. The main
            // slot is also reloaded if it is empty, so the two slots keep refilling each other.
            FullScreenContentCallback adEventListener = new FullScreenContentCallback() { @Override public void onAdDismissedFullScreenContent() {
                    // Cleared before reloading so a dismissed ad is never offered again while the
                    // new one loads.
                    interstitialAd = null;
                    AdImpressionCounter.setFullScreenAdShowing(false);
                    if (mainInterstitialAd == null) {
                        loadMainInterstitialAd();
                    }
                    loadInterstitialAd();
                }
                @Override
                public void onAdShowedFullScreenContent() {

                    AdImpressionCounter.setFullScreenAdShowing(true);

                }
            };
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(this, adSettings.getInterstitialAdUnitId(), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // No retry here; a failed slot is refilled only when the other slot's ad is
                    // dismissed and finds it null.
                    interstitialAd = null;
                }

                @Override
                public void onAdLoaded(InterstitialAd adLoadResult) {
                    interstitialAd = adLoadResult;
                    // The dismissal callback is attached only to a loaded ad, so the refill cycle
                    // starts after the first successful load.
                    interstitialAd.setFullScreenContentCallback(adEventListener);
                }
            });
        }
    }

    /**
     * Mirror of loadInterstitialAd for the main slot, gated by the same two flags.
     */
    private void loadMainInterstitialAd() {
        if (adSettings.getAdStatus().equals("1") && adSettings.getInterstitialAdOnVideoClick() == 1) {
            FullScreenContentCallback adEventListener = new FullScreenContentCallback() { @Override public void onAdDismissedFullScreenContent() {
                    mainInterstitialAd = null;
                    AdImpressionCounter.setFullScreenAdShowing(false);
                    // The main slot always reloads itself on dismissal, while the secondary slot
                    // is reloaded only if it is empty.
                    loadMainInterstitialAd();
                    if (interstitialAd == null) {
                        loadInterstitialAd();
                    }
                }
                @Override
                public void onAdShowedFullScreenContent() {

                    AdImpressionCounter.setFullScreenAdShowing(true);

                }
            };
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(this, "YOUR_MAIN_INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    mainInterstitialAd = null;
                }

                @Override
                public void onAdLoaded(InterstitialAd adLoadResult) {
                    mainInterstitialAd = adLoadResult;
                    mainInterstitialAd.setFullScreenContentCallback(adEventListener);
                }
            });
        }
    }

    /**
     * Shows the clear button only when the trimmed text is non-empty, so input of just spaces
     * keeps it hidden: "  " trims to length 0 and gives GONE.
     */
    TextWatcher searchTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().trim().length() == 0) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }

        public void afterTextChanged(Editable s) { }
    };

    private RecyclerView videoGrid;
    private RecyclerView categoryGrid;
    private RecyclerView suggestionGrid;

    private RelativeLayout tagsPanel;
    private RelativeLayout categoryPanel;

    private LinearLayout suggestionsContainer;

    /**
     * Built once, on the first switch to video mode. categoryAdapter, by contrast, is rebuilt on
     * every switch to category mode over the same categoryList.
     */
    private StatusAdapter statusAdapter;
    private CategoryAdapter categoryAdapter;
    private SuggestionAdapter suggestionAdapter;

    private EditText searchInput;
    private ImageButton clearButton;


    /**
     * count_total from the latest successful video response; the paging methods compare it with
     * the adapter's item count to decide whether another page exists.
     */
    private int totalCount = 0;
    /**
     * Written only by showVideoError, so onRetryClick asks again for the page that failed. It
     * stays 0 until an error occurs.
     */
    private int pageNumber = 0;

    /**
     * Hold the most recent request of each kind; every fetch overwrites them.
     */
    Call videoCall  = null;
    Call categoryCall = null;
    /**
     * searchType is "1" for categories and "0" for videos, copied from typeInput. initialTags
     * holds the "tags" extra and is empty when there is none.
     */
    String searchType,initialTags="";

    /**
     * statusList is shared with StatusAdapter and copied into AppConstants.savedItems on a click;
     * categoryList backs every CategoryAdapter built by showCategoryLayout.
     */
    List<VideoStatus> statusList = new ArrayList();
    List<Category> categoryList = new ArrayList();

    /**
     * Starts a category search. fetchCategories appends results, so callers that begin a new query
     * clear categoryAdapter first.
     */
    private void searchByText() {
        suggestionsContainer.setVisibility(View.GONE);
        showCategoryMessage(false, "");
        showCategoryEmpty(false);
        final String query = searchInput.getText().toString().trim();
        if (query.equals("")) {
            Snackbar.make(rootLayout, getString(R.string.msg_search_input), Snackbar.LENGTH_SHORT).show();
            setLoading(false);
        } else {
            setLoading(true);
            // The trimmed query is captured now; fetchCategories runs on the main thread 100 ms
            // later, so edits made in between do not change it.
            new Handler(Looper.getMainLooper()).postDelayed(() -> searchCategoriesNow(query), 100);
        }
    }

    /**
     * Starts a video search on the tag string from the intent: the input is overwritten with
     * initialTags first, so whatever the user typed is replaced.
     */
    private void searchTags(int pageNo) {
        suggestionsContainer.setVisibility(View.GONE);
        showVideoMessage(false, "");
        showVideoEmpty(false);
        searchInput.setText(initialTags);
        final String query = searchInput.getText().toString().trim();
        if (query.equals("")) {
            Snackbar.make(rootLayout, getString(R.string.msg_search_input), Snackbar.LENGTH_SHORT).show();
            setLoading(false);
        } else {
            // Page 1 shows the full-screen shimmer; later pages hand the loading state to
            // statusAdapter.setLoading instead.
            if (pageNo == 1) {
              setLoading(true);
            } else {
                statusAdapter.setLoading();
            }
            new Handler(Looper.getMainLooper()).postDelayed(() -> searchTagVideos(pageNo, query), 100);
        }
    }

    /**
     * Starts a video search for one page using the current input. Item clicks are ignored from
     * here until a successful response calls setStatusClickEnabled(true) in fetchVideos.
     */
    private void searchPage(int pageNo) {
        suggestionsContainer.setVisibility(View.GONE);
        showVideoMessage(false, "");
        showVideoEmpty(false);
        setStatusClickEnabled(false);
        final String query = searchInput.getText().toString().trim();
        if (query.equals("")) {
            Snackbar.make(rootLayout, getString(R.string.msg_search_input), Snackbar.LENGTH_SHORT).show();
            setLoading(false);
        } else {
            if (pageNo == 1) {
                setLoading(true);
            } else {
                statusAdapter.setLoading();
            }
            new Handler(Looper.getMainLooper()).postDelayed(() -> searchVideos(pageNo, query), 100);
        }
    }
    /**
     * searchCategoriesNow, searchTagVideos and searchVideos are thin wrappers; the two video
     * wrappers both end in fetchVideos with the same arguments.
     */
    private void searchCategoriesNow(String query) {
        fetchCategories(query);
    }

    private void searchTagVideos(int pageNo, String query) {
        fetchVideos(pageNo, query);
    }

    private void searchVideos(int pageNo, String query) {
        fetchVideos(pageNo, query);
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }



    private ShimmerFrameLayout shimmerLoader;

    /**
     * Swaps the listener instead of removing it; the disabled listener is ignoreStatusClick, which
     * does nothing.
     */
    private void setStatusClickEnabled(boolean enabled) {
        if (enabled) {
            statusAdapter.setOnItemClickListener((v, obj, position) -> onStatusClick(v, obj, position));
        } else {
            statusAdapter.setOnItemClickListener((v, obj, position) -> ignoreStatusClick(v, obj, position));
        }
    }

    /**
     * Shares r_msg, txt_msg and bt_reload with showVideoMessage. Each call rebinds bt_reload, so
     * reload repeats whichever search last shown an error or cleared the message. Passing false
     * makes the category grid visible again.
     */
    private void showCategoryMessage(boolean show, String msg) {
        View messageView = findViewById(R.id.r_msg);
        ((TextView) findViewById(R.id.txt_msg)).setText(msg);
        if (show) {
            categoryGrid.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
        } else {
            categoryGrid.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
        }
        findViewById(R.id.bt_reload).setOnClickListener(v -> onSearchButtonClick(v));
    }

    /**
     * Video counterpart of showCategoryMessage; here bt_reload is bound to onRetryClick, which
     * retries pageNumber.
     */
    private void showVideoMessage(boolean show, String msg) {
        View messageView = findViewById(R.id.r_msg);
        ((TextView) findViewById(R.id.txt_msg)).setText(msg);
        if (show) {
            videoGrid.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
        } else {
            videoGrid.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
        }
        findViewById(R.id.bt_reload).setOnClickListener(v -> onRetryClick(v));
    }

    /**
     * Focuses the search box and forces the soft keyboard open via toggleSoftInput.
     */
    private void focusSearchInput() {
        searchInput.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Shares the r_no_post panel with showVideoEmpty; the two differ only in message text and
     * which grid they hide or show.
     */
    private void showCategoryEmpty(boolean show) {
        View messageView = findViewById(R.id.r_no_post);
        ((TextView) findViewById(R.id.txt_no)).setText(R.string.error_not_found);

        if (show) {
            categoryGrid.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
        } else {
            categoryGrid.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
        }
    }

    private void showVideoEmpty(boolean show) {
        View messageView = findViewById(R.id.r_no_post);
        ((TextView) findViewById(R.id.txt_no)).setText(R.string.error_not_found_videos);

        if (show) {
            videoGrid.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
        } else {
            videoGrid.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the adapter's items before showing the list, so each touch on the search box shows
     * current suggestions.
     */
    private void showSuggestions() {
        suggestionAdapter.refreshItems();

        suggestionsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Anchor for every Snackbar on this screen.
     */
    CoordinatorLayout rootLayout;

    /**
     * Wires the screen. findRecyclerViews and the scrollToTopButton lookup must come before the
     * layout switch below, which uses the grids and sets the button's click listener.
     */
    private void initViews() {
        mode = getIntent().getStringExtra("key.EXTRA_OBJC");
        rootLayout = findViewById(R.id.rootLayout_search);
        tagsPanel = findViewById(R.id.tags_linear_layout);
        categoryPanel = findViewById(R.id.category_linear_layout);
        typeRadioGroup = findViewById(R.id.tag_list);
        typeInput = findViewById(R.id.type_input);
        findRecyclerViews();


        resultsContainer = findViewById(R.id.r_results);
        suggestionsContainer = findViewById(R.id.ll_suggestion_container);
        searchInput = findViewById(R.id.et_search_input);
        clearButton = findViewById(R.id.bt_clear_input);
        // Hidden at first because the input starts empty; the text watcher shows it once text
        // appears.
        clearButton.setVisibility(View.GONE);

        shimmerLoader = findViewById(R.id.shimmer);

        //Input
        searchInput.addTextChangedListener(searchTextWatcher);
        // A "tags" extra starts a tag search at once with the keyboard hidden; without it the
        // input just takes focus.
        if (getIntent().hasExtra("tags")) {
            initialTags = getIntent().getStringExtra("tags");
            hideKeyboard();
            searchTags(1);
        } else {
            searchInput.requestFocus();
            setLoading(false);
        }

        //Suggestion
        suggestionGrid.setLayoutManager(new LinearLayoutManager(this));
        suggestionAdapter = new SuggestionAdapter(this);
        suggestionGrid.setAdapter(suggestionAdapter);

        showSuggestions();
        //Listeners
        suggestionAdapter.setOnItemClickListener((v, obj, pos) -> onSuggestionClick(v, obj, pos));
        clearButton.setOnClickListener(v -> onClearClick(v));
        searchInput.setOnTouchListener((v, event) -> onSearchTouch(v, event));

        scrollToTopButton = findViewById(R.id.scrollToTopButton);

        // Child index 1 is the category button and 0 the video button. The check runs before
        // setOnCheckedChangeListener, so onTypeChanged does not fire here and the layout is
        // applied directly.
        if (mode.equals("category")) {
            typeRadioGroup.check(typeRadioGroup.getChildAt(1).getId());
            showCategoryLayout();
            attachScrollListener(categoryGrid);
        } else {
            typeRadioGroup.check(typeRadioGroup.getChildAt(0).getId());
            showVideoLayout();
            attachScrollListener(videoGrid);
        }

        // Read after the layout wrote typeInput and before its watcher is attached, so this first
        // write does not call focusSearchInput.
        searchType = typeInput.getText().toString();

        // showCategoryLayout and showVideoLayout write "1" or "0" into typeInput, so every mode
        // switch fires this watcher. That refreshes searchType and refocuses the search box with
        // the keyboard forced open.
        typeInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchType = typeInput.getText().toString();
                focusSearchInput();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        typeRadioGroup.setOnCheckedChangeListener((typeGroup, checkedId) -> onTypeChanged(typeGroup, checkedId));

    }

    private void onSuggestionClick(View v, String obj, int pos) {
        // Setting the text also fires searchTextWatcher, which shows the clear button.
        searchInput.setText(obj);
        suggestionsContainer.setVisibility(View.GONE);
        hideKeyboard();
        // Searches in the mode shown, as the search key does; the new query replaces the old
        // results.
        if (searchType.equals("1")) {
            categoryAdapter.clearCategories();
            searchByText();
        } else {
            statusAdapter.resetListData();
            searchPage(1);
        }
    }

    /**
     * The text watcher hides the clear button once the input is empty.
     */
    private void onClearClick(View v) {
        searchInput.setText("");
    }

    /**
     * Returns false so the EditText still handles the touch itself, such as placing the cursor and
     * taking focus.
     */
    private boolean onSearchTouch(View v, MotionEvent event) {
        showSuggestions();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        return false;
    }

    RadioGroup typeRadioGroup;
    EditText typeInput;
    /**
     * Made visible when a response brings at least one category or video.
     */
    LinearLayout resultsContainer;
    private ImageView scrollToTopButton;


    /**
     * Any other checked id only hides the scroll-to-top button.
     */
    private void onTypeChanged(RadioGroup group, int checkedId) {
        scrollToTopButton.setVisibility(View.GONE);
        switch (checkedId) {
            case R.id.rdBtn_category:
                showCategoryLayout();
                videoGrid.setVisibility(View.GONE);
                categoryGrid.setVisibility(View.VISIBLE);
                // Hides a not-found panel left over from the other mode.
                findViewById(R.id.r_no_post).setVisibility(View.GONE);
                attachScrollListener(categoryGrid);
                break;

            case R.id.rdBtn_video:
                showVideoLayout();
                videoGrid.setVisibility(View.VISIBLE);
                categoryGrid.setVisibility(View.GONE);
                findViewById(R.id.r_no_post).setVisibility(View.GONE);

                attachScrollListener(videoGrid);
                break;
        }
    }

    /**
     * Handles only the search key and consumes it; other actions return false so the default
     * handling still runs. The empty check is on untrimmed text, so "  " passes here, clears the
     * list, and is then rejected in searchByText after trimming.
     */
    private boolean onCategoryEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (searchInput.getText().toString().equals("")) {
                Snackbar.make(rootLayout, getString(R.string.msg_search_input), Snackbar.LENGTH_SHORT).show();
                hideKeyboard();
                setLoading(false);
            } else {
                categoryAdapter.clearCategories();

                hideKeyboard();
                searchByText();
            }
            return true;
        }
        return false;
    }

    /**
     * The Category object goes to the detail screen as the "key.EXTRA_OBJC" extra; the
     * interstitial check runs after the activity is started.
     */
    private void onCategoryClick(View v, Category obj, int pos) {
        Intent intent = new Intent(getApplicationContext(), ActivityCategoryDetails.class);
        intent.putExtra("key.EXTRA_OBJC", obj);
        startActivity(intent);
        showInterstitialIfDue();
    }

    /**
     * Chooses how to tell whether more pages exist: with native ads on and the "admob" type the
     * count is adjusted in loadPageFromEnd, otherwise loadNextVideoPage compares counts directly.
     */
    private void loadNextPage(int currentPage) {
        if (adSettings.getNativeAdStatus() != 0) {
            // Only "admob" gets ad rows mixed into the results (see fetchVideos).
            if (!adSettings.getAdType().equals("admob")) {
                loadNextVideoPage(currentPage);
            } else {
                loadPageFromEnd(currentPage);
            }
        } else {
            loadNextVideoPage(currentPage);
        }
    }

    /**
     * Same rules as onCategoryEditorAction, but resetListData empties the video list so page 1
     * replaces the previous results.
     */
    private boolean onVideoEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (searchInput.getText().toString().equals("")) {
                Snackbar.make(rootLayout, getString(R.string.msg_search_input), Snackbar.LENGTH_SHORT).show();
                hideKeyboard();
                setLoading(false);
            } else {
                statusAdapter.resetListData();
                hideKeyboard();
                searchPage(1);
            }
            return true;
        }
        return false;
    }

    /**
     * Shows or hides the shimmer and starts or stops its animation together with it.
     */
    private void setLoading(boolean enabled) {
        if (enabled) {
            shimmerLoader.setVisibility(View.VISIBLE);
            shimmerLoader.startShimmer();
        } else {
            shimmerLoader.setVisibility(View.GONE);
            shimmerLoader.stopShimmer();
        }
    }

    /**
     * The detail screen is started with no extras; the whole list and the clicked position go
     * through AppConstants instead. clear then addAll replaces any list from an earlier click.
     */
    private void onStatusClick(View v, VideoStatus obj, int pos) {
        AppConstants.savedItems.clear();
        AppConstants.savedItems.addAll(statusList);
        AppConstants.counter = pos;
        startActivity(new Intent(getApplicationContext(), ActivityVideoStatusDetail.class));
        showInterstitialIfDue();
        adBannerManager.resetAdSettings();
    }

    /**
     * No-op listener installed by setStatusClickEnabled(false) while a video search is pending.
     */
    private static void ignoreStatusClick(View v, VideoStatus obj, int pos) {
    }

    /**
     * Smoothly scrolls the given list back to position 0; the view argument is not used.
     */
    private static void scrollToTop(RecyclerView videoGrid, View view) {
        videoGrid.smoothScrollToPosition(0);

    }

    /**
     * Bound to bt_reload by showCategoryMessage; runs the category search again with the current
     * input.
     */
    private void onSearchButtonClick(View v) {
        searchByText();
    }

    /**
     * Example: a failed request for page 3 sets pageNumber to 3, so this retries page 3.
     */
    private void onRetryClick(View v) {
        searchPage(pageNumber);
    }

    /**
     * When the device is online the failure is reported as a server error, otherwise as a missing
     * connection.
     */
    private void showCategoryError() {
        setLoading(false);
        if (AndroidUtils.isOnline(this)) {
            showCategoryMessage(true, getString(R.string.server_connect_error));
        } else {
            showCategoryMessage(true, getString(R.string.msg_no_connection));
        }
    }

    /**
     * Records the failed page for onRetryClick, and setLoaded ends the adapter's load-more state
     * so paging can fire again.
     */
    private void showVideoError(int pageNo) {
        pageNumber = pageNo;
        statusAdapter.setLoaded();
        setLoading(false);
        if (AndroidUtils.isOnline(this)) {
            showVideoMessage(true, getString(R.string.server_connect_error));
        } else {

            showVideoMessage(true, getString(R.string.msg_no_connection));
        }
    }

    /**
     * Builds the API from the base URL in sharedPref on each call. A null body, as with a
     * non-success HTTP reply, or a status other than "ok" is treated as an error.
     */
    private void fetchCategories(String query) {
        ApiInterface api = RestAdapter.createAPI(sharedPref.getBaseUrl());

        categoryCall = api.getSearchCategory(query);

        categoryCall.enqueue(new Callback<CallbackCategory>() {
            @Override
            public void onFailure(Call<CallbackCategory> call, Throwable throwable) {
                showCategoryError();
                setLoading(false);
            }
            @Override
            public void onResponse(Call<CallbackCategory> call, Response<CallbackCategory> response) {
                CallbackCategory resp = response.body();
                if (resp != null && resp.status.equals("ok")) {

                    categoryAdapter.addCategories(resp.categories);

                    setLoading(false);
                    // An empty list shows the not-found panel and hides the category grid.
                    if (resp.categories.size() == 0) {
                        showCategoryEmpty(true);
                    } else {
                        resultsContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    showCategoryError();
                }
            }
        });
    }

    /**
     * Asks for one page of videos newest id first. The page size follows the column setting: 3
     * columns request 24 items, any other count 20.
     */
    private void fetchVideos(final int pageNo, String query) {
        ApiInterface api = RestAdapter.createAPI(sharedPref.getBaseUrl());
        if (sharedPref.getVideoColumns()==3) {
            videoCall = api.getSearch(pageNo, 24, query, "ORDER BY g.id DESC");
        }else {
            videoCall = api.getSearch(pageNo, 20, query, "ORDER BY g.id DESC");
        }
        videoCall.enqueue(new Callback<CallbackVideoStatus>() {
            @Override
            public void onFailure(Call<CallbackVideoStatus> call, Throwable t) {
                showVideoError(pageNo);
                setLoading(false);
            }
            @Override
            public void onResponse(Call<CallbackVideoStatus> call, Response<CallbackVideoStatus> response) {
                CallbackVideoStatus resp = response.body();
                if (resp != null && resp.status.equals("ok")) {
                    setStatusClickEnabled(true);
                    // Updated on every successful page, so the paging check uses the server's
                    // latest total.
                    totalCount = resp.count_total;
                    if (adSettings.getNativeAdStatus() != 0) {
                        // Only "admob" gets ad rows mixed in; "unity" and any other type insert
                        // plain data.
                        switch (adSettings.getAdType()) {
                            case "admob":
                                statusAdapter.insertDataWithAds(resp.posts);
                                break;
                            case "unity":
                            default:
                                statusAdapter.insertData(resp.posts);
                                break;
                        }
                    } else {
                        statusAdapter.insertData(resp.posts);
                    }

                    // Checks only this page's posts, so an empty later page also shows the
                    // not-found panel.
                    if (resp.posts.size() == 0) {
                        showVideoEmpty(true);
                    } else {
                        resultsContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    showVideoError(pageNo);
                }
                // Runs on both branches, so the shimmer stops whether the response was usable or
                // not.
                setLoading(false);
            }
        });
    }


    /**
     * Writing "1" to typeInput fires its watcher once initViews has attached it, updating
     * searchType and refocusing the input.
     */
    public void showCategoryLayout() {
        typeInput.setText("1");
        videoGrid.setVisibility(View.GONE);
        categoryGrid.setVisibility(View.VISIBLE);

        tagsPanel.setVisibility(View.GONE);
        categoryPanel.setVisibility(View.VISIBLE);


        int sColumns=1;

        final GridSpacingDecoration decoration = new GridSpacingDecoration(this, R.dimen.grid_item_spacing);
        final int spacingNormal = getResources().getDimensionPixelOffset(R.dimen.grid_item_spacing);
        categoryGrid.setPadding(spacingNormal, spacingNormal, spacingNormal, spacingNormal);
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(sColumns, StaggeredGridLayoutManager.VERTICAL);

        categoryGrid.setLayoutManager(mLayoutManager);
        // The decoration is added only when the grid has none, so repeated switches do not stack
        // the spacing.
        if (categoryGrid.getItemDecorationCount() == 0) {
            categoryGrid.addItemDecoration(decoration);
        }
        // A new adapter over the shared categoryList each time, so categories already found show
        // again after switching back.
        categoryAdapter = new CategoryAdapter(this, categoryList);
        categoryGrid.setAdapter(categoryAdapter);
        categoryAdapter.setCategoryClickListener((v, obj, pos) -> onCategoryClick(v, obj, pos));
        // Rebinds the search key to the category handler, replacing the video one.
        searchInput.setOnEditorActionListener((v, actionId, event) -> onCategoryEditorAction(v, actionId, event));

    }

    /**
     * Writes "0" to typeInput and uses the column count from sharedPref, rebuilding the layout
     * manager on every switch.
     */
    public void showVideoLayout() {
        typeInput.setText("0");
        videoGrid.setVisibility(View.VISIBLE);
        categoryGrid.setVisibility(View.GONE);

        tagsPanel.setVisibility(View.VISIBLE);
        categoryPanel.setVisibility(View.GONE);

        int sColumns=sharedPref.getVideoColumns();
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(sColumns, StaggeredGridLayoutManager.VERTICAL);

        videoGrid.setLayoutManager(mLayoutManager);

        // One adapter over the shared statusList is made on the first switch to video mode and
        // kept, so results, paging and the click listener persist across switches.
        if (statusAdapter == null) {
            statusAdapter = new StatusAdapter(this,"ActivitySearch", videoGrid, statusList);
        }
        videoGrid.setAdapter(statusAdapter);
        videoGrid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // The adapter reports its current page, and loadNextPage decides whether to fetch the next
        // one.
        statusAdapter.setOnLoadMoreListener(current_page -> loadNextPage(current_page));
        searchInput.setOnEditorActionListener((v, actionId, event) -> onVideoEditorAction(v, actionId, event));

    }

    /**
     * Counts interstitial opportunities for showInterstitialIfDue; separate from the static
     * showing flag kept in AdImpressionCounter.
     */
    private final AdImpressionCounter adCounter = new AdImpressionCounter();

    /**
     * Example: totalCount 50 with 40 items at page 2 requests page 3; with 50 items the adapter is
     * marked loaded. A current page of 0 never fetches more.
     */
    public void loadNextVideoPage(int current_page) {
        if (totalCount > statusAdapter.getItemCount() && current_page != 0) {
            searchPage(current_page + 1);
        } else {
            statusAdapter.setLoaded();
        }
    }

    /**
     * Used when native ads are on and the network is "admob". One is subtracted from the
     * adapter's item count per loaded page. For example, 42 items at page 2 gives 40, so page 3 is
     * requested only while totalCount is above 40.
     */
    public void loadPageFromEnd(int current_page) {
        Log.d("page", "currentPage: " + current_page);

        int listSize = statusAdapter.getItemCount();

        int actualPage = listSize - current_page;

        if (totalCount > actualPage && current_page != 0) {
            searchPage(current_page + 1);
        } else {
            statusAdapter.setLoaded();
        }
    }

    /**
     * Points the scroll-to-top button at the given list and shows it when a scroll step moves down
     * more than 10 px, hiding it when one moves up more than 10 px; smaller steps leave it as it
     * is. Example: dy 15 shows it, dy -5 changes nothing.
     */
    public void attachScrollListener(RecyclerView myList){
        scrollToTopButton.setOnClickListener(view -> scrollToTop(myList, view));
        myList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 10) {
                    if (!scrollToTopButton.isShown()) {
                        scrollToTopButton.setVisibility(View.VISIBLE);
                    }
                }
                if (dy < -10) {
                    if (scrollToTopButton.isShown()) {
                        scrollToTopButton.setVisibility(View.GONE);
                    }

                }
            }
        });
    }

    /**
     * Dark theme tints the toolbar; light theme swaps in the toolbar up icon, greys the input text
     * and hint, and uses the grey clear icon. Needs searchInput, so it runs after initViews.
     */
    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (sharedPref.isDarkTheme()) {
            AndroidUtils.tintToolbar(this,toolbar);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("");
            if (!sharedPref.isDarkTheme()) {
                actionBar.setHomeAsUpIndicator(AndroidUtils.getToolbarIconDrawable(this,toolbar));
                searchInput.setHintTextColor(getResources().getColor(R.color.grey_60));
                searchInput.setTextColor(getResources().getColor(R.color.grey_60));

                ImageView cancel= toolbar.findViewById(R.id.bt_clear_input);
                cancel.setImageResource(R.drawable.ic_close_grey);
            }

        }
    }

    // Shows an interstitial on every n-th call, preferring the main one
    public void showInterstitialIfDue() {

        // The count is tested before it is incremented. With an interval of 3, counts 3 and 6
        // qualify and 4 and 5 do not. If neither slot has a loaded ad nothing is shown, but the
        // count still advances.
        if (adCounter.getCount() % adSettings.getInterstitialAdInterval() == 0) {

            if (mainInterstitialAd != null) {
                mainInterstitialAd.show(this);
            } else {
                if (interstitialAd != null) {
                    interstitialAd.show(this);
                }
            }
        }
        adCounter.increment();
    }
    /**
     * Must run before either layout method, which use these grids.
     */
    public void findRecyclerViews() {
        videoGrid = findViewById(R.id.rv_status_grid);
        categoryGrid = findViewById(R.id.rv_category_grid);
        suggestionGrid = findViewById(R.id.rv_suggestion_grid);
    }
    /**
     * Three video columns reveal the second banner container; any other count reveals the first.
     */
    public void setupBannerLayout(){

        View adcontainer1= findViewById(R.id.banner_container1);
        View adcontainer2= findViewById(R.id.banner_container2);
        findViewById(2131362972);
        findViewById(2131362974);

        if (sharedPref.getVideoColumns()==3) {
            adcontainer2.setVisibility(View.VISIBLE);
        }else {
            adcontainer1.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onBackPressed() {

        if(getIntent().hasExtra("tags")) {
            super.onBackPressed();
            adBannerManager.resetAdSettings();
        }else {
            if (searchInput.length() > 0) {
                searchInput.setText("");
            } else{
                super.onBackPressed();
                adBannerManager.resetAdSettings();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidUtils.applyAppTheme(this);
        adSettings= new AdSettings(this);
        sharedPref = new SharedPref(this);
        if (sharedPref.isDarkTheme())
        {
            AndroidUtils.tintNavigationBar(this);
        }else {
            AndroidUtils.applyNavigationBarStyle(this);
        }
        setContentView(R.layout.activity_search);
        AndroidUtils.noOp(this);
        initViews();
        setupBannerLayout();
        setupToolbar();
        adBannerManager = new AdsController(this);
        adBannerManager.onBannerTrigger(adSettings.getBannerAdOnSearchPage(), "YOUR_AD_UNIT_ID", adSettings.getBannerAdUnitId());
        loadInterstitialAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adBannerManager.resetAdSettings();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            hideKeyboard();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adBannerManager.onAdEvent(adSettings.getBannerAdOnSearchPage());
    }



}
