/*
 * Puts left before every character and once more at the end, keeping spaces. The hashCode of left
 * doubles as the stored-order key in StylishChain.
 */
package app.stylish;

import textstyle.TextTransform;

public final class PrefixTransform implements TextTransform {
    private String left;

    public PrefixTransform(String left) {
        this.left = left;
    }

    @Override
    public String transform(String text) {
        StringBuilder result = new StringBuilder();

        for(int i = 0; i < text.length(); ++i) {
            if (text.charAt(i) == ' ') {
                result.append(this.left).append(" ");
            } else {
                result.append(this.left).append(text.charAt(i));
            }
        }

        // With left "*", "a b" becomes "*a* *b*"; empty text yields just left.
        result.append(this.left);
        return result.toString();
    }

    @Override
    public int hashCode() {
        return this.left.hashCode();
    }
}
