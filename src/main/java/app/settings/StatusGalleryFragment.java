/*
 * Shows the media files kept in a private "Statues" folder (under the app's external files
 * directory, or internal storage when external storage is not mounted) as a three-column grid. A
 * FileLoader scans that folder on its own executor thread, keeps images, videos or audio according
 * to sortMode, sorts them newest first and posts the list back to the main thread, where a new
 * adapter is built. A tap opens the full viewer or the audio player. A long press starts the
 * static actionMode, after which taps toggle positions in selectedPositions, which is mirrored
 * into the adapter. The action menu shares, copies or deletes the selected items, with permission
 * checks that differ by SDK level.
 */
package app.settings;

import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.BackgroundTask;
import app.util.FileTypes;
import app.util.StatusFileUtils;

import app.statusviewer.SevenDayOldListAdapter;

import app.listeners.OnItemClickListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pelvavex.statusdownloader.videodownloader.MyActivity.AudioActivity;
import com.pelvavex.statusdownloader.videodownloader.MyActivity.FullStatusActivity;
import com.pelvavex.statusdownloader.videodownloader.R;
import com.pelvavex.statusdownloader.videodownloader.util.WrapGridLayoutManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves as both the pull-to-refresh listener and the adapter's click listener, so grid taps and
 * swipes come back into this class.
 */
public class StatusGalleryFragment
    extends Fragment
    implements SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {

    public static final String TAG = "a0";
    /**
     * Static, so it is shared by every instance of this fragment. Any instance's showLoading or
     * long press may end a mode that another instance started.
     */
    public static ActionMode actionMode;
    /**
     * Built in each constructor. It must exist before the first long press, because
     * onItemLongClick hands it to startActionMode.
     */
    private final ActionMode.Callback actionModeCallback;
    private final int viewType;
    private SevenDayOldListAdapter adapter;
    /**
     * Holds what the grid shows once a load finishes and is handed to each new adapter.
     * onItemClick requires every entry to be a File and throws on anything else.
     */
    private List allFiles;
    private FirebaseCrashlytics crashReporter;
    private AppCompatActivity activity;
    private RelativeLayout emptyLayout;
    /**
     * Set only on SDK 33 and above, and kept in step with the checks in hasMediaPermissions. It
     * stays null below 33, where the save path uses WRITE_EXTERNAL_STORAGE instead.
     */
    private String[] mediaPermissions;
    /**
     * Adapter positions stored as boxed Integers in the order they were tapped. It is null until
     * the first long press, and onRefresh checks for that.
     */
    private List selectedPositions;
    private ActivityResultLauncher<String[]> permissionLauncher;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private String statusFolderPath;
    private String selectedApp;
    /**
     * 0 keeps images, 1 keeps videos, and any other value keeps audio (see addIfMatches).
     */
    private int sortMode = 0;
    /**
     * True from the first long press until the action mode is destroyed; while it is true, taps
     * toggle selection instead of opening items.
     */
    private boolean selectionMode = false;

    /**
     * With no argument, sortMode stays 0, so this instance lists images. The callback built here
     * matches the one in the int constructor.
     */
    public StatusGalleryFragment() {
        this.viewType = 0;
        this.crashReporter = FirebaseCrashlytics.getInstance();
        this.actionModeCallback = new ActionMode.Callback() {
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Each branch returns true once it has handled the item, and an unknown id returns
                // false so the system can handle it.
                int id = item.getItemId();
                if (id == R.id.menu_item_share) {
                    ArrayList<Uri> list = new ArrayList<>();
                    // Positions at or beyond the current item count are skipped, because the list
                    // can shrink after the selection was made. For example, with 5 items a stored
                    // position of 7 is ignored.
                    for (int i = 0; i < selectedPositions.size(); i++) {
                        int position = (Integer) selectedPositions.get(i);
                        if (position < adapter.items.size()) {
                            Object object = adapter.items.get(position);
                            if (object instanceof File) {
                                // A plain File is turned into a content Uri through the app's
                                // FileProvider so the receiving app can read it. Items that are
                                // already Uris are passed through unchanged.
                                Uri uri = FileProvider.getUriForFile(activity, "com.pelvavex.statusdownloader.videodownloader.provider", (File) object);
                                list.add(uri);
                            } else if (object instanceof Uri) {
                                list.add((Uri) object);
                            }
                        }
                    }
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND_MULTIPLE");
                    intent.putExtra("android.intent.extra.SUBJECT", "Share Files.");
                    if (activity != null)
                        intent.putExtra("android.intent.extra.TEXT", TextUtils.isEmpty(AppConstants.customShareText) ? StatusFileUtils.getAppTitle(activity) : AppConstants.customShareText);
                    intent.setType("video/*");
                    intent.putParcelableArrayListExtra("android.intent.extra.STREAM", list);
                    // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the receiver
                    // open the FileProvider Uris in the stream list.
                    intent.addFlags(1);
                    if (activity != null)
                        activity.startActivity(intent);
                    // Ending the mode runs onDestroyActionMode, which clears the selection and the
                    // check marks.
                    if (StatusGalleryFragment.actionMode != null)
                        StatusGalleryFragment.actionMode.finish();
                    return true;
                }
                if (id == R.id.menu_item_save) {
                    if (activity == null)
                        return true;
                    // On SDK 33 and above, saving needs the media read permissions. If they are
                    // missing, the launcher asks for them, and onPermissionResult starts
                    // SaveFilesTask once all are granted.
                    if (Build.VERSION.SDK_INT >= 33) {
                        if (hasMediaPermissions()) {
                            (new BackgroundTask() {
                                // Set when a copy fails, so the end does not report it as saved.
                                boolean saveFailed;

                                @Override
                                public void doInBackground() {
                                    // A failing item does not stop the loop. It is logged and
                                    // reported, it sets saveFailed, and the remaining items are
                                    // still copied.
                                    for (int i = 0; i < selectedPositions.size(); i++) {
                                        int position = (Integer) selectedPositions.get(i);
                                        if (position < adapter.items.size()) {
                                            Object object = adapter.items.get(position);
                                            if (object instanceof File) {
                                                File file = (File) object;
                                                try {
                                                    saveFile(file);
                                                } catch (IOException e) {
                                                    Log.e(TAG, "saveDataBelowQ doInBackground: ", e);
                                                    crashReporter.recordException(e);
                                                    saveFailed = true;
                                                }
                                            } else if (object instanceof Uri) {
                                                Uri uri = (Uri) object;
                                                try {
                                                    saveFromUri(uri);
                                                } catch (IOException e) {
                                                    Log.e(TAG, "saveDataAboveQ doInBackground: ", e);
                                                    crashReporter.recordException(e);
                                                    saveFailed = true;
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onPostExecute() {
                                    if (actionMode != null)
                                        actionMode.finish();
                                    // saveFailed picks the message, so one failed copy turns the
                                    // toast into the failure text even when the other items were
                                    // saved.
                                    Toast.makeText(activity, activity.getString(saveFailed ? R.string.save_failed : R.string.saved_toast), 1).show();
                                    StatusFileUtils.showRatingDialog(activity);
                                }

                                @Override
                                public void onPreExecute() {}
                            }).execute();
                            return true;
                        }
                        permissionLauncher.launch(mediaPermissions);
                        return true;
                    }
                    // Below SDK 33, the legacy write permission is checked instead of the media
                    // permissions.
                    if (androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                        (new BackgroundTask() {
                            // Set when a copy fails, so the end does not report it as saved.
                            boolean saveFailed;

                            @Override
                            public void doInBackground() {
                                for (int i = 0; i < selectedPositions.size(); i++) {
                                    int position = (Integer) selectedPositions.get(i);
                                    if (position < adapter.items.size()) {
                                        Object object = adapter.items.get(position);
                                        if (object instanceof File) {
                                            File file = (File) object;
                                            try {
                                                saveFile(file);
                                            } catch (IOException e) {
                                                Log.e(TAG, "saveDataBelowQ doInBackground: ", e);
                                                crashReporter.recordException(e);
                                                saveFailed = true;
                                            }
                                        } else if (object instanceof Uri) {
                                            Uri uri = (Uri) object;
                                            try {
                                                saveFromUri(uri);
                                            } catch (IOException e) {
                                                Log.e(TAG, "saveDataAboveQ doInBackground: ", e);
                                                crashReporter.recordException(e);
                                                saveFailed = true;
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onPostExecute() {
                                if (actionMode != null)
                                    actionMode.finish();
                                Toast.makeText(activity, activity.getString(saveFailed ? R.string.save_failed : R.string.saved_toast), 1).show();
                                StatusFileUtils.showRatingDialog(activity);
                            }

                            @Override
                            public void onPreExecute() {}
                        }).execute();
                        return true;
                    }
                    // Request code 202 sends the answer to the activity's permission callback, not
                    // to this fragment's launcher, so the save does not start here after a grant.
                    ActivityCompat.requestPermissions(activity, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 202);
                    return true;
                }
                if (id == R.id.menu_item_delete) {
                    // The delete dialog is not shown while the activity is finishing. The files
                    // are only removed once the dialog's positive button reaches
                    // onDeleteConfirmed.
                    if (!activity.isFinishing())
                        showDeleteDialog(activity);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Supplies the share, save and delete items that onActionItemClicked handles.
                mode.getMenuInflater().inflate(R.menu.menu_action_mode, menu);
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Clearing the static field and the selection here means every way of ending the
                // mode (back key, finish() after an action, showLoading) leaves the same empty
                // state.
                actionMode = null;
                selectionMode = false;
                selectedPositions = new ArrayList();
                // Redraws every item so check marks left over from the old selection disappear.
                refreshSelection();
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the system the menu was not changed.
                return false;
            }
        };
    }

    /**
     * sortMode chooses which category FileLoader keeps. The action mode callback is the same as in
     * the no-argument constructor.
     */
    public StatusGalleryFragment(int sortMode) {
        this.viewType = 0;
        this.crashReporter = FirebaseCrashlytics.getInstance();
        this.actionModeCallback = new ActionMode.Callback() {
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.menu_item_share) {
                    ArrayList<Uri> list = new ArrayList<>();
                    for (int i = 0; i < selectedPositions.size(); i++) {
                        int position = (Integer) selectedPositions.get(i);
                        if (position < adapter.items.size()) {
                            Object object = adapter.items.get(position);
                            if (object instanceof File) {
                                Uri uri = FileProvider.getUriForFile(activity, "com.pelvavex.statusdownloader.videodownloader.provider", (File) object);
                                list.add(uri);
                            } else if (object instanceof Uri) {
                                list.add((Uri) object);
                            }
                        }
                    }
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND_MULTIPLE");
                    intent.putExtra("android.intent.extra.SUBJECT", "Share Files.");
                    if (activity != null)
                        intent.putExtra("android.intent.extra.TEXT", TextUtils.isEmpty(AppConstants.customShareText) ? StatusFileUtils.getAppTitle(activity) : AppConstants.customShareText);
                    intent.setType("video/*");
                    intent.putParcelableArrayListExtra("android.intent.extra.STREAM", list);
                    intent.addFlags(1);
                    if (activity != null)
                        activity.startActivity(intent);
                    if (StatusGalleryFragment.actionMode != null)
                        StatusGalleryFragment.actionMode.finish();
                    return true;
                }
                if (id == R.id.menu_item_save) {
                    if (activity == null)
                        return true;
                    if (Build.VERSION.SDK_INT >= 33) {
                        if (hasMediaPermissions()) {
                            (new BackgroundTask() {
                                // Set when a copy fails, so the end does not report it as saved.
                                boolean saveFailed;

                                @Override
                                public void doInBackground() {
                                    for (int i = 0; i < selectedPositions.size(); i++) {
                                        int position = (Integer) selectedPositions.get(i);
                                        if (position < adapter.items.size()) {
                                            Object object = adapter.items.get(position);
                                            if (object instanceof File) {
                                                File file = (File) object;
                                                try {
                                                    saveFile(file);
                                                } catch (IOException e) {
                                                    Log.e(TAG, "saveDataBelowQ doInBackground: ", e);
                                                    crashReporter.recordException(e);
                                                    saveFailed = true;
                                                }
                                            } else if (object instanceof Uri) {
                                                Uri uri = (Uri) object;
                                                try {
                                                    saveFromUri(uri);
                                                } catch (IOException e) {
                                                    Log.e(TAG, "saveDataAboveQ doInBackground: ", e);
                                                    crashReporter.recordException(e);
                                                    saveFailed = true;
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onPostExecute() {
                                    if (actionMode != null)
                                        actionMode.finish();
                                    Toast.makeText(activity, activity.getString(saveFailed ? R.string.save_failed : R.string.saved_toast), 1).show();
                                    StatusFileUtils.showRatingDialog(activity);
                                }

                                @Override
                                public void onPreExecute() {}
                            }).execute();
                            return true;
                        }
                        permissionLauncher.launch(mediaPermissions);
                        return true;
                    }
                    if (androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                        (new BackgroundTask() {
                            // Set when a copy fails, so the end does not report it as saved.
                            boolean saveFailed;

                            @Override
                            public void doInBackground() {
                                for (int i = 0; i < selectedPositions.size(); i++) {
                                    int position = (Integer) selectedPositions.get(i);
                                    if (position < adapter.items.size()) {
                                        Object object = adapter.items.get(position);
                                        if (object instanceof File) {
                                            File file = (File) object;
                                            try {
                                                saveFile(file);
                                            } catch (IOException e) {
                                                Log.e(TAG, "saveDataBelowQ doInBackground: ", e);
                                                crashReporter.recordException(e);
                                                saveFailed = true;
                                            }
                                        } else if (object instanceof Uri) {
                                            Uri uri = (Uri) object;
                                            try {
                                                saveFromUri(uri);
                                            } catch (IOException e) {
                                                Log.e(TAG, "saveDataAboveQ doInBackground: ", e);
                                                crashReporter.recordException(e);
                                                saveFailed = true;
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onPostExecute() {
                                if (actionMode != null)
                                    actionMode.finish();
                                Toast.makeText(activity, activity.getString(saveFailed ? R.string.save_failed : R.string.saved_toast), 1).show();
                                StatusFileUtils.showRatingDialog(activity);
                            }

                            @Override
                            public void onPreExecute() {}
                        }).execute();
                        return true;
                    }
                    ActivityCompat.requestPermissions(activity, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 202);
                    return true;
                }
                if (id == R.id.menu_item_delete) {
                    if (!activity.isFinishing())
                        showDeleteDialog(activity);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.menu_action_mode, menu);
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                actionMode = null;
                selectionMode = false;
                selectedPositions = new ArrayList();
                refreshSelection();
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
        };
        this.sortMode = sortMode;
        // crashReporter was assigned a few lines above, so this only repeats the same lookup when
        // that result was null.
        if (this.crashReporter == null)
            this.crashReporter = FirebaseCrashlytics.getInstance();
    }

    /**
     * The "mounted" state selects the app-specific external files directory. Otherwise the
     * internal files directory is used. requireNonNull throws if external storage reports mounted
     * but no directory comes back.
     */
    private static File getStatusFolder(Context context) {
        String str;
        if ("mounted".equals(Environment.getExternalStorageState())) {
            File externalFilesDir = context.getExternalFilesDir(null);
            Objects.requireNonNull(externalFilesDir);
            str = externalFilesDir.getAbsolutePath();
        } else {
            str = context.getFilesDir().getAbsolutePath();
        }
        return new File(str + File.separator + "Statues");
    }

    /**
     * SDK 34 and above requires all four media permissions, including the user-selected visual
     * one. SDK 33 requires the three READ_MEDIA permissions. Every lower level returns false.
     */
    private boolean hasMediaPermissions() {
        int images;
        if (Build.VERSION.SDK_INT >= 34) {
            images = this.activity.checkCallingOrSelfPermission("android.permission.READ_MEDIA_IMAGES");
            int video = this.activity.checkCallingOrSelfPermission("android.permission.READ_MEDIA_VIDEO");
            int audio = this.activity.checkCallingOrSelfPermission("android.permission.READ_MEDIA_AUDIO");
            int selected = this.activity.checkCallingOrSelfPermission("android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
            // A single denied permission out of the four is enough to report false.
            if (images != PackageManager.PERMISSION_GRANTED || video != PackageManager.PERMISSION_GRANTED || audio != PackageManager.PERMISSION_GRANTED || selected != PackageManager.PERMISSION_GRANTED)
                return false;
        } else {
            if (Build.VERSION.SDK_INT == 33) {
                images = this.activity.checkCallingOrSelfPermission("android.permission.READ_MEDIA_IMAGES");
                int video = this.activity.checkCallingOrSelfPermission("android.permission.READ_MEDIA_VIDEO");
                int audio = this.activity.checkCallingOrSelfPermission("android.permission.READ_MEDIA_AUDIO");
                return (images != PackageManager.PERMISSION_GRANTED || video != PackageManager.PERMISSION_GRANTED || audio != PackageManager.PERMISSION_GRANTED) ? false : true;
            }
            return false;
        }
        return true;
    }

    /**
     * Only the file name is compared, against the folder that StatusFileUtils returns for
     * selectedApp. A file with the same name there hides this one from the grid, whatever its
     * contents.
     */
    private boolean isNotInSaveFolder(File file) {
        return !(new File(StatusFileUtils.getWhatsAppStatusPath(this.selectedApp), file.getName())).exists();
    }

    /**
     * An empty result map counts as all granted, since no entry can set allGranted to false.
     */
    private void onPermissionResult(Map<String, Boolean> results) {
        boolean allGranted = true;
        for (Map.Entry<String, Boolean> entry : results.entrySet()) {
            if (!entry.getValue())
                allGranted = false;
        }
        if (allGranted) {
            (new SaveFilesTask(this)).execute();
        } else {
            Toast.makeText(this.activity, getString(R.string.permission_refused), 1).show();
            // On any refusal, the toast is shown and the app's system settings page opens so the
            // user can grant access there.
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", this.activity.getPackageName(), null));
            startActivity(intent);
        }
    }

    /**
     * Only File items are deleted from disk. Uri items among the selected positions are left
     * untouched.
     */
    private void onDeleteConfirmed(Dialog dialog, View view) {
        StatusFileUtils.playFadeInAnimation(this.activity, view);
        StatusFileUtils.disableViewTemporarily(view);
        dialog.dismiss();
        List deleted = new ArrayList();
        for (int i = 0; i < this.selectedPositions.size(); i++) {
            // Reading each position before removing anything keeps the indexes aligned with
            // adapter.items for the whole loop.
            if (((Integer) this.selectedPositions.get(i)).intValue() < this.adapter.items.size()) {
                int position = ((Integer) this.selectedPositions.get(i)).intValue();
                if (position < this.adapter.items.size()) {
                    Object object = this.adapter.items.get(position);
                    if (object instanceof File) {
                        ((File) object).delete();
                        deleted.add(object);
                    }
                }
            }
        }
        // Removed after the loop, so the selected positions still match while it runs.
        this.adapter.items.removeAll(deleted);
        // The selection must be emptied first; otherwise onRefresh would only stop the spinner
        // instead of reloading the folder.
        this.selectedPositions = new ArrayList();
        onRefresh();
        // The load started by onRefresh ends the static mode in showLoading, which may already
        // have cleared it; the null check covers that case.
        ActionMode mode = actionMode;
        if (mode != null)
            mode.finish();
        Activity activity = this.activity;
        if (activity != null && !activity.isFinishing())
            Toast.makeText(this.activity, this.activity.getString(R.string.deleted_toast), 0).show();
    }

    /**
     * A failure while dismissing is logged and reported, not thrown, so the cancel button cannot
     * crash the screen.
     */
    private void onDeleteCancelled(Dialog dialog, View view) {
        StatusFileUtils.playFadeInAnimation(this.activity, view);
        StatusFileUtils.disableViewTemporarily(view);
        try {
            dialog.dismiss();
            return;
        } catch (Exception exception) {
            Log.e(TAG, "showDeleteDialog: ", exception);
            this.crashReporter.recordException(exception);
            return;
        }
    }

    /**
     * Sends plain file paths, so IS_URI is false. IS_OLDER and IS_FROM_DOWNLOAD describe where
     * this list came from to AudioActivity.
     */
    private void openAudio(ArrayList<String> paths, int position) {
        Intent intent = new Intent(getActivity(), AudioActivity.class);
        intent.putStringArrayListExtra("FILES_LIST", paths);
        intent.putExtra("IS_URI", false);
        intent.putExtra("POSITION", position);
        intent.putExtra("IS_OLDER", true);
        intent.putExtra("IS_FROM_DOWNLOAD", false);
        startActivity(intent);
    }

    /**
     * PATH carries the tapped file as well as its index in the list of all paths.
     */
    private void openFullStatus(ArrayList<String> paths, int position, File file, View view) {
        Intent intent = new Intent(this.activity, FullStatusActivity.class);
        intent.putStringArrayListExtra("FILES_LIST", paths);
        intent.putExtra("POSITION", position);
        intent.putExtra("PATH", file.getAbsolutePath());
        intent.putExtra("IS_OLDER", true);
        ActivityOptionsCompat.makeSceneTransitionAnimation(this.activity, view, "statusTr");
        startActivity(intent);
    }

    @Override
    public void onItemClick(View view, int position) {
        if (this.adapter.items.isEmpty())
            return;
        if (position < this.adapter.items.size() && position >= 0 && this.adapter.getItemViewType(position) == 0 && !this.adapter.items.isEmpty()) {
            if (this.selectionMode) {
                toggleSelection(position, view);
                // Deselecting the last item ends the action mode, which resets selectionMode
                // through onDestroyActionMode.
                if (this.selectedPositions.isEmpty())
                    actionMode.finish();
            } else {
                Object object = this.adapter.items.get(position);
                if (object != null) {
                    ArrayList<String> arrayList = new ArrayList<>();
                    // The index is matched by object identity, not by equals. For allFiles [a, b,
                    // c] and a tap on b, index becomes 1. If no entry is the very same object, the
                    // index stays 0.
                    int index = 0;
                    for (Object entry : this.allFiles) {
                        if (!(entry instanceof File))
                            throw new IllegalArgumentException("Object is not an instance of File");
                        File file = (File) entry;
                        if (file == object)
                            index = this.allFiles.indexOf(file);
                        arrayList.add(file.getAbsolutePath());
                    }
                    if (object instanceof File) {
                        File file = (File) object;
                        // Audio goes to the audio player, and any exception while starting it is
                        // logged. Every other File opens in the full-screen viewer.
                        if (FileTypes.isAudio(file)) {
                            try {
                                openAudio(arrayList, index);
                            } catch (Exception exception) {
                                Log.e(TAG, "onItemClick: ", exception);
                                this.crashReporter.log("onItemClick: " + exception.getMessage());
                            }
                        } else {
                            openFullStatus(arrayList, index, file, view);
                        }
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        if (this.adapter.items.isEmpty())
            return;
        if (position < this.adapter.items.size() && this.adapter.getItemViewType(position) == 0) {
            if (!this.selectionMode) {
                this.selectedPositions = new ArrayList();
                this.selectionMode = true;
                // An action mode still held by another instance of this fragment is ended first,
                // so the menu and the selection are this instance's.
                if (actionMode != null)
                    actionMode.finish();
                // The returned mode is stored in the static field, and toggleSelection needs it
                // there to change anything.
                actionMode = this.activity.startActionMode(this.actionModeCallback);
            }
            toggleSelection(position, view);
        }
    }

    /**
     * Does nothing to the selection while no action mode is active, but still copies the current
     * list into the adapter.
     */
    public void toggleSelection(int position, View view) {
        if (actionMode != null) {
            if (this.selectedPositions.contains(Integer.valueOf(position))) {
                // Integer.valueOf makes List.remove(Object) remove the value. A plain int would
                // call remove(int) and drop the entry at that index instead.
                this.selectedPositions.remove(Integer.valueOf(position));
                // The check mark is changed directly on the tapped item's view, so no full redraw
                // is needed.
                view.findViewById(R.id.selection_check).setVisibility(View.GONE);
            } else {
                this.selectedPositions.add(Integer.valueOf(position));
                view.findViewById(R.id.selection_check).setVisibility(View.VISIBLE);
            }
            // The title shows the count, so three selected items give the title "3". An empty
            // selection shows a blank title.
            if (!this.selectedPositions.isEmpty()) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(this.selectedPositions.size());
                actionMode.setTitle(stringBuilder.toString());
            } else {
                actionMode.setTitle("");
            }
        }
        this.adapter.selectedItems = this.selectedPositions;
    }

    /**
     * Pushes the current selection into the adapter and redraws every item.
     */
    public void refreshSelection() {
        SevenDayOldListAdapter sevenDayOldListAdapter = this.adapter;
        sevenDayOldListAdapter.selectedItems = this.selectedPositions;
        sevenDayOldListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity)
            this.activity = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status_gallery, container, false);
        this.progressBar = view.findViewById(R.id.loading_progress);
        this.recyclerView = view.findViewById(R.id.gallery_recycler);
        this.swipeRefresh = view.findViewById(R.id.swipe_refresh_layout);
        this.swipeRefresh.setOnRefreshListener(this);
        this.emptyLayout = view.findViewById(R.id.gallery_empty);
        GridLayoutManager layoutManager = new WrapGridLayoutManager(this.activity, 3);
        this.recyclerView.setLayoutManager(layoutManager);
        // Stops touches from being split across two grid items at once, so two items cannot be
        // pressed together.
        this.recyclerView.setMotionEventSplittingEnabled(false);
        // Items of view type 4 span the whole row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A type-4 item takes all 3 columns; every other item takes 1.
                    return (adapter.getItemViewType(position) == 4) ? 3 : 1;
                }
            });
        if (Build.VERSION.SDK_INT >= 34) {
            this.mediaPermissions = new String[] { "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED" };
        } else if (Build.VERSION.SDK_INT == 33) {
            this.mediaPermissions = new String[] { "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO" };
        }
        // The launcher's answer goes to onPermissionResult, which saves the current selection when
        // every permission is granted.
        this.permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> onPermissionResult(result));
        // An empty default is used when no app has been chosen yet. The value feeds
        // isNotInSaveFolder.
        this.selectedApp = AppPreferences.getInstance(this.activity).getString("SELECTED_WP", "");
        this.allFiles = new ArrayList();
        // The path must be set before the loader runs, because loadFiles reads it on the executor
        // thread.
        this.statusFolderPath = getStatusFolder(this.activity).getAbsolutePath();
        (new FileLoader()).execute();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared here so later callbacks find no stale activity; onLoadFinished checks
        // getActivity() before touching views.
        this.activity = null;
    }

    @Override
    public void onRefresh() {
        List list = this.selectedPositions;
        if (list != null && !list.isEmpty()) {
            this.swipeRefresh.setRefreshing(false);
        } else {
            // A fresh empty list replaces the old one before the scan, so onLoadFinished has no
            // previous entries to filter out.
            this.allFiles = new ArrayList();
            (new FileLoader()).execute();
        }
    }

    /**
     * Audio goes into a subfolder of the public Downloads directory. Everything else goes to the
     * path in AppConstants.saveFolderPath. A target with the same name is overwritten.
     */
    public void saveFile(File source) throws IOException {
        // Any file that FileTypes does not treat as audio, including an unknown type, goes to the
        // general save folder.
        String name = source.getName();
        File folder;
        if (FileTypes.isAudio(source)) {
            folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getResources().getString(R.string.save_folder_name));
            // The mkdirs results are not checked. A folder that cannot be created surfaces later
            // as an IOException from the output stream.
            if (!folder.exists())
                folder.mkdirs();
        } else {
            folder = new File(AppConstants.saveFolderPath);
        }
        File target = new File(folder, name);
        if (!target.getParentFile().exists())
            target.getParentFile().mkdirs();
        if (!target.exists())
            target.createNewFile();
        // Opening the output stream truncates an existing target, so a file with the same name is
        // replaced. Both streams are closed even when the copy fails.
        try (FileInputStream fileInputStream = new FileInputStream(source);
             FileOutputStream fileOutputStream = new FileOutputStream(target)) {
            FileChannel fileChannel = fileInputStream.getChannel();
            // Copies exactly the source's size in bytes, starting at offset 0 of the target.
            fileOutputStream.getChannel().transferFrom(fileChannel, 0L, fileChannel.size());
        } catch (IOException e) {
            // Logged and reported, then thrown on, so the caller does not count the file as saved.
            Log.e(TAG, "saveDataBelowQ: ", e);
            this.crashReporter.recordException(e);
            throw e;
        }
        // Runs only after a successful copy, so the new file is handed to the media scanner and
        // shows up in gallery and music apps.
        scanMediaFile(target);
    }

    /**
     * Throws FileNotFoundException when the document no longer exists. Callers then count the item
     * as failed.
     */
    public void saveFromUri(Uri uri) throws IOException {
        if (DocumentFile.fromSingleUri(this.activity, uri).exists()) {
            File folder = new File(AppConstants.saveFolderPath);
            String name;
            // The extension is chosen from the Uri's path. The base name is the current time in
            // milliseconds, so a video saved at a millisecond count of 123456789 becomes
            // "123456789.mp4".
            if (FileTypes.isVideoPath(uri.getPath())) {
                name = String.format(Locale.getDefault(), "%d.mp4", Long.valueOf(System.currentTimeMillis()));
            } else if (FileTypes.isImagePath(uri.getPath())) {
                name = String.format(Locale.getDefault(), "%d.jpg", Long.valueOf(System.currentTimeMillis()));
            } else if (FileTypes.isAudioPath(uri.getPath())) {
                // As in saveFile, audio goes to a folder under the public Downloads directory
                // rather than the general save folder.
                folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getResources().getString(R.string.save_folder_name));
                if (!folder.exists())
                    folder.mkdirs();
                name = String.format(Locale.getDefault(), "%d.mp3", Long.valueOf(System.currentTimeMillis()));
            } else {
                name = "";
            }
            File target = new File(folder, name);
            if (!target.getParentFile().exists())
                target.getParentFile().mkdirs();
            try (FileOutputStream fileOutputStream = new FileOutputStream(target);
                 InputStream inputStream = this.activity.getApplicationContext().getContentResolver().openInputStream(uri)) {
                // Copies in 1024-byte chunks and stops when read returns 0 or -1.
                byte[] buffer = new byte[1024];
                int read;
                while ((read = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, read);
                }
            }
            scanMediaFile(target);
        } else {
            // A document removed since it was listed counts as a failed save.
            throw new FileNotFoundException(uri.toString());
        }
    }

    /**
     * Passes no MIME types and no completion callback, so the scanner picks the type itself and
     * the caller is not told when the scan ends.
     */
    public void scanMediaFile(File file) {
        MediaScannerConnection.scanFile(this.activity, new String[] { file.getAbsolutePath() }, null, null);
    }

    /**
     * The positive button leads to onDeleteConfirmed and the negative button to onDeleteCancelled,
     * each with this dialog. Being cancelable, the dialog can also be closed with back, which
     * deletes nothing.
     */
    public void showDeleteDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_delete_confirm);
        dialog.getWindow().setBackgroundDrawableResource(17170445);
        dialog.getWindow().setLayout(-1, -2);
        dialog.setCancelable(true);
        // The icon view in the shared confirm layout is hidden for this dialog.
        dialog.findViewById(R.id.dialogIcon).setVisibility(View.GONE);
        ((TextView) dialog.findViewById(R.id.dialogTitle)).setText(context.getResources().getString(R.string.delete_title));
        ((TextView) dialog.findViewById(R.id.dialogMessage)).setText(context.getResources().getString(R.string.delete_selected_message));
        TextView textView2 = dialog.findViewById(R.id.dialogNegative);
        textView2.setText(context.getResources().getString(R.string.answer_no));
        TextView textView1 = dialog.findViewById(R.id.dialogPositive);
        textView1.setText(context.getResources().getString(R.string.answer_yes));
        textView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    onDeleteConfirmed(dialog, clicked);
                }
            });
        textView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    onDeleteCancelled(dialog, clicked);
                }
            });
        dialog.show();
    }

    /**
     * Each refresh creates a new FileLoader with its own single-thread executor. The handler on
     * the main looper brings the results back to the UI thread, where the views may be touched.
     */
    private class FileLoader {
        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        private final Handler handler = new Handler(Looper.getMainLooper());

        /**
         * Files already present in the save folder are skipped. The modified time is recorded only
         * for files that match the category, and sortFiles reads those times.
         */
        private void addIfMatches(File file, HashMap<File, Long> dateMap, List<File> files) {
            if (!StatusGalleryFragment.this.isNotInSaveFolder(file))
                return;
            // Each file passes at most one test, chosen by sortMode. For example, with sortMode 2
            // only audio files are kept.
            if ((StatusGalleryFragment.this.sortMode == 0 && FileTypes.isImage(file))
                || (StatusGalleryFragment.this.sortMode == 1 && FileTypes.isVideo(file))
                || (StatusGalleryFragment.this.sortMode != 0 && StatusGalleryFragment.this.sortMode != 1 && FileTypes.isAudio(file))) {
                dateMap.put(file, Long.valueOf(file.lastModified()));
                files.add(file);
            }
        }

        /**
         * Runs on the executor thread. The finished list is posted to the main thread because
         * onLoadFinished changes views.
         */
        private void loadInBackground() {
            final List<File> files = loadFiles();
            this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        publishResults(files);
                    }
                });
        }

        private void publishResults(List<File> files) {
            onLoadFinished(files);
        }

        /**
         * Sorts in place by the recorded modified times, descending.
         */
        private void sortFiles(List<File> files, final HashMap<File, Long> dateMap) {
            try {
                // Newest first
                Collections.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File first, File second) {
                        Long firstDate;
                        // A file missing from the map is given Long.MIN_VALUE, so it sorts after
                        // every dated file.
                        Long secondDate = (Long) Long.MIN_VALUE;
                        if (dateMap.containsKey(first)) {
                            firstDate = dateMap.get(first);
                        } else {
                            firstDate = secondDate;
                        }
                        if (dateMap.containsKey(second))
                            secondDate = dateMap.get(second);
                        if (firstDate == null && secondDate == null)
                            return 0;
                        if (firstDate == null)
                            return -1;
                        // The second date is compared with the first to give newest first. For
                        // times a=100 and b=200, compare(a, b) is positive, so b comes before a.
                        return (secondDate == null) ? 1 : secondDate.compareTo(firstDate);
                    }
                });
            } catch (IllegalArgumentException illegalArgumentException) {
                Log.e(TAG, "LoadData doInBackground: ", illegalArgumentException);
                StatusGalleryFragment.this.crashReporter.recordException(illegalArgumentException);
            }
        }

        /**
         * Returns an empty list when the folder is missing, is not a directory or cannot be
         * listed.
         */
        protected List<File> loadFiles() {
            ArrayList<File> arrayList = new ArrayList<>();
            File folder = new File(statusFolderPath);
            HashMap<File, Long> hashMap = new HashMap<>();
            if (folder.isDirectory()) {
                File[] arrayOfFile = folder.listFiles();
                if (arrayOfFile != null) {
                    for (File file : arrayOfFile) {
                        // The ".nomedia" marker file is never offered as a gallery item.
                        if (!file.getAbsolutePath().endsWith(".nomedia"))
                            addIfMatches(file, hashMap, arrayList);
                    }
                    sortFiles(arrayList, hashMap);
                }
            }
            return arrayList;
        }

        /**
         * showLoading runs on the calling thread, which ends any open action mode and shows the
         * spinner before the scan is queued.
         */
        public void execute() {
            showLoading();
            this.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        loadInBackground();
                    }
                });
        }

        protected void onLoadFinished(List<File> files) {
            // A result that arrives after the activity is gone or finishing is dropped, so no
            // views are touched.
            if (getActivity() == null || getActivity().isFinishing())
                return;
            progressBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            if (!files.isEmpty()) {
                // Files already in allFiles are left out of the new list. If allFiles held [a] and
                // the scan returned [a, b], allFiles becomes [b]. Both callers clear allFiles
                // first, so normally every scanned file is kept.
                HashSet<File> hashSet = new HashSet(allFiles);
                allFiles.clear();
                for (File file : files) {
                    if (!hashSet.contains(file))
                        allFiles.add(file);
                }
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
            // Rebuilt for an empty result too, so files deleted since the last load are not shown.
            adapter = new SevenDayOldListAdapter(activity, allFiles, StatusGalleryFragment.this);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        /**
         * The stored positions would not match the reloaded list, so any open action mode of any
         * instance is ended first.
         */
        protected void showLoading() {
            if (StatusGalleryFragment.actionMode != null)
                StatusGalleryFragment.actionMode.finish();
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saves the current selection after onPermissionResult gets a full grant. Unlike the menu
     * tasks, failures are only logged and no result toast is shown.
     */
    private class SaveFilesTask extends BackgroundTask {
        /**
         * Refers to the same instance as the outer fragment and is used to reach its fields and
         * save methods.
         */
        final StatusGalleryFragment owner;

        SaveFilesTask(StatusGalleryFragment owner) {
            this.owner = owner;
        }

        @Override
        public void doInBackground() {
            // Positions at or beyond the current item count are skipped, as in the menu's save
            // loop.
            for (int i = 0; i < owner.selectedPositions.size(); i++) {
                int position = ((Integer) owner.selectedPositions.get(i)).intValue();
                if (position < owner.adapter.items.size()) {
                    Object object = owner.adapter.items.get(position);
                    if (object instanceof File) {
                        File file = (File) object;
                        try {
                            this.owner.saveFile(file);
                        } catch (IOException e) {
                            Log.e(TAG, "saveDataBelowQ: ", e);
                            owner.crashReporter.log("saveDataBelowQ: " + e.getMessage());
                        }
                    } else if (object instanceof Uri) {
                        Uri uri = (Uri) object;
                        try {
                            this.owner.saveFromUri(uri);
                        } catch (IOException e) {
                            Log.e(TAG, "saveDataAboveQ: ", e);
                            owner.crashReporter.log("saveDataAboveQ: " + e.getMessage());
                        }
                    }
                }
            }
        }

        @Override
        public void onPostExecute() {
            if (StatusGalleryFragment.actionMode != null)
                StatusGalleryFragment.actionMode.finish();
        }

        @Override
        public void onPreExecute() {}
    }
}
