/*
 * Puts a chosen separator string after every non-space character of the input and copies spaces
 * through unchanged, as one TextConverter style.
 */
package app.stylish;

import app.styles.TextConverter;

public final class CharacterSpacer implements TextConverter {

    private String character;

    public CharacterSpacer(String str) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "character");
        this.character = str;
    }

    @Override
    public String convert(String input) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(input, "input");
        // This is also what empty input returns, because the loop then appends nothing.
        String result = "";
        try {
            StringBuilder builder = new StringBuilder();
            // With separator "-", "ab c" becomes "a-b- c-". Spaces get no separator, and every
            // other character, the last included, gets one.
            for (int i = 0; i < input.length(); i++) {
                if (input.charAt(i) == ' ') {
                    builder.append(" ");
                } else {
                    builder.append(input.charAt(i));
                    builder.append(this.character);
                }
            }
            result = builder.toString();
        } catch (OutOfMemoryError error) {
            // An empty string is returned when the result doesn't fit in memory
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Hashes only the separator, so spacers with equal separators hash alike.
        return this.character.hashCode();
    }
}
