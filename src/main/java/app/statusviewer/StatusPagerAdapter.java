/*
 * Feeds a ViewPager2 with one page per entry of a list, where each entry also serves as that
 * page's title. Every page is a StatusListFragment that gets the shared title and its own index as
 * arguments, except the last page, which is a StatuesTabsFragment.
 */
package app.statusviewer;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.settings.StatuesTabsFragment;
import app.settings.StatusListFragment;

import java.util.List;

public class StatusPagerAdapter extends FragmentStateAdapter {

    private final String title;
    /**
     * The list size sets the page count, and each element must be a CharSequence, because
     * getPageTitle casts it.
     */
    private final List items;


    public StatusPagerAdapter(FragmentActivity activity, List items, String title) {
        super(activity);
        this.items = items;
        this.title = title;
    }

    // The last page shows the tabs fragment, the others a status list
    @Override
    public Fragment createFragment(int position) {
        // With three items, pages 0 and 1 are status lists with INDEX 0 and 1, and page 2 is the
        // tabs fragment.
        if (position == items.size() - 1) {
            return new StatuesTabsFragment();
        }
        StatusListFragment statusListFragment = new StatusListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", this.title);
        bundle.putInt("INDEX", position);
        statusListFragment.setArguments(bundle);
        return statusListFragment;
    }

    public CharSequence getPageTitle(int position) {
        return (CharSequence) items.get(position);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
