/*
 * Finds which status media folders exist on external storage, offers them in a dropdown, and hosts
 * a ViewPager2 whose tabs (images, videos, an optional other tab, archive) come from a
 * StatusPagerAdapter built for the chosen folder. onAttach keeps the activity, and onCreateView
 * binds the views, loads a native ad and registers the permission launcher. onResume then runs one
 * loader once per view: populateFolders under scoped storage, scanFolders when storage permission
 * is held, or else a permission request whose result leads to scanFolders. The chosen index and
 * name are saved in AppPreferences, and getStatusesFolder writes the chosen folder's path into the
 * shared AppConstants.statusSavePath.
 */
package app.settings;

import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.FileTypes;
import app.util.StatusFileUtils;

import app.statusviewer.StatusPagerAdapter;

import app.ads.AdManager;

import network.NetworkUtils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelvavex.statusdownloader.videodownloader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StatusFragment extends Fragment {

    /**
     * Log tag used when the document query in hasMediaInTree fails.
     */
    public static final String TAG = "C";

    /**
     * Static reference to the last fragment attached to an AppCompatActivity host, assigned in
     * onAttach.
     */
    public static StatusFragment instance = null;

    public static boolean hasLoaded = false;

    private TabLayout tabLayout;

    private ViewPager2 viewPager;

    /**
     * Set in onAttach only when the host is an AppCompatActivity and cleared in onDetach; most
     * methods use it without a null check, except the two permission helpers.
     */
    private AppCompatActivity activity;
    /**
     * Folder display names in dropdown order. onCreateView and populateFolders start a new list,
     * while scanFolders appends to the list it finds.
     */
    private List folders;
    private TextInputLayout folderLayout;
    private AutoCompleteTextView folderSelector;

    private StatusPagerAdapter pagerAdapter;

    // The mediator attached last; it is detached before another one takes its place.
    private TabLayoutMediator tabLayoutMediator;

    /**
     * Gate read by onResume: false means the folder list and pager still have to be built for the
     * current view.
     */
    private boolean loaded = false;

    private FirebaseRemoteConfig remoteConfig;

    private FirebaseCrashlytics crashlytics;

    /**
     * Registered in onCreateView and launched only on API 33 and above; its grant map goes to
     * onPermissionResult.
     */
    private ActivityResultLauncher<String[]> permissionLauncher;
    /**
     * Stays null below API 33, where it is never read; on API 33 it has three entries and from API
     * 34 four.
     */
    private String[] mediaPermissions;
    /**
     * Preference key holding the dropdown position last picked; it indexes the folder order built
     * by the loaders.
     */
    private final String selectedKey = "selected";
    private AdManager adLoader;

    public StatusFragment() {
       // Required empty public constructor
    }

    /**
     * Click callback passed to initializeAds; it does nothing.
     */
    private static void onNativeAdClick() {
    }

    /**
     * Close callback passed to initializeAds; it does nothing.
     */
    private static void onNativeAdClose() {
    }

    /**
     * Shows the menu anchored to the button, plays the click animation, then calls onFolderReady,
     * whose body is empty here.
     */
    private void onMenuClick(View v) {
        StatusFileUtils.showMenu(activity, v);
        StatusFileUtils.animateClick(v);
        onFolderReady(activity);
    }

    /**
     * Receives the grant map from the multi-permission launcher. scanFolders runs only if every
     * entry is true, and an empty map also leaves allGranted true; any refusal shows a long toast
     * (duration 1 is Toast.LENGTH_LONG) instead.
     */
    private void onPermissionResult(Map<String, Boolean> result) {
        boolean allGranted = true;
        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
            if (!entry.getValue()) {
                allGranted = false;
            }
        }
        if (allGranted) {
            scanFolders();
        } else {
            Toast.makeText(activity, getString(R.string.permission_refused), 1).show();
        }
    }

    /**
     * Requests a native ad only when online and when at least one of the two remote config flags
     * is on. Each ad unit id is passed only when its own flag is on and null otherwise: with
     * Native_home true and Native_home_high false, the high slot gets null and the normal slot
     * gets getNativeAdUnitId().
     */
    private void loadNativeAd(View parent) {
        if (!NetworkUtils.isConnected(activity)) return;
        boolean showNative = remoteConfig.getBoolean("Native_home");
        boolean showNativeHigh = remoteConfig.getBoolean("Native_home_high");

        if (!showNativeHigh && !showNative) return;

        // The card is made visible only after both early returns, so it stays as laid out when
        // offline or when both flags are off.
        CardView container = parent.findViewById(2131362290);
        container.setVisibility(View.VISIBLE);

        // Inflated without a root, so the ad view takes its layout parameters from the card
        // through addView.
        View adView = getLayoutInflater().inflate(R.layout.native_ad_home, null, false);
        container.addView(adView);

        adLoader.initializeAds(
                adView,
                AdManager.AdType.NATIVE_ADS,
                AdManager.AdPlacement.HOME,
                () -> onNativeAdClick(),
                () -> onNativeAdClose(),
                true,
                showNativeHigh ? adLoader.getNativeHighAdUnitId() : null,
                null,
                showNative ? adLoader.getNativeAdUnitId() : null
        );
    }

    /**
     * Static accessor that lets the anonymous tab listeners reach this fragment's pager.
     */
    static ViewPager2 getViewPager(StatusFragment fragment) {
        return fragment.viewPager;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that is not an AppCompatActivity leaves both activity and instance unchanged.
        if (context instanceof AppCompatActivity) {
            this.activity = (AppCompatActivity) context;
            // Assigns the static field through the instance, so it is shared by every
            // StatusFragment.
            this.instance = this;
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_status, container, false);

        viewPager = rootView.findViewById(R.id.status_pager);
        tabLayout = rootView.findViewById(R.id.status_tabs);
        ImageView menuButton = rootView.findViewById(R.id.menu_button);
        folderSelector = rootView.findViewById(R.id.folder_selector);
        folderLayout = rootView.findViewById(R.id.folder_layout);

        // The adapter gets three or four titles, so a limit of five on each side keeps every tab
        // page created once it is first built.
        viewPager.setOffscreenPageLimit(5);
        // A fresh list for the new view; scanFolders appends to it rather than replacing it.
        folders = new ArrayList();
        // A new view, as after a return from the back stack, has an empty pager and selector.
        loaded = false;

        // Both Firebase instances and adLoader must exist before loadNativeAd, which reads
        // remoteConfig and calls adLoader; crashlytics is used later by hasMediaInTree.
        crashlytics = FirebaseCrashlytics.getInstance();
        remoteConfig = FirebaseRemoteConfig.getInstance();
        adLoader = new AdManager(activity);
        loadNativeAd(rootView);

        menuButton.setOnClickListener(this::onMenuClick);

        // API 33 needs the three READ_MEDIA permissions; API 34 and above adds
        // READ_MEDIA_VISUAL_USER_SELECTED. hasStoragePermission checks the same sets per level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (Build.VERSION.SDK_INT >= 34) {
                mediaPermissions = new String[]{
                        android.Manifest.permission.READ_MEDIA_IMAGES,
                        android.Manifest.permission.READ_MEDIA_VIDEO,
                        android.Manifest.permission.READ_MEDIA_AUDIO,
                        android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                };
            } else if (Build.VERSION.SDK_INT == 33) {
                mediaPermissions = new String[]{
                        android.Manifest.permission.READ_MEDIA_IMAGES,
                        android.Manifest.permission.READ_MEDIA_VIDEO,
                        android.Manifest.permission.READ_MEDIA_AUDIO
                };
            }
        }

        // The launcher and its callback are set up each time a view is created;
        // requestStoragePermission launches it with mediaPermissions.
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                this::onPermissionResult
        );

        return rootView;
    }

    /**
     * Scoped-storage loader, called from onResume. It tests only whether each known status
     * directory exists, not whether it holds files, then fills the selector, saves the choice,
     * picks the tab titles through a document-tree query and attaches the pager and tabs.
     */
    public void populateFolders() {
        folders = new ArrayList();

        // The order of these checks fixes the dropdown order, so reordering them changes which
        // folder a saved index selects.
        if (new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/").exists()) {
            folders.add(AppConstants.whatsAppNameLower);
        }
        if (new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses/").exists()) {
            folders.add(AppConstants.whatsAppName);
        }
        if (new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/parallel_lite/0/WhatsApp/Media/.Statuses/").exists()) {
            folders.add(AppConstants.parallelLiteName);
        }
        if (new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/parallel_intl/0/WhatsApp/Media/.Statuses/").exists()) {
            folders.add(AppConstants.parallelLiteNameLower);
        }
        if (new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/GBWhatsApp/Media/.Statuses/").exists()) {
            folders.add(AppConstants.gbWhatsAppName);
        }

        if (new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DualApp/WhatsApp/Media/.Statuses/").exists()) {
            folders.add(AppConstants.dualWhatsAppNameCaps);
        }

        if (new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DualApp/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/").exists()) {
            folders.add(AppConstants.dualWhatsAppNameMixed);
        }
        if (new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp Business/Media/.Statuses/").exists()) {
            folders.add(AppConstants.waBusinessName);
        }
        if (new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses/").exists()) {
            folders.add(AppConstants.waBusinessNameLower);
        }

        // Set before any UI work. Once it is set, onResume will not run any of the loaders again
        // for this view.
        loaded = true;

        // The fallback name keeps arrayAuthors non-empty, so arrayAuthors[0] below is always
        // valid.
        if (folders.size() <= 0) {
            folders.add(AppConstants.whatsAppName);
        }
        final String[] arrayAuthors = (String[]) folders.toArray(new String[0]);
        // A saved index past the end falls back to the first folder: with index 3 saved and two
        // folders found, arrayAuthors[0] is shown and saved.
        int selectedIndex = AppPreferences.getInstance(activity).getInt(selectedKey, 0);

        if (selectedIndex < arrayAuthors.length) {
            folderSelector.setText(arrayAuthors[selectedIndex]);
            // SELECTED_WP keeps the folder name itself, so the chosen folder is stored by name as
            // well as by position.
            AppPreferences.getInstance(activity).putString("SELECTED_WP", arrayAuthors[selectedIndex]);
        } else {
            folderSelector.setText(arrayAuthors[0]);
            AppPreferences.getInstance(activity).putString("SELECTED_WP", arrayAuthors[0]);
        }

        // The dropdown is shown only for two or more folders. With one folder its text is still
        // set, because getStatusesFolder reads that text.
        if (arrayAuthors.length > 1) {
            ArrayAdapter adapter = new ArrayAdapter(activity, R.layout.item_folder_dropdown, arrayAuthors);
            folderSelector.setAdapter(adapter);
            folderSelector.setDropDownBackgroundDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.dropdown_background, null));
            folderLayout.setVisibility(View.VISIBLE);
        } else {
            folderLayout.setVisibility(View.GONE);
        }
        // Input type 0 (InputType.TYPE_NULL) stops the field from being typed into, so its text
        // only comes from setText or the dropdown.
        folderSelector.setInputType(0);

        ArrayList titles = new ArrayList();
        titles.add(activity.getString(R.string.tab_images));
        titles.add(activity.getString(R.string.tab_videos));

        // Must run after setText, because getStatusesFolder reads the selector text and also
        // rewrites AppConstants.statusSavePath on each of its two calls. The second element is
        // turned into a tree URI string by toSafTreeUriPath, and the tree's root document is
        // checked for files that are not JPEG or MP4.
        boolean hasMedia = hasMediaInTree(activity, DocumentsContract.buildDocumentUriUsingTree(Uri.parse(StatusFileUtils.toSafTreeUriPath((String) getStatusesFolder().second)), DocumentsContract.getTreeDocumentId(Uri.parse(StatusFileUtils.toSafTreeUriPath((String) getStatusesFolder().second)))));
        if (hasMedia) {
            titles.add(activity.getString(R.string.tab_other));
        }
        // Archive is always last, so there are four tabs when the other tab is present and three
        // when it is not. The same titles list is captured by the listener below and reused for
        // every folder picked later.
        titles.add(activity.getString(R.string.tab_archive));
        folderSelector.setOnItemClickListener((parent, view, position, id) ->
                onFolderSelected(arrayAuthors, titles, parent, view, position, id)
        );

        // Same index fallback as the selector text, so the adapter is built for the folder the
        // selector shows.
        if (selectedIndex < arrayAuthors.length)
            pagerAdapter = new StatusPagerAdapter(activity, titles, arrayAuthors[selectedIndex]);
        else
            pagerAdapter = new StatusPagerAdapter(activity, titles, arrayAuthors[0]);

        viewPager.setAdapter(pagerAdapter);
        // This mediator is not kept in tabLayoutMediator. Its callback reads pagerAdapter when
        // each tab is configured, so titles come from whichever adapter is current at that moment.
        new TabLayoutMediator(tabLayout, viewPager, (tab,position) -> setTabTitle(tab, position)).attach();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Ends any open action mode in the three list fragments before the pager moves to
                // tab.getPosition().
                if (StatusListFragment.actionMode != null) {
                    StatusListFragment.actionMode.finish();
                }
                if (StatusFilesFragment.actionMode != null) {
                    StatusFilesFragment.actionMode.finish();
                }
                if (StatusGalleryFragment.actionMode != null) {
                    StatusGalleryFragment.actionMode.finish();
                }
                // Keeps the pager in step with a tab picked in the tab layout.
                StatusFragment.getViewPager(StatusFragment.this).setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Folder pick handler for the populateFolders path. It builds a new adapter with the same
     * titles for the picked folder and saves both its position and its name; a position outside
     * folderNames leaves the adapter and preferences unchanged.
     */
    private void onFolderSelected(String[] folderNames, ArrayList titles, AdapterView<?> adapterView, View view, int position, long id) {
        // On an AutoCompleteTextView this moves the text cursor to the start of the field.
        folderSelector.setSelection(0);

        // Open action modes are finished before the adapter is replaced.
        if (StatusListFragment.actionMode != null) {
            StatusListFragment.actionMode.finish();
        }

        if (StatusFilesFragment.actionMode != null) {
            StatusFilesFragment.actionMode.finish();
        }
        if (StatusGalleryFragment.actionMode != null) {
            StatusGalleryFragment.actionMode.finish();
        }
        if (position < folderNames.length) {
            pagerAdapter = new StatusPagerAdapter(activity, titles, folderNames[position]);
            viewPager.setAdapter(pagerAdapter);

            AppPreferences.getInstance(activity).putInt(selectedKey, position);
            AppPreferences.getInstance(activity).putString("SELECTED_WP", folderNames[position]);
        }
    }

    /**
     * Tab title callback for the mediator attached in populateFolders.
     */
    private void setTabTitle(TabLayout.Tab tab, int position) {
        tab.setText(pagerAdapter.getPageTitle(position));
    }

    /**
     * Reports whether the permissions for this API level are all granted: four media permissions
     * from API 34, three on API 33, and only READ_EXTERNAL_STORAGE below that. Without an activity
     * it returns false.
     */
    private boolean hasStoragePermission() {
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= 34) {
                boolean images = activity.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
                boolean video = activity.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED;
                boolean audio = activity.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED;
                boolean visual = activity.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED;
                return images && video && audio && visual;
            } else if (Build.VERSION.SDK_INT == 33) {
                boolean images33 = activity.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
                boolean video33 = activity.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED;
                boolean audio33 = activity.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED;
                return images33 && video33 && audio33;
            } else {
                return activity.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }

    /**
     * On API 33 and above it launches the media request and returns true at once; the result
     * arrives later in onPermissionResult. Below that it asks only for the storage permissions not
     * yet granted, using request code 12, and returns false when it asks, or true when nothing is
     * missing.
     */
    private boolean requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionLauncher.launch(mediaPermissions);
        } else {
            // -1 equals PackageManager.PERMISSION_DENIED, so with no activity both permissions
            // count as missing and both are requested.
            int result = -1;
            int result1 = -1;
            if (activity != null) {
                result1 = activity.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                result = activity.checkCallingOrSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            List listPermissionsNeeded = new ArrayList();
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (result1 != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (!listPermissionsNeeded.isEmpty()) {
                // The framework result comes back through onRequestPermissionsResult, which
                // matches on the same code 12.
                requestPermissions((String[]) listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 12);
                return false;
            }
        }
        return true;
    }

    /**
     * Maps the selector text to a pair of the absolute folder path and the path stored in
     * AppConstants.statusSavePath, which it also sets as a side effect. Most entries store a path
     * relative to the external storage root and prefix that root for the first element. The three
     * /storage/... entries use the same absolute path for both, and text that matches no name
     * falls back to the default folder.
     */
    private Pair getStatusesFolder() {
        Pair statusesFolder;
        // Matching uses exact equality, so the selector text must be one of the AppConstants names
        // the loaders put into folders.
        String folder = folderSelector.getText().toString();

        if (folder.equals(AppConstants.whatsAppName)) {
            AppConstants.statusSavePath = "/WhatsApp/Media/.Statuses/";
            statusesFolder = Pair.create(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses/", AppConstants.statusSavePath);
        } else if (folder.equals(AppConstants.whatsAppNameLower)) {
            AppConstants.statusSavePath = "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";
            statusesFolder = Pair.create(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/", AppConstants.statusSavePath);
        } else if (folder.equals(AppConstants.waBusinessName)) {
            AppConstants.statusSavePath = "/WhatsApp Business/Media/.Statuses/";
            statusesFolder = Pair.create(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp Business/Media/.Statuses/", AppConstants.statusSavePath);
        } else if (folder.equals(AppConstants.waBusinessNameLower)) {
            AppConstants.statusSavePath = "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses/";
            statusesFolder = Pair.create(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses/", AppConstants.statusSavePath);
        } else if (folder.equals(AppConstants.gbWhatsAppName)) {
            AppConstants.statusSavePath = "/GBWhatsApp/Media/.Statuses/";
            statusesFolder = Pair.create(Environment.getExternalStorageDirectory().getAbsolutePath() + "/GBWhatsApp/Media/.Statuses/", AppConstants.statusSavePath);
        } else if (folder.equals(AppConstants.parallelLiteName)) {
            AppConstants.statusSavePath = "/parallel_lite/0/WhatsApp/Media/.Statuses/";
            statusesFolder = Pair.create(Environment.getExternalStorageDirectory().getAbsolutePath() + "/parallel_lite/0/WhatsApp/Media/.Statuses/", AppConstants.statusSavePath);
        } else if (folder.equals(AppConstants.parallelLiteNameLower)) {
            AppConstants.statusSavePath = "/parallel_intl/0/WhatsApp/Media/.Statuses/";
            statusesFolder = Pair.create(Environment.getExternalStorageDirectory().getAbsolutePath() + "/parallel_intl/0/WhatsApp/Media/.Statuses/", AppConstants.statusSavePath);
        } else if (folder.equals(AppConstants.dualWhatsAppNameCaps)) {
            AppConstants.statusSavePath = "/DualApp/WhatsApp/Media/.Statuses/";
            statusesFolder = Pair.create(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DualApp/WhatsApp/Media/.Statuses/", AppConstants.statusSavePath);
        } else if (folder.equals(AppConstants.dualWhatsAppName)) {
            AppConstants.statusSavePath = "/storage/emulated/999/WhatsApp/Media/.Statuses/";
            statusesFolder = Pair.create("/storage/emulated/999/WhatsApp/Media/.Statuses/", "/storage/emulated/999/WhatsApp/Media/.Statuses/");
        } else if (folder.equals(AppConstants.dualWhatsAppNameLowerS)) {
            AppConstants.statusSavePath = "/storage/ace-999/WhatsApp/Media/.Statuses/";
            statusesFolder = Pair.create("/storage/ace-999/WhatsApp/Media/.Statuses/", "/storage/ace-999/WhatsApp/Media/.Statuses/");
        } else if (folder.equals(AppConstants.dualWhatsappName)) {
            AppConstants.statusSavePath = "/storage/ace-999/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";
            statusesFolder = Pair.create("/storage/ace-999/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/", "/storage/ace-999/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/");
        } else if (folder.equals(AppConstants.dualWhatsAppNameMixed)) {
            AppConstants.statusSavePath = "/DualApp/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";
            statusesFolder = Pair.create(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DualApp/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/", AppConstants.statusSavePath);
        } else {

            AppConstants.statusSavePath = "/WhatsApp/Media/.Statuses/";
            statusesFolder = Pair.create(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses/", AppConstants.statusSavePath);
        }
        return statusesFolder;
    }

    /**
     * Loader used when storage permission is held or has just been answered. For the two default
     * folders and the two business folders it requires a non-empty listing, while the other
     * folders only need to exist, and it also checks three absolute /storage paths. It appends to
     * folders, decides the other tab with a plain file listing, and keeps its mediator in
     * tabLayoutMediator.
     */
    public void scanFolders() {


        // This path and the one built in sb both resolve under the external storage root.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/");

        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        sb.append("/WhatsApp/Media/.Statuses/");


        // File.list returns null when the path is not a readable directory, so an empty or
        // unreadable folder is left out of the dropdown.
        if (file.exists()) {
            String[] list = file.list();
            if (list != null && list.length > 0) {
                folders.add(AppConstants.whatsAppNameLower);
            }
        }

        File file7 = new File(sb.toString());
        if (file7.exists()) {

            String[] fileNames = file7.list();
            if (fileNames != null && fileNames.length > 0) {
                folders.add(AppConstants.whatsAppName);
            }
        }

        if (new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/parallel_lite/0/WhatsApp/Media/.Statuses/").exists()) {
            folders.add(AppConstants.parallelLiteName);
        }
        if (new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/parallel_intl/0/WhatsApp/Media/.Statuses/").exists()) {
            folders.add(AppConstants.parallelLiteNameLower);
        }
        if (new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/GBWhatsApp/Media/.Statuses/").exists()) {
            folders.add(AppConstants.gbWhatsAppName);
        }

        if (new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DualApp/WhatsApp/Media/.Statuses/").exists()) {
            folders.add(AppConstants.dualWhatsAppNameCaps);
        }
        // These three paths are absolute and do not depend on the external storage root.
        if (new File("/storage/emulated/999/WhatsApp/Media/.Statuses/").exists()) {
            folders.add(AppConstants.dualWhatsAppName);
        }

        if (new File("/storage/ace-999/WhatsApp/Media/.Statuses/").exists()) {
            folders.add(AppConstants.dualWhatsAppNameLowerS);
        }

        if (new File("/storage/ace-999/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/").exists()) {
            folders.add(AppConstants.dualWhatsappName);
        }
        if (new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DualApp/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/").exists()) {
            folders.add(AppConstants.dualWhatsAppNameMixed);
        }

        File file5 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp Business/Media/.Statuses/");


        if (file5.exists()) {
            String[] list2 = file5.list();
            if (list2 != null && list2.length > 0) {
                folders.add(AppConstants.waBusinessName);

            }
        }

        File file6 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses/");


        if (file6.exists()) {
            String[] list3 = file6.list();
            if (list3 != null && list3.length > 0) {
                folders.add(AppConstants.waBusinessNameLower);
            }
        }

        // Set before the UI work, as in populateFolders, so a later onResume on this view runs no
        // loader.
        loaded = true;

        // Ensures at least one entry, so arrayAuthors[0] is always valid.
        if (folders.isEmpty()) {
            folders.add(AppConstants.whatsAppName);
        }

        final String[] arrayAuthors = (String[]) folders.toArray(new String[0]);
        // Index handling matches populateFolders: a saved position past the end falls back to the
        // first folder.
        int selectedIndex = AppPreferences.getInstance(activity).getInt(selectedKey, 0);


        if (selectedIndex < arrayAuthors.length) {
            folderSelector.setText(arrayAuthors[selectedIndex]);
            AppPreferences.getInstance(activity).putString("SELECTED_WP", arrayAuthors[selectedIndex]);
        } else {
            folderSelector.setText(arrayAuthors[0]);
            AppPreferences.getInstance(activity).putString("SELECTED_WP", arrayAuthors[0]);
        }

        if (arrayAuthors.length > 1) {
            ArrayAdapter adapter = new ArrayAdapter(activity, R.layout.item_folder_dropdown, arrayAuthors);
            folderSelector.setAdapter(adapter);
            folderSelector.setDropDownBackgroundDrawable(ResourcesCompat.getDrawable(activity.getResources(), R.drawable.dropdown_background, null));
            folderLayout.setVisibility(View.VISIBLE);
        } else {
            folderLayout.setVisibility(View.GONE);
        }


        ArrayList titles = new ArrayList();
        titles.add(activity.getString(R.string.tab_images));
        titles.add(activity.getString(R.string.tab_videos));

        // Uses the absolute path from getStatusesFolder, so it must come after the selector text
        // is set; it also rewrites AppConstants.statusSavePath.
        if (hasMediaInDirectory((String) getStatusesFolder().first)) {
            titles.add(activity.getString(R.string.tab_other));
        }

        titles.add(activity.getString(R.string.tab_archive));

        // Picks here go to onFolderSelectedWithTabs, which replaces the mediator along with the
        // adapter.
        folderSelector.setOnItemClickListener((parent,view, position, id) -> {
            onFolderSelectedWithTabs(arrayAuthors, titles, parent, view, position, id);
        });

        folderSelector.setInputType(0);


        if (selectedIndex < arrayAuthors.length) {
            pagerAdapter = new StatusPagerAdapter(activity, titles, arrayAuthors[selectedIndex]);
        } else {
            pagerAdapter = new StatusPagerAdapter(activity, titles, arrayAuthors[0]);
        }

        viewPager.setAdapter(pagerAdapter);
        // The field is not reset when the view is recreated, so an earlier mediator is detached
        // first and only one mediator is left linking the tab layout and pager.
        if (tabLayoutMediator != null) {
            tabLayoutMediator.detach();
        }
        tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> setTabTitleOther(tab, position));
        tabLayoutMediator.attach();
        // Unlike the listener in populateFolders, this one does not finish open action modes.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                StatusFragment.getViewPager(StatusFragment.this).setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Same as onFolderSelected, except that it swaps the mediator for a new one after each adapter
     * swap.
     */
    private void onFolderSelectedWithTabs(String[] folderNames, ArrayList titles, AdapterView<?> adapterView, View view, int position, long id) {
        // On an AutoCompleteTextView this moves the text cursor to the start of the field.
        folderSelector.setSelection(0);
        if (StatusListFragment.actionMode != null) {
            StatusListFragment.actionMode.finish();
        }

        if (StatusFilesFragment.actionMode != null) {
            StatusFilesFragment.actionMode.finish();
        }
        if (StatusGalleryFragment.actionMode != null) {
            StatusGalleryFragment.actionMode.finish();
        }
        // A position outside folderNames leaves the adapter, mediator and preferences unchanged.
        if (position < folderNames.length) {
            pagerAdapter = new StatusPagerAdapter(activity, titles, folderNames[position]);
            viewPager.setAdapter(pagerAdapter);

            // tabLayoutMediator is never null here, since scanFolders sets it before it installs
            // this handler.
            tabLayoutMediator.detach();
            tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, (tab, tabPosition) ->
                    setTabTitleAlt(tab, tabPosition)
            );
            tabLayoutMediator.attach();

            AppPreferences.getInstance(activity).putInt(selectedKey, position);
            AppPreferences.getInstance(activity).putString("SELECTED_WP", folderNames[position]);
        }
    }

    /**
     * Tab title callback for the mediator attached in scanFolders; it reads pagerAdapter when each
     * tab is configured.
     */
    private void setTabTitleOther(TabLayout.Tab tab, int position) {
        tab.setText(pagerAdapter.getPageTitle(position));
    }

    /**
     * Tab title callback for the mediator attached after a folder pick; its body is the same as
     * setTabTitleOther.
     */
    private void setTabTitleAlt(TabLayout.Tab tab, int position) {
        tab.setText(pagerAdapter.getPageTitle(position));
    }

    // True once a child other than .nomedia has a type other than JPEG or MP4
    public boolean hasMediaInTree(Activity activity, Uri treeUri) {
        // Lists the children of the tree's root document through the content resolver. Any
        // exception, for example a missing grant for the tree, is logged and sent to Crashlytics,
        // and the method then returns false.
        ContentResolver resolver = activity.getContentResolver();

        String rootDocumentId = DocumentsContract.getDocumentId(treeUri);
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, rootDocumentId);

        try {
            Cursor cursor = resolver.query(childrenUri,
                    new String[]{
                            DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                            DocumentsContract.Document.COLUMN_LAST_MODIFIED,
                            DocumentsContract.Document.COLUMN_MIME_TYPE
                    },
                    null, null, null);

            if (cursor != null) {
                try {
                    // Reads by projection index: 0 is the document id and 2 is the MIME type.
                    while (cursor.moveToNext()) {
                        String documentId = cursor.getString(0);
                        if (documentId.endsWith(".nomedia")) continue;

                        String mimeType = cursor.getString(2);
                        // Returns on the first child whose type is neither JPEG nor MP4. A folder
                        // holding a.jpg, b.mp4 and .nomedia gives false, while one more child of
                        // type audio/mpeg gives true. The finally block still closes the cursor on
                        // this early return.
                        if (!"image/jpeg".equals(mimeType) && !"video/mp4".equals(mimeType)) {
                            return true;
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
            crashlytics.recordException(e);
        }
        return false;
    }

    /**
     * File-based counterpart used by scanFolders. It returns true at the first non-.nomedia file
     * that FileTypes.isSupportedFile accepts, and false when the path is not a directory, cannot
     * be listed or has no accepted file.
     */
    public boolean hasMediaInDirectory(String directoryPath) {
        File folder = new File(directoryPath);
        if (folder.isDirectory()) {
            File[] files = folder.listFiles();

            if (files != null) {
                for (File file : files) {

                    // Skip .nomedia marker files
                    if (file.getAbsolutePath().endsWith(".nomedia")) {
                        continue;
                    }

                    if (FileTypes.isSupportedFile(file)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Runs again on every resume, but the loaded flag limits the loaders to one run for each
        // view unless refresh resets it.
        super.onResume();

        // Loading happens once per view. Under scoped storage the runtime permission check is
        // skipped entirely.
        if (!loaded) {
            if (FileTypes.isScopedStorage()) {
                populateFolders();
            } else if (hasStoragePermission()) {
                scanFolders();
            } else {
                // The return value is not used; loading continues from onPermissionResult or
                // onRequestPermissionsResult once the user answers.
                requestStoragePermission();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference; after this, only the two permission helpers handle a null
        // activity.
        this.activity = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // scanFolders runs whatever the grant result is. The toast is shown when any requested
        // permission was refused.
        if (requestCode != 12) {
            return;
        }
        scanFolders();
        for (int grantResult : grantResults) {
            // 0 is PackageManager.PERMISSION_GRANTED; the first refused entry shows one long toast
            // and ends the loop.
            if (grantResult != 0) {
                Toast.makeText(activity, getString(R.string.permission_refused), 1).show();
                return;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Mirrors this fragment's visibility hint into the shared AppConstants.enabled flag.
        AppConstants.enabled = isVisibleToUser;
    }

    /**
     * Called by onMenuClick after the menu is shown; its body is empty here.
     */
    public void onFolderReady(Activity activity) {
    }

    /** Rebuilds the folder list and the tabs, as after a new folder grant. */
    public void refresh() {
        loaded = false;
        // When the fragment is not resumed, the cleared flag makes its next onResume run the
        // loaders.
        if (isResumed()) onResume();
    }
}
