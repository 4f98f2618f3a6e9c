/*
 * Wraps each non-space character in left and right and copies spaces unchanged. hashCode combines
 * both strings for the stored-order key.
 */
package app.stylish;

import textstyle.TextTransform;

public final class SurroundTransform implements TextTransform {
    private String left;
    private String right;

    public SurroundTransform(String left, String right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public String transform(String text) {
        StringBuilder result = new StringBuilder();

        for(int i = 0; i < text.length(); ++i) {
            if (text.charAt(i) == ' ') {
                result.append(" ");
            } else {
                // With "[" and "]", "ab c" becomes "[a][b] [c]"; spaces get no brackets.
                result.append(this.left).append(text.charAt(i)).append(this.right);
            }
        }

        return result.toString();
    }

    @Override
    public int hashCode() {
        return this.left.hashCode() * 31 + this.right.hashCode();
    }
}
