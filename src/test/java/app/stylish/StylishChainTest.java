/*
 * Checks the text styles StylishChain produces and the order it lists them in. applyAll returns
 * one styled string per default transform. Given a context, the first call stores a position for
 * each transform in the stylish_position.xml preferences, and later calls sort the transforms by
 * those stored positions.
 */
package app.stylish;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import textstyle.TextTransform;

@RunWith(RobolectricTestRunner.class)
public class StylishChainTest {
    /**
     * Builds a string from code points, so a character that takes two chars can still be written
     * as one value.
     */
    private static String cp(int... codePoints) {
        return new String(codePoints, 0, codePoints.length);
    }

    @Test
    public void stylesMapLettersDigitsAndTheirExceptionsAndLeaveTheRest() {
        ArrayList<String> all = new StylishChain(null).applyAll("Bh0 z!");
        // There is one output per default transform, so the indexes below address transforms by
        // their place in that list.
        assertEquals(TransformRegistry.companion.defaultTransforms().size(), all.size());
        assertEquals(cp(0x1D401, 0x1D421, 0x1D7CE, ' ', 0x1D433, '!'), all.get(0)); // bold
        assertEquals(cp(0x1D435, 0x210E, '0', ' ', 0x1D467, '!'), all.get(1)); // italic: h lies outside the run
        assertEquals(cp(0x212C, 0x1D4BD, '0', ' ', 0x1D4CF, '!'), all.get(3)); // script
        assertEquals(cp(0x1D539, 0x1D559, 0x1D7D8, ' ', 0x1D56B, '!'), all.get(7)); // double-struck
        assertEquals(cp(0x24B7, 0x24D7, 0x24EA, ' ', 0x24E9, '!'), all.get(13)); // circled
        assertEquals(cp(0xFF22, 0xFF48, 0xFF10, 0x3000, 0xFF5A, '!'), all.get(18)); // fullwidth
        assertEquals("\uD83C\uDDE7 \uD83C\uDDED 0 \uD83C\uDDFF !", all.get(19)); // flags
        assertEquals("B\u0336h\u03360\u0336 z\u0336!\u0336", all.get(20)); // strike-through
        // Spaced is the second-to-last style. Each input character is followed by a space, so the
        // input's own space becomes two.
        assertEquals("B h 0  z ! ", all.get(all.size() - 2)); // spaced
    }

    @Test
    public void theSavedOrderIsWrittenOnceAndThenFollowed() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<String> first = new StylishChain(context).applyAll("a");
        SharedPreferences prefs = context.getSharedPreferences("stylish_position.xml", 0);
        ArrayList<TextTransform> transforms = TransformRegistry.companion.defaultTransforms();
        // One entry per transform shows that the first call wrote the whole order.
        assertEquals(transforms.size(), prefs.getAll().size());

        // Keys are the hex form of each transform's hashCode. Giving the first transform position
        // 1000, above all the others, moves it to the end and lifts the second one to the front.
        prefs.edit().putInt(Integer.toHexString(transforms.get(0).hashCode()), 1000).commit();
        ArrayList<String> moved = new StylishChain(context).applyAll("a");
        assertEquals(first.get(0), moved.get(moved.size() - 1));
        assertEquals(first.get(1), moved.get(0));
    }
}
