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
import java.util.function.Supplier;

public class MainPagerAdapter extends FragmentStateAdapter {

    private final List<Supplier<Fragment>> fragments = new ArrayList<>();

    public MainPagerAdapter(FragmentActivity fm) {
        super(fm);
        // Adding order fixes page order: 0 status, 1 status files, 2 home, 3 settings. Each call
        // for an index builds a new fragment, as FragmentStateAdapter requires.
        fragments.add(StatusFragment::new);
        fragments.add(StatusFilesFragment::new);
        fragments.add(HomeFragment::new);
        fragments.add(SettingsFragment::new);
    }

    @Override
    public Fragment createFragment(int i) {
        return fragments.get(i).get();
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
