/*
 * Pager adapter whose page count is the size of the given list; each page is a new
 * StatusGalleryFragment built from its index, so list contents are never read.
 */
package app.statusviewer;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.settings.StatusGalleryFragment;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentStateAdapter {

    private final List items;

    public FragmentListPagerAdapter(Fragment fragment, List items) {
        super(fragment);
        this.items = items;
    }

    @Override
    public Fragment createFragment(int i) {
        return new StatusGalleryFragment(i);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
