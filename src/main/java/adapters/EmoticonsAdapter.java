/*
 * Shows each EmoticonItem as a text row, with getLabel as the heading and getEmoticon as the
 * string the row's Copy and Share buttons pass on.
 */
package adapters;

import android.app.Activity;

import java.util.List;

import models.EmoticonItem;

public class EmoticonsAdapter extends TextRowAdapter<EmoticonItem> {
    public EmoticonsAdapter(List<EmoticonItem> items, Activity activity) {
        super(items, activity);
    }

    @Override
    String labelOf(EmoticonItem item) {
        return item.getLabel();
    }

    @Override
    String textOf(EmoticonItem item) {
        return item.getEmoticon();
    }
}
