/*
 * Holds a pair of strings set once in the constructor; equals is not overridden, so equality is
 * object identity.
 */
package models;

/**
 * One ASCII emoticon row: the label searched by the screen's filter, and the emoticon.
 */
public class EmoticonItem {
    private final String label;
    private final String emoticon;

    public EmoticonItem(String label, String emoticon) {
        this.label = label;
        this.emoticon = emoticon;
    }

    public String getLabel() {
        return label;
    }

    public String getEmoticon() {
        return emoticon;
    }
}
