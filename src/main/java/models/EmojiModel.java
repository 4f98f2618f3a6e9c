/*
 * Equality and hash rest on text alone, null included, so models work as set or map keys, and two
 * models with null text are equal.
 */
package models;

import java.util.Objects;

/**
 * One emoji; two models with the same text are the same favourite.
 */
public final class EmojiModel {
    private final String text;

    public EmojiModel(String text) {
        this.text = text;
    }

    public final String getText() {
        return this.text;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof EmojiModel && Objects.equals(this.text, ((EmojiModel) other).text);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.text);
    }
}
