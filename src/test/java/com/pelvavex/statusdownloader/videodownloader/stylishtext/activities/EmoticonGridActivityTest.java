/*
 * Starts the emoticon grid, lays out its list by hand so that rows exist, and taps the heart on
 * the row at position 1 twice. It checks that the favourites read back through EmojiFavorites and
 * that the heart's tag flips between "red" and "grey".
 */
package com.pelvavex.statusdownloader.videodownloader.stylishtext.activities;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvavex.statusdownloader.videodownloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.stylish.EmojiFavorites;
import models.EmojiModel;

@RunWith(RobolectricTestRunner.class)
public class EmoticonGridActivityTest {
    @Test
    public void theHeartTogglesAFavouriteOnAndOff() {
        EmoticonGridActivity activity = Robolectric.buildActivity(EmoticonGridActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(80, list.getAdapter().getItemCount());
        // Without an explicit measure and layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        View heart = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.favButton);

        heart.performClick();
        // The stored favourite is compared as an EmojiModel list, so the assertion depends on
        // EmojiModel equality. The second tap removes it and leaves an empty list.
        assertEquals(Collections.singletonList(new EmojiModel("\uD83D\uDE01")), new EmojiFavorites().getFavorites(activity));
        assertEquals("red", heart.getTag());
        heart.performClick();
        assertEquals(Collections.emptyList(), new EmojiFavorites().getFavorites(activity));
        assertEquals("grey", heart.getTag());
    }
}
