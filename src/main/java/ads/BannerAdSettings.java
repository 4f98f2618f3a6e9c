/*
 * Holds banner display settings for one activity: a unit ID, title, subtitle and description, one
 * column, icon and media turned off, a template ID, and background and layout resource IDs.
 */
package ads;

import android.app.Activity;

public class BannerAdSettings {
    private String adUnitId = "";
    private String title = "";
    private String subtitle = "";
    private String description = "";
    private int columns = 1;
    private boolean showIcon = false;
    private boolean showMedia = false;
    private String templateId = "";
    private int backgroundRes = 2131099769;
    private int layoutRes = 2131099768;

    private final Activity activity;

    public BannerAdSettings(Activity activity) {
        this.activity = activity;
    }
}
