/*
 * Holds native ad display settings tied to one activity: a unit ID, three text fields, a column
 * count of 1, icon and media flags off, a template ID and two resource IDs.
 */
package ads;

import android.app.Activity;

public class NativeAdSettings {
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

    public NativeAdSettings(Activity activity) {
        this.activity = activity;
    }
}
