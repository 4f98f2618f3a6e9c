/*
 * Shows each StyleItem as a text row, with the style name from getStyle as the heading and getText
 * as the copyable, shareable text.
 */
package adapters;

import android.app.Activity;

import java.util.List;

import models.StyleItem;

public class StyleAdapter extends TextRowAdapter<StyleItem> {
    public StyleAdapter(List<StyleItem> items, Activity activity) {
        super(items, activity);
    }

    @Override
    String labelOf(StyleItem item) {
        return item.getStyle();
    }

    @Override
    String textOf(StyleItem item) {
        return item.getText();
    }
}
