/*
 * Hosts the main screen: a ViewPager2 whose pages 0 to 3 are chosen from a bottom navigation bar,
 * plus a banner ad, a preloaded exit native ad and periodic housekeeping. onCreate wires things in
 * a fixed order, because the banner and exit-ad loaders need adManager and setupViewPager reads
 * the navigation menu inflated just before it. Navigation taps move the pager, and pager swipes
 * check the matching menu item; one menu item launches a separate activity instead of a page. Back
 * is intercepted to return to the first tab or show an exit sheet, and onStart runs the update and
 * cache checks once per instance.
 */
package com.pelvavex.statusdownloader.videodownloader.MyActivity;

import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppRater;
import app.util.StatusFileUtils;

import app.ads.AdManager;
import app.ads.ConsentManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import network.NetworkUtils;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import app.statusviewer.MainPagerAdapter;

import app.settings.StatusFilesFragment;
import app.settings.StatusGalleryFragment;
import app.settings.StatusListFragment;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationBarView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelvavex.statusdownloader.videodownloader.R;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.activities.VidInnMainActivity;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import tooltip.TapTargetHelper;

import base.BaseActivity;

public class HomeActivity extends BaseActivity {
    public static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * Static handle set in onCreate and cleared before finishing. The helpers here pass it as the
     * Context for preferences and intents, so it must be set before they run.
     */
    public static HomeActivity instance = null;

    /**
     * Menu id of the last tab shown in the pager. onResume reselects it, so returning from the
     * screen opened by the saver item restores the previous tab.
     */
    private int selectedItemId = R.id.home_status;
    private ViewPager2 viewPager;
    private BottomNavigationView bottomNavigation;

    /**
     * Item currently checked by the pager callback. It is unchecked before the next one is
     * checked.
     */
    MenuItem selectedMenuItem;
    private FirebaseCrashlytics crashlytics;
    private FirebaseRemoteConfig remoteConfig;
    AdManager adManager;
    /**
     * Both ad fields are filled asynchronously by loadExitAds. The regular ad is requested only
     * after the high floor request fails, so the exit sheet uses whichever of the two arrived.
     */
    NativeAd exitHighFloorAd;
    NativeAd exitAd;
    /**
     * True until the first onStart, so the update and cache checks run once per activity instance
     * rather than on every return to the foreground.
     */
    private boolean firstStart = true;
    OnBackPressedCallback backCallback;

    private AppUpdateManager updateManager;

    /**
     * Asks Play Core for the current update info, and handleUpdateState runs only on success. Must
     * be called after updateManager has been created.
     */
    private void registerUpdateListener() {
        updateManager.getAppUpdateInfo()
                .addOnSuccessListener(this::handleUpdateState);
    }

    // Clears the cache at most once every three days
    private void checkCacheCleanup() {
        // Example: a cleanup stored 3 days 20 hours ago gives a difference that TimeUnit truncates
        // to 3 days. That is not greater than 3, so cleanup waits until at least 4 whole days have
        // passed. The timestamp is rewritten only when a cleanup runs.
        Calendar cal = Calendar.getInstance();
        Date now = cal.getTime();
        long mToday = AppPreferences.getInstance(instance)
                .getLong("TODAY_DATE");
        long mDiff = now.getTime() - mToday;
        int uDays = (int) TimeUnit.DAYS.convert(mDiff, TimeUnit.MILLISECONDS);
        if (uDays > 3) {
            clearAppCache(instance);
            AppPreferences.getInstance(instance)
                    .putLong("TODAY_DATE", cal.getTimeInMillis());
        }
    }

    // Checks for an app update at most once every three days
    private void checkAppUpdate() {
        // Same 4-whole-day rule as the cache check, with its own stored timestamp so the two
        // schedules are independent. The timestamp is written right after the request is queued,
        // before the asynchronous update info arrives, so a failed lookup still postpones the next
        // check.
        Calendar cal = Calendar.getInstance();
        Date now = cal.getTime();
        long mToday = AppPreferences.getInstance(instance)
                .getLong("TODAY_DATE_UP");
        long diff = now.getTime() - mToday;
        int uDays = (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        if (uDays > 3) {
            // updateManager is created only on this path. startUpdateFlow is reached only through
            // the listener registered just below, so it never sees the field null.
            updateManager = AppUpdateManagerFactory.create(this);
            registerUpdateListener();
            AppPreferences.getInstance(instance).putLong("TODAY_DATE_UP",
                    cal.getTimeInMillis());
        }
    }

    /**
     * Starts an immediate update when one is available and the immediate type is allowed. It also
     * starts one when an immediate update was begun but not finished, so the blocking flow
     * resumes. Updates that allow only the flexible type are skipped.
     */
    private void handleUpdateState(AppUpdateInfo updateInfo) {
        if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && updateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            startUpdateFlow(updateInfo);
        } else if (updateInfo.updateAvailability()
                == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            startUpdateFlow(updateInfo);
        }
    }

    /**
     * Returning true makes the navigation bar mark the item selected, and false for unknown ids
     * leaves the selection unchanged. Pager tabs record their id in selectedItemId, while the
     * saver item only starts its activity and leaves selectedItemId alone.
     */
    private boolean onNavigationItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.home_status) {
            viewPager.setCurrentItem(0);
            selectedItemId = itemId;
            return true;
        } else if (itemId == R.id.home_vid_saver) {
            startActivity(new Intent(instance, VidInnMainActivity.class));
            return true;
        } else if (itemId == R.id.home_saved_status) {
            viewPager.setCurrentItem(1);
            selectedItemId = itemId;
            return true;
        } else if (itemId == R.id.home_setting) {
            viewPager.setCurrentItem(2);
            selectedItemId = itemId;
            return true;
        } else if (itemId == R.id.home_whatsapp) {
            viewPager.setCurrentItem(3);
            selectedItemId = itemId;
            return true;
        }
        return false;
    }


    private static void onBannerLoaded() {
    }

    private static void onBannerFailed() {
    }
    /**
     * Load callback for the regular exit ad. It keeps the ad for the exit sheet and for onDestroy.
     */
    private void setExitAd(NativeAd nativeAd) {
        Log.d(TAG, "Main Exit Ad Loaded");
        this.exitAd = nativeAd;
    }
    private void setExitHighFloorAd(NativeAd nativeAd) {
        Log.d(TAG, "Main Exit High Floor Ad Loaded");
        this.exitHighFloorAd = nativeAd;
    }
    /**
     * Clears the static handle before finishing, the same steps as the no-ad path in
     * showExitDialog.
     */
    private void exitApp(View view) {
        HomeActivity.instance = null;
        finish();
    }
    private static void dismissSheet(BottomSheetDialog sheet, View view) {
        sheet.dismiss();
    }

    /**
     * getItemId on the found item returns R.id.home_vid_saver itself. The target view is then
     * looked up by that id in the activity layout and handed to TapTargetHelper.
     */
    private void showTooltip() {
        int id = bottomNavigation.getMenu().findItem(R.id.home_vid_saver).getItemId();
        View target = findViewById(id);
        new TapTargetHelper(this, this, target).show();
    }

    /**
     * Shows the banner only when the Remote Config flag is on and a network is available.
     * Otherwise the container is set to GONE so it takes no space. Both the high and regular
     * banner unit ids are passed to AdManager.
     */
    private void loadBannerAd() {
        boolean bannerEnable = remoteConfig
                .getBoolean("Banner_bottom_entire_app");

        if (NetworkUtils.isNetworkAvailable(this) && bannerEnable) {
            adManager.initializeAds(findViewById(R.id.banner_container),
                    AdManager.AdType.BANNER, null, HomeActivity::onBannerLoaded,
                    HomeActivity::onBannerFailed, false, adManager
                            .getBannerHighUnitId(), null, adManager
                            .getBannerUnitId());
            StatusFileUtils.hideSystemBars(HomeActivity.this);
        } else {
            findViewById(R.id.banner_container).setVisibility(View.GONE);
        }
    }

    // The high floor exit ad is requested first; the regular one only if it fails
    private void loadExitAds() {
        AdLoader exitLoader = new AdLoader.Builder(this, adManager
                .getExitNativeUnitId()).forNativeAd(this::setExitAd).build();
        AdLoader exitHighFloorLoader = new AdLoader.Builder(this, adManager
                .getExitNativeHighUnitId())
                .forNativeAd(this::setExitHighFloorAd)
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        Log.d(TAG, "Main Exit High Floor Ad Failed to Load");
                        exitLoader.loadAd(new AdRequest.Builder().build());
                    }
                }).build();
        exitHighFloorLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * From any tab other than home_status, back selects home_status and shows page 0 without
     * exiting. On the status tab it builds the exit sheet. If neither exit ad has loaded yet, for
     * example when back is pressed before the asynchronous load completes, it finishes at once.
     */
    private void showExitDialog() {
        if (bottomNavigation.getSelectedItemId() != R.id.home_status) {
            bottomNavigation.setSelectedItemId(R.id.home_status);
            viewPager.setCurrentItem(0);
            return;
        }
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_exit,
                null);
        sheet.setContentView(view);

        if (exitHighFloorAd == null && exitAd == null) {
            HomeActivity.instance = null;
            finish();
            return;
        }

        FrameLayout adContainer = view.findViewById(R.id.ad_exit_container);
        NativeAdView adView = (NativeAdView) getLayoutInflater()
                .inflate(R.layout.native_ad_exit, null);
        // The high floor ad takes priority whenever that field is set.
        if (exitHighFloorAd != null) {
            populateNativeAd(exitHighFloorAd, adView);
        } else {
            populateNativeAd(exitAd, adView);
        }
        adContainer.removeAllViews();
        adContainer.addView(adView);

        TextView exit = view.findViewById(R.id.exit);
        exit.setOnClickListener(v -> { dismissSheet(sheet, v); exitApp(v); });

        TextView cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(v -> dismissSheet(sheet, v));
        // The sheet is not shown while the activity is finishing. If show throws, the sheet is
        // dismissed and the user stays on the screen.
        if (!isFinishing()) {
            try {
                sheet.show();
            } catch (Exception e) {
                sheet.dismiss();
            }
        }
    }

    /**
     * Registers each asset view with the NativeAdView first, then fills it, and calls setNativeAd
     * last so the SDK ties the populated views to the ad. Headline and media are set
     * unconditionally. A null body or call to action is hidden with INVISIBLE and keeps its space,
     * while a null icon uses GONE and collapses.
     */
    private void populateNativeAd(NativeAd nativeAd, NativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_img));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView())
                    .setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    /**
     * The callback is always enabled, so every system back press goes to showExitDialog instead of
     * the default back handling.
     */
    private void registerBackCallback() {
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (isEnabled()) {
                    showExitDialog();
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    private void scheduleTooltip() {
        // Runs showTooltip 500 ms later on the main thread, whose looper this Handler picks up
        // because onCreate runs there.
        new Handler().postDelayed(this::showTooltip, 500);
    }

    /**
     * Launches the blocking IMMEDIATE flow from this activity with request code 124. If the intent
     * cannot be sent, the error is logged and recorded in Crashlytics and the app carries on.
     */
    private void startUpdateFlow(AppUpdateInfo appUpdateInfo) {
        try {
            updateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    this,
                    124
            );
        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, "startUpdateFlow: ", e);
            crashlytics.recordException(e);
        }
    }

    /**
     * Deletes the cache directory tree. Any exception is caught, logged and recorded, and the
     * boolean result of deleteRecursive is ignored.
     */
    public void clearAppCache(Context context) {
        try {
            deleteRecursive(context.getCacheDir());
        } catch (Exception e) {
            Log.e(TAG, "deleteCache Error: " + e.getMessage());
            crashlytics.recordException(e);
        }
    }

    /**
     * Deletes depth-first: children go before their directory because File.delete removes only
     * empty directories. It stops at the first child that cannot be deleted, leaving later
     * siblings in place. It returns false for null or for a path that is neither a file nor a
     * directory, such as one that does not exist. Applied to getCacheDir, it also removes the
     * cache directory itself.
     */
    public boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            if (children != null) {
                for (String child : children) {
                    if (!deleteRecursive(new File(fileOrDirectory, child))) {
                        return false;
                    }
                }
            }
            return fileOrDirectory.delete();
        } else if (fileOrDirectory != null && fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        } else {
            return false;
        }
    }

    /**
     * Must run after bottomNavigation is inflated, since itemCount is read from its menu once here
     * and later bounds the index in onPageSelected. An offscreen limit of 4 keeps the other pages
     * alive instead of recreating them on each swipe.
     */
    public void setupViewPager() {
        int itemCount = bottomNavigation.getMenu().size();
        viewPager = findViewById(R.id.vpager);
        MainPagerAdapter adapter = new MainPagerAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(4);
        bottomNavigation.setOnItemSelectedListener(this::onNavigationItemSelected);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Any contextual action mode left open by the list, files or gallery fragments is
                // closed through their static fields, so a selection does not carry over to
                // another page.
                if (StatusListFragment.actionMode != null) {
                    StatusListFragment.actionMode.finish();
                }
                if (StatusFilesFragment.actionMode != null) {
                    StatusFilesFragment.actionMode.finish();
                }
                if (StatusGalleryFragment.actionMode != null) {
                    StatusGalleryFragment.actionMode.finish();
                }
                // AppConstants.enabled is true only while page 0 is showing.
                if (position != 0){
                    AppConstants.enabled=false;
                } else {
                    AppConstants.enabled=true;
                }
                if (selectedMenuItem != null) {
                    selectedMenuItem.setChecked(false);
                } else {
                    bottomNavigation.getMenu().getItem(0).setChecked(false);
                }
                // The second menu item opens a separate screen, so later pages sit one item further
                int navIndex = position > 0 ? position + 1 : position;
                // Worked mapping: page 0 checks item 0, page 1 checks item 2, page 2 checks item 3
                // and page 3 checks item 4. An index at or beyond the menu size is logged instead
                // of crashing.
                if (navIndex >= 0 && navIndex < itemCount) {
                    bottomNavigation.getMenu().getItem(navIndex).setChecked(true);
                    selectedMenuItem = bottomNavigation.getMenu().getItem(navIndex);
                } else {
                    Log.e("BottomNavigation", "Invalid position: " + position);
                }
            }
        });
    }

    /**
     * Creates only the last folder of the path with mkdir, so nothing is created if its parent
     * directory is missing. The result is not checked.
     */
    public void createStatusFolder() {
        String folderName = Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/WhatsApp/Media/.Statuses/";
        File file = new File(folderName);
        if (!file.isDirectory()) {
            file.mkdir();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_home_activity);

        instance = this;

        // Firebase singletons are fetched before any ad loading, since loadBannerAd reads a Remote
        // Config flag and the error paths report to Crashlytics.
        crashlytics = FirebaseCrashlytics.getInstance();
        remoteConfig = FirebaseRemoteConfig.getInstance();

        ConsentManager consentManager = new ConsentManager(this);
        consentManager.requestConsent();

        adManager = new AdManager(this);
        loadBannerAd();
        loadExitAds();

        bottomNavigation = findViewById(R.id.navigationView);
        // The menu is cleared and reinflated from home_menu, so the item order that onPageSelected
        // maps onto comes from that resource.
        bottomNavigation.getMenu().clear();
        bottomNavigation.inflateMenu(R.menu.home_menu);
        bottomNavigation.setBackgroundColor(getResources().getColor(R.color.black));
        bottomNavigation.setLabelVisibilityMode(NavigationBarView.LABEL_VISIBILITY_LABELED);

        // setupViewPager reads bottomNavigation's menu, so it has to follow the inflation above.
        setupViewPager();

        // The default save folder is a subfolder named after the app inside the public Pictures
        // directory. A path stored earlier under storage_chooser_path overrides it, and mkdirs
        // creates any missing parents.
        String value = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
                + "/" + HomeActivity.instance.getResources()
                .getString(R.string.app_name);

        AppConstants.saveFolderPath = AppPreferences.getInstance(instance)
                .getString("storage_chooser_path", value);

        new File(AppConstants.saveFolderPath).mkdirs();

        scheduleTooltip();
        createStatusFolder();
        registerBackCallback();
        AppRater.onAppLaunch(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setting the selected id fires onNavigationItemSelected, which moves the pager back to
        // that tab.
        bottomNavigation.setSelectedItemId(selectedItemId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (firstStart) {
            checkAppUpdate();
            checkCacheCleanup();
            firstStart = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Native ads are destroyed here to release their resources. Either field may be null if
        // its load failed or never happened.
        if (exitHighFloorAd != null) {
            exitHighFloorAd.destroy();
        }
        if (exitAd != null) {
            exitAd.destroy();
        }
        super.onDestroy();
    }


}
