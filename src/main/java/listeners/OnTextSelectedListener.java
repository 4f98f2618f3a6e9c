/*
 * Implemented by screens that act on the styled text the user submits.
 */
package listeners;

/**
 * Told which styled text the user picked.
 */
public interface OnTextSelectedListener {
    void onTextSubmitted(String text);
}
