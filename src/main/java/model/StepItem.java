/*
 * Holds one tutorial page; all three parts are set in the constructor and only read back
 * afterwards.
 */
package model;

import android.graphics.drawable.Drawable;

/**
 * One page of the how-to tutorial: an icon, a title and the steps text.
 */
public class StepItem {
    private final Drawable icon;
    private final String title;
    private final String subtitle;

    /**
     * Values are stored as given, null included; nothing is checked.
     */
    public StepItem(Drawable icon, String title, String subtitle) {
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
