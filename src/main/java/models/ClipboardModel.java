/*
 * Holds one text, stored as given, null included; equals is not overridden, so equality is object
 * identity.
 */
package models;

/**
 * One text entry of a copy/share list.
 */
public final class ClipboardModel {
    private final String text;

    public ClipboardModel(String text) {
        this.text = text;
    }

    public final String getText() {
        return this.text;
    }
}
