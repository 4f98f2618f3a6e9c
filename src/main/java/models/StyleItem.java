/*
 * Holds one row: the constructor stores nine strings, and only style and text are read back
 * through getters.
 */
package models;

/**
 * One Crazy Text row: the style's name and the styled text, plus how the style was made ("no"
 * where unused): a letter map (letters to replacements), "s" for a char put around each letter
 * (wrapChar) or for a bracket pair around each letter (left, right).
 */
public class StyleItem {
    private final String style;
    private final String text;
    private final String letters;
    private final String replacements;
    private final String charWrap;
    private final String bracketWrap;
    private final String wrapChar;
    private final String left;
    private final String right;

    public StyleItem(String style, String text, String letters, String replacements, String charWrap,
                     String bracketWrap, String wrapChar, String left, String right) {
        // All nine parameters are Strings, so arguments passed in the wrong order still compile;
        // keep the order letters, replacements, charWrap, bracketWrap, wrapChar, left, right.
        this.style = style;
        this.text = text;
        this.letters = letters;
        this.replacements = replacements;
        this.charWrap = charWrap;
        this.bracketWrap = bracketWrap;
        this.wrapChar = wrapChar;
        this.left = left;
        this.right = right;
    }

    public String getStyle() {
        return style;
    }

    public String getText() {
        return text;
    }
}
