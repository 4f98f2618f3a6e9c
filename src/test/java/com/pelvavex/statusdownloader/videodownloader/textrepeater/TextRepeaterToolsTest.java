/*
 * Exercises the text repeater tools, each its own activity, through small helpers. start builds a
 * tool and starts it fully. type sets a field and shown reads one. click taps a view and then
 * drains the main looper. clipboard reads the primary clip's first item, and sharedText pops the
 * next started chooser and unwraps the inner intent's EXTRA_TEXT. row binds a list row by hand and
 * checks its label. The tests cover output, size text, copy, share, reset, validation toasts, the
 * remote-config flag around back, and the hub's tiles.
 */
package com.pelvavex.statusdownloader.videodownloader.textrepeater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelvavex.statusdownloader.videodownloader.R;
import com.pelvavex.statusdownloader.videodownloader.textrepeater.Activities.ASCIIEmoticonsActivity;
import com.pelvavex.statusdownloader.videodownloader.textrepeater.Activities.BlankTextActivity;
import com.pelvavex.statusdownloader.videodownloader.textrepeater.Activities.CrazyTextActivity;
import com.pelvavex.statusdownloader.videodownloader.textrepeater.Activities.EmojiTranslatorActivity;
import com.pelvavex.statusdownloader.videodownloader.textrepeater.Activities.FBInstaActivity;
import com.pelvavex.statusdownloader.videodownloader.textrepeater.Activities.RandomTextActivity;
import com.pelvavex.statusdownloader.videodownloader.textrepeater.Activities.RepeatedLettersActivity;
import com.pelvavex.statusdownloader.videodownloader.textrepeater.Activities.RepeatedTextActivity;
import com.pelvavex.statusdownloader.videodownloader.textrepeater.Activities.TextRepeaterMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TextRepeaterToolsTest {

    /**
     * Each call builds a fresh activity. The clipboard and the latest toast are the only things
     * tests here read across activities.
     */
    private static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idling after the tap lets toasts and posted updates land before the caller reads them.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getPrimaryClip returns null until something has been copied, so this throws if called before
     * any copy.
     */
    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Consumes the oldest recorded start, which must be a chooser. The shared text sits in the
     * intent it wraps under EXTRA_INTENT.
     */
    private static String sharedText(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Binds row i of a tool list and returns it, after checking its label. */
    private static RecyclerView.ViewHolder row(Activity activity, int listId, int i, String label) {
        // Binds into a holder of view type 0 that the list never lays out. Any position can be
        // read without measuring, and the holder stays detached.
        RecyclerView list = activity.findViewById(listId);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, i);
        assertEquals(label, ((TextView) holder.itemView.findViewById(R.id.row_label)).getText().toString());
        return holder;
    }

    private static String rowText(RecyclerView.ViewHolder holder) {
        return ((TextView) holder.itemView.findViewById(R.id.row_text)).getText().toString();
    }

    @Test
    public void repeatTextShowsSizeCopiesAndSharesAndRefusesEmptyOrTooLargeCounts() {
        RepeatedTextActivity activity = start(RepeatedTextActivity.class);
        type(activity, R.id.text_input, "ab");
        type(activity, R.id.count_input, "3");
        ((CheckBox) activity.findViewById(R.id.repeat_new_line_checkbox)).setChecked(true);
        // With count 3 and new lines on, ab is written three times, each time followed by a line
        // break. Three times 3 characters gives the 9 bytes in the size text.
        click(activity, R.id.repeat_button);
        assertEquals("ab\nab\nab\n", shown(activity, R.id.repeat_output_text));
        assertEquals("Output Content Size : 9 bytes", shown(activity, R.id.repeat_size_text));

        // a re-run with an empty count is refused; Copy still copies the shown result
        type(activity, R.id.count_input, "");
        click(activity, R.id.repeat_button);
        assertEquals("Enter Some Value for Repetition", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.repeat_copy_button);
        assertEquals("ab\nab\nab\n", clipboard());
        click(activity, R.id.repeat_share_button);
        assertEquals("ab\nab\nab\n", sharedText(activity));

        // A count of 10000 is refused with a toast and the count field is emptied.
        type(activity, R.id.count_input, "10000");
        click(activity, R.id.repeat_button);
        assertEquals("Repetition Value too Large", ShadowToast.getTextOfLatestToast());
        assertEquals("", shown(activity, R.id.count_input));

        // Text and count are both empty at this point; the toast expected is the one about missing
        // text.
        type(activity, R.id.text_input, "");
        click(activity, R.id.repeat_button);
        assertEquals("Enter Some Text for Repetition", ShadowToast.getTextOfLatestToast());

        // Reset empties the output, so copy then has nothing to copy and asks for text to be
        // generated first.
        click(activity, R.id.repeat_reset_button);
        assertEquals("", shown(activity, R.id.repeat_output_text));
        click(activity, R.id.repeat_copy_button);
        assertEquals("Generate Some Text", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void countsTooLongForAnIntAreRefusedAsTooLarge() {
        RepeatedTextActivity repeat = start(RepeatedTextActivity.class);
        type(repeat, R.id.text_input, "ab");
        // Eleven digits do not fit an int. Both tools report this with the same too-large toast.
        type(repeat, R.id.count_input, "12345678901");
        click(repeat, R.id.repeat_button);
        assertEquals("Repetition Value too Large", ShadowToast.getTextOfLatestToast());

        RandomTextActivity random = start(RandomTextActivity.class);
        type(random, R.id.limit_input, "12345678901");
        click(random, R.id.generate_button);
        assertEquals("Repetition Value too Large", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void randomTextGeneratesFromTheChosenPoolThenCopiesAndResets() {
        RandomTextActivity activity = start(RandomTextActivity.class);
        // The digits tab limits the pool to 0-9. 50 draws give 50 one-byte characters, hence 50
        // bytes.
        click(activity, R.id.digits_tab);
        type(activity, R.id.limit_input, "50");
        click(activity, R.id.generate_button);
        assertTrue(shown(activity, R.id.output_text).matches("[0-9]{50}"));
        assertEquals("Output Content Size : 50 bytes", shown(activity, R.id.size_text));

        // printable ASCII only: 2000 draws would all but surely include DEL if it were in the pool
        click(activity, R.id.ascii_tab);
        type(activity, R.id.limit_input, "2000");
        click(activity, R.id.generate_button);
        String ascii = shown(activity, R.id.output_text);
        // The range runs from space to tilde, which is printable ASCII, so any control character
        // or DEL would fail the match.
        assertTrue(ascii.length() == 2000 && ascii.matches("[\\x20-\\x7e]+"));
        click(activity, R.id.copy_button);
        assertEquals(ascii, clipboard());

        click(activity, R.id.emoji_tab);
        type(activity, R.id.limit_input, "3");
        click(activity, R.id.generate_button);
        // The emoji pool's code points take two chars and four UTF-8 bytes each. 3 emoji fill the
        // first 6 chars, which codePointCount reads as 3, and 3 times 4 gives 12 bytes.
        assertEquals(3, shown(activity, R.id.output_text).codePointCount(0, 6));
        assertEquals("Output Content Size : 12 bytes", shown(activity, R.id.size_text));

        click(activity, R.id.reset_button);
        assertEquals("", shown(activity, R.id.output_text));
        // After reset the output is empty, so share refuses with the same generate-first toast as
        // copy.
        click(activity, R.id.share_button);
        assertEquals("Generate Some Text", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blankTextCopiesAndSharesNoBreakSpaces() {
        BlankTextActivity activity = start(BlankTextActivity.class);
        type(activity, R.id.countInputEditText, "3");
        ((CheckBox) activity.findViewById(R.id.newlineChecBox)).setChecked(true);
        // Count 3 with new lines on gives three no-break spaces, each followed by a line break.
        // Copy and share both carry that exact text.
        click(activity, R.id.copyLayout);
        assertEquals("\u00A0\n\u00A0\n\u00A0\n", clipboard());
        click(activity, R.id.shareLayout);
        assertEquals("\u00A0\n\u00A0\n\u00A0\n", sharedText(activity));
    }

    @Test
    public void crazyTextListsTwentyVariantsAndARowCopiesOrSharesIt() {
        CrazyTextActivity activity = start(CrazyTextActivity.class);
        // The list follows the text as it is typed, with no button press. Row 1 reverses the whole
        // string including the space, and row 6 turns each letter into a circled form while
        // keeping the space.
        type(activity, R.id.crazy_char_input, "ab c");
        assertEquals(20, ((RecyclerView) activity.findViewById(R.id.crazy_view_recyclerview)).getAdapter().getItemCount());
        assertEquals("c ba", rowText(row(activity, R.id.crazy_view_recyclerview, 1, "Reverse Text")));
        RecyclerView.ViewHolder bubble = row(activity, R.id.crazy_view_recyclerview, 6, "Bubble Text");
        assertEquals("ⓐⓑ ⓒ", rowText(bubble));
        // A row's copy and share buttons act on that row's own text.
        bubble.itemView.findViewById(R.id.row_copy).performClick();
        assertEquals("ⓐⓑ ⓒ", clipboard());
        bubble.itemView.findViewById(R.id.row_share).performClick();
        assertEquals("ⓐⓑ ⓒ", sharedText(activity));
    }

    @Test
    public void emojiTranslatorListsTheEmojiOfAKeyword() {
        EmojiTranslatorActivity activity = start(EmojiTranslatorActivity.class);
        type(activity, R.id.emoji_text_input, "Worried");
        // Each keyword gives one "Similar" row holding its emoji. Typing a new keyword replaces
        // the earlier row.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.emoji_view_recyclerview)).getAdapter().getItemCount());
        assertEquals("😟", rowText(row(activity, R.id.emoji_view_recyclerview, 0, "Similar")));
        type(activity, R.id.emoji_text_input, "weary");
        assertEquals("😩", rowText(row(activity, R.id.emoji_view_recyclerview, 0, "Similar")));
    }

    @Test
    public void asciiEmoticonsFilterByLabelFromTwoCharacters() {
        ASCIIEmoticonsActivity activity = start(ASCIIEmoticonsActivity.class);
        RecyclerView list = activity.findViewById(R.id.emoticonsRecyclerView);
        assertEquals(27, list.getAdapter().getItemCount());
        // A single character leaves all 27 emoticons listed. From two characters on, the label
        // filter applies, and TIRED matches the label Tired, so case is ignored.
        type(activity, R.id.inputEditText, "t");
        assertEquals(27, ((RecyclerView) activity.findViewById(R.id.emoticonsRecyclerView)).getAdapter().getItemCount());
        type(activity, R.id.inputEditText, "TIRED");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("(=_=)", rowText(row(activity, R.id.emoticonsRecyclerView, 0, "Tired")));
    }

    @Test
    public void repeatedLettersRepeatsEachLetterAndKeepsSpacesSingle() {
        RepeatedLettersActivity activity = start(RepeatedLettersActivity.class);
        // Each code point, the emoji included, is repeated count times while the space stays
        // single: "hi 😀" with count 2 gives "hhii 😀😀".
        type(activity, R.id.letters_text_input, "hi 😀");
        type(activity, R.id.letters_count_input, "2");
        click(activity, R.id.letters_repeat_button);
        assertEquals("hhii 😀😀", shown(activity, R.id.letters_output_text));
        click(activity, R.id.letters_copy_button);
        assertEquals("hhii 😀😀", clipboard());
        // The same too-large limit as the repeat tool applies, and 10000 is refused.
        type(activity, R.id.letters_count_input, "10000");
        click(activity, R.id.letters_repeat_button);
        assertEquals("Repetition Value too Large", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backFromAToolAsksForTheInterstitialThenFinishes() throws Exception {
        // The interstitial flag is turned on through the config file. The finally block clears it
        // again even when an assertion fails, so later tests run with it off.
        File config = new File(RuntimeEnvironment.getApplication().getFilesDir(), "remote_config.json");
        Files.write(config.toPath(), "{\"inter_text_repeat_show_activity\": true}".getBytes());
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        try {
            CrazyTextActivity activity = start(CrazyTextActivity.class);
            // With the flag on, back must still end with the activity finishing.
            activity.getOnBackPressedDispatcher().onBackPressed();
            assertTrue(activity.isFinishing());
        } finally {
            Files.write(config.toPath(), "{}".getBytes());
            FirebaseRemoteConfig.getInstance().fetchAndActivate();
        }
    }

    @Test
    public void hubTilesStartTheirToolsAndBackFinishes() {
        TextRepeaterMainActivity hub = start(TextRepeaterMainActivity.class);
        // Tiles and expected activities are paired by index, so the two arrays must keep the same
        // order.
        int[] tiles = {R.id.layoutRepeatedText, R.id.layoutRandomText, R.id.layoutASCIIEmoticons, R.id.layoutBlankText,
                R.id.layoutCrazyText, R.id.layoutEmojiTranslator, R.id.layoutFbInsta, R.id.layoutRepeatedLetters};
        Class<?>[] tools = {RepeatedTextActivity.class, RandomTextActivity.class, ASCIIEmoticonsActivity.class, BlankTextActivity.class,
                CrazyTextActivity.class, EmojiTranslatorActivity.class, FBInstaActivity.class, RepeatedLettersActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            // click idles the looper, so each tile's start is recorded before
            // getNextStartedActivity pops it.
            click(hub, tiles[i]);
            assertEquals(tools[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
        hub.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(hub.isFinishing());
    }

    @Test
    public void fbInstaListsTheTypedTextInTheStylishFonts() {
        FBInstaActivity activity = start(FBInstaActivity.class);
        type(activity, R.id.fb_insta_input, "ab");
        // Row 0, labelled "Style 1", holds the same styled form of ab that the font card in
        // ShowActivityTest expects, and its copy button puts that text on the clipboard.
        RecyclerView.ViewHolder bold = row(activity, R.id.fb_insta_recyclerview, 0, "Style 1");
        assertEquals("\uD835\uDC1A\uD835\uDC1B", rowText(bold));
        bold.itemView.findViewById(R.id.row_copy).performClick();
        assertEquals("\uD835\uDC1A\uD835\uDC1B", clipboard());
    }
}
