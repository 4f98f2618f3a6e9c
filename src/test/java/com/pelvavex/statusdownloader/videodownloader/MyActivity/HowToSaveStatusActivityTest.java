/*
 * Verifies the two-page guide screen. The pager and tab strip each hold two entries and the action
 * bar carries the guide title. Binding each page shows the photo title and steps on page 0 and the
 * video title and steps on page 1.
 */
package com.pelvavex.statusdownloader.videodownloader.MyActivity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.pelvavex.statusdownloader.videodownloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HowToSaveStatusActivityTest {
    @Test
    public void showsThePhotoStepsThenTheVideoSteps() {
        HowToSaveStatusActivity activity = Robolectric.buildActivity(HowToSaveStatusActivity.class).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.vpager);
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
        assertEquals(activity.getString(R.string.menu_how_to_save_status), activity.getSupportActionBar().getTitle());

        RecyclerView.Adapter adapter = pager.getAdapter();
        for (int i = 0; i < 2; i++) {
            // Pages are bound by hand through the adapter, with ViewPager2's inner RecyclerView
            // (its child 0) as parent and view type 0. This reads both pages' text without paging
            // or layout.
            RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) pager.getChildAt(0), 0);
            adapter.bindViewHolder(holder, i);
            assertEquals(activity.getString(i == 0 ? R.string.str_photo : R.string.str_video),
                    ((TextView) holder.itemView.findViewById(R.id.title)).getText().toString());
            assertEquals(activity.getString(i == 0 ? R.string.str_steps_photo : R.string.str_steps_video),
                    ((TextView) holder.itemView.findViewById(R.id.subtitle)).getText().toString());
        }
    }
}
