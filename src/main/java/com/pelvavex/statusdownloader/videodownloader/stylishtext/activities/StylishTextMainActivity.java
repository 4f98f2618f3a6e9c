/*
 * Hosts the stylish-text main screen, where one container shows a Home, Favourite or Floating
 * Bubble fragment picked from a bottom bar or a side drawer. Drawer picks don't swap fragments
 * themselves. They call setSelectedItemId on the bottom bar, whose listener runs the matching
 * show*Tab method, so both menus land on the same tab. onCreate fills every view field before the
 * other methods read them through NullChecks. Remote Config flags decide whether a banner loads
 * and whether an interstitial is preloaded and shown when back leaves the screen.
 */
package com.pelvavex.statusdownloader.videodownloader.stylishtext.activities;

import app.ads.AdManager;
import app.binding.StylishTextMainBinding;
import app.repeater.EmotiListFragment;
import app.repeater.HomeFragment;
import app.repeater.ShortcutFragment;
import app.stylish.InterstitialAdManager;
import network.NetworkUtils;
import kotlin.jvm.internal.Ref;
import checks.NullChecks;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelvavex.statusdownloader.videodownloader.R;

public final class StylishTextMainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Registered in onCreate and always enabled, so handleBackPress decides what back does: close
     * the drawer or leave the screen.
     */
    private OnBackPressedCallback onBackPressedCallback;
    /**
     * Read in onCreate, handleBackPress and loadBannerAd. getBoolean returns false for a key with
     * no activated or default value, so the ad paths stay off then.
     */
    private FirebaseRemoteConfig remoteConfig;
    private BottomNavigationView bottomNavigationView;
    private StylishTextMainBinding binding;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * Created in onCreate with the toolbar and added as a drawer listener, so the hamburger icon
     * follows the drawer as it slides.
     */
    private ActionBarDrawerToggle toggle;

/**
 * Replaces whatever is in fragmentContainer, and null is ignored. commit() schedules the change
 * rather than applying it at once, and it throws if called after the activity's state has been
 * saved.
 */
private final void showFragment(Fragment fragment) {
if (fragment != null) {
getSupportFragmentManager().beginTransaction()
.replace(R.id.fragmentContainer, fragment)
.commit();
}
}

    /**
     * An open start drawer is closed first and the screen stays. Otherwise, with
     * inter_style_text_main_activity true, the interstitial is shown and its closed or failed
     * callback finishes the activity; with the flag false the activity finishes at once. Example:
     * drawer closed, flag true, ad fails, so onInterstitialFailed calls finish().
     */
    private final void handleBackPress() {
        DrawerLayout drawerLayout2;
        DrawerLayout drawerLayout4 = drawerLayout;
        DrawerLayout drawerLayout5 = null;
        if (drawerLayout4 == null) {
            NullChecks.throwUninitialized("drawerLayout");
            drawerLayout2 = null;
        } else {
            drawerLayout2 = drawerLayout4;
        }
        if (drawerLayout2.isDrawerOpen(GravityCompat.START)) {
            DrawerLayout drawerLayout6 = drawerLayout;
            if (drawerLayout6 == null) {
                NullChecks.throwUninitialized("drawerLayout");
            } else {
                drawerLayout5 = drawerLayout6;
            }
            drawerLayout5.closeDrawer(GravityCompat.START);
            return;
        }
        FirebaseRemoteConfig config = remoteConfig;
        if (config == null) {
            NullChecks.throwUninitialized("mFirebaseRemoteConfig");
            config = null;
        }
        if (config.getBoolean("inter_style_text_main_activity")) {
            StylishTextMainActivity stylishTextMainActivity = this;
            InterstitialAdManager.INSTANCE.showAd(this, () -> onInterstitialClosed(stylishTextMainActivity), () -> onInterstitialFailed(stylishTextMainActivity));
            return;
        }
        finish();
    }

    /**
     * This callback and onInterstitialFailed both call finish(), so back leaves the screen whether
     * or not the ad appears.
     */
    private static final void onInterstitialClosed(StylishTextMainActivity stylishTextMainActivity) {
        stylishTextMainActivity.finish();
    }

    private static final void onInterstitialFailed(StylishTextMainActivity stylishTextMainActivity) {
        stylishTextMainActivity.finish();
    }


/**
 * Registers with this activity as lifecycle owner, so the dispatcher drops the callback on
 * destroy. A registered callback runs instead of the default back handling, which is why
 * handleBackPress calls finish() itself.
 */
private void registerBackCallback() {
        this.onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
        if (isEnabled()) {
        StylishTextMainActivity.this.handleBackPress();
        }
        }
        };
        OnBackPressedDispatcher dispatcher = getOnBackPressedDispatcher();
        StylishTextMainActivity activity = this;
        OnBackPressedCallback callback = this.onBackPressedCallback;
        if (callback == null) {
        NullChecks.throwUninitialized("onBackPressedCallback");
        callback = null;
        }
        dispatcher.addCallback(activity, callback );
        }



/**
 * Sets the starting title and attaches the bottom bar listener. The holder is made once here and
 * captured by the lambda, so every selection writes into the same one.
 */
private final void setupBottomNavigation() {
    Ref.ObjectRef currentFragment = new Ref.ObjectRef();

     ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Home");
        }
        NavigationBarView navigationBarView = bottomNavigationView;
        if (navigationBarView == null) {
            NullChecks.throwUninitialized("mBottomNavigationView");
            navigationBarView = null;
        }
        StylishTextMainActivity stylishTextMainActivity = this;
        navigationBarView.setOnItemSelectedListener(item -> onBottomNavigationItemSelected(stylishTextMainActivity, currentFragment, item));
        }

    /**
     * Checks drawer position 1 so the drawer highlights Home, retitles the bar, and puts a new
     * HomeFragment in the container, even if Home is already showing. Returning true lets the
     * bottom bar mark the item selected.
     */
    private static final boolean showHomeTab(StylishTextMainActivity stylishTextMainActivity, Ref.ObjectRef fragmentHolder) {
        NavigationView navigationView2 = stylishTextMainActivity.navigationView;
        if (navigationView2 == null) {
            NullChecks.throwUninitialized("navigationView");
            navigationView2 = null;
        }
        navigationView2.getMenu().getItem(1).setChecked(true);
        ActionBar actionBar = stylishTextMainActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Home");
        }
        Fragment homeFragment = new HomeFragment();
        fragmentHolder.element = homeFragment;
        stylishTextMainActivity.showFragment(homeFragment);
        return true;
    }

    /**
     * Same steps as showHomeTab, with drawer position 2, the "Favourite" title and an
     * EmotiListFragment.
     */
    private static final boolean showFavouritesTab(StylishTextMainActivity stylishTextMainActivity, Ref.ObjectRef fragmentHolder) {
        NavigationView navigationView2 = stylishTextMainActivity.navigationView;
        if (navigationView2 == null) {
            NullChecks.throwUninitialized("navigationView");
            navigationView2 = null;
        }
        navigationView2.getMenu().getItem(2).setChecked(true);
        ActionBar actionBar = stylishTextMainActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Favourite");
        }
        EmotiListFragment emotiListFragment = new EmotiListFragment();
        fragmentHolder.element = emotiListFragment;
        stylishTextMainActivity.showFragment(emotiListFragment);
        return true;
    }

    /**
     * Same steps as showHomeTab, with drawer position 3, the "Floating Bubble" title and a
     * ShortcutFragment.
     */
    private static final boolean showFloatingBubbleTab(StylishTextMainActivity stylishTextMainActivity, Ref.ObjectRef fragmentHolder) {
        NavigationView navigationView2 = stylishTextMainActivity.navigationView;
        if (navigationView2 == null) {
            NullChecks.throwUninitialized("navigationView");
            navigationView2 = null;
        }
        navigationView2.getMenu().getItem(3).setChecked(true);
        ActionBar actionBar = stylishTextMainActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Floating Bubble");
        }
        Fragment shortcutFragment = new ShortcutFragment();
        fragmentHolder.element = shortcutFragment;
        stylishTextMainActivity.showFragment(shortcutFragment);
        return true;
    }

    /**
     * Maps bottom bar ids to tab methods. Any other id returns false, which tells
     * NavigationBarView to leave the selected item unchanged.
     */
    private static final boolean onBottomNavigationItemSelected(StylishTextMainActivity stylishTextMainActivity, Ref.ObjectRef fragmentHolder, MenuItem item) {
        NullChecks.checkNotNullParameter(item, "item");
        switch (item.getItemId()) {
            case R.id.action_favorites /*2131362170*/:
                return showFavouritesTab(stylishTextMainActivity, fragmentHolder);
            case R.id.action_home /*2131362217*/:

                return showHomeTab(stylishTextMainActivity, fragmentHolder);
            case R.id.nav_float /*2131362191*/:
                return showFloatingBubbleTab(stylishTextMainActivity, fragmentHolder);
            default:
                return false;
        }
    }

/**
 * Banner load and close callbacks passed to AdManager; neither needs any follow-up here.
 */
private static final void onBannerLoaded() {
}

private static final void onBannerClosed() {
}

/**
 * Loads a banner only when the device is online and Banner_home_style_text is true; otherwise the
 * banner view is set to GONE so it takes no space. Example: flag true but offline, so no AdManager
 * is made and the view is hidden. This runs once per onCreate, so going online later does not
 * bring the banner back.
 */
private final void loadBannerAd() {
 FirebaseRemoteConfig config = remoteConfig;
        StylishTextMainBinding stylishTextMainBinding = null;
        if (config == null) {
            NullChecks.throwUninitialized("mFirebaseRemoteConfig");
            config = null;
        }
        boolean isBannerEnabled = config.getBoolean("Banner_home_style_text");
        if (NetworkUtils.isOnline(this) && isBannerEnabled) {
            AdManager adManager = new AdManager(this);
            StylishTextMainBinding stylishTextMainBinding2 = binding;
            if (stylishTextMainBinding2 == null) {
                NullChecks.throwUninitialized("binding");
            } else {
                stylishTextMainBinding = stylishTextMainBinding2;
            }
            adManager.initializeAds(stylishTextMainBinding.getRoot(), AdManager.AdType.BANNER, null, () -> onBannerLoaded(), () -> onBannerClosed(), true, adManager.getPrimaryAdId(), null, adManager.getSecondaryAdId());
            return;
        }
        StylishTextMainBinding stylishTextMainBinding3 = binding;
        if (stylishTextMainBinding3 == null) {
            NullChecks.throwUninitialized("binding");
        } else {
            stylishTextMainBinding = stylishTextMainBinding3;
        }
        stylishTextMainBinding.contentLayout.bannerContainer.bannerAdView.setVisibility(View.GONE);
    }

    /**
     * Flips the tapped item's check and closes the drawer. A tab item then checks its drawer
     * position and selects the matching bottom bar id, and Help opens HelpActivity on top. Every
     * id returns true, unknown ones included, so NavigationView shows the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        NullChecks.checkNotNullParameter(item, "item");
        item.setChecked(!item.isChecked());
        DrawerLayout drawerLayout2 = null;
        NavigationBarView navigationBarView2 = null;
        NavigationBarView navigationBarView3 = null;
        NavigationBarView navigationBarView4 = null;
        DrawerLayout drawerLayout4 = drawerLayout;
        if (drawerLayout4 == null) {
            NullChecks.throwUninitialized("drawerLayout");
        } else {
            drawerLayout2 = drawerLayout4;
        }
        drawerLayout2.closeDrawers();
        switch (item.getItemId()) {
            case R.id.navFavoritesFragment /*2131362543*/:
                NavigationView navigationView2 = this.navigationView;
                if (navigationView2 == null) {
                    NullChecks.throwUninitialized("navigationView");
                    navigationView2 = null;
                }
                navigationView2.getMenu().getItem(2).setChecked(true);
                NavigationBarView navigationBarView5 = bottomNavigationView;
                if (navigationBarView5 == null) {
                    NullChecks.throwUninitialized("mBottomNavigationView");
                } else {
                    navigationBarView2 = navigationBarView5;
                }
                // setSelectedItemId runs the bottom bar listener, so showFavouritesTab retitles
                // the bar and swaps the fragment. The same holds for the other tab cases.
                navigationBarView2.setSelectedItemId(R.id.action_favorites);
                new EmotiListFragment();
                return true;
            case R.id.navHomeFragment /*2131362545*/:
                NavigationView navigationView3 = this.navigationView;
                if (navigationView3 == null) {
                    NullChecks.throwUninitialized("navigationView");
                    navigationView3 = null;
                }
                navigationView3.getMenu().getItem(1).setChecked(true);
                NavigationBarView navigationBarView6 = bottomNavigationView;
                if (navigationBarView6 == null) {
                    NullChecks.throwUninitialized("mBottomNavigationView");
                } else {
                    navigationBarView4 = navigationBarView6;
                }
                navigationBarView4.setSelectedItemId(R.id.action_home);
                new HomeFragment();
                return true;
            case R.id.navHelpFragment /*2131362542*/:
                startActivity(new Intent(this, HelpActivity.class));
                return true;
            case R.id.navShortcutFragment /*2131362544*/:
                NavigationView navigationView4 = this.navigationView;
                if (navigationView4 == null) {
                    NullChecks.throwUninitialized("navigationView");
                    navigationView4 = null;
                }
                navigationView4.getMenu().getItem(3).setChecked(true);
                NavigationBarView navigationBarView7 = bottomNavigationView;
                if (navigationBarView7 == null) {
                    NullChecks.throwUninitialized("mBottomNavigationView");
                } else {
                    navigationBarView3 = navigationBarView7;
                }
                navigationBarView3.setSelectedItemId(R.id.nav_float);
                new ShortcutFragment();
                return true;
            default:
                return true;
        }
    }

    /**
     * The binding must be the content view and the toolbar the support action bar before
     * setupBottomNavigation reads getSupportActionBar(). Every view field is filled before the
     * listeners that read it are attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DrawerLayout drawerLayout5;
        DrawerLayout drawerLayout2;
        super.onCreate(savedInstanceState);
        StylishTextMainBinding inflate = StylishTextMainBinding.inflate(getLayoutInflater());
        this.binding = inflate;
        if (inflate == null) {
            NullChecks.throwUninitialized("binding");
            inflate = null;
        }
        setContentView(inflate.getRoot());
        StylishTextMainBinding stylishTextMainBinding2 = this.binding;
        if (stylishTextMainBinding2 == null) {
            NullChecks.throwUninitialized("binding");
            stylishTextMainBinding2 = null;
        }
        setSupportActionBar(stylishTextMainBinding2.contentLayout.toolbar);
        this.remoteConfig = FirebaseRemoteConfig.getInstance();
        StylishTextMainBinding stylishTextMainBinding3 = this.binding;
        if (stylishTextMainBinding3 == null) {
            NullChecks.throwUninitialized("binding");
            stylishTextMainBinding3 = null;
        }
        this.bottomNavigationView = stylishTextMainBinding3.contentLayout.bottomNavigationView;
        StylishTextMainBinding stylishTextMainBinding4 = this.binding;
        if (stylishTextMainBinding4 == null) {
            NullChecks.throwUninitialized("binding");
            stylishTextMainBinding4 = null;
        }
        this.drawerLayout = stylishTextMainBinding4.drawerLayout;
        StylishTextMainBinding stylishTextMainBinding5 = this.binding;
        if (stylishTextMainBinding5 == null) {
            NullChecks.throwUninitialized("binding");
            stylishTextMainBinding5 = null;
        }
        this.navigationView = stylishTextMainBinding5.navigationView;
        NavigationBarView navigationBarView = this.bottomNavigationView;
        if (navigationBarView == null) {
            NullChecks.throwUninitialized("mBottomNavigationView");
            navigationBarView = null;
        }
        // Clearing first removes any menu the layout already gave the bar, so inflating
        // bottom_nav_menu never adds its items twice.
        navigationBarView.getMenu().clear();
        NavigationBarView navigationBarView2 = this.bottomNavigationView;
        if (navigationBarView2 == null) {
            NullChecks.throwUninitialized("mBottomNavigationView");
            navigationBarView2 = null;
        }
        navigationBarView2.inflateMenu(R.menu.bottom_nav_menu);
        NavigationBarView navigationBarView3 = this.bottomNavigationView;
        if (navigationBarView3 == null) {
            NullChecks.throwUninitialized("mBottomNavigationView");
            navigationBarView3 = null;
        }
        // Labels show on every item, not only the selected one.
        navigationBarView3.setLabelVisibilityMode(NavigationBarView.LABEL_VISIBILITY_LABELED);
        // The listener is attached before the first fragment is shown. That fragment goes through
        // showFragment directly, so the holder stays empty until a tab is picked. A recreated
        // screen keeps the fragment the system restores, matching the restored tab.
        setupBottomNavigation();
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }
        NavigationView navigationView2 = this.navigationView;
        if (navigationView2 == null) {
            NullChecks.throwUninitialized("navigationView");
            navigationView2 = null;
        }
        navigationView2.setNavigationItemSelectedListener(this);
        DrawerLayout drawerLayout3 = this.drawerLayout;
        if (drawerLayout3 == null) {
            NullChecks.throwUninitialized("drawerLayout");
            drawerLayout2 = null;
        } else {
            drawerLayout2 = drawerLayout3;
        }
        StylishTextMainBinding stylishTextMainBinding6 = this.binding;
        if (stylishTextMainBinding6 == null) {
            NullChecks.throwUninitialized("binding");
            stylishTextMainBinding6 = null;
        }
        MaterialToolbar materialToolbar = stylishTextMainBinding6.contentLayout.toolbar;
        // Passing the toolbar lets the toggle handle taps on the toolbar's navigation icon to open
        // and close the drawer.
        this.toggle = new ActionBarDrawerToggle(this, drawerLayout2, materialToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        registerBackCallback();
        loadBannerAd();
        FirebaseRemoteConfig config = this.remoteConfig;
        if (config == null) {
            NullChecks.throwUninitialized("mFirebaseRemoteConfig");
            config = null;
        }
        // Uses the same flag handleBackPress checks, so the ad starts loading before back can ask
        // for it.
        if (config.getBoolean("inter_style_text_main_activity")) {
            InterstitialAdManager.INSTANCE.loadAds(this);
        }
        DrawerLayout drawerLayout4 = this.drawerLayout;
        if (drawerLayout4 == null) {
            NullChecks.throwUninitialized("drawerLayout");
            drawerLayout5 = null;
        } else {
            drawerLayout5 = drawerLayout4;
        }
        ActionBarDrawerToggle drawerToggle = this.toggle;
        if (drawerToggle == null) {
            NullChecks.throwUninitialized("toggle");
            drawerToggle = null;
        }
        drawerLayout5.addDrawerListener(drawerToggle);
        NavigationView navigationView3 = this.navigationView;
        if (navigationView3 == null) {
            NullChecks.throwUninitialized("navigationView");
            navigationView3 = null;
        }
        // Marks Home in the drawer to match the starting HomeFragment. This runs on recreation
        // too, whatever tab was restored.
        navigationView3.getMenu().getItem(1).setChecked(true);
        ActionBarDrawerToggle drawerToggle2 = this.toggle;
        if (drawerToggle2 == null) {
            NullChecks.throwUninitialized("toggle");
            drawerToggle2 = null;
        }
        drawerToggle2.setDrawerIndicatorEnabled(true);
        ActionBarDrawerToggle drawerToggle3 = this.toggle;
        if (drawerToggle3 == null) {
            NullChecks.throwUninitialized("toggle");
            drawerToggle3 = null;
        }
        // Run after the listener is added, so the icon matches the drawer's current open or closed
        // state.
        drawerToggle3.syncState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    /**
     * Returns true for every item, so the superclass never handles one; only action_help acts,
     * opening HelpActivity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NullChecks.checkNotNullParameter(item, "item");
        if (item.getItemId() == R.id.action_help) {
            startActivity(new Intent(this, HelpActivity.class));
        }
        return true;
    }
}
