/*
 * Shows a two-page tutorial, one page for photos and one for videos, in a ViewPager2 linked to a
 * TabLayout. Each page is a StepItem holding an image, a title and the steps text. The action
 * bar's up button finishes the activity.
 */
package com.pelvavex.statusdownloader.videodownloader.MyActivity;

import app.statusviewer.ItemListAdapter;
import model.StepItem;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.pelvavex.statusdownloader.videodownloader.R;

import java.util.ArrayList;
import java.util.Objects;

import base.BaseActivity;

public class HowToSaveStatusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_how_to_save_status);
        // requireNonNull throws if the theme provides no action bar. The next line reuses the same
        // bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.menu_how_to_save_status));

        ViewPager2 viewPager = findViewById(R.id.vpager);
        TabLayout tabLayout = findViewById(R.id.tabs);

        ArrayList<StepItem> items = new ArrayList<>();
        items.add(new StepItem(
                ResourcesCompat.getDrawable(getResources(), R.drawable.img_tutorial_detail_1, null),
                getResources().getString(R.string.str_photo),
                getResources().getString(R.string.str_steps_photo)
        ));
        items.add(new StepItem(
                ResourcesCompat.getDrawable(getResources(), R.drawable.img_tutorial_detail_2, null),
                getResources().getString(R.string.str_video),
                getResources().getString(R.string.str_steps_video)
        ));
        viewPager.setAdapter(new ItemListAdapter(this, items));
        viewPager.setCurrentItem(0);
        // configureTab sets nothing, so the mediator creates one tab per page with no text or
        // icon.
        new TabLayoutMediator(tabLayout, viewPager, HowToSaveStatusActivity::configureTab).attach();
    }

    private static void configureTab(TabLayout.Tab tab, int position) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
