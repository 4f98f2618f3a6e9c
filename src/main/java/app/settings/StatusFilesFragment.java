/*
 * Shows the files the app has saved in a three-column grid, and asks for media or storage
 * permission first. A long press lets the user select several files to share or delete. loadFiles
 * scans up to three save folders on a worker thread, sorts the files newest first and posts the
 * list to the main thread, where updateList merges it into fileItems and feeds the adapter. The
 * selection is kept in selectedItems as adapter positions, and that list is shared with the
 * adapter; the static actionMode is set while a selection is on screen, and its callback reads the
 * selection for share and delete and resets it when the mode ends. A scan starts from onResume,
 * when the fragment becomes visible, on pull to refresh, after a permission answer and after a
 * delete, and an old save folder that cannot be written is copied once into the Pictures folder
 * before a scan.
 */
package app.settings;

import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.FileTypes;
import app.util.RecyclerTouchListener;
import app.util.StatusFileUtils;

import network.NetworkUtils;

import app.ads.AdManager;

import app.statusviewer.DownloadedFilesAdapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelvavex.statusdownloader.videodownloader.R;
import com.pelvavex.statusdownloader.videodownloader.util.WrapGridLayoutManager;

import cn.jzvd.Jzvd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;

public class StatusFilesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Tag used for every error log written by this class.
     */
    public static final String LOG_TAG = "t0";
    /**
     * Static, so one action mode is shared by every instance of this fragment. A long press sets
     * it when a selection starts, and onDestroyActionMode clears it.
     */
    public static ActionMode actionMode;
    /**
     * True from the first long press until the action mode is destroyed. While it is true, a plain
     * tap on a cell toggles that item.
     */
    boolean inSelectionMode = false;
    private DownloadedFilesAdapter adapter;
    /**
     * Holds boxed Integer positions into adapter.files, not File objects. A new empty list
     * replaces it when a selection starts, when it ends, after a delete and after a system delete
     * result.
     */
    private List selectedItems;
    /**
     * The list handed to the adapter. updateList edits this list in place and never replaces it,
     * so the adapter and this fragment keep working on the same items.
     */
    private List fileItems;
    private RecyclerView recyclerView;
    /**
     * The scan thread started last. Each loadFiles call replaces it, so onDestroy reaches only the
     * most recent scan.
     */
    Thread loadThread;
    private LinearLayout emptyView;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Set in onAttach and cleared in onDetach, so it is null outside that span. It also stays null
     * when the host is not an AppCompatActivity.
     */
    private AppCompatActivity activity;
    private FirebaseCrashlytics crashReporter;
    private FirebaseRemoteConfig remoteConfig;
    private AdManager adManager;
    /**
     * Bound to the main looper so the worker thread can hand scan results back to the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_status_files, container, false);

        crashReporter = FirebaseCrashlytics.getInstance();
        remoteConfig = FirebaseRemoteConfig.getInstance();

        progressBar = root.findViewById(R.id.loading_progress);

        recyclerView = root.findViewById(R.id.files_recycler);
        emptyView = root.findViewById(R.id.files_empty);

        swipeRefresh = root.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(this);

        // Relies on activity, which onAttach has already set by the time onCreateView runs.
        adManager = new AdManager(activity);
        showNativeAd(root);

        // API 34 and later also ask for the partial media access permission, and API 33 asks for
        // the three media permissions. Below 33 permissions stays null, and only the API 33+
        // branch of requestMediaPermissions reads it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED};
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO};
        }

        // Registered here, before the fragment reaches the started state, as the Activity Result
        // API requires. The map of answers goes to onPermissionResult.
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> onPermissionResult(result)
        );
        WrapGridLayoutManager layoutManager = new WrapGridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(layoutManager);
        // With splitting off, one touch stream goes to a single cell, so two fingers cannot toggle
        // two cells at once.
        recyclerView.setMotionEventSplittingEnabled(false);

        // Created empty before any scan, so the first updateList can call retainAll and contains
        // on it.
        fileItems = new ArrayList();

        new RecyclerTouchListener(activity,
                recyclerView, new RecyclerTouchListener.RowClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View view, int position) {
                // Positions outside the current list are ignored. Outside selection mode a plain
                // tap does nothing here.
                if (adapter.files.isEmpty() || position >= adapter.files.size() || position < 0) return;

                if (inSelectionMode) {
                    toggleSelection(position, view);
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onLongClick(View view, int position) {
                if (adapter.files.isEmpty() || position >= adapter.files.size()) return;

                // The first long press starts a selection with a new empty list, the adapter flag
                // and an action mode driven by actionCallback. Later long presses only toggle the
                // pressed item.
                if (!inSelectionMode) {
                    selectedItems = new ArrayList();
                    inSelectionMode = true;
                    adapter.selectionMode = true;
                    if (actionMode == null) {
                        actionMode = activity.startActionMode(actionCallback);
                    }
                }

                // Runs after startActionMode, so actionMode is set and the pressed item becomes
                // the first selected one.
                toggleSelection(position, view);
            }
        });

        return root;
    }

    private String[] permissions;

    private ActivityResultLauncher<String[]> permissionLauncher;

    /**
     * Asks for the storage or media permissions this screen needs.
     */
    private boolean requestMediaPermissions() {
        // On API 33 and later the launcher asks for the whole permissions array, and the method
        // returns true at once. The real answer arrives later in onPermissionResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionLauncher.launch(permissions);
        } else {
            // Without an activity both checks read as -1, which is not PERMISSION_GRANTED, so both
            // permissions are put on the request list.
            int writePermission = activity != null ? activity.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) : -1;
            int readPermission = activity != null ? activity.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) : -1;

            List permissionsList = new ArrayList();
            if (readPermission != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            // Only the missing permissions are requested, under code 12. False means the answer is
            // pending in onRequestPermissionsResult. True means both permissions were already
            // granted and nothing was asked.
            if (!permissionsList.isEmpty()) {
                String[] permissionsToRequest = new String[permissionsList.size()];
                permissionsList.toArray(permissionsToRequest);
                requestPermissions(permissionsToRequest, 12);
                return false;
            }
        }
        return true;
    }

    /**
     * Loads saved files from the save folders on a background thread
     */
    @SuppressLint("NotifyDataSetChanged")
    private void loadFiles() {
        // Shown at the start of every scan. updateList hides it once the result is back on the
        // main thread.
        progressBar.setVisibility(View.VISIBLE);
        // Each call starts its own thread, and every finished scan posts its own updateList. If
        // two scans overlap, the later result is merged into the list on top of the earlier one.
        loadThread = new Thread(new Runnable() {
            private List<Object> collectFiles() {
                AppPreferences prefs = AppPreferences.getInstance(activity);
                // migrateStorageFiles sets the TRANSFER flag when it finishes. After that, no
                // later scan tries the migration again.
                boolean transferDone = prefs.getBoolean("TRANSFER", false);
                // The migration needs read permission, a positive FileTypes.requiresMigration and
                // a TRANSFER flag that is not yet set.
                if (hasStoragePermission() && FileTypes.requiresMigration() && !transferDone) {
                    migrateStorageFiles();
                }

                List<Object> result = new ArrayList<>();
                // onDetach sets activity to null while this thread may still be running, so the
                // scan keeps its own reference, and stops early with an empty list when it is gone.
                AppCompatActivity activity = StatusFilesFragment.this.activity;
                if (activity == null || activity.isFinishing()) {
                    return result;
                }

                // Records each file's lastModified time once, during the scan. The sort then
                // compares these fixed values and does not query the file system on every
                // comparison.
                HashMap fileLastModifiedMap = new HashMap();

                // First source: every plain file in the current save folder, with no type filter.
                // Subfolders are skipped.
                File mainDir = new File(AppConstants.saveFolderPath);
                if (mainDir.isDirectory()) {
                    File[] dirFiles = mainDir.listFiles();
                    if (dirFiles != null) {
                        for (File file : dirFiles) {
                            if (!file.isDirectory()) {
                                fileLastModifiedMap.put(file, file.lastModified());
                                result.add(file);
                            }
                        }
                    }
                }

                // Second source: a folder named by the save_folder_name resource directly under
                // the external storage root. Its files are also added without a type filter.
                File whatsappDir;
                if (activity != null) {
                    whatsappDir = new File(Environment.getExternalStorageDirectory().toString() +
                            "/" + activity.getResources().getString(R.string.save_folder_name));
                } else {
                    whatsappDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + "Status Saver for Whatsapp");
                }
                if (whatsappDir.exists() && whatsappDir.isDirectory()) {
                    File[] files = whatsappDir.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            if (!file.isDirectory()) {
                                fileLastModifiedMap.put(file, file.lastModified());
                                result.add(file);
                            }
                        }
                    }
                }

                // Third source: a folder with the same name inside Downloads. It is created when
                // missing, and only files that FileTypes.isStatusFile accepts are kept.
                File downloadsDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                        activity.getResources().getString(R.string.save_folder_name));
                if (!downloadsDir.exists()) {
                    downloadsDir.mkdirs();
                }
                if (downloadsDir.exists() && downloadsDir.isDirectory()) {
                    File[] files = downloadsDir.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            if (!file.isDirectory() && FileTypes.isStatusFile(file)) {
                                fileLastModifiedMap.put(file, file.lastModified());
                                result.add(file);
                            }
                        }
                    }
                }

                // Sorts the merged list newest first, using the times recorded in
                // fileLastModifiedMap.
                if (!result.isEmpty()) {
                    Collections.sort(result, (t1, t2) -> {
                        return compareByModified(fileLastModifiedMap, t1, t2);
                    });
                }
                return result;
            }

            // Newest files first
            private static int compareByModified(HashMap m, Object t1, Object t2) {
                // Reverses the sign of ts1.compareTo(ts2). For times 2000 and 1000, compareTo
                // gives 1 and Integer.compare(0, 1) gives -1, so the file with time 2000 sorts
                // first. Items that are not Files compare as equal.
                if (t1 instanceof File t && t2 instanceof File t1v) {
                    Long ts1 = (Long) m.get(t);
                    Long ts2 = (Long) m.get(t1v);
                    return Integer.compare(0, ts1.compareTo(ts2));
                }
                return 0;
            }

            // Called on the main thread through mainHandler.post in run().
            private void onFilesLoaded(List<Object> fileItemList) {
                updateList(fileItemList);
            }

            @SuppressLint("NotifyDataSetChanged")
            private void updateList(List<Object> fileItemList) {
                // Clears both the loading bar and the pull-to-refresh spinner, whichever one
                // started the scan.
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);

                // Merges the scan into the shown list instead of replacing it. Items no longer on
                // disk are dropped, and new items are inserted at the front in scan order. Items
                // already shown keep their order. Example: shown [B, C] and scanned [A, B, C];
                // retainAll keeps [B, C], A is not yet contained and goes to index 0, and B and C
                // are skipped, giving [A, B, C].
                fileItems.retainAll(fileItemList);
                int index = 0;
                for (int i = 0; i < fileItemList.size(); i++) {
                    Object item = fileItemList.get(i);
                    if (!fileItems.contains(item)) {
                        fileItems.add(index, item);
                        index++;
                    }
                }
                // The adapter is built once, on the first finished scan. Later scans pass it the
                // same fileItems list through setFiles.
                if (adapter == null) {
                    adapter = new DownloadedFilesAdapter(activity, fileItems, new DownloadedFilesAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(int position, View view) {
                            // A tap reported by the adapter goes to toggleSelection. That method
                            // changes the selection only while the action mode is active.
                            toggleSelection(position, view);
                        }

                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onItemLongClick(int position, View view) {
                            // Enters selection mode the same way as the RecyclerTouchListener long
                            // press in onCreateView.
                            if (adapter.files.isEmpty() || position >= adapter.files.size()) return;

                            if (!inSelectionMode) {
                                selectedItems = new ArrayList();
                                inSelectionMode = true;
                                adapter.selectionMode = true;
                                if (actionMode == null) {
                                    actionMode = activity.startActionMode(actionCallback);
                                }
                            }

                            toggleSelection(position, view);
                        }
                    });
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.setFiles(fileItems);
                }
                // The empty view appears only when none of the three sources gave a file.
                if (!fileItems.isEmpty()) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void run() {
                // The folder scan and the migration run on this worker thread. Only the finished
                // list is sent to the main thread, because views may be touched only there.
                List<Object> result = collectFiles();
                mainHandler.post(() -> onFilesLoaded(result));
            }
        });
        loadThread.start();
    }

    private boolean hasStoragePermission() {
        int i;
        // API 34 and later need all four media permissions, including partial access. API 33 needs
        // the three media permissions, and lower versions need only READ_EXTERNAL_STORAGE. Without
        // an activity the method returns false.
        if (activity != null) {
            // Level 34 is the same as UPSIDE_DOWN_CAKE in onCreateView, so this branch matches the
            // permission array built there.
            if (Build.VERSION.SDK_INT >= 34) {
                int writePermission = activity.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_IMAGES);
                int version3Permission = activity.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_VIDEO);
                int version4Permission = activity.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_AUDIO);
                i = activity.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
                if (writePermission == PackageManager.PERMISSION_GRANTED && version3Permission == PackageManager.PERMISSION_GRANTED && version4Permission == PackageManager.PERMISSION_GRANTED && i == PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
                int writePermission = activity.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_IMAGES);
                int version3Permission = activity.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_VIDEO);
                int version4Permission = activity.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_AUDIO);
                if (writePermission == PackageManager.PERMISSION_GRANTED && version3Permission == PackageManager.PERMISSION_GRANTED && version4Permission == PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            } else {
                i = activity.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                if (i == PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean canWriteToStorage() {
        // Probes the save folder by creating temp.jpg and deleting it again. It returns false when
        // the folder is not writable, and also when temp.jpg already exists, because createNewFile
        // then returns false. An IOException is logged, reported and gives false as well.
        File tempFile = new File(AppConstants.saveFolderPath, "temp.jpg");
        if (!tempFile.getParentFile().canWrite()) {
            return false;
        }
        try {
            if (tempFile.createNewFile()) {
                tempFile.delete();
                return true;
            }
            return false;
        } catch (IOException e) {
            Log.e(LOG_TAG, "Error: " + e.getMessage());
            crashReporter.recordException(e);
            return false;
        }
    }

    /*
     * Action mode click
     * */
    private final ActionMode.Callback actionCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflates the share and delete actions each time a selection starts.
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_saved_files, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was left unchanged.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.menu_item_share) {
                // Each selected position is mapped back to its File and turned into a content URI
                // under the FileProvider authority. Receivers read the files through the read
                // grant added below, not through raw paths.
                ArrayList fileUris = new ArrayList();
                // With nothing selected, no share is sent and the action mode stays open.
                if (!selectedItems.isEmpty()) {
                    for (int i = 0; i < selectedItems.size(); i++) {
                        Object file = adapter.files.get((Integer) selectedItems.get(i));
                        if (file instanceof File) {
                            fileUris.add(FileProvider.getUriForFile(activity, "com.pelvavex.statusdownloader.videodownloader.provider", (File) file));
                        }
                    }
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Files.");
                    // The text extra is the custom share text when one is set, otherwise the app
                    // title.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(AppConstants.customShareText) ? StatusFileUtils.getAppTitle(activity) : AppConstants.customShareText);
                    shareIntent.setType("video/*");
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(shareIntent);
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                }
                return true;
            } else if (item.getItemId() == R.id.menu_item_delete) {
                // Below API 30 (R), the app's own confirmation dialog deletes the files directly.
                // From R on, the deletion goes through a MediaStore delete request instead.
                if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    if (!activity.isFinishing()) showDeleteDialog(activity);
                    return true;
                }
                List<Uri> mediaFileUris = new ArrayList();
                if (!selectedItems.isEmpty()) {
                    for (int i2 = 0; i2 < selectedItems.size(); i2++) {
                        File file = (File) adapter.files.get((Integer) selectedItems.get(i2));
                        // A selected file joins the request only if it still exists and has a
                        // MediaStore row. A file with no row is skipped, and a toast is shown for
                        // it.
                        if (file.exists()) {
                            Uri mediaUri = findMediaUri(file.getPath(), activity);
                            if (mediaUri != null) {
                                mediaFileUris.add(mediaUri);
                            } else {
                                Toast.makeText(activity, activity.getString(R.string.not_in_media_store), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

                try {
                    // createDeleteRequest produces a system confirmation screen. Its answer comes
                    // back to onActivityResult under request code 566.
                    PendingIntent pendingIntent = MediaStore.createDeleteRequest(activity.getContentResolver(), mediaFileUris);
                    startIntentSenderForResult(pendingIntent.getIntentSender(), 566, null, 0, 0, 0, null);
                } catch (IntentSender.SendIntentException | NoSuchElementException e) {
                    Log.e(LOG_TAG, "Error: " + e.getMessage());
                    crashReporter.recordException(e);
                }
                // Ends the selection right after the request is sent, before the user has answered
                // it.
                actionMode.finish();

                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs for the close button, the back key and every actionMode.finish call. It resets
            // the selection state and redraws the grid so all check marks disappear.
            actionMode = null;
            inSelectionMode = false;
            adapter.selectionMode = false;
            selectedItems = new ArrayList();
            refreshAdapter();
        }
    };

    /*
     * Marked file for using on batch action
     * */
    public void toggleSelection(int pos, View view) {
        // Without an active action mode nothing is toggled; only the adapter's reference to
        // selectedItems is refreshed.
        if (actionMode != null) {
            if (selectedItems.contains(pos)) {
                // Integer.valueOf makes List.remove drop the value pos. Passing a plain int would
                // instead remove the element at index pos.
                selectedItems.remove(Integer.valueOf(pos));
                view.findViewById(R.id.selection_check).setVisibility(View.GONE);
            } else {
                selectedItems.add(pos);
                // Only the pressed cell's check mark changes here. Other cells update when
                // refreshAdapter redraws the grid.
                view.findViewById(R.id.selection_check).setVisibility(View.VISIBLE);
            }

            if (!selectedItems.isEmpty()) {
                // The title is the count followed by the selected_suffix string. For example,
                // three picks give "3 " plus the suffix, and an emptied selection gives an empty
                // title.
                actionMode.setTitle(selectedItems.size() + " " + activity.getResources().getString(R.string.selected_suffix));
            } else {
                actionMode.setTitle("");
            }
        }
        // The adapter gets the same list object, so later in-place adds and removes are visible to
        // it without another assignment.
        adapter.selectedPositions = selectedItems;
    }

    /*
     * Refresh adapter after any selection
     * */
    public void refreshAdapter() {
        // Hands the adapter the current list again, because selectedItems may have been replaced
        // by a new one, and then redraws every cell.
        adapter.selectedPositions = selectedItems;
        adapter.notifyDataSetChanged();
    }

    /*
     * Confirmation dialog for deleting the selected files
     * */
    public void showDeleteDialog(final Context context) {
        // Only the positive button deletes, through onDeleteConfirmed. The negative button, the
        // back key or a tap outside just close the dialog.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_delete_confirm);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);

        dialog.findViewById(R.id.dialogIcon).setVisibility(View.GONE);

        TextView title = dialog.findViewById(R.id.dialogTitle);
        title.setText(context.getResources().getString(R.string.delete_title));

        TextView message = dialog.findViewById(R.id.dialogMessage);
        message.setText(context.getResources().getString(R.string.delete_selected_message));

        TextView actionNegative = dialog.findViewById(R.id.dialogNegative);
        actionNegative.setText(context.getResources().getString(R.string.answer_no));

        TextView actionPositive = dialog.findViewById(R.id.dialogPositive);
        actionPositive.setText(context.getResources().getString(R.string.answer_yes));
        actionPositive.setOnClickListener(view -> onDeleteConfirmed(dialog, view));

        actionNegative.setOnClickListener(view -> onDeleteCancelled(dialog, view));

        dialog.show();
    }

    private void onPermissionResult(Map<String, Boolean> permissions) {
        // Every answer must be true, and an empty map also counts as fully granted. On any refusal
        // the app's settings page opens so access can be granted there, and no scan starts.
        boolean allGranted = true;
        for (Map.Entry<String, Boolean> entry : permissions.entrySet()) {
            if (!entry.getValue()) {
                allGranted = false;
            }
        }
        if (allGranted) {
            loadFiles();
        } else {
            // Open the app's settings page
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            startActivity(intent);
        }
    }

    /**
     * Empty callbacks passed to AdManager in showNativeAd.
     */
    private static void onAdDismissed() {
    }

    private static void onAdShown() {
    }

    /**
     * @param filePath Full file path
     * @return Content URI for file
     */
    public Uri findMediaUri(String filePath, Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        // Queries the general Files table for rows whose DATA column equals the exact path.
        Uri contentUri = MediaStore.Files.getContentUri("external");

        String[] projection = new String[]{MediaStore.Files.FileColumns._ID};
        String selection = MediaStore.Files.FileColumns.DATA + "=?";
        String[] selectionArgs = new String[]{filePath};

        Cursor cursor = contentResolver.query(contentUri, projection, selection, selectionArgs, null);
        Uri uri = null;
        if (cursor != null) {
            // When several rows match, the last one wins. With no row, or a null cursor, the
            // method returns null.
            while (cursor.moveToNext()) {
                // The row id is attached to the Images, Audio or Video collection according to the
                // file type of the path. Any file that is neither image nor audio is treated as
                // video.
                if (FileTypes.isImageFile(filePath)) {
                    long id = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)));
                    uri = ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri("external"), id);
                } else if (FileTypes.isAudioFile(filePath)) {
                    long id = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)));
                    uri = ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUri("external"), id);
                } else {
                    long id = Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)));
                    uri = ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri("external"), id);
                }
            }
        }
        return uri;
    }

    // On request permission result
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // loadFiles runs whatever the outcome. The settings page opens when no result came back
        // or any requested permission is not granted.
        if (requestCode != 12) return;
        // Only the below-API-33 branch of requestMediaPermissions uses request code 12. On API 33
        // and later, answers go to onPermissionResult instead.
        loadFiles();
        if (grantResults.length == 0 || Arrays.stream(grantResults).anyMatch(result -> result != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(activity, getString(R.string.permission_refused), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume rescans when permission is present. Otherwise it shows the permission
        // dialog, which cannot be dismissed by the back key.
        if (hasStoragePermission()) {
            loadFiles();
        } else {
            showPermissionDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupts only the last scan thread. The scan itself never checks the interrupt flag,
        // so a running scan may still post its result.
        if (loadThread != null) loadThread.interrupt();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so later code sees that there is no host. The scan thread copies this field
        // before using it.
        activity = null;
        Jzvd.releaseAllVideos();
    }

    public void showPermissionDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_permission);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not cancelable, so the allow button is the only way to close the dialog. The button then
        // runs onPermissionRationaleConfirmed.
        dialog.setCancelable(false);

        TextView title = dialog.findViewById(R.id.dialogTitle);
        title.setText(getResources().getString(R.string.permission_title));

        TextView message = dialog.findViewById(R.id.dialogMessage);
        message.setText(getResources().getString(R.string.permission_files_message));

        TextView actionPositive = dialog.findViewById(R.id.dialogPositive);
        actionPositive.setText(getResources().getString(R.string.permission_allow));
        actionPositive.setOnClickListener(view -> onPermissionRationaleConfirmed(dialog, view));

        dialog.show();
    }

    /**
     * Closes the dialog and asks for the permissions. The scan then starts from onPermissionResult
     * or onRequestPermissionsResult.
     */
    private void onPermissionRationaleConfirmed(Dialog dialog, View view) {
        StatusFileUtils.playFadeInAnimation(activity, view);
        StatusFileUtils.disableViewTemporarily(view);
        dialog.dismiss();
        requestMediaPermissions();
    }

    private void onDeleteCancelled(Dialog dialog, View view) {
        StatusFileUtils.playFadeInAnimation(activity, view);
        StatusFileUtils.disableViewTemporarily(view);
        // An error while dismissing is logged and reported instead of being thrown.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Error: " + e.getMessage());
            crashReporter.recordException(e);
        }
    }

    @SuppressLint("ShowToast")
    private void onDeleteConfirmed(Dialog dialog, View view) {
        StatusFileUtils.playFadeInAnimation(activity, view);
        StatusFileUtils.disableViewTemporarily(view);
        dialog.dismiss();
        if (!selectedItems.isEmpty()) {
            List deleted = new ArrayList();
            for (int i = 0; i < selectedItems.size(); i++) {
                Object file = adapter.files.get((Integer) selectedItems.get(i));
                ((File) file).delete();
                deleted.add(file);
            }
            // Removed after the loop, so the selected positions still match while it runs.
            adapter.files.removeAll(deleted);
            fileItems.removeAll(deleted);
            selectedItems = new ArrayList();
            // Rescans so the grid matches what is left on disk.
            loadFiles();
            actionMode.finish();
            if (!activity.isFinishing()) {
                Toast.makeText(activity, getString(R.string.deleted_toast), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Repeats the onResume check when the fragment is shown to the user, so switching to it
        // rescans or asks for permission.
        if (isVisibleToUser) {
            if (hasStoragePermission()) {
                loadFiles();
            } else {
                showPermissionDialog();
            }
        }
    }

    // On Activity Result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 566 is the delete request sent from the action mode. RESULT_OK means the user
        // allowed it and the system removed the files, so the selection is reset and the list
        // rescanned. Any other outcome changes nothing here.
        if (requestCode == 566 && resultCode == Activity.RESULT_OK) {
            selectedItems = new ArrayList();
            loadFiles();
            Toast.makeText(activity, getString(R.string.deleted_toast), Toast.LENGTH_SHORT).show();
        }
    }

    private void showNativeAd(View view) {

        // When offline, or when both Remote Config flags are false, no ad view is added and
        // nothing is loaded.
        if (NetworkUtils.isConnected(activity)) {

            boolean showNativeAd = remoteConfig.getBoolean("Native_home");
            boolean showNativeAdHigh = remoteConfig.getBoolean("Native_home_high");

            if (showNativeAdHigh || showNativeAd) {
                CardView nativeAdContainer = view.findViewById(2131362290);

                nativeAdContainer.setVisibility(View.VISIBLE);

                View nativeAdView = getLayoutInflater().inflate(R.layout.native_ad_home, null, false);
                nativeAdContainer.addView(nativeAdView);

                // Each flag decides whether its own ad unit id is passed, and the other slot gets
                // null. With both flags true, both ids are given.
                adManager.initializeAds(nativeAdView, AdManager.AdType.NATIVE_ADS,
                        AdManager.AdPlacement.HOME,
                        StatusFilesFragment::onAdShown,
                        StatusFilesFragment::onAdDismissed,
                        true, showNativeAdHigh ? adManager.getHighNativeAdId() : null
                        , null,
                        showNativeAd ? adManager.getNativeAdId() : null);
            }
        }
    }

    // Copies the files of the old save folder into the Pictures folder when the old one
    // is not writable, then stores the new path and marks the transfer as done.
    private void migrateStorageFiles() {
        String newPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() +
                "/" + activity.getResources().getString(R.string.save_folder_name);
        String currentPath = AppConstants.saveFolderPath;

        // Copies only when the canWriteToStorage probe fails and the Pictures path differs from
        // the current one. Otherwise only the TRANSFER flag below is set.
        if (!canWriteToStorage() && !currentPath.equals(newPath)) {

            File currentImages = new File(currentPath);
            if (currentImages.listFiles() != null) {
                for (File image : Objects.requireNonNull(currentImages.listFiles())) {
                    String imageName = image.getName();
                    try {
                        String imagePath = new File(currentPath, imageName).getCanonicalPath();
                        // Rejects a name whose canonical path leaves the current folder. The
                        // exception is caught below, and only that one file is skipped.
                        if (!imagePath.startsWith(currentPath)) {
                            throw new IllegalArgumentException();
                        }

                        File newImageFile = new File(newPath);
                        if (!newImageFile.exists()) {
                            newImageFile.mkdirs();
                        }

                        // Copies in 1024-byte chunks to a file of the same name. The originals
                        // stay where they are.
                        InputStream inputStream = new FileInputStream(currentPath + File.separator + imageName);
                        OutputStream outputStream = new FileOutputStream(newPath + File.separator + imageName);

                        byte[] buf = new byte[1024];

                        int len;
                        while ((len = inputStream.read(buf)) != -1) {
                            outputStream.write(buf, 0, len);
                        }
                        inputStream.close();
                        outputStream.flush();
                        outputStream.close();
                    } catch (FileNotFoundException e) {
                        Log.e(LOG_TAG, "File not found: " + e.getMessage());
                        crashReporter.recordException(e);
                    } catch (Exception e) {
                        Log.e(LOG_TAG, "Error: " + e.getMessage());
                        crashReporter.recordException(e);
                    }
                }

            }
            // Switches to the new folder after the loop even when some copies failed. The new path
            // is also saved under storage_chooser_path.
            AppConstants.saveFolderPath = newPath;
            AppPreferences.getInstance(activity).putString("storage_chooser_path",
                    newPath);
        }

        // Set whether or not a copy took place, so later scans skip the migration.
        AppPreferences.getInstance(activity).putValue("TRANSFER", true);
    }

    @Override
    public void onRefresh() {
        // The spinner is turned off by updateList once the scan finishes.
        swipeRefresh.setRefreshing(true);
        loadFiles();
    }
}
