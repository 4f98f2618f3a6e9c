/*
 * Main screen of the app: a four-page ViewPager that a bottom navigation bar drives, with a
 * toolbar, an options menu, a banner ad and two interstitial ads. onCreate applies the theme and
 * builds the ad settings, banner and primary interstitial, then the toolbar, the bottom navigation
 * and the pager, in that order. Selecting a bottom item moves the pager, and each page change
 * re-checks the matching item and retitles the toolbar, so item index i must match page i. The two
 * interstitials reload each other from their dismiss callbacks, and showInterstitialIfDue picks
 * one by a call counter.
 */
package com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.activities;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.pelvavex.statusdownloader.videodownloader.R;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.components.AppBarLayoutBehavior;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.databases.prefs.AdSettings;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.databases.prefs.SharedPref;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.fragments.CategoryFragment;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.fragments.DownloadedVideosFragment;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.fragments.FavoriteVideosFragment;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.fragments.FragmentTabLayout;

import ads.AdImpressionCounter;
import ads.AdsController;

import app.util.AndroidUtils;

import tutorial.TutorialOverlay;

/**
 * Owns the ad objects, the pager and the navigation state. The layout fields are only valid after
 * onCreate has run.
 */
public class VidInnMainActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Menu item checked on the last page change. It is null until the first onPageSelected call,
     * which then unchecks item 0 instead.
     */
    MenuItem selectedMenuItem;

    SharedPref sharedPref;

    private ViewPager viewPager;
    private CoordinatorLayout coordinatorLayout;
    AppBarLayout appBarLayout;
    private BottomNavigationView bottomNavigation;

    AdSettings adSettings;

    RelativeLayout contentLayout;
    LinearLayout footerLayout;
    AdsController bannerAd;
    /**
     * Static flag, so it is shared by every instance of this activity. onStart sets it and onStop
     * clears it.
     */
    static boolean isInForeground;

    Toolbar toolbar;
    /**
     * Each interstitial is null while not loaded, after a failed load and after it is dismissed. A
     * non-null value means it is ready to show.
     */
    private InterstitialAd primaryInterstitial;
    private InterstitialAd secondaryInterstitial;
    private long lastShownTime = 0;

    /**
     * Used both as the adapter's page count and as the ViewPager's offscreen limit. With 4 pages
     * and a limit of 4, every page stays attached once it has been created.
     */
    int tabCount = 4;

    /**
     * Target of the about dialog's OK button. The button id is ignored.
     */
    private static void dismissDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    /** Handles bottom nav item selection by routing to the correct ViewPager tab. */
    private boolean onBottomNavItemSelected(MenuItem item) {
        // Maps each bottom item id to a fixed pager index from 0 to 3. Returning true lets the bar
        // show the item as selected, and unknown ids return false so the selection is refused.
        switch (item.getItemId()) {
            case R.id.action_watch:
                viewPager.setCurrentItem(0);
                return true;
            case R.id.action_categories:
                viewPager.setCurrentItem(1);
                return true;
            case R.id.action_favorites:
                viewPager.setCurrentItem(2);
                return true;
            case R.id.action_downloads:
                viewPager.setCurrentItem(3);
                return true;
            default:
                return false;
        }
    }

    private void showTutorialOverlay() {
        // Looks up the Watch tab's view by its menu item id, on the assumption that the bar's item
        // view carries the same id. The overlay is anchored to that view.
        View watchTab = findViewById(
                bottomNavigation.getMenu().findItem(R.id.action_watch).getItemId()
        );
        new TutorialOverlay(this, this, watchTab).show();
    }

    /**
     * Counts calls to showInterstitialIfDue so that ads show only on every Nth call.
     */
    private final AdImpressionCounter adFrequencyCounter = new AdImpressionCounter();

    /**
     * Loads the primary interstitial with the ad unit id from the ad settings.
     */
    private void loadPrimaryInterstitial() {
        // Loads nothing unless the ad status string is "1" and the on-video-click flag is 1. In
        // every other case primaryInterstitial stays as it was.
        if (adSettings.getAdStatus().equals("1")
                && adSettings.getInterstitialAdOnVideoClick() == 1) {

            // Built before the load so it can be attached as soon as the ad arrives. It clears the
            // shared full-screen flag on dismiss and sets it on show.
            FullScreenContentCallback listener = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // A dismissed interstitial cannot be shown again, so the reference is dropped
                    // before reloading.
                    primaryInterstitial = null;
                    AdImpressionCounter.setFullScreenAdShowing(false);
                    // if secondary not loaded yet, start loading it now
                    if (secondaryInterstitial == null) {
                        loadSecondaryInterstitial();
                    }
                    // The secondary is started first only if it is missing, then the primary is
                    // always reloaded. This is the only place that ever starts the secondary.
                    loadPrimaryInterstitial();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    AdImpressionCounter.setFullScreenAdShowing(true);
                }
            };

            // The load runs asynchronously, so primaryInterstitial stays null until onAdLoaded
            // fires.
            InterstitialAd.load(
                    this,
                    adSettings.getInterstitialAdUnitId(),
                    new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            // A failed load leaves the slot empty, and nothing here retries it
                            // until the secondary's dismiss callback finds it null.
                            primaryInterstitial = null;
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            keepLoadedAd(ad);
                        }

                        // Stores the ad and attaches the dismiss/show listener before any show
                        // call can reach it.
                        public void keepLoadedAd(InterstitialAd ad) {
                            primaryInterstitial = ad;
                            primaryInterstitial.setFullScreenContentCallback(listener);
                        }
                    });
        }
    }

    /**
     * Loads the secondary interstitial with the fixed ad unit id.
     */
    private void loadSecondaryInterstitial() {
        // Uses the same gate as the primary, so both interstitials are off together.
        if (adSettings.getAdStatus().equals("1")
                && adSettings.getInterstitialAdOnVideoClick() == 1) {

            FullScreenContentCallback listener = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    secondaryInterstitial = null;
                    AdImpressionCounter.setFullScreenAdShowing(false);
                    // Here the order is the reverse of the primary: the secondary reloads itself
                    // first, then starts the primary only if the primary slot is empty.
                    loadSecondaryInterstitial();
                    // if primary not loaded yet, start it now
                    if (primaryInterstitial == null) {
                        loadPrimaryInterstitial();
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    AdImpressionCounter.setFullScreenAdShowing(true);
                }
            };

            // Unlike the primary, the unit id here is a fixed string rather than a value from
            // AdSettings.
            InterstitialAd.load(
                    this,
                    "YOUR_INTERSTITIAL_AD_UNIT_ID",
                    new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            secondaryInterstitial = null;
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            keepLoadedAd(ad);
                        }

                        public void keepLoadedAd(InterstitialAd ad) {
                            secondaryInterstitial = ad;
                            secondaryInterstitial.setFullScreenContentCallback(listener);
                        }
                    });
        }
    }

    private void requestNotificationPermission() {
        // The runtime notification permission exists only from API 33. Older devices skip the
        // request entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS)
                    != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                // Asks only when the permission is not already granted. The request code is 22,
                // and this class does not override the result callback.
                androidx.core.app.ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.POST_NOTIFICATIONS},
                        22);
            }
        }
    }

    /** Shows the tutorial guide after a short delay if it has not been shown yet. */
    private void scheduleTutorial() {
        if (!AndroidUtils.isTutorialShown(this)) {
            // The Handler is bound to the looper of the calling thread, which is the main thread
            // in onCreate, and the overlay is posted to run 500 ms later.
            new Handler().postDelayed(() -> showTutorialOverlay(), 500L);
        }
    }

    @Override
    public AssetManager getAssets() {
        // Returns the AssetManager taken from this activity's Resources object.
        return getResources().getAssets();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that the inflated views pick it up. The
        // window background then follows the dark/light preference.
        AndroidUtils.applyAppTheme(this);
        sharedPref = new SharedPref(this);
        if(sharedPref.isDarkTheme()) {
            AndroidUtils.tintNavigationBar(this);
            getWindow().setBackgroundDrawableResource(R.drawable.dark_bg_app);
        } else {
            AndroidUtils.applyNavigationBarStyle(this);
            getWindow().setBackgroundDrawableResource(R.drawable.bg_app);
        }

        // get ads settings
        adSettings = new AdSettings(this);
        // The ad settings must exist before this point, because the banner and the interstitial
        // load below both read them.
        setContentView(R.layout.vidinn_activity_main);

        // show banner ad
        bannerAd = new AdsController(this);
        // The banner's on/off value and the ad type come from AdSettings, while the unit id is
        // passed as a fixed string.
        bannerAd.onBannerTrigger(this.adSettings.getBannerAdOnHomePage(), "YOUR_BANNER_AD_UNIT_ID", this.adSettings.getAdType());

        // Pre-load the primary interstitial; the secondary is loaded from the primary's listener.
        loadPrimaryInterstitial();

        AndroidUtils.noOp(this);

        coordinatorLayout = findViewById(R.id.coordinator);
        appBarLayout = findViewById(R.id.app_bar);
        ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).setBehavior(new AppBarLayoutBehavior());

        // Toolbar
        setupToolbar();

        // bottom navigation
        bottomNavigation = findViewById(R.id.bottom_navigation);
        // Clears the menu before inflating so the bar holds exactly the items from this menu
        // resource, in an order that must match the pager pages.
        bottomNavigation.getMenu().clear();
        bottomNavigation.inflateMenu(R.menu.vinn_menu_bottom_navigation);
        contentLayout = findViewById(R.id.content);
        footerLayout = findViewById(R.id.footer);
        // The bottom bar, the content area and the footer get the same background color, chosen
        // from the same dark-theme preference as the window background.
        if(sharedPref.isDarkTheme()) {
            bottomNavigation.setBackgroundColor(getResources().getColor(R.color.darkBG));
            contentLayout.setBackgroundColor(getResources().getColor(R.color.darkBG));
            footerLayout.setBackgroundColor(getResources().getColor(R.color.darkBG));
        } else {
            bottomNavigation.setBackgroundColor(getResources().getColor(R.color.warm_white));
            contentLayout.setBackgroundColor(getResources().getColor(R.color.warm_white));
            footerLayout.setBackgroundColor(getResources().getColor(R.color.warm_white));
        }
        // always show labels
        bottomNavigation.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);

        // setup view pager
        setupViewPager();

        // handle any notification-originated data in the launching intent
        AndroidUtils.handleNotificationIntent(this, getIntent());

        // request POST_NOTIFICATIONS permission on Android 13+ for push notifications
        requestNotificationPermission();

        // show tutorial guide if it has not been shown yet
        scheduleTutorial();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.vinn_mainmenu, menu);
        // Only the light theme swaps in different search and overflow icons. The dark theme keeps
        // the icons from the menu resource.
        if(!sharedPref.isDarkTheme()) {
            menu.findItem(R.id.action_search).setIcon(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.vidinnsvg_search));
            menu.findItem(R.id.action_overflow).setIcon(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.vidinnsvg_menu));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyBannerAd();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if(item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts as the system back action.
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_search) {
            // Page 1 is the category page, so search opens in category mode there and in video
            // mode on any other page.
            if(viewPager.getCurrentItem() == 1) {
                Intent i = new Intent(getApplicationContext(), ActivitySearch.class);
                i.putExtra("key.EXTRA_OBJC", "category");
                startActivity(i);
            } else {
                Intent i = new Intent(getApplicationContext(), ActivitySearch.class);
                i.putExtra("key.EXTRA_OBJC", "video");
                startActivity(i);
            }
            // release the banner ad
            destroyBannerAd();
        } else if (item.getItemId() == R.id.action_settings) {
            Intent i = new Intent(getApplicationContext(), ActivitySettings.class);
            startActivity(i);
        } else if (item.getItemId() == R.id.action_rate) {
            // Rate Us — open Play Store listing
            try {
                // Tries the store's market: scheme first. When no app handles that scheme,
                // startActivity throws ActivityNotFoundException and the web listing URL opens
                // instead.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.pelvavex.statusdownloader.videodownloader")));
            } catch (ActivityNotFoundException e) {
                // The fallback can also throw if no browser is installed, and nothing catches
                // that.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=com.pelvavex.statusdownloader.videodownloader")));
            }
        } else if (item.getItemId() == R.id.action_more_apps) {
            // More Apps — open the configured URL
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(sharedPref.getMoreAppsUrl())));
        } else if (item.getItemId() == R.id.action_share) {
            // Share — send Intent.ACTION_SEND to share the app with friends
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    getString(R.string.share_app_text)
                    + "\nhttps://play.google.com/store/apps/details?id=com.pelvavex.statusdownloader.videodownloader");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        } else if (item.getItemId() == R.id.action_about) {
            // Show about dialog
            showAboutDialog();
        }
        // Every branch, including the handled ones, still passes the item on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /** Shows the custom about dialog with the app version. */
    public void showAboutDialog() {
        // Inflate to access inner TextView for version name
        View dialogView = LayoutInflater.from(this).inflate(R.layout.vidinn_dialog_about, null);
        // The view is inflated with no parent, so the dialog supplies the layout. The version
        // label is the string resource followed by a fixed version text.
        TextView tvAppVer = dialogView.findViewById(R.id.tv_version);
        tvAppVer.setText(getString(R.string.label_version) + " 1.2.2");

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        // OK only dismisses the dialog. No other button is set.
        dialogBuilder.setPositiveButton(R.string.dialog_ok, (dialog, id) -> dismissDialog(dialog, id));
        dialogBuilder.show();
    }

    public void destroyBannerAd() {
        // Used both from onDestroy and after opening search.
        bannerAd.resetAdSettings();
    }

    public void setupViewPager() {
        viewPager = findViewById(R.id.view_pager);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabPagerAdapter);
        // Keeps all tabCount pages alive around the current one instead of the default single
        // neighbor.
        viewPager.setOffscreenPageLimit(tabCount);

        // Attached here rather than in onCreate so that viewPager is non-null before any item can
        // be selected.
        bottomNavigation.setOnNavigationItemSelectedListener(this::onBottomNavItemSelected);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageSelected(int position) {
                // The first time this runs, no item has been recorded, so item 0 is unchecked as
                // the one shown at start.
                if (selectedMenuItem != null) {
                    selectedMenuItem.setChecked(false);
                } else {
                    bottomNavigation.getMenu().getItem(0).setChecked(false);
                }
                // Checks the item at the page index. This relies on menu item order being the same
                // as the page order in TabPagerAdapter.getItem.
                bottomNavigation.getMenu().getItem(position).setChecked(true);
                selectedMenuItem = bottomNavigation.getMenu().getItem(position);

                // Reads getCurrentItem(), which already equals position here. For example,
                // position 2 gives the favorites title.
                if (viewPager.getCurrentItem() == 0) {
                    toolbar.setTitle(getResources().getString(R.string.app_name));
                }
                else if (viewPager.getCurrentItem() == 1) {
                    toolbar.setTitle(getResources().getString(R.string.title_category));
                }
                else if (viewPager.getCurrentItem() == 2) {
                    toolbar.setTitle(getResources().getString(R.string.bottom_favorite));
                }
                else if (viewPager.getCurrentItem() == 3) {
                    toolbar.setTitle(getResources().getString(R.string.bottom_downloads));
                }

            }
        });
    }

    /** Sets up the toolbar with navigation icon and title. */
    public void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.vidinn_app_name));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        Drawable indicator = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white_24dp);
        if (indicator != null) {
            // Wrapping makes the drawable tintable through DrawableCompat, and the black tint is
            // applied before the drawable becomes the navigation icon.
            indicator = androidx.core.graphics.drawable.DrawableCompat.wrap(indicator);
            androidx.core.graphics.drawable.DrawableCompat.setTint(indicator,
                    androidx.core.content.ContextCompat.getColor(this, android.R.color.black));
            toolbar.setNavigationIcon(indicator);
        }
        // The light theme gets the light overflow popup plus its toolbar styling. The dark theme
        // tints the toolbar and sets the overflow style on the toolbar's context instead.
        if(!sharedPref.isDarkTheme()) {
            toolbar.setPopupTheme(R.style.overflowLight);
            AndroidUtils.styleToolbar(this, toolbar);
        } else {
            AndroidUtils.tintToolbar(this, toolbar);
            toolbar.getContext().setTheme(R.style.overflow);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared on every stop, including when another activity of this app comes to the front.
        isInForeground=false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        isInForeground=true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume re-reports the home-page banner setting to the ad controller.
        bannerAd.onAdEvent(adSettings.getBannerAdOnHomePage());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Shows a loaded interstitial every configured number of calls.
     */
    public void showInterstitialIfDue() {
        // Shows an ad when the count is a multiple of the configured interval, and the counter is
        // incremented afterwards either way. With an interval of 3, the calls made at counts 0, 3
        // and 6 try to show an ad.
        if (this.adFrequencyCounter.getCount() % this.adSettings.getInterstitialAdInterval() == 0L) {
            // Prefer the secondary interstitial
            if (secondaryInterstitial != null) {
                // The secondary wins when both are loaded. If neither is loaded, the due call
                // passes with no ad and the count still advances.
                secondaryInterstitial.show(this);
            } else if (primaryInterstitial != null) {
                primaryInterstitial.show(this);
            }
        }
        // Increment after the show logic
        this.adFrequencyCounter.increment();
    }

    /**
     * View pager adapter for four tabs
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        TabPagerAdapter(FragmentManager fm) {
            // With this behavior only the visible page's fragment reaches RESUMED, while the other
            // pages stop at STARTED.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            // Returns the activity's tabCount, so changing that field changes the number of pages.
            return tabCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Any other position gets the downloads tab. getCount() returns tabCount, so
            // positions run from 0 to 3.
            if (position == 0) {
                // Page order is watch, categories, favorites, downloads, which is the order the
                // bottom navigation listener and onPageSelected both assume.
                return new FragmentTabLayout();
            } else if (position == 1) {
                return new CategoryFragment();
            } else if (position == 2) {
                return new FavoriteVideosFragment();
            } else {
                return new DownloadedVideosFragment();
            }
        }
    }

}
