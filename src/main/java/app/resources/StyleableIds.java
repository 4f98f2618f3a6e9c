/*
 * Re-exports the generated emojiconAttrs attribute array, so view code can read the emoji view
 * attributes by index.
 */
package app.resources;

import com.pelvavex.statusdownloader.videodownloader.R;

/**
 * Styleable attribute arrays of the emoji views: emojiconAttrs holds alignment, size, text
 * length, text start and use-system-default, in that order.
 */
public abstract class StyleableIds {

    public static final int[] emojiconAttrs = R.styleable.emojiconAttrs;
}
