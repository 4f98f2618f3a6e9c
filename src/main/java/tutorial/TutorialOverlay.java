/*
 * show writes a shown flag and then opens a dialog on the activity; it does nothing if the
 * activity is finishing or anchor is null.
 */
package tutorial;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.pelvavex.statusdownloader.videodownloader.R;

/**
 * The one-time guide on the main screen: a note on the tab it points at, shown once.
 */
public class TutorialOverlay {

    private final Context context;
    private final Activity activity;
    private final View anchor;

    public TutorialOverlay(Context context, Activity activity, View anchor) {
        this.context = context;
        this.activity = activity;
        this.anchor = anchor;
    }

    public void show() {
        if (activity.isFinishing() || anchor == null) return;
        // Written before the dialog opens, so the flag is set even if the user never taps OK;
        // apply saves it asynchronously.
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("tutorial_shown", true).apply();
        // Built on the activity, since a dialog needs an activity window.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.title_watch)
                .setMessage(R.string.vidinn_tutorial)
                .setPositiveButton(R.string.dialog_ok, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
