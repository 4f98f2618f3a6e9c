/*
 * Checks the text-selection action. Launched with ACTION_PROCESS_TEXT and the selected text "hi"
 * in EXTRA_PROCESS_TEXT, the activity lists styled variants in the first child of its container.
 * Tapping a variant finishes the activity.
 */
package com.pelvavex.statusdownloader.videodownloader.stylishtext.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvavex.statusdownloader.videodownloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StylishProcessTextActivityTest {
    @Test
    public void selectedTextIsStyledAndTappingAVariantCloses() {
        Intent intent = new Intent(Intent.ACTION_PROCESS_TEXT).putExtra(Intent.EXTRA_PROCESS_TEXT, "hi");
        StylishProcessTextActivity activity = Robolectric.buildActivity(StylishProcessTextActivity.class, intent).setup().get();
        // Drains the main looper so the list is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
        // The list is measured and laid out by hand at 480 by 2000 pixels so the row at position 0
        // has a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("\uD835\uDC21\uD835\uDC22", ((TextView) first.findViewById(R.id.rowText)).getText().toString());

        // Tapping a row ends the screen; only isFinishing is checked.
        first.performClick();
        assertTrue(activity.isFinishing());
    }
}
