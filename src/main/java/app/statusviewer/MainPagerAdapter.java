package app.statusviewer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.settings.HomeFragment;
import app.settings.SettingsFragment;
import app.settings.StatusFilesFragment;
import app.settings.StatusFragment;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends FragmentStateAdapter {

    private final List fragments = new ArrayList();

    public MainPagerAdapter(FragmentActivity fm) {
        super(fm);
        // Adding order fixes page order: 0 status, 1 status files, 2 home, 3 settings. Each
        // fragment is built once and returned again for its index.
        fragments.add(new StatusFragment());
        fragments.add(new StatusFilesFragment());
        fragments.add(new HomeFragment());
        fragments.add(new SettingsFragment());
    }

    @Override
    public Fragment createFragment(int i) {
        return (Fragment) fragments.get(i);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
