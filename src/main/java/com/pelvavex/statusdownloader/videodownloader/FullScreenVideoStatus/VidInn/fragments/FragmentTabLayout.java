/*
 * Builds the Watch tab's pager from the menus SharedPref returns. Each page is a
 * VideoStatusFragment whose "order" and "filter" arguments hold SQL clauses looked up from the
 * menu's values. The child fragment manager owns the pages, and setupWithViewPager makes TabLayout
 * take its tab labels from getPageTitle.
 */
package com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.databases.prefs.SharedPref;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.Menu;
import com.pelvavex.statusdownloader.videodownloader.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The Watch tab: one VideoStatusFragment per menu the splash saved, with the order and filter
 * fragments MenuAdapter gives each menu value.
 */
public class FragmentTabLayout extends Fragment {

    /**
     * Turns a menu order value into the clause the feed fragment receives; getItem falls back to
     * newest first for any other value. The featured clause begins with AND, so it narrows the
     * rows as well as ordering them.
     */
    private static final Map<String, String> ORDERS = Map.of(
            "recent", "ORDER BY g.id DESC",
            "popular", "ORDER BY g.view_count DESC",
            "download", "ORDER BY g.download_count DESC",
            "live", "ORDER BY g.id DESC ",
            "featured", "AND g.featured = 'yes' ORDER BY g.last_update DESC",
            "random", "ORDER BY RAND()",
            "oldest", "ORDER BY g.id ASC");
    /**
     * Only these two filter values are known. Any other value, such as "all", gets the default in
     * getItem, which keeps every row whose extension is not 'all'.
     */
    private static final Map<String, String> FILTERS = Map.of(
            "wallpaper", "(g.image_extension != 'image/gif' AND g.image_extension != 'application/octet-stream')",
            "live", "(g.image_extension = 'image/gif' OR g.image_extension = 'application/octet-stream')");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_layout, container, false);
        List<Menu> menus = new SharedPref(requireContext()).getMenus();
        // A null from getMenus becomes an empty list, so the pager has no pages and the tab bar
        // stays empty.
        List<Menu> pages = menus == null ? new ArrayList<>() : menus;
        ViewPager viewPager = rootView.findViewById(R.id.tab_view_pager);
        // With this behaviour only the visible page reaches RESUMED; its neighbours stop at
        // STARTED.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Fragment getItem(int position) {
                // The adapter calls getItem only when it has no fragment for this position yet.
                // pages is captured when the view is made, so a changed menu list shows up only
                // when the view is created again.
                Menu menu = pages.get(position);
                Bundle args = new Bundle();
                args.putString("order", ORDERS.getOrDefault(menu.menu_order, "ORDER BY g.id DESC"));
                args.putString("filter", FILTERS.getOrDefault(menu.menu_filter, "g.image_extension != 'all'"));
                Fragment fragment = new VideoStatusFragment();
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pages.get(position).menu_title;
            }
        });
        ((TabLayout) rootView.findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
        return rootView;
    }
}
