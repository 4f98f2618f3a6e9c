package app.settings;

import app.util.AppConstants;
import app.util.FileTypes;
import app.util.StatusFileUtils;

import app.statusviewer.FragmentListPagerAdapter;

import com.pelvavex.statusdownloader.videodownloader.R;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Hosts the status tabs in a ViewPager2 with a custom sliding indicator view. A third tab appears
 * only when saved media files exist.
 */
public class StatuesTabsFragment extends Fragment {

    // ViewPager2 for swipeable fragments
    //
    private ViewPager2 viewPager;

    // Firebase Crashlytics
    //
    FirebaseCrashlytics crashlytics;

    // Instance of the current activity
    //
    private AppCompatActivity activity;

    // Tab layout for displaying tabs
    //
    private TabLayout tabLayout;

    // Indicator (Selection) for tabs
    //
    private View indicator;

    // Width of the indicator
    //
    private int indicatorWidth;

    // Adapter for managing fragments in ViewPager2
    //
    private FragmentListPagerAdapter pagerAdapter;

    /**
     * Retrieves the directory for status files depending on external or internal storage.
     *
     * @param context The application context.
     * @return The directory for status files.
     */
    private static File getStatuesDirectory(final Context context) {
        String path;
        // Falls back to internal storage when external storage is not mounted. requireNonNull
        // throws if the external files dir is null even though storage is mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            path = Objects.requireNonNull(context.getExternalFilesDir(null)).getAbsolutePath();
        } else {
            path = context.getFilesDir().getAbsolutePath();
        }
        path += File.separator + "Statues";
        return new File(path);
    }

    /**
     * Get indicator width variable
     *
     * @return int indicator width
     */
    static int getIndicatorWidth(StatuesTabsFragment fragmentContext){
        return fragmentContext.indicatorWidth;
    }

    /**
     * Get activity variable
     *
     * @return Activity activity
     */
    static AppCompatActivity getActivity(StatuesTabsFragment fragmentContext){
        return fragmentContext.activity;
    }

    /**
     * Get indicator view
     *
     * @return View indicator
     */
    static View getIndicator(StatuesTabsFragment fragmentContext){
        return fragmentContext.indicator;
    }

    /**
     * Set the title of a specific tab in TabLayout.
     *
     * @param tabTitles The list of titles for each tab.
     * @param tab The tab to set the title for.
     * @param position The position of the tab.
     */
    private static void setTabTitle(List<String> tabTitles, TabLayout.Tab tab, int position) {
        tab.setText(tabTitles.get(position));
    }

    /**
     * Update the width of the indicator based on the number of tabs and
     * the width of the ViewPager.
     */
    private void updateIndicatorWidth() {
        // Two tabs and any other tab count use different dimension resources for the inset. The
        // width is divided by the count in integer arithmetic first: 1080 px over 3 tabs gives
        // 360, minus the inset.
        if (tabLayout.getTabCount() == 2) {
            indicatorWidth = (int) (viewPager.getWidth() / tabLayout.getTabCount()
                    - activity.getResources().getDimension(R.dimen.indicator_inset_two_tabs));
        } else {
            indicatorWidth = (int) (viewPager.getWidth() / tabLayout.getTabCount()
                    - activity.getResources().getDimension(R.dimen.indicator_inset));
        }

        // The indicator's parent must be a FrameLayout, otherwise this cast throws.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) indicator.getLayoutParams();
        layoutParams.width = indicatorWidth;
        indicator.setLayoutParams(layoutParams);
    }

    /**
     * Set up the tabs and ViewPager2 with titles and fragments.
     */
    public void setupTabs() {
        // Create a list of titles for the tabs
        List<String> titles = new ArrayList<>();
        // Title order fixes the page positions in the adapter. The optional tab is always appended
        // last.
        titles.add(activity.getString(R.string.tab_images));
        titles.add(activity.getString(R.string.tab_videos));

        // Check if there are saved status files
        String statuesDirectory = getStatuesDirectory(activity).getAbsolutePath();
        if (hasStatueFiles(statuesDirectory)) {
            titles.add(activity.getString(R.string.tab_other));
        }

        // Initialize the ViewPager2 with a pager adapter
        pagerAdapter = new FragmentListPagerAdapter(this, titles);
        // The adapter is set before the mediator is created and attached.
        viewPager.setAdapter(pagerAdapter);

        // Attach TabLayoutMediator to link TabLayout with ViewPager2
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(
                tabLayout,
                viewPager,
                (tab, position) -> setTabTitle(titles, tab, position)
        );
        tabLayoutMediator.attach();

        // Post indicator width update
        viewPager.post(this::updateIndicatorWidth);

        // Register page change callback to handle page scrolling
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                FrameLayout.LayoutParams layoutParams;
                layoutParams = (FrameLayout.LayoutParams) indicator.getLayoutParams();
                // For example, halfway from page 0 to 1 with a 300 px indicator gives a slide of
                // 150 px.
                float slide = (position + positionOffset) * indicatorWidth;

                // Set left or right margin based on the language direction
                if (!StatusFileUtils.getCurrentLanguage(activity).equalsIgnoreCase("ar")) {
                    layoutParams.leftMargin = (int) slide;
                } else {
                    layoutParams.rightMargin = (int) slide;
                }

                // Update the indicator's position
                indicator.setLayoutParams(layoutParams);
            }
        });

        // Register tab listener to handle tab changes
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Finish the action mode of each fragment
                ActionMode actionMode = StatusListFragment.actionMode;
                if (actionMode != null) {
                    actionMode.finish();
                }
                actionMode = StatusFilesFragment.actionMode;
                if (actionMode != null) {
                    actionMode.finish();
                }
                actionMode = StatusGalleryFragment.actionMode;
                if (actionMode != null) {
                    actionMode.finish();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Check if there are any status media files in the specified directory.
     *
     * @param directoryPath The directory path to check.
     * @return true if there are status media files, false otherwise.
     */
    public boolean hasStatueFiles(String directoryPath) {
        File dir = new File(directoryPath);
        // Returns false for a missing path, a non-directory, or a directory that cannot be listed.
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Exclude .nomedia files and check if it's a status media file
                    if (!file.getAbsolutePath().endsWith(".nomedia")) {
                        if (FileTypes.isMediaFile(file)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Lifecycle method called when the fragment is attached to a context.
     *
     * @param context The context to which the fragment is attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Get the instance of the current activity
        if (context instanceof AppCompatActivity) {
            // setupTabs and the callbacks dereference activity, so the host must be an
            // AppCompatActivity.
            activity = (AppCompatActivity) context;
        }
    }

    /**
     * Lifecycle method called when the fragment's view hierarchy is created.
     *
     * @param inflater The LayoutInflater to inflate the fragment's view.
     * @param container The parent view to which the fragment's view is attached.
     * @param savedInstanceState Saved instance state, if available.
     * @return The root view of the inflated fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_statues_tabs, container, false);

        // Find views in the layout
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tabs);
        indicator = view.findViewById(R.id.indicator);

        // Set the off-screen page limit for ViewPager2
        viewPager.setOffscreenPageLimit(5);

        // Initialize Firebase Crashlytics
        crashlytics = FirebaseCrashlytics.getInstance();

        // Set up the tabs and fragments using the helper method
        setupTabs();

        return view;
    }

    /**
     * Lifecycle method called when the fragment is detached from its context.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Clean up references
        activity = null;
    }

    /**
     * Lifecycle method called when the fragment becomes resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Lifecycle method called when the fragment is started or re-started.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Set user visible hint and store it in a shared flag.
     *
     * @param isVisibleToUser true if the fragment is visible to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is static, so it is shared with every other reader of AppConstants.
        AppConstants.enabled = isVisibleToUser; // Set the flag to indicate whether the fragment is visible to the user.
    }
}
