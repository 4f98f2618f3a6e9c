/*
 * Decides when to ask for a rating, using a launch count and a first-launch time kept in the
 * "apprater" preferences and two thresholds read from Firebase Remote Config. onAppLaunch updates
 * both values on one editor, may hand that editor to showRateDialog, then applies it. The rate and
 * feedback buttons later set "dontshowagain" on it and commit, so every later onAppLaunch returns
 * at once. The later button changes nothing, so the dialog comes back on the next launch.
 */
package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelvavex.statusdownloader.videodownloader.R;

public abstract class AppRater {
    /**
     * Package-visible route to the feedback email, used by the dialog's negative button.
     */
    static void openFeedback(Context context) {
        sendFeedbackEmail(context);
    }

    public static void onAppLaunch(final Context context) {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        long DAYS_UNTIL_PROMPT = remoteConfig.getLong("app_rater_days_until_prompt");
        long LAUNCHES_UNTIL_PROMPT = remoteConfig.getLong("app_rater_launches_until_prompt");
        SharedPreferences prefs = context.getSharedPreferences("apprater", 0);

        // Once the flag is set, counting stops too: the launch count is no longer incremented.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        long launch_count = prefs.getLong("launch_count", 0L) + 1L;
        editor.putLong("launch_count", launch_count);

        // A stored 0 means no first launch has been recorded, so the current time is saved once
        // and kept on later launches.
        long date_firstLaunch = prefs.getLong("date_firstlaunch", 0L);
        if (date_firstLaunch == 0L) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Both thresholds must hold. Example: with 5 launches and 3 days, the dialog shows on the
        // fifth or a later launch at least 3 × 86400000 = 259200000 ms after the first one.
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 86400000L)) {
                showRateDialog(context, editor);
            }
        }

        // Applied after the dialog is shown, so the new count and first-launch time are saved
        // whether or not a button is pressed.
        editor.apply();
    }

    private static void sendFeedbackEmail(final Context context) {
        String[] TO = {"support@app.example"};
        // SENDTO with a bare mailto: URI limits the chooser to apps that handle email; the
        // recipient goes in the EXTRA_EMAIL extra.
        Intent emailIntent = new Intent("android.intent.action.SENDTO");
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra("android.intent.extra.EMAIL", TO);
        emailIntent.putExtra("android.intent.extra.SUBJECT", "Feedback on " + context.getString(R.string.app_name) + " App");
        emailIntent.putExtra("android.intent.extra.TEXT", "I would like to provide the following feedback:\n\n");

        try {
            // If no app matches, a toast is shown; any other failure is logged and reported to
            // Crashlytics rather than propagated.
            context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("AppRater", "Error sending feedback email: " + e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * With a null editor the dialog still shows, but the rate and feedback buttons then record no
     * stop flag.
     */
    public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        Resources resources = context.getResources();
        new AlertDialog.Builder(
                new ContextThemeWrapper(context, R.style.AppRaterDialogTheme))
                .setTitle(resources.getString(R.string.rate_dialog_title))
                .setMessage(resources.getString(R.string.rate_dialog_message))
                .setPositiveButton(resources.getString(R.string.rate_now), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The store-app URI is tried first; if no activity handles it, the web
                            // listing opens instead.
                            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.statussaver")));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.example.statussaver")));
                        }
                        if (editor != null) {
                            editor.putBoolean("dontshowagain", true);
                            // commit writes synchronously, so the flag is stored before the click
                            // handler returns.
                            editor.commit();
                        }
                    }
                })
                .setNegativeButton(resources.getString(R.string.rate_feedback), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        openFeedback(context);
                        if (editor != null) {
                            editor.putBoolean("dontshowagain", true);
                            editor.commit();
                        }
                    }
                })
                .setNeutralButton(resources.getString(R.string.rate_later), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // No action needed
                    }
                })
                .show();
    }
}
