/*
 * Maps each ASCII letter of a string to a regional indicator symbol and keeps every other
 * character, so letters render as flag-style letter tiles. A static block slices one literal into
 * a 52-entry lookup table, and transform indexes that table by the letter's position in an
 * alphabet string.
 */
package app.stylish;

import java.util.Arrays;

import textstyle.TextTransform;

public final class FlagEmojiTransform implements TextTransform {
    private static final String[] flagEmojis = new String[52];

    public static  final Companion companion = new Companion();

    // Each entry is one regional indicator letter followed by a space (3 chars).
    static {
        // Entries 0-25 and 26-51 hold the same letters, so lowercase and uppercase map alike;
        // entry 2, for example, is substring(6, 9).
        for (int index = 0; index < 52; index++) {
            flagEmojis[index] = "🇦 🇧 🇨 🇩 🇪 🇫 🇬 🇭 🇮 🇯 🇰 🇱 🇲 🇳 🇴 🇵 🇶 🇷 🇸 🇹 🇺 🇻 🇼 🇽 🇾 🇿 🇦 🇧 🇨 🇩 🇪 🇫 🇬 🇭 🇮 🇯 🇰 🇱 🇲 🇳 🇴 🇵 🇶 🇷 🇸 🇹 🇺 🇻 🇼 🇽 🇾 🇿 "
                    .substring(index * 3, (index + 1) * 3);
        }
    }

    @Override
    public String transform(String text) {
        StringBuilder result = new StringBuilder();

        for(int i = 0; i < text.length(); ++i) {
            char ch = text.charAt(i);
            // Lowercase gives 0-25, uppercase 26-51, and anything else gives -1; for example, 'C'
            // gives 28.
            int index = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(ch);

            try {
                if (index != -1) {
                    result.append(flagEmojis[index]);
                } else {
                    result.append(ch);
                }
            } catch (Exception e) {
                result.append(ch);
            }
        }

        return result.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            // Every instance equals every other, which matches hashCode: it hashes the shared
            // static table, so it is the same for all instances.
            Class otherClass = other != null ? other.getClass() : null;
            return FlagEmojiTransform.class.equals(otherClass);
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(flagEmojis);
    }

    public static final class Companion {

        private Companion() {
        }

    }
}
