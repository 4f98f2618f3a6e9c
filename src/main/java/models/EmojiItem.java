/*
 * Holds a pair of strings set once in the constructor; with no equals override, two items with the
 * same strings are still different objects.
 */
package models;

/**
 * One Emoji Translator row: a label and the emoji it shows.
 */
public class EmojiItem {
    private final String label;
    private final String emoji;

    public EmojiItem(String label, String emoji) {
        this.label = label;
        this.emoji = emoji;
    }

    public String getLabel() {
        return label;
    }

    public String getEmoji() {
        return emoji;
    }
}
