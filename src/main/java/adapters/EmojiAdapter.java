/*
 * Shows each EmojiItem as a text row, with getLabel as the heading and getEmoji as the text that
 * Copy and Share act on.
 */
package adapters;

import android.app.Activity;

import java.util.List;

import models.EmojiItem;

public class EmojiAdapter extends TextRowAdapter<EmojiItem> {
    public EmojiAdapter(List<EmojiItem> items, Activity activity) {
        super(items, activity);
    }

    @Override
    String labelOf(EmojiItem item) {
        return item.getLabel();
    }

    @Override
    String textOf(EmojiItem item) {
        return item.getEmoji();
    }
}
