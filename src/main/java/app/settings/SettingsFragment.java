/*
 * Settings screen fragment that binds a set of rows and a service toggle, and sends each click to
 * a handler that plays a fade-in, briefly disables the row, then opens a dialog, an external
 * intent or an activity. The host activity is held from onAttach to onDetach and read by every
 * handler. Cache size is recomputed on a background thread on each resume and after clearing, then
 * posted back to the UI thread. The first time the fragment becomes visible it may offer a
 * manufacturer auto-start screen, and a language choice is stored in preferences before the home
 * activity restarts.
 */
package app.settings;

import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.StatusFileUtils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.OnItemClickListener;
import app.model.ItemModel;
import app.statusviewer.SelectionAdapter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pelvavex.statusdownloader.videodownloader.MyActivity.HomeActivity;
import com.pelvavex.statusdownloader.videodownloader.MyActivity.HowToSaveStatusActivity;
import com.pelvavex.statusdownloader.videodownloader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;

public class SettingsFragment extends Fragment {

    /**
     * Static field, reassigned by each bindViews call, so it refers to the bar in the most
     * recently created settings view; onLanguageSelected makes it visible.
     */
    public static ProgressBar progressBar;
    /**
     * Lets setUserVisibleHint show the auto-start dialog at most once per fragment instance.
     */
    private boolean dialogShown = false;
    /**
     * Build.MANUFACTURER, set in onCreateView and assigned again at the start of each manufacturer
     * check.
     */
    private String manufacturer;

    private AppCompatActivity activity;
    private FirebaseCrashlytics crashlytics;

    private RelativeLayout languageLayout, feedbackLayout, privacyLayout, howToSaveLayout, rateLayout, shareLayout, clearCacheLayout;
    private TextView cacheSizeText;
    private ToggleButton serviceToggle;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts a fresh background size computation, so the label reflects cache
        // changes made while the screen was away.
        updateCacheSize();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first visible transition triggers the dialog; later hints find dialogShown true
        // and do nothing. The dialog itself still depends on the stored alert flag.
        if (isVisibleToUser && !dialogShown) {
            dialogShown = true;
            showAutoStartDialog();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        crashlytics = FirebaseCrashlytics.getInstance();

        bindViews(view);
        setClickListeners();

        manufacturer = Build.MANUFACTURER;

        // The toggle is checked only when the stored service value is exactly "on"; the default
        // "off" or any other value leaves it unchecked.
        String isServiceOn = AppPreferences.getInstance(activity).getString("service", "off");
        serviceToggle.setChecked(isServiceOn.equals("on"));

        return view;
    }

    // ==================== Auto-Start Dialog ====================

    private void showAutoStartDialog() {
        // The alert value defaults to "yes", so the dialog keeps appearing until
        // openAutoStartSettings stores "no"; it also needs an auto-start screen that resolves on
        // this device.
        String alertStatus = AppPreferences.getInstance(activity).getString("alert", "yes");
        if (alertStatus.equals("yes") && isAutoStartSupported()) {
            Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.common_dialog_layout);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(true);

            View mainIcon = dialog.findViewById(R.id.imageView);
            // The shared dialog layout is reused with its icon and title hidden, leaving the
            // message and a single yes button.
            mainIcon.setVisibility(View.GONE);

            TextView dialogTitle = dialog.findViewById(R.id.dialogTitle);
            dialogTitle.setVisibility(View.GONE);
            TextView dialogMessage = dialog.findViewById(R.id.dialogMessage);
            dialogMessage.setText(activity.getResources().getString(R.string.dialog_message_auto_start));

            TextView buttonNo = dialog.findViewById(R.id.buttonNo);
            buttonNo.setVisibility(View.GONE);
            TextView buttonYes = dialog.findViewById(R.id.buttonYes);
            buttonYes.setText(activity.getResources().getString(R.string.yes));
            buttonYes.setOnClickListener(v -> openAutoStartSettings(dialog, v));
            buttonNo.setOnClickListener(v -> dismissAutoStartDialog(dialog, v));
            dialog.show();
        }
    }

    // ==================== Click Listeners ====================

    private void setClickListeners() {
        // Binds each settings row to its own handler; setClickListeners must run after bindViews
        // has filled these fields.
        languageLayout.setOnClickListener(this::onLanguageClick);
        privacyLayout.setOnClickListener(this::onPrivacyClick);
        howToSaveLayout.setOnClickListener(this::onHowToSaveClick);
        rateLayout.setOnClickListener(this::onRateClick);
        shareLayout.setOnClickListener(this::onShareClick);
        clearCacheLayout.setOnClickListener(this::onClearCacheClick);
        feedbackLayout.setOnClickListener(this::onFeedbackClick);
    }

    // ==================== Cache ====================

    public static void clearCache(Context context) {
        // Deletes the app cache directory together with its contents; any exception, including the
        // NullPointerException requireNonNull throws when a directory cannot be listed, is logged
        // instead of thrown.
        try {
            File cacheDir = context.getCacheDir();
            deleteRecursive(cacheDir);
        } catch (Exception e) {
            Log.e("SettingsFragment", "deleteCache: " + e.getMessage());
        }
    }

    /**
     * Depth-first delete: children are removed first, so a directory is empty when its own delete
     * runs. The first child that fails stops the walk and returns false, leaving its remaining
     * siblings. Null, or a path that is neither file nor directory, returns false.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            // list() returns null on an I/O error; requireNonNull then throws, and clearCache
            // catches it.
            for (String filename : Objects.requireNonNull(fileOrDirectory.list())) {
                boolean success = deleteRecursive(new File(fileOrDirectory, filename));
                if (!success) {
                    return false;
                }
            }
            return fileOrDirectory.delete();
        } else if (fileOrDirectory != null && fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        } else {
            return false;
        }
    }

    private void updateCacheSize() {
        // Each call creates a new single-thread executor and runs computeCacheSize on it, off the
        // main thread.
        Executors.newSingleThreadExecutor().execute(this::computeCacheSize);
    }

    // ==================== Init ====================

    private void bindViews(View view) {
        // Looks up every row and label in the inflated settings view; onCreateView calls this
        // before setClickListeners and before the toggle is set.
        cacheSizeText = view.findViewById(R.id.cacheSize);
        clearCacheLayout = view.findViewById(R.id.cacheClean);
        serviceToggle = view.findViewById(R.id.service_toggle);
        languageLayout = view.findViewById(R.id.language);
        privacyLayout = view.findViewById(R.id.privacyPolicy);
        howToSaveLayout = view.findViewById(R.id.howToSave);
        rateLayout = view.findViewById(R.id.rateApp);
        shareLayout = view.findViewById(R.id.shareApp);
        feedbackLayout = view.findViewById(R.id.feedback);
        // Overwrites the static progressBar with this view's bar.
        progressBar = view.findViewById(R.id.progressBar);
    }

    // ==================== Dialog Handlers ====================

    private void openAutoStartSettings(Dialog dialog, View view) {

        // The same fade-in and temporary disable pair opens every click handler in this file.
        StatusFileUtils.playFadeInAnimation(activity, view);
        StatusFileUtils.disableViewTemporarily(view);

        // Open the manufacturer's auto-start settings screen, if one exists
        try {
            Intent intent = new Intent();
            manufacturer = Build.MANUFACTURER;
            // Compares the manufacturer ignoring case against five names, each mapped to one
            // settings component; for any other manufacturer the intent keeps no component.
            if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
            } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
            } else if ("Letv".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
            } else if ("Honor".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
            }

            // Starts the activity only when the package manager resolves the intent, so a
            // component absent on this device is skipped rather than launched.
            List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
            if (list.size() > 0) {
                startActivity(intent);
            }

            // Storing "no" keeps the dialog from returning whether or not a screen opened; an
            // exception thrown earlier in the try leaves the value at "yes".
            AppPreferences.getInstance(activity).putString("alert", "no");
        } catch (Exception e) {
            Log.e("exc", String.valueOf(e));
        }
        // Reached in every case, including after a caught exception.
        dialog.dismiss();
    }

    private void dismissAutoStartDialog(Dialog dialog, View view) {

        StatusFileUtils.playFadeInAnimation(activity, view);
        StatusFileUtils.disableViewTemporarily(view);

        try {
            // A failed dismiss is logged and reported to Crashlytics instead of crashing.
            dialog.dismiss();
        } catch (Exception e) {
            Log.e("SettingsFragment", "addAutoStartup: " + e.getMessage());
            crashlytics.recordException(e);
        }
    }

    // ==================== Click Handlers ====================

    private void onLanguageClick(View view) {
        // Opens the language picker, which builds its list from the attached activity's resources.
        StatusFileUtils.playFadeInAnimation(activity, view);
        StatusFileUtils.disableViewTemporarily(view);
        showLanguageDialog(activity);
    }

    private void onPrivacyClick(View view) {
        StatusFileUtils.playFadeInAnimation(activity, view);
        StatusFileUtils.disableViewTemporarily(view);
        // With no app able to open the URL, ActivityNotFoundException is logged and reported to
        // Crashlytics instead of crashing.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.privacyPolicyUrl));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("SettingsFragment", "onClick PrivacyPolicy: " + e.getMessage());
            crashlytics.recordException(e);
        }
    }

    private void onHowToSaveClick(View view) {
        StatusFileUtils.playFadeInAnimation(activity, view);
        StatusFileUtils.disableViewTemporarily(view);
        startActivity(new Intent(activity, HowToSaveStatusActivity.class));
    }

    private void onRateClick(View view) {
        StatusFileUtils.playFadeInAnimation(activity, view);
        StatusFileUtils.disableViewTemporarily(view);
        showRateDialog(activity);
    }

    private void onShareClick(View view) {
        StatusFileUtils.playFadeInAnimation(activity, view);
        StatusFileUtils.disableViewTemporarily(view);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Shares AppConstants.customShareText when it is non-empty, otherwise the app title.
        shareIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(AppConstants.customShareText) ? StatusFileUtils.getAppTitle(activity) : AppConstants.customShareText);
        // Wrapped in a chooser titled "Share App" so the user picks the target app.
        startActivity(Intent.createChooser(shareIntent, "Share App"));
    }

    private void onClearCacheClick(View view) {
        StatusFileUtils.playFadeInAnimation(activity, view);
        StatusFileUtils.disableViewTemporarily(view);
        clearCache(activity);
        // The toast appears once the delete has finished on the main thread; updateCacheSize then
        // recomputes the label in the background.
        Toast.makeText(activity, activity.getString(R.string.cache_cleared), Toast.LENGTH_LONG).show();
        updateCacheSize();
    }

    private void onFeedbackClick(View view) {
        StatusFileUtils.playFadeInAnimation(activity, view);
        StatusFileUtils.disableViewTemporarily(view);
        // A mailto URI addressed to AppConstants.supportEmail; ACTION_SENDTO offers it only to
        // apps that handle that scheme.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", AppConstants.supportEmail, null));
        String verName = "";
        try {
            // If the package lookup fails, verName stays empty and the subject becomes "Feedback
            // Status Saver " with a trailing space.
            verName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("SettingsFragment", "clickViews Feedback: " + e.getMessage());
            crashlytics.recordException(e);
        }
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback Status Saver " + verName);
        startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    // ==================== UI Helpers ====================

    private void computeCacheSize() {
        // Read once: onDetach may clear the field on the main thread while this walk runs.
        AppCompatActivity activity = this.activity;
        if (activity == null) {
            return;
        }
        File cacheDir = activity.getCacheDir();
        ArrayList<File> list = StatusFileUtils.listSubdirectories(cacheDir);
        long cacheSize = 0;
        // Adds the size element of each entry returned by listSubdirectories and ignores the
        // count: entries of 1,000 and 2,500 give 3,500. An empty list leaves the total at 0.
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                File dir = list.get(i);
                Pair<Long, Integer> stats = StatusFileUtils.getFolderSizeAndCount(dir);
                cacheSize += stats.first;
            }
        }
        // Copied into an effectively final local so the lambda can capture it.
        long finalCacheSize = cacheSize;
        // UI work goes back to the main thread through the activity captured above, not through
        // the field.
        activity.runOnUiThread(() -> showCacheSize(finalCacheSize));
    }

    private void showCacheSize(long cacheSize) {
        // Must run on the main thread; computeCacheSize reaches it only through runOnUiThread.
        cacheSizeText.setText(StatusFileUtils.formatFileSize(cacheSize));
    }

    private static void scrollToSelectedLanguage(RecyclerView list) {
        // Scrolls to the adapter's static selectedPosition, which showLanguageDialog loads from
        // preferences.
        list.smoothScrollToPosition(SelectionAdapter.selectedPosition);
    }

    private void onLanguageSelected(Dialog languageSelectionDialog, ArrayList<ItemModel> items, SelectionAdapter selectAdapter, View view) {
        StatusFileUtils.playFadeInAnimation(activity, view);
        StatusFileUtils.disableViewTemporarily(view);
        languageSelectionDialog.dismiss();
        // Needs a non-empty list and a selection other than -1; otherwise the dialog simply
        // closes.
        if (!items.isEmpty() && SelectionAdapter.selectedPosition != -1) {
            progressBar.setVisibility(View.VISIBLE);
            // Applies the chosen code to the activity's locale, then stores the code, a
            // first-choice flag and the index, all read from the static selectedPosition.
            StatusFileUtils.withLocale(activity, items.get(SelectionAdapter.selectedPosition).getCode());
            AppPreferences.getInstance(activity).putString("selected_language", items.get(SelectionAdapter.selectedPosition).getCode());
            AppPreferences.getInstance(activity).putBoolean("language_selected_first_time", true);
            AppPreferences.getInstance(activity).putInt("selected_language_index", SelectionAdapter.selectedPosition);
            // Starts HomeActivity and finishes the current activity only when
            // HomeActivity.instance is set; otherwise nothing more happens here and the progress
            // bar stays visible.
            if (HomeActivity.instance != null) {
                startActivity(new Intent(activity, HomeActivity.class));
                activity.finish();
            }
        }
    }

    private static void openPlayStore(Context context, Dialog dialog, View view) {
        StatusFileUtils.playFadeInAnimation(context, view);
        StatusFileUtils.disableViewTemporarily(view);
        dialog.dismiss();
        try {
            // Tries the market URI first; when no app handles it, falls back to the https store
            // page. A failure of the fallback is not caught.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    private static void dismissRateDialog(Context context, Dialog dialog, View view) {
        StatusFileUtils.playFadeInAnimation(context, view);
        StatusFileUtils.disableViewTemporarily(view);
        try {
            // A failed dismiss is logged and reported through the Crashlytics singleton, since
            // this static method has no crashlytics field.
            dialog.dismiss();
        } catch (Exception e) {
            Log.e("SettingsFragment", "showRateDialog: " + e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    // ==================== Dialogs ====================

    public static void showRateDialog(Context context) {
        // Static, so it needs only a Context: reuses the shared dialog layout with the icon
        // hidden, fills in the rate texts, and wires the later button to dismiss and the rate
        // button to openPlayStore.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.common_dialog_layout);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);

        View mainIcon = dialog.findViewById(R.id.imageView);
        mainIcon.setVisibility(View.GONE);

        TextView dialogTitle = dialog.findViewById(R.id.dialogTitle);
        dialogTitle.setText(context.getResources().getString(R.string.rateUs_title));
        TextView dialogMessage = dialog.findViewById(R.id.dialogMessage);
        dialogMessage.setText(context.getResources().getString(R.string.rateUs_desc));

        TextView buttonNo = dialog.findViewById(R.id.buttonNo);
        buttonNo.setText(context.getResources().getString(R.string.rateUs_later));
        TextView buttonYes = dialog.findViewById(R.id.buttonYes);
        buttonYes.setText(context.getResources().getString(R.string.rateUs_rate));
        buttonYes.setOnClickListener(v -> openPlayStore(context, dialog, v));
        buttonNo.setOnClickListener(v -> dismissRateDialog(context, dialog, v));
        dialog.show();
    }

    public boolean isAutoStartSupported() {
        // Builds the same manufacturer intent as openAutoStartSettings and returns true only when
        // at least one activity resolves; no match or any exception returns false. The two
        // component lists must be kept the same.
        try {
            Intent intent = new Intent();
            manufacturer = Build.MANUFACTURER;
            if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
            } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
            } else if ("Letv".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
            } else if ("Honor".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
            }
            List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
            if (list.size() > 0) {
                return true;
            }
        } catch (Exception e) {
            Log.e("exc", String.valueOf(e));
        }
        return false;
    }

    public void showLanguageDialog(Context context) {
        Dialog select_language_dialog = new Dialog(context);
        select_language_dialog.setContentView(R.layout.language_selection_layout);
        select_language_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        select_language_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        select_language_dialog.setCancelable(true);
        RecyclerView list = select_language_dialog.findViewById(R.id.languageList);
        TextView done = select_language_dialog.findViewById(R.id.done);
        // Two-column vertical grid of language cells.
        list.setLayoutManager(new GridLayoutManager(activity, 2, LinearLayoutManager.VERTICAL, false));
        list.setMotionEventSplittingEnabled(false);
        list.setItemAnimator(new DefaultItemAnimator());
        ArrayList<ItemModel> items = new ArrayList<>();
        // Pairs the languages array with language_codes by index, so both must have matching order
        // and the codes array must be at least as long, or indexing throws.
        for (int i = 0; i < activity.getResources().getStringArray(R.array.languages).length; i++) {
            ItemModel item = new ItemModel();
            item.setName(activity.getResources().getStringArray(R.array.languages)[i]);
            item.setCode(activity.getResources().getStringArray(R.array.language_codes)[i]);
            items.add(item);
        }
        // Both item callbacks do nothing; onLanguageSelected reads the choice from the static
        // SelectionAdapter.selectedPosition instead.
        SelectionAdapter selectAdapter = new SelectionAdapter(activity, items, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }, R.layout.file_item);
        list.setAdapter(selectAdapter);
        // Restores the saved index, defaulting to 0, before notifyDataSetChanged rebinds the rows.
        SelectionAdapter.selectedPosition = AppPreferences.getInstance(activity).getInt("selected_language_index", 0);
        selectAdapter.notifyDataSetChanged();
        // Scrolls after a 500 ms delay rather than at once, giving the list time to lay out its
        // rows; the no-argument Handler posts to the calling thread's looper.
        new Handler().postDelayed(() -> scrollToSelectedLanguage(list), 500);
        // The done button applies the choice; closing the dialog any other way leaves the language
        // unchanged.
        done.setOnClickListener(v -> onLanguageSelected(select_language_dialog, items, selectAdapter, v));
        select_language_dialog.show();
    }
}
