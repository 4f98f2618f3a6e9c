/*
 * Builds the stylish tool's list of text transforms. defaultTransforms creates a fresh ArrayList
 * of new objects on every call, so a caller may reorder or edit its copy without affecting other
 * callers. UnicodeStyle remaps letters and digits itself; the remaining entries are built from
 * their constructor arguments here.
 */
package app.stylish;

import java.util.ArrayList;
import java.util.Arrays;

import textstyle.TextTransform;

/**
 * The stylish-text styles in their default order: Unicode letter styles computed from code points,
 * then the flag, surround, prefix and spacing styles.
 */
public final class TransformRegistry {
    /**
     * The single Companion, reached as TransformRegistry.companion; its private constructor keeps
     * it the only instance.
     */
    public static final Companion companion = new Companion();

    private TransformRegistry() {
    }

    public static final class Companion {
        private Companion() {
        }

        public final ArrayList<TextTransform> defaultTransforms() {
            // The order here becomes the list's order, so inserting a style shifts the index of
            // every later entry.
            return new ArrayList<>(Arrays.asList(
                    new UnicodeStyle(0x1D400, 0x1D41A, 0x1D7CE, ""),
                    new UnicodeStyle(0x1D434, 0x1D44E, 0, "h\u210E"),
                    new UnicodeStyle(0x1D468, 0x1D482, 0, ""),
                    new UnicodeStyle(0x1D49C, 0x1D4B6, 0,
                            "B\u212CE\u2130F\u2131H\u210BI\u2110L\u2112M\u2133R\u211Be\u212Fg\u210Ao\u2134"),
                    new UnicodeStyle(0x1D4D0, 0x1D4EA, 0, ""),
                    new UnicodeStyle(0x1D504, 0x1D51E, 0, "C\u212DH\u210CI\u2111R\u211CZ\u2128"),
                    new UnicodeStyle(0x1D56C, 0x1D586, 0, ""),
                    new UnicodeStyle(0x1D538, 0x1D552, 0x1D7D8,
                            "C\u2102H\u210DN\u2115P\u2119Q\u211AR\u211DZ\u2124"),
                    new UnicodeStyle(0x1D5A0, 0x1D5BA, 0x1D7E2, ""),
                    new UnicodeStyle(0x1D5D4, 0x1D5EE, 0x1D7EC, ""),
                    new UnicodeStyle(0x1D608, 0x1D622, 0, ""),
                    new UnicodeStyle(0x1D63C, 0x1D656, 0, ""),
                    new UnicodeStyle(0x1D670, 0x1D68A, 0x1D7F6, ""),
                    new UnicodeStyle(0x24B6, 0x24D0, 0x245F, "0\u24EA"),
                    new UnicodeStyle(0x1F150, 0x1F150, 0, ""),
                    new UnicodeStyle(0x1F130, 0x1F130, 0, ""),
                    new UnicodeStyle(0x1F170, 0x1F170, 0, ""),
                    new UnicodeStyle(0x249C, 0x249C, 0x2473, "00"),
                    new UnicodeStyle(0xFF21, 0xFF41, 0xFF10, " \u3000"),
                    new FlagEmojiTransform(),
                    new SurroundTransform("", "\u0336"),
                    new SurroundTransform("", "\u0332"),
                    new SurroundTransform("", "\u0338"),
                    new SurroundTransform("[", "]"),
                    new SurroundTransform("\u3010", "\u3011"),
                    new PrefixTransform("\u2605"),
                    new PrefixTransform("\u2665"),
                    new CharacterSpacer(" "),
                    new CharacterSpacer("\u5f61")));
        }
    }

    /**
     * Maps A-Z, a-z and 0-9 onto a run of code points starting at upper, lower and digit (a zero
     * digit leaves digits alone). exceptions holds pairs of (character, code point) for letters
     * whose styled form lies outside the run.
     */
    static final class UnicodeStyle implements TextTransform {
        /**
         * The first code point of the uppercase run: 'A' maps to upper itself and 'Z' maps to
         * upper + 25.
         */
        private final int upper;
        private final int lower;
        private final int digit;
        private final String exceptions;

        UnicodeStyle(int upper, int lower, int digit, String exceptions) {
            this.upper = upper;
            this.lower = lower;
            this.digit = digit;
            this.exceptions = exceptions;
        }

        @Override
        public String transform(String text) {
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < text.length(); i++) {
                char ch = text.charAt(i);
                // indexOf finds the first place ch occurs anywhere in the string. A character
                // found only as a replacement, at an odd index, is therefore not a key and falls
                // through to the range checks.
                int exception = exceptions.indexOf(ch);
                if (exception >= 0 && exception % 2 == 0) {
                    result.append(exceptions.charAt(exception + 1));
                } else if (ch >= 'A' && ch <= 'Z') {
                    // Example: with upper 0x1D400, 'C' becomes 0x1D400 + 2 = 0x1D402, a
                    // supplementary code point that appendCodePoint writes as a surrogate pair.
                    result.appendCodePoint(upper + ch - 'A');
                } else if (ch >= 'a' && ch <= 'z') {
                    // When lower equals upper, as in the 0x1F150 style, 'c' and 'C' both become
                    // 0x1F152.
                    result.appendCodePoint(lower + ch - 'a');
                } else if (ch >= '0' && ch <= '9' && digit != 0) {
                    // Example: with digit 0xFF10, '7' becomes 0xFF17. In the 0x249C style, '0'
                    // never gets here because the pair "00" maps it to itself first, while '1'
                    // becomes 0x2474.
                    result.appendCodePoint(digit + ch - '0');
                } else {
                    // Any other char, including punctuation and each half of an input surrogate
                    // pair, is copied unchanged unless an exception pair maps it.
                    result.append(ch);
                }
            }
            return result.toString();
        }

        @Override
        public int hashCode() {
            // The hash covers only the three run starts; the exceptions string does not change it.
            return Arrays.hashCode(new int[]{upper, lower, digit});
        }
    }
}
