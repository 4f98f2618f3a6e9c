/*
 * Drives the tool screen, which shows one of several tools chosen by the integer "Home" extra.
 * Each test opens it with a card number, types or taps, and reads the resulting rows, field text,
 * clipboard, chooser intent, toast or dialog. The helpers open the activity, drain the main
 * looper, and force a RecyclerView through measure and layout so that the row at a given adapter
 * position has a holder. Cards 1, 2, 4, 5, 6, 7 and 8 are covered.
 */
package com.pelvavex.statusdownloader.videodownloader.stylishtext.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelvavex.statusdownloader.videodownloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.repeater.ItemListFragment;
import app.stylish.AsciiArt;

@RunWith(RobolectricTestRunner.class)
public class ShowActivityTest {
    /**
     * The card number rides in the "Home" extra, which decides which tool the screen builds.
     */
    private static ShowActivity open(int card) {
        return Robolectric.buildActivity(ShowActivity.class, new Intent().putExtra("Home", card)).setup().get();
    }

    /**
     * Called after typing in the list-backed cards, before any row is read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView text(View root, int id) {
        return root.findViewById(id);
    }

    /**
     * An exact 480 by 4000 pixel layout binds the rows these tests read. A position outside the
     * laid-out area would give a null holder, and reading itemView would then throw.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void fontCardStylesWhatIsTyped() {
        ShowActivity activity = open(1);
        ((EditText) activity.findViewById(R.id.showInput)).setText("ab");
        idle();
        // The font card's list is the first child of showContainer, so it is found by position
        // rather than by id.
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.showContainer)).getChildAt(0);
        assertEquals("\uD835\uDC1A\uD835\uDC1B", text(row(list, 0), R.id.rowText).getText().toString());
    }

    @Test
    public void digitCardMapsDigitsAndSkipsEverythingElse() {
        ShowActivity activity = open(2);
        ((EditText) activity.findViewById(R.id.digitInput)).setText("a1:9");
        idle();
        RecyclerView list = activity.findViewById(R.id.digitList);
        // This input gives fifteen rows; rows 0 and 5 are the two styles checked below.
        assertEquals(15, list.getAdapter().getItemCount());
        // Only the digits 1 and 9 survive, with the letter a and the colon dropped, leaving one
        // styled character per digit.
        assertEquals("\u2460\u2468", text(row(list, 0), R.id.rowText).getText().toString());
        // Row 5 wraps each digit on its own in a bracket pair, giving two bracketed items.
        assertEquals("\u30101\u3011\u30109\u3011", text(row(list, 5), R.id.rowText).getText().toString());

        // a cleared input leaves no earlier query's text in the rows
        ((EditText) activity.findViewById(R.id.digitInput)).setText("");
        idle();
        assertEquals("", text(row(list, 0), R.id.rowText).getText().toString());
    }

    @Test
    public void symbolPadInsertsTappedSymbolsAndTabsSwitchTheSet() {
        ShowActivity activity = open(4);
        RecyclerView grid = activity.findViewById(R.id.padGrid);
        // Expected symbols come from the pad_stars array resource rather than literals. Tapping
        // grid position 1 puts stars[1] into the empty field.
        String[] stars = activity.getResources().getStringArray(R.array.pad_stars);
        row(grid, 1).performClick();
        assertEquals(stars[1], ((EditText) activity.findViewById(R.id.padInput)).getText().toString());

        TabLayout tabs = activity.findViewById(R.id.padTabs);
        // Tab 5 switches the grid to the pad_greek set. The next tap appends to the existing text
        // instead of replacing it.
        tabs.getTabAt(5).select();
        row(grid, 0).performClick();
        String greek = activity.getResources().getStringArray(R.array.pad_greek)[0];
        assertEquals(stars[1] + greek, ((EditText) activity.findViewById(R.id.padInput)).getText().toString());
    }

    @Test
    public void flipCardShowsReversedFlippedAndBothAndCopies() {
        ShowActivity activity = open(5);
        ((EditText) activity.findViewById(R.id.toolInput)).setText("ab1");
        // No idle is needed here, because all three outputs are readable right after the text is
        // set. Reversing ab1 gives 1ba, and the mirrored line is the mapped line read backwards.
        assertEquals("1ba", text(activity.getWindow().getDecorView(), R.id.reversedText).getText().toString());
        assertEquals("\u0250q\u0196", text(activity.getWindow().getDecorView(), R.id.mappedText).getText().toString());
        assertEquals("\u0196q\u0250", text(activity.getWindow().getDecorView(), R.id.mirroredText).getText().toString());

        // Copy 2 puts the mirrored line on the clipboard. Share 1 sends the reversed line inside a
        // chooser, under the wrapped intent's EXTRA_TEXT.
        activity.findViewById(R.id.toolCopy2).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("\u0196q\u0250", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        activity.findViewById(R.id.toolShare1).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("1ba", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void repeatCardRepeatsWithNewLines() {
        ShowActivity activity = open(6);
        ((EditText) activity.findViewById(R.id.input)).setText("ab");
        ((EditText) activity.findViewById(R.id.number)).setText("3");
        // Clicking switchh turns on the new-line option, so each of the 3 copies of ab ends in a
        // line break.
        activity.findViewById(R.id.switchh).performClick();
        activity.findViewById(R.id.buttonRepeat).performClick();
        assertEquals("ab\nab\nab\n", text(activity.getWindow().getDecorView(), R.id.outputt).getText().toString());

        ((EditText) activity.findViewById(R.id.number)).setText("12345678901");
        activity.findViewById(R.id.buttonRepeat).performClick();
        assertEquals(activity.getString(R.string.repeat_too_large), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void asciiArtCardListsEveryPiece() {
        ShowActivity activity = open(7);
        // Card 7 puts an ItemListFragment in showContainer. Its list size and first row must match
        // a fresh AsciiArt().createArtList().
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.showContainer);
        assertTrue(shown instanceof ItemListFragment);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(new AsciiArt().createArtList().size(), list.getAdapter().getItemCount());
        assertEquals(new AsciiArt().createArtList().get(0), text(row(list, 0), R.id.clipText).getText().toString());
    }

    @Test
    public void symbolSheetCardInsertsPickedSymbols() {
        ShowActivity activity = open(8);
        // showSymbols opens a dialog holding the symbol list. Tapping that list's first row
        // inserts its symbol into showInput.
        activity.findViewById(R.id.showSymbols).performClick();
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerviewSheet);
        row((RecyclerView) sheet, 0).performClick();
        assertEquals("\u2190", ((EditText) activity.findViewById(R.id.showInput)).getText().toString());
    }
}
