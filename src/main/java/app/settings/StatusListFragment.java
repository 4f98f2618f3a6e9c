/*
 * Lists one tab of status media from a messaging app's status folder in a three-column grid, and
 * lets the user open, share, save or delete items. onCreateView picks the folder from the TITLE
 * argument and the media kind from INDEX. onResume then calls refreshStatuses, which reads the
 * folder as File objects through FilesLoader, or under scoped storage reads a persisted document
 * tree as Uri objects through DocumentsLoader, asking first for any missing permission or tree
 * grant. Both loaders list the folder off the main thread and post results to the main looper,
 * where statusItems and the adapter are updated. A FileObserver reloads when a file is moved in,
 * and a long-press enters a selection mode whose action callback works on the chosen positions.
 */
package app.settings;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_AUDIO;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.READ_MEDIA_VIDEO;
import static android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import app.util.StatusFileUtils;

import app.statusviewer.StatusAdapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pelvavex.statusdownloader.videodownloader.MyActivity.AudioActivity;
import com.pelvavex.statusdownloader.videodownloader.MyActivity.FullStatusActivity;
import com.pelvavex.statusdownloader.videodownloader.R;
import com.pelvavex.statusdownloader.videodownloader.util.WrapGridLayoutManager;

import app.util.AppConstants;
import app.util.BackgroundTask;
import app.util.FileTypes;

import app.listeners.OnItemClickListener;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StatusListFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {

    /**
     * Log tag for this class, also used by StatusSaveTask.
     */
    public static final String TAG = "i";

    /**
     * Backing list handed to StatusAdapter. It holds File items from FilesLoader or Uri items from
     * DocumentsLoader, newest first, and onItemClick reads it to build the path list passed to the
     * viewer activities.
     */
    private List statusItems;
    private StatusAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private ProgressBar progressBar;
    private NestedScrollView scrollView;
    private LinearLayout permissionLayout;

    /**
     * Adapter positions, as boxed Integers, chosen in selection mode. It is replaced with a new
     * list when the mode starts, after a delete and when the mode is destroyed, and is handed to
     * the adapter so cells can show their check state.
     */
    private List selectedItems;

    /**
     * Tab label from the TITLE argument. It is matched against the AppConstants names to choose
     * the status folder, and is appended to the permission text and the refresh toast.
     */
    private String title = "";
    /**
     * Absolute folder watched by the FileObserver and listed by FilesLoader; it stays empty when
     * the title matches no known name.
     */
    private String statusDirPath = "";
    /**
     * Path form that hasPersistedUri compares against granted tree URIs and that the pickers use
     * to build their start URI. For most titles it is statusDirPath without the external storage
     * root.
     */
    private String statusRelativePath = "";

    /**
     * Tab kind from the INDEX argument: 0 keeps images, 1 keeps videos, and any other value keeps
     * the remaining kind (audio for files, any MIME type other than jpeg, png or mp4 for
     * documents).
     */
    private int index = -1;

    private FirebaseCrashlytics crashlytics;

    private RelativeLayout emptyLayout;

    /**
     * Tree URI that DocumentsLoader reads. It is rebuilt from statusRelativePath before each
     * document load and set from the picker result in onActivityResult.
     */
    private Uri treeUri;

    /**
     * Host activity, set in onAttach and cleared in onDetach; most methods check it for null
     * before touching views or system services.
     */
    private AppCompatActivity activity;

    /**
     * Set when openDocumentTreePicker starts the picker, so refreshStatuses does not also pop the
     * storage dialog on the next resume. It is cleared only when onActivityResult receives
     * RESULT_OK with a non-null intent.
     */
    private boolean launchedPicker;

    /**
     * The last observer started; startObserving stops the one before it, and onDestroy this one.
     */
    private FileObserver statusObserver;

    /**
     * Static, so one contextual action bar is shared by every instance and by StatusSaveTask,
     * which finishes it after saving.
     */
    public static ActionMode actionMode;
    /**
     * True from the first long-press until onDestroyActionMode; while it is set, a tap toggles
     * selection instead of opening the item.
     */
    private boolean inSelectionMode;

    /**
     * Single-thread executors, so FilesLoader runs queue on fileExecutor and DocumentsLoader runs
     * queue on loadExecutor. Both are created in onCreateView and shut down in onDestroy.
     */
    ExecutorService fileExecutor;
    ExecutorService loadExecutor;
    /**
     * Both handlers post to the main looper, so loader results touch views on the UI thread.
     */
    Handler loadHandler;

    Handler fileHandler;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The fragment keeps a typed reference only when its host is an AppCompatActivity. With
        // any other host, activity stays null and the null checks below make most actions do
        // nothing.
        if (context instanceof AppCompatActivity) {

            activity = (AppCompatActivity) context;
        }
    }

    /**
     * Runtime permissions asked on API 33 and up: four on API 34+, three on API 33. It stays null
     * below 33, where every launch that uses it sits behind a TIRAMISU check.
     */
    private String[] mediaPermissions;

    /**
     * Its result goes to onMediaPermissionResult, which loads files when access is granted.
     */
    private ActivityResultLauncher<String[]> mediaPermissionLauncher;

    /**
     * Used by the save action when media permission is missing; its result goes to
     * onStoragePermissionResult, which then starts StatusSaveTask.
     */
    private ActivityResultLauncher<String[]> storagePermissionLauncher;

    /**
     * Indeterminate dialog shown during saves. It is created anew for each save and dismissed in
     * the save task's onPostExecute, which reads this field at that moment.
     */
    private ProgressDialog progressDialog;

    /**
     * Fragments are re-created through the public no-argument constructor, so the tab data travels
     * in the arguments rather than in constructor parameters.
     */
    public StatusListFragment() {
        inSelectionMode = false;
        launchedPicker = false;
    }

    // Accessors used by StatusSaveTask
    static List selectedItemsOf(StatusListFragment fragment) {
        return fragment.selectedItems;
    }

    static StatusAdapter adapterOf(StatusListFragment fragment) {
        return fragment.adapter;
    }

    static FirebaseCrashlytics getCrashlytics(StatusListFragment fragment) {
        return fragment.crashlytics;
    }

    static ProgressDialog progressDialogOf(StatusListFragment fragment) {
        return fragment.progressDialog;
    }

    static AppCompatActivity activityOf(StatusListFragment fragment) {
        return fragment.activity;
    }

    /**
     * Asks for whatever storage access is missing. Below API 33 it returns true only when nothing
     * had to be asked. On API 33+ it launches the media request and returns true at once without
     * waiting; the answer arrives later in onMediaPermissionResult. onCreateView must have run
     * first, since the launcher and mediaPermissions are set there.
     */
    private boolean requestStoragePermissions() {


        if (activity == null) return false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            mediaPermissionLauncher.launch(mediaPermissions);

        } else {

            final int writeExternalStorageCheck =
                    activity.checkCallingOrSelfPermission(WRITE_EXTERNAL_STORAGE);

            final int readExternalStorageCheck =
                    activity.checkCallingOrSelfPermission(
                            READ_EXTERNAL_STORAGE);


            // Only permissions not yet held are asked. For example, read held and write missing
            // gives a one-entry array holding WRITE_EXTERNAL_STORAGE.
            List permissionsToRequest = new ArrayList<>();

            if (readExternalStorageCheck != PackageManager.PERMISSION_GRANTED) {

                permissionsToRequest.add(READ_EXTERNAL_STORAGE);
            }

            if (writeExternalStorageCheck != PackageManager.PERMISSION_GRANTED) {

                permissionsToRequest.add(WRITE_EXTERNAL_STORAGE);
            }

            if (!permissionsToRequest.isEmpty()) {

                // Request code 12 is the one onRequestPermissionsResult acts on; the request goes
                // through the activity.
                activity.requestPermissions(
                        (String[]) permissionsToRequest.toArray(new String[permissionsToRequest.size()]),
                        12);

                // false tells the caller that the permission answer is still pending.
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true when some persisted URI grant points at relativePath. For a tree URI whose
     * decoded path is /tree/primary:Android/media/com.whatsapp/WhatsApp/Media/.Statuses, the part
     * after ':' becomes /Android/media/com.whatsapp/WhatsApp/Media/.Statuses/ and is compared for
     * exact equality, so relativePath needs both its leading and trailing slash.
     */
    private boolean hasPersistedUri(String relativePath) {

        if (activity == null) return false;

        List<UriPermission> persistedUriPermissions = activity.getContentResolver().getPersistedUriPermissions();

        for (UriPermission persistedUriPermission : persistedUriPermissions) {

            String s = persistedUriPermission.getUri().getPath();

            // getPath() returns the decoded path, so the ':' separator appears literally; a grant
            // with no path throws NullPointerException here.
            Objects.requireNonNull(s);

            if (s.contains(":")) {

                String[] split = persistedUriPermission.getUri().getPath().split(":");

                // Only the second piece is used, so a path containing further colons is cut at the
                // next one.
                if (split.length > 1) {
                    String treePath = "/" + split[1] + "/";

                    if (treePath.equals(relativePath)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Checks media read access at the level the running release needs. API 34+ needs all four
     * media permissions, including READ_MEDIA_VISUAL_USER_SELECTED; API 33 needs images, video and
     * audio; older releases need only READ_EXTERNAL_STORAGE. Returns false when there is no
     * activity.
     */
    private boolean hasMediaPermission() {

        boolean value = false;

        if (activity != null) {

            // Tested before the API 33 branch, which uses ==, so the two branches never overlap.
            if (Build.VERSION.SDK_INT >= 34) {

                int readMediaImagesCheck = activity.checkCallingOrSelfPermission(READ_MEDIA_IMAGES);

                int readMediaVideoCheck = activity.checkCallingOrSelfPermission(READ_MEDIA_VIDEO);

                int readMediaAudioCheck = activity.checkCallingOrSelfPermission(READ_MEDIA_AUDIO);

                int readMediaSelectedUserPermissionCheck =
                        activity.checkCallingOrSelfPermission(READ_MEDIA_VISUAL_USER_SELECTED);

                return readMediaImagesCheck == PackageManager.PERMISSION_GRANTED
                        && readMediaVideoCheck == PackageManager.PERMISSION_GRANTED
                        && readMediaAudioCheck == PackageManager.PERMISSION_GRANTED
                        && readMediaSelectedUserPermissionCheck == PackageManager.PERMISSION_GRANTED;
            }

            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {

                int readMediaImagesCheck = activity.checkCallingOrSelfPermission(READ_MEDIA_IMAGES);

                int readMediaVideoCheck = activity.checkCallingOrSelfPermission(READ_MEDIA_VIDEO);

                int readMediaAudioCheck = activity.checkCallingOrSelfPermission(READ_MEDIA_AUDIO);

                return readMediaImagesCheck == PackageManager.PERMISSION_GRANTED
                        && readMediaVideoCheck == PackageManager.PERMISSION_GRANTED
                        && readMediaAudioCheck == PackageManager.PERMISSION_GRANTED;
            }


            int readExternalStorageCheck =
                    activity.checkCallingOrSelfPermission(READ_EXTERNAL_STORAGE);

            return readExternalStorageCheck == PackageManager.PERMISSION_GRANTED;
        }

        return value;
    }

    /**
     * Decides how to load after a resume or a grant. With media permission and scoped storage, a
     * persisted tree grant for the folder leads to DocumentsLoader. Without a grant, the storage
     * dialog and the permission layout are shown, unless a dialog is already up or a picker was
     * just launched. Without scoped storage FilesLoader reads the folder directly, and without
     * media permission the retry dialog appears. The observer restarts on every call, even when
     * activity is null.
     */
    private void refreshStatuses() {


        if (activity != null) {

            if (hasMediaPermission()) {

                if (FileTypes.isScopedStorage()) {

                    if (hasPersistedUri(statusRelativePath)) {

                        // treeUri must be set before the loader runs, because loadDocuments reads
                        // this field on the worker thread.
                        treeUri = Uri.parse(StatusFileUtils.toSafTreeUriPath(statusRelativePath));


                        new DocumentsLoader()
                                .execute();
                    } else {

                        // A static flag shared by every instance, so a second instance does not
                        // stack another dialog while one is open.
                        if (!MainState.isStorageDialogShowing) {

                            if (!launchedPicker) {

                                showStorageDialog();


                                permissionLayout.setVisibility(View.VISIBLE);

                            }
                        }

                    }

                } else {

                    new FilesLoader().execute();
                }

            } else {

                showNoPermissionDialog();
            }
        }

        startObserving();
    }

    /**
     * Orders newest first by last-modified time. With left 100 and right 200, Long.compare(200,
     * 100) is positive, so the right URI sorts ahead. A URI missing from the map compares equal to
     * anything.
     */
    private static int compareUriByTime(HashMap lastModifiedByUri,
                                        Uri leftUri,
                                        Uri rightUri) {

        Long leftLastModified = (Long) lastModifiedByUri.get(leftUri);

        Long rightLastModified = (Long) lastModifiedByUri.get(rightUri);

        if (leftLastModified == null || rightLastModified == null) return 0;

        return Long.compare(
                rightLastModified,
                leftLastModified
        );
    }

    /**
     * Grant button on the permission layout. Under scoped storage it opens the tree picker at the
     * status folder; otherwise it asks for runtime permissions.
     */
    private void onPermissionButtonClick(View button) {

        StatusFileUtils.playFadeInAnimation(activity, button);

        StatusFileUtils.disableViewTemporarily(button);

        if (FileTypes.isScopedStorage()) {

            openDocumentTreePicker(statusRelativePath);

        } else {

            requestStoragePermissions();
        }
    }

    /**
     * Receives a map of permission name to Boolean from the media launcher, and one refused entry
     * counts as a refusal. On refusal a toast explains and the app's system settings page opens so
     * the user can grant access by hand.
     */
    private void onMediaPermissionResult(Map result) {

        boolean permissionGranted = true;

        for (Map.Entry isGranted : (Set<Map.Entry>) result.entrySet()) {

            if (!(boolean) isGranted.getValue()) {

                permissionGranted = false;
            }
        }

        if (permissionGranted) {


            // Files are read directly here. Under scoped storage the grant layout also stays
            // visible until a tree is picked.
            if (hasMediaPermission()) {

                new FilesLoader().execute();
            }

            if (FileTypes.isScopedStorage()) {

                if (!hasPersistedUri(statusRelativePath)) {

                    permissionLayout.setVisibility(View.VISIBLE);
                }
            }

        } else {

            Toast.makeText(activity,
                    getString(R.string.permission_denial),
                    Toast.LENGTH_LONG).show();

            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);

            intent.setData(uri);

            startActivity(intent);
        }
    }

    /**
     * Result of the save action's permission request. When granted, it shows the progress dialog
     * and starts StatusSaveTask, which reaches selectedItems, the adapter and progressDialog
     * through the static accessors. When refused, it shows the same toast and settings page as
     * onMediaPermissionResult.
     */
    private void onStoragePermissionResult(Map result) {

        boolean permissionGranted = true;

        for (Map.Entry isGranted : (Set<Map.Entry>) result.entrySet()) {

            if (!(boolean) isGranted.getValue()) {

                permissionGranted = false;
            }
        }

        if (permissionGranted) {

            if (activity != null) {

                // progressDialog must be assigned before the task starts, since its onPostExecute
                // dismisses whatever dialog this field holds at that point.
                progressDialog = new ProgressDialog(activity, R.style.MyAlertDialogTheme);

                progressDialog.setTitle(activity.getString(R.string.saving));

                progressDialog.setMessage(activity.getString(R.string.please_wait));

                progressDialog.setIndeterminate(true);

                progressDialog.setCancelable(false);

                progressDialog.setIndeterminateDrawable(ResourcesCompat.getDrawable(activity.getResources(),
                        R.drawable.circular_progress,
                        null));

                progressDialog.show();
            }

            new StatusSaveTask(this).execute();


        } else {

            Toast.makeText(activity,
                    getString(R.string.permission_denial),
                    Toast.LENGTH_LONG).show();

            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);

            intent.setData(uri);

            startActivity(intent);
        }
    }

    /**
     * Shows the non-cancelable dialog asking for folder access. The static isStorageDialogShowing
     * flag is set after show and cleared by either button, and refreshStatuses checks it before
     * showing another dialog.
     */
    private void showStorageDialog() {


        // A finishing activity cannot show a dialog, so the method returns and the flag stays
        // clear.
        if (activity == null || activity.isFinishing()) {
            return;
        }


        View inflatedView = LayoutInflater.from(activity).inflate(R.layout.storage_dialog, null);


        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setView(inflatedView);
        AlertDialog dialog = builder.create();


        TextView grantBtn = inflatedView.findViewById(R.id.button_grant);

        grantBtn.setOnClickListener(view -> onGrantDialogClick(dialog, view));


        inflatedView.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatusFileUtils.playFadeInAnimation(activity, v);

                StatusFileUtils.disableViewTemporarily(v);

                dialog.dismiss();

                MainState.isStorageDialogShowing = false;

                // Cancel leaves the grant layout visible, so the user can still grant access later
                // from the list screen.
                if (FileTypes.isScopedStorage()) {

                    if (!hasPersistedUri(statusRelativePath)) {
                        permissionLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // A ColorDrawable of 0 is fully transparent, so the inflated layout draws its own
        // background shape.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // Not cancelable, so the flag is cleared only through the two buttons.
        dialog.setCancelable(false);


        dialog.show();
        MainState.isStorageDialogShowing = true;

    }

    /**
     * Grant button. It opens the picker through launchDocumentPicker, which, unlike
     * openDocumentTreePicker, leaves launchedPicker unchanged. It then clears the flag and closes
     * the dialog.
     */
    private void onGrantDialogClick(AlertDialog alertDialog, View view) {

        StatusFileUtils.playFadeInAnimation(activity, view);

        StatusFileUtils.disableViewTemporarily(view);

        launchDocumentPicker(statusRelativePath);

        Log.d("grant", statusRelativePath);

        MainState.isStorageDialogShowing = false;

        alertDialog.dismiss();
    }

    /**
     * Retry button of the no-permission dialog: closes the dialog and asks for permissions again.
     */
    private void onRetryClick(Dialog dialog, View view) {

        StatusFileUtils.playFadeInAnimation(activity, view);

        StatusFileUtils.disableViewTemporarily(view);

        dialog.dismiss();

        requestStoragePermissions();
    }

    /**
     * Opens the audio player with the list of paths and the tapped position. IS_URI tells the
     * player whether the strings are file paths or URI paths.
     */
    private void openAudio(ArrayList statusList, int index, boolean isUri) {

        Intent intent = new Intent(getActivity(), AudioActivity.class);
        intent.putStringArrayListExtra("FILES_LIST", statusList);
        intent.putExtra("IS_URI", isUri);
        intent.putExtra("POSITION", index);
        intent.putExtra("IS_OLDER", false);
        intent.putExtra("IS_FROM_DOWNLOAD", false);
        startActivity(intent);
    }

    /**
     * Opens the viewer for an image or video. PATH carries the tapped item's absolute file path or
     * URI path, and FILES_LIST with POSITION lets the viewer page through the rest.
     */
    private void openFullStatus(ArrayList statusList, int index, Object object, View view) {
        Intent intent = new Intent(activity, FullStatusActivity.class);
        intent.putStringArrayListExtra("FILES_LIST", statusList);
        intent.putExtra("POSITION", index);
        if (object instanceof File) {
            intent.putExtra("PATH", ((File) object).getAbsolutePath());
        } else if (object instanceof Uri) {
            intent.putExtra("PATH", ((Uri) object).getPath());
        }
        intent.putExtra("IS_OLDER", false);
        ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, "statusTr");
        startActivity(intent);
    }

    /**
     * Watches statusDirPath and reloads when a file is moved into it. Each call stops the previous
     * observer, creates a new one and replaces statusObserver.
     */
    private void startObserving() {

        // Only one observer runs per instance; the older one must stop first or both would trigger
        // reloads.
        if (statusObserver != null) {
            statusObserver.stopWatching();
        }

        // Watches the absolute statusDirPath, since FileObserver works on filesystem paths and not
        // on tree URIs.
        final FileObserver fileObserver = new FileObserver(statusDirPath) {
            @Override
            public void onEvent(int i, String s) {


                // Events that carry no file name are ignored.
                if (s != null) {

                    // The mask is compared as hex text, so only an event value of exactly 0x80
                    // passes; a value with any other bit also set gives a different string.
                    String hexString = Integer.toHexString(i);


                    // 0x80 is FileObserver.MOVED_TO
                    if (hexString.equals("80")) {


                        // FileObserver calls onEvent on its own thread, so the reload and the view
                        // updates are moved to the UI thread.
                        activity.runOnUiThread(() -> {


                            // Same choice as onRefresh: a tree reload when a persisted grant
                            // exists, a file reload when media permission is held, and nothing
                            // otherwise.
                            if (FileTypes.isScopedStorage()) {

                                if (hasPersistedUri(statusRelativePath)) {

                                    treeUri = Uri.parse(StatusFileUtils.toSafTreeUriPath(statusRelativePath));


                                    new DocumentsLoader().execute();
                                }

                            } else {

                                if (hasMediaPermission()) {

                                    new FilesLoader().execute();
                                }
                            }
                        });
                    }
                }
            }
        };
        fileObserver.startWatching();

        statusObserver = fileObserver;

    }

    /**
     * Builds the tree picker intent from the primary volume and points its start location at
     * relativePath. The intent comes from createOpenDocumentTreeIntent, which is only called on
     * API 29+, so this path needs API 29 or requireNonNull throws. A '/root/' segment in the
     * volume's initial URI becomes '/document/', and the folder is appended after an encoded
     * colon: for /WhatsApp/Media/.Statuses/ the suffix is %3AWhatsApp%2FMedia%2F.Statuses%2F.
     */
    private void launchDocumentPicker(String relativePath) {

        if (FileTypes.isScopedStorage()) {

            StorageManager storageManager =
                    (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);

            Intent intent = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    StorageVolume storageVolume = storageManager.getPrimaryStorageVolume();

                    intent = storageVolume.createOpenDocumentTreeIntent();
                }
            }

            String format;

            String parsedFolderName = relativePath.replaceFirst("/", "")
                    .replaceAll("/", "%2F");


            Objects.requireNonNull(intent);

            String partialUri =
                    Objects.requireNonNull(intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI)).toString();

            partialUri = partialUri.replace("/root/", "/document/");
            format = partialUri + "%3A" + parsedFolderName;


            Uri uri = Uri.parse(format);


            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
            // Asks for read access that can be persisted; onActivityResult then takes it.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

            intent.putExtra("android.content.extra.SHOW_ADVANCED", true);

            try {

                // Request code 243 is the one onActivityResult handles, for both picker paths.
                startActivityForResult(intent, 243);

            } catch (ActivityNotFoundException ignored) {
                Toast.makeText(activity, "DOCUMENT TREE ERROR", Toast.LENGTH_LONG).show();
            }

        }
    }

    public void openDocumentTreePicker(String relativePath) {

        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);

        Uri uri = Uri.parse(toDocumentUri(relativePath));

        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);

        intent.putExtra("android.content.extra.SHOW_ADVANCED", true);

        startActivityForResult(intent, 243);

        launchedPicker = true;
    }

    /**
     * Builds a primary-volume document URI, encoding each slash as %2F after the encoded colon.
     * For /WhatsApp/Media/.Statuses/, split keeps an empty first part and drops the trailing one,
     * so the result ends in primary%3A%2FWhatsApp%2FMedia%2F.Statuses%2F, with one encoded slash
     * coming from the empty part.
     */
    public String toDocumentUri(String relativePath) {

        StringBuilder builder = new StringBuilder("content://com.android.externalstorage.documents/document/primary%3A");

        String[] parts = relativePath.split("/");

        for (String part : parts) {
            builder.append(part);
            builder.append("%2F");
        }

        return builder.toString();
    }

    /**
     * Pushes the current selection into the adapter and rebinds every cell so the check marks
     * match.
     */
    public void refreshAdapter() {

        adapter.selectedItems = selectedItems;

        adapter.notifyDataSetChanged();
    }

    /**
     * Has the media scanner index the new copy so other apps see it; the null arguments leave the
     * MIME type to be inferred and register no callback.
     */
    public void scanFile(File file) {

        String[] strArr = new String[1];
        strArr[0] = file.getAbsolutePath();
        MediaScannerConnection.scanFile(activity, strArr, null, null);

    }

    /**
     * Copies a document into the save folder under a name built from the current time in
     * milliseconds, such as 123456789.mp4. Audio goes to a folder under Downloads; video and
     * images go to the directory in AppConstants.saveFolderPath. Two saves in the same millisecond get
     * the same name, and the second overwrites the first.
     */
    public void saveUriFile(Uri uri) throws IOException {

        // A document that no longer exists goes to the else branch and fails the save.
        if (DocumentFile.fromSingleUri(activity, uri).exists()) {

            // The default target is the video and image save folder; the audio branch replaces it.
            File mDir = new File(AppConstants.saveFolderPath);

            String type = "";

            String path = uri.getPath();

            Objects.requireNonNull(path);

            // Checked in order: video, image, audio. The first match decides the extension and,
            // for audio, the folder.
            if (FileTypes.isVideoPath(path)) {

                type = String.format(Locale.getDefault(), "%d.mp4", System.currentTimeMillis());

            } else if (FileTypes.isImagePath(uri.getPath())) {

                type = String.format(Locale.getDefault(), "%d.jpg", System.currentTimeMillis());

            } else if (FileTypes.isAudioPath(uri.getPath())) {

                // Audio goes to a named folder inside public Downloads, created on first use.
                mDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                        getResources().getString(R.string.download_folder_name));

                if (!mDir.exists()) {
                    mDir.mkdirs();
                }

                type = String.format(Locale.getDefault(), "%d.mp3", System.currentTimeMillis());
            }


            File mFile = new File(mDir, type);

            // Creates the folder tree if it is absent, so FileOutputStream can open the file.
            if (!mFile.getParentFile().exists()) {
                mFile.getParentFile().mkdirs();

            }

            // The output stream is closed by try-with-resources. The input stream is closed by
            // hand below, and a close failure is attached as suppressed so the original error is
            // the one thrown.
            try (FileOutputStream mOutputStream = new FileOutputStream(mFile)) {

                InputStream open = null;
                try {
                    open = activity.getApplicationContext().getContentResolver().openInputStream(uri);
                    // Copies in 1 KB chunks; read returns -1 at end of stream, which ends the
                    // loop.
                    byte[] buf = new byte[1024];
                    while (true) {
                        Objects.requireNonNull(open);
                        int len = open.read(buf);
                        if (len <= 0) {
                            break;
                        }
                        mOutputStream.write(buf, 0, len);
                    }
                } catch (Throwable th) {
                    if (open != null) {
                        try {
                            open.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                    }
                    throw th;
                }
                open.close();
            }

            // Runs only after both streams are closed, so the scanner sees the complete file.
            scanFile(mFile);
        } else {
            // A document removed since it was listed counts as a failed save.
            throw new FileNotFoundException(uri.toString());
        }
    }

    /**
     * Copies a status file into the save folder under its own name, so saving the same status
     * twice overwrites the first copy; for example, .Statuses/abc.jpg becomes
     * saveFolderPath/abc.jpg. The contents move with one FileChannel.transferFrom call from offset
     * 0 for in.size() bytes.
     */
    public void saveFile(File file) throws IOException {

        File mDir = new File(AppConstants.saveFolderPath);

        String filename = file.getName();

        File mFile2 = new File(mDir, filename);

        // Creates the folder tree first, since neither createNewFile nor FileOutputStream creates
        // parent folders.
        if (!mFile2.getParentFile().exists()) {
            mFile2.getParentFile().mkdirs();
        }
        if (!mFile2.exists()) {
            mFile2.createNewFile();
        }

        // All four resources close in reverse order when the block ends, before the scan below.
        try (FileInputStream fis = new FileInputStream(file);
             FileOutputStream fos = new FileOutputStream(mFile2);

             FileChannel in = fis.getChannel();
             FileChannel out = fos.getChannel();
        ) {

            out.transferFrom(in, 0, in.size());
        } catch (IOException e) {
            // Copy errors are logged and reported, then thrown on, so the caller does not count
            // the file as saved.
            Log.e(TAG, "saveDataBelowQ: " + e.getMessage());

            crashlytics.recordException(e);

            throw e;
        }

        scanFile(mFile2);
    }

    /**
     * Shows a non-cancelable dialog whose only button, Retry, runs requestStoragePermissions
     * again. refreshStatuses opens it each time it runs without media permission.
     */
    public void showNoPermissionDialog() {

        Dialog dialog = new Dialog(activity);

        dialog.setContentView(R.layout.custom_dialog);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.setCancelable(false);


        TextView dialogTitle = dialog.findViewById(R.id.dialog_title);

        TextView dialogMessage = dialog.findViewById(R.id.dialog_message);

        TextView dialogRetryBtn = dialog.findViewById(R.id.dialog_retry_btn);

        dialogTitle.setText(getResources().getString(R.string.permission_required));

        dialogMessage.setText(getResources().getString(R.string.grant_message));

        dialogRetryBtn.setText(getResources().getString(R.string.retry));

        dialogRetryBtn.setOnClickListener(view -> onRetryClick(dialog, view));

        dialog.show();
    }

    /**
     * Tap handler. Positions outside adapter.items are ignored, as are cells whose view type is
     * not 0. In selection mode a tap toggles the cell; otherwise the tapped item opens in the
     * audio player or the full viewer, together with the list of paths.
     */
    @Override
    public void onItemClick(View view, int position) {

        if (adapter.items.isEmpty()) return;

        if (position >= adapter.items.size()) return;

        if (position < 0) return;

        if (adapter.getItemViewType(position) == 0) {
            if (inSelectionMode) {
                toggleSelection(position, view);
            } else {

                // The item's class decides how paths are gathered: File for direct reads, Uri for
                // the document tree.
                Object object = adapter.items.get(position);

                if (object instanceof File) {

                    ArrayList statusList = new ArrayList<>();


                    // Paths are collected from statusItems, and entries that are not Files are
                    // left out.
                    for (int i = 0; i < statusItems.size(); i++) {

                        Object item = statusItems.get(i);

                        if (item instanceof File) {

                            statusList.add(((File) item).getAbsolutePath());

                        }
                    }


                    if (FileTypes.isAudioFile((File) object)) {
                        openAudio(statusList, position, false);
                    } else {
                        openFullStatus(statusList, position, object, view);
                    }

                } else if (object instanceof Uri) {


                    ArrayList statusList = new ArrayList<>();


                    for (int i = 0; i < statusItems.size(); i++) {

                        Object item = statusItems.get(i);

                        // Document lists hold only Uri items; any other entry throws
                        // IllegalArgumentException.
                        if (!(item instanceof Uri)) {
                            throw new IllegalArgumentException("Object is not an instance of File");
                        }

                        statusList.add(((Uri) item).getPath());
                    }


                    String path = ((Uri) object).getPath();

                    Objects.requireNonNull(path);

                    if (FileTypes.isAudioPath(path)) {

                        // Failures to launch the audio player are logged and reported instead of
                        // crashing the tap.
                        try {

                            openAudio(statusList, position, true);

                        } catch (Exception e) {
                            Log.e(TAG, "onItemClick: " + e.getMessage());
                            crashlytics.recordException(e);
                        }

                    } else {
                        openFullStatus(statusList, position, object, view);
                    }
                }
            }
        }
    }

    /**
     * Long-press. The first call starts selection mode with a fresh selectedItems list and the
     * action bar, then toggles the pressed cell; later long-presses only toggle. The same empty,
     * upper-bound and view-type checks as onItemClick apply.
     */
    @Override
    public void onItemLongClick(View view, int position) {

        if (adapter.items.isEmpty()) return;

        if (position >= adapter.items.size()) return;

        if (adapter.getItemViewType(position) == 0) {
            if (!inSelectionMode) {
                selectedItems = new ArrayList<>();
                inSelectionMode = true;

                // actionMode is static, so a mode another instance opened is finished first and
                // this instance starts its own, with its own callback and selection.
                if (actionMode != null) {
                    actionMode.finish();
                }
                actionMode = activity.startActionMode(actionCallback);
            }
            toggleSelection(position, view);
        }
    }

    /**
     * Adds or removes the position in selectedItems and flips the cell's check icon directly.
     * remove(Integer.valueOf(position)) removes by value, whereas remove(position) would treat the
     * int as an index. The bar title is the count, for example "3" after three picks, or empty
     * once the last pick is cleared. With no action mode, only the adapter is updated.
     */
    public void toggleSelection(int position, View view) {
        if (actionMode != null) {
            if (selectedItems.contains(position)) {
                selectedItems.remove(Integer.valueOf(position));
                view.findViewById(R.id.iv_selection).setVisibility(View.GONE);
            } else {
                selectedItems.add(position);
                view.findViewById(R.id.iv_selection).setVisibility(View.VISIBLE);
            }
            if (!selectedItems.isEmpty()) {
                actionMode.setTitle(selectedItems.size() + "");
            } else {
                actionMode.setTitle("");
            }
        }
        adapter.selectedItems = selectedItems;
        // Rebinding shows or hides the cell's check card (cardCheck), which holds the check mark.
        adapter.notifyItemChanged(position);
    }

    /**
     * Handles the tree picker result. On success with a null intent, a toast is shown and the case
     * is recorded. Otherwise the picked tree becomes treeUri and its read grant is made
     * persistent, so hasPersistedUri finds it on later runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (requestCode != 243) {
            return;
        }

        if (resultCode == Activity.RESULT_OK) {

            if (intent == null) {

                Toast.makeText(activity, "Result Null", Toast.LENGTH_SHORT).show();

                FirebaseCrashlytics.getInstance().setCustomKey("HomeStatusListFragment", String.valueOf(intent));

            } else {

                treeUri = intent.getData();


                try {


                    activity.getContentResolver().takePersistableUriPermission(
                            treeUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);


                } catch (SecurityException e) {

                    // If taking the grant fails, the app grants read access to its own package
                    // (persistable where accepted), then persists only the read and write bits set
                    // on the result intent.
                    Log.e(TAG, "onActivityResult: " + e.getMessage());

                    crashlytics.recordException(e);

                    try {
                        activity.grantUriPermission(requireContext().getPackageName(),
                                treeUri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION
                                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

                    } catch (IllegalArgumentException e2) {

                        activity.grantUriPermission(requireContext().getPackageName(),
                                treeUri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }

                    // Masks the result's flags to read and write; an intent carrying read only
                    // yields FLAG_GRANT_READ_URI_PERMISSION alone.
                    int takeFlags = intent.getFlags()
                            & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    activity.getContentResolver().takePersistableUriPermission(treeUri,
                            takeFlags);
                }


                // Clears the picker guard and asks StatusFragment.instance to refresh with the new
                // grant in place.
                launchedPicker = false;
                StatusFragment.instance.refresh();
            }
        }
    }


    /**
     * Reads TITLE and INDEX, binds views, creates the executors and handlers, and maps the title
     * to a status folder. The views, executors, permission list and both launchers exist only
     * after this returns, and refreshStatuses, first run from onResume, depends on all of them.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        // requireArguments throws if the fragment was created without arguments.
        title = requireArguments().getString("TITLE");
        index = requireArguments().getInt("INDEX");

        crashlytics = FirebaseCrashlytics.getInstance();

        View root = layoutInflater.inflate(R.layout.img_frag,
                viewGroup,
                false);

        progressBar = root.findViewById(R.id.progress_bar);

        recyclerView = root.findViewById(R.id.rv);

        swipeRefresh = root.findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(this);

        scrollView = root.findViewById(R.id.sv);

        permissionLayout = root.findViewById(R.id.permission_layout);

        emptyLayout = root.findViewById(R.id.empty_layout);

        TextView tvKeptInside = root.findViewById(R.id.text_inside);


        View grantPermission = root.findViewById(R.id.button_grant);


        tvKeptInside.append(" " + this.title);


        // One thread each, so loads of one kind never overlap and finish in the order they were
        // started.
        loadExecutor = Executors.newSingleThreadExecutor();

        fileExecutor = Executors.newSingleThreadExecutor();


        loadHandler = new Handler(Looper.getMainLooper());

        fileHandler = new Handler(Looper.getMainLooper());


        WrapGridLayoutManager wrapGridLayoutManager = new WrapGridLayoutManager(activity, 3);

        recyclerView.setLayoutManager(wrapGridLayoutManager);

        // Stops one touch stream from reaching two grid cells, so two cells cannot be tapped at
        // once.
        recyclerView.setMotionEventSplittingEnabled(false);


        grantPermission.setOnClickListener(this::onPermissionButtonClick);

        // Created once here and kept; the loaders fill it and the adapter shows it.
        statusItems = new ArrayList<>();


        // The title is compared exactly against each known name. If none matches, both paths stay
        // empty strings and the file loader finds no directory.
        boolean whatsapp = title.equals(AppConstants.whatsAppName);

        boolean whatsapp_lower = title.equals(AppConstants.whatsAppNameLower);

        boolean waBusiness = title.equals(AppConstants.waBusinessName);

        boolean waBusiness_lower = title.equals(AppConstants.waBusinessNameLower);

        boolean gbWhatsapp = title.equals(AppConstants.gbWhatsAppName);

        boolean parallelLite = title.equals(AppConstants.parallelLiteName);

        boolean parallel_intl = title.equals(AppConstants.parallelLiteNameLower);

        boolean dualWhatsApp_upper = title.equals(AppConstants.dualWhatsAppNameCaps);

        boolean dualWhatsapp = title.equals(AppConstants.dualWhatsAppName);

        boolean dualWhatsApp_lower_s = title.equals(AppConstants.dualWhatsAppNameLowerS);

        boolean dualWhatsApp_lower = title.equals(AppConstants.dualWhatsappName);

        boolean dualWhatsApp_mixed = title.equals(AppConstants.dualWhatsAppNameMixed);

        if (whatsapp) {

            // statusDirPath is the absolute path used by FileObserver and FilesLoader;
            // statusRelativePath is the same folder below the storage root, the form that
            // hasPersistedUri and the pickers use.
            statusDirPath =
                    Environment.getExternalStorageDirectory().getAbsolutePath() +
                            "/WhatsApp/Media/.Statuses/";

            statusRelativePath = "/WhatsApp/Media/.Statuses/";

        } else if (whatsapp_lower) {

            statusDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";

            statusRelativePath = "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";

        } else if (waBusiness) {

            statusDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/WhatsApp Business/Media/.Statuses/";

            statusRelativePath = "/WhatsApp Business/Media/.Statuses/";

        } else if (waBusiness_lower) {

            statusDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses/";

            statusRelativePath = "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses/";

        } else if (gbWhatsapp) {

            statusDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/GBWhatsApp/Media/.Statuses/";

            statusRelativePath = "/GBWhatsApp/Media/.Statuses/";

        } else if (parallelLite) {

            statusDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/parallel_lite/0/WhatsApp/Media/.Statuses/";

            statusRelativePath = "/parallel_lite/0/WhatsApp/Media/.Statuses/";
        } else if (parallel_intl) {

            statusDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/parallel_intl/0/WhatsApp/Media/.Statuses/";

            statusRelativePath = "/parallel_intl/0/WhatsApp/Media/.Statuses/";
        } else if (dualWhatsApp_upper) {

            statusDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DualApp/WhatsApp/Media/.Statuses/";

            statusRelativePath = "/DualApp/WhatsApp/Media/.Statuses/";

        } else if (dualWhatsapp) {

            // These titles use one fixed absolute path for both fields instead of the external
            // storage root.
            statusDirPath = "/storage/emulated/999/WhatsApp/Media/.Statuses/";

            statusRelativePath = "/storage/emulated/999/WhatsApp/Media/.Statuses/";

        } else if (dualWhatsApp_lower_s) {

            statusDirPath = "/storage/ace-999/WhatsApp/Media/.Statuses/";

            statusRelativePath = "/storage/ace-999/WhatsApp/Media/.Statuses/";

        } else if (dualWhatsApp_lower) {

            statusDirPath = "/storage/ace-999/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";

            statusRelativePath = "/storage/ace-999/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";

        } else if (dualWhatsApp_mixed) {

            statusDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DualApp/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";

            statusRelativePath = "/DualApp/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";
        }

        // Matches hasMediaPermission: API 34+ asks for four permissions and API 33 for three.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {

            mediaPermissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED};

        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {

            mediaPermissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO};
        }


        // Registered here, before the fragment reaches the started state, as the Activity Result
        // API requires.
        mediaPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onMediaPermissionResult);

        storagePermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onStoragePermissionResult);

        return root;
    }

    /**
     * Stops the observer and shuts down both executors; shutdown lets a load that is already
     * queued finish but accepts no new ones.
     */
    @Override
    public void onDestroy() {

        if (statusObserver != null) {
            statusObserver.stopWatching();
        }

        if (fileExecutor != null) {
            fileExecutor.shutdown();
        }

        if (loadExecutor != null) {
            loadExecutor.shutdown();
        }

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that later callbacks, such as a save task's onPostExecute, see null and skip
        // UI work.
        activity = null;
    }

    /**
     * Handles request code 12 from requestStoragePermissions. It reloads when media access is now
     * held, shows the grant layout under scoped storage when no tree grant exists, and on any
     * refusal sends the user to the app's settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 12) {

            if (hasMediaPermission()) {

                new FilesLoader().execute();
            }

            if (FileTypes.isScopedStorage()) {

                if (!hasPersistedUri(statusRelativePath)) {

                    permissionLayout.setVisibility(View.VISIBLE);
                }
            }

            // Any refused entry counts as a denial. Only missing permissions were asked, so
            // grantResults can hold one entry or two.
            boolean permissionDenied = false;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    permissionDenied = true;
                }
            }
            if (permissionDenied) {

                Toast.makeText(activity,
                        getString(R.string.permission_denial),
                        Toast.LENGTH_LONG).show();

                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);

                intent.setData(uri);

                startActivity(intent);
            }
        }
    }

    /**
     * Reloads on every resume, including the return from the picker, from settings or from a
     * viewer.
     */
    @Override
    public void onResume() {

        super.onResume();

        refreshStatuses();
    }

    /**
     * Pull-to-refresh: reloads whichever source applies and shows a custom toast. The spinner
     * stops in showDocuments or showFiles when the load ends.
     */
    @Override
    public void onRefresh() {

        if (activity != null) {

            swipeRefresh.setRefreshing(true);


            if (FileTypes.isScopedStorage()) {

                if (hasPersistedUri(statusRelativePath)) {

                    treeUri = Uri.parse(StatusFileUtils.toSafTreeUriPath(statusRelativePath));

                    new DocumentsLoader().execute();
                }

            } else {

                if (hasMediaPermission()) {

                    new FilesLoader().execute();
                }
            }


            // Custom toast 90 dp above the bottom edge. Its text joins the updated string, the tab
            // title and the folder suffix string with spaces.
            Toast toast = new Toast(activity);

            toast.setDuration(Toast.LENGTH_LONG);

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View layout = inflater.inflate(R.layout.prop_customtoast,
                    null);

            TextView text = layout.findViewById(R.id.toast_text);

            text.setText(getString(R.string.updated) + " " + this.title + " " + getString(R.string.status_dir_suffix));

            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, StatusFileUtils.dpToPx(activity, 90));

            toast.setView(layout);

            toast.show();
        }
    }

    /**
     * Lists the children of a tree document, keeps those matching this tab's media kind, and
     * returns their document URIs newest first. Query errors are logged and reported, and whatever
     * was collected before the error is still sorted and returned.
     */
    public ArrayList listDocumentTreeUris(Activity activity, Uri treeUri) {

        ContentResolver contentResolver = activity.getContentResolver();


        // getDocumentId reads the document part of the URI, so the caller must pass a document URI
        // built on the tree, as DocumentsLoader does.
        String documentId = DocumentsContract.getDocumentId(treeUri);

        Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, documentId);


        ArrayList<Uri> statuses = new ArrayList<>();

        HashMap<Uri, Long> lastModifiedByUri = new HashMap<>();


        // Only the ID, modification time and MIME type are fetched; with no selection and no sort
        // order, every child comes back in provider order.
        try (Cursor cursor = contentResolver.query(children,
                new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                        DocumentsContract.Document.COLUMN_LAST_MODIFIED,
                        DocumentsContract.Document.COLUMN_MIME_TYPE},
                null,
                null,
                null)) {

            // A null cursor leaves the list empty.
            if (cursor != null) {

                int columnDocumentId = cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DOCUMENT_ID);

                int columnMimeType = cursor.getColumnIndex(DocumentsContract.Document.COLUMN_MIME_TYPE);

                int columnLastModified = cursor.getColumnIndex(DocumentsContract.Document.COLUMN_LAST_MODIFIED);

                for (; ; ) {

                    if (!cursor.moveToNext()) break;

                    String docId = cursor.getString(columnDocumentId);

                    Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, docId);

                    // The .nomedia marker file is never listed.
                    if (docId.endsWith(".nomedia")) continue;


                    // For example, an image/gif child on tab 0 fails all three clauses and is
                    // dropped, while on tab 2 it passes the third clause and is kept.
                    String mimeType = cursor.getString(columnMimeType);

                    // Tab 0 takes images, tab 1 takes mp4 videos, other tabs take everything else
                    if ((index == 0 && ("image/jpeg".equals(mimeType) || "image/png".equals(mimeType)))
                            || (index == 1 && "video/mp4".equals(mimeType))
                            || !(index == 0 || index == 1
                            || "image/jpeg".equals(mimeType)
                            || "image/png".equals(mimeType)
                            || "video/mp4".equals(mimeType))

                    ) {

                        statuses.add(documentUri);

                        // Times are kept in a side map keyed by URI for the sort below.
                        lastModifiedByUri.put(
                                documentUri,
                                cursor.getLong(columnLastModified));
                    }
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "listDataAboveQ: " + e.getMessage());

            crashlytics.recordException(e);
        }

        // The sort runs outside the try, so a partial list from a failed query is still ordered.
        statuses.sort((leftUri, rightUri) ->
                compareUriByTime(
                        lastModifiedByUri,
                        leftUri,
                        rightUri
                )
        );

        return statuses;
    }

    /**
     * Loads the document tree off the main thread. execute queues runDocumentsLoad on
     * loadExecutor, which posts the spinner, reads the tree, and posts the result to showDocuments
     * through loadHandler.
     */
    private class DocumentsLoader {

        /**
         * Builds the tree's root document URI from treeUri and lists it. With no activity, or on
         * SecurityException, it returns an empty list.
         */
        private List loadDocuments() {

            List loadedDocuments = new ArrayList();

            try {


                if (activity != null) {

                    String treeDocumentId = DocumentsContract.getTreeDocumentId(treeUri);

                    Uri decodeDocumentUri =
                            DocumentsContract.buildDocumentUriUsingTree(treeUri, treeDocumentId);

                    loadedDocuments = listDocumentTreeUris(activity, decodeDocumentUri);
                }

            } catch (SecurityException e) {

                Log.e(TAG, "LoadDataAboveQTask Exception: " + e.getMessage());

                crashlytics.recordException(e);
            }

            return loadedDocuments;
        }

        private void onDocumentsLoaded(List documents) {

            showDocuments(documents);
        }

        private void runDocumentsLoad() {

            // Both posts go through the main looper in order, so the spinner appears before the
            // result replaces it.
            loadHandler.post(this::showDocumentsLoading);

            List loadedDocuments = loadDocuments();

            loadHandler.post(() -> onDocumentsLoaded(loadedDocuments));
        }

        /**
         * Runs on the main thread. A non-empty result replaces statusItems entirely and creates or
         * updates the adapter; emptyLayout is made visible and the scroll and permission layouts
         * are hidden. An empty result leaves statusItems and the adapter unchanged and shows
         * either scrollView, when media permission is held, or the permission layout.
         */
        private void showDocuments(List documents) {

            progressBar.setVisibility(View.GONE);

            swipeRefresh.setRefreshing(false);

            if (!documents.isEmpty()) {

                statusItems.clear();

                statusItems.addAll(documents);

                // The adapter is created once with statusItems; later loads pass the same list
                // through setItems.
                if (adapter == null) {

                    adapter = new StatusAdapter(activity,
                            statusItems,
                            StatusListFragment.this);

                    recyclerView.setAdapter(adapter);

                } else {

                    adapter.setItems(statusItems);
                }

                emptyLayout.setVisibility(View.VISIBLE);

                scrollView.setVisibility(View.GONE);

                permissionLayout.setVisibility(View.GONE);

            } else {

                if (hasMediaPermission()) {

                    scrollView.setVisibility(View.VISIBLE);

                    permissionLayout.setVisibility(View.GONE);

                } else {

                    permissionLayout.setVisibility(View.VISIBLE);

                    scrollView.setVisibility(View.GONE);
                }

                emptyLayout.setVisibility(View.GONE);
            }
        }

        private void showDocumentsLoading() {

            progressBar.setVisibility(View.VISIBLE);
        }

        public void execute() {

            loadExecutor.execute(this::runDocumentsLoad);
        }
    }

    /**
     * Reads statusDirPath as File objects on fileExecutor, then posts the merged result to the
     * main thread through fileHandler.
     */
    private class FilesLoader {

        /**
         * Lists the folder, drops .nomedia, keeps images for tab 0, videos for tab 1 and audio for
         * any other tab, and sorts newest first. A missing folder, or a null from listFiles (an
         * unreadable directory or an I/O error), gives an empty list.
         */
        private List loadFiles() {

            File root = new File(statusDirPath);

            List<File> loadedFiles = new ArrayList<>();

            if (root.isDirectory()) {

                File[] statusFiles = root.listFiles();

                if (statusFiles != null) {

                    for (File file : statusFiles) {

                        String filePath = file.getAbsolutePath();

                        if (filePath.endsWith(".nomedia")) continue;


                        if ((index == 0
                                && FileTypes.isImageFile(file))

                                || (index == 1
                                && FileTypes.isVideoFile(file))

                                || (index != 0
                                && index != 1
                                && FileTypes.isAudioFile(file))) {


                            loadedFiles.add(file);
                        }
                    }

                    loadedFiles.sort((file1, file2) ->
                            compareByDate(file1, file2)
                    );
                }
            }

            return loadedFiles;
        }

        /**
         * Newest first: with left 1000 and right 2000, compare(1000, 0) is positive, so the right
         * file sorts ahead.
         */
        private static int compareByDate(File left, File right) {

            return Long.compare(
                    right.lastModified() - left.lastModified(),
                    0
            );
        }

        private void onFilesLoaded(List files) {

            showFiles(files);
        }

        private void runFilesLoad() {

            fileHandler.post(this::showFilesLoading);

            List loadedFiles = loadFiles();

            fileHandler.post(() -> onFilesLoaded(loadedFiles));
        }

        /**
         * Runs on the main thread; the views and the empty case behave as in showDocuments, except
         * that a non-empty result is merged rather than replacing the list.
         */
        private void showFiles(List fileList) {

            progressBar.setVisibility(View.GONE);

            swipeRefresh.setRefreshing(false);

            if (!fileList.isEmpty()) {

                // Items still on disk keep their place and removed ones are dropped. New files go
                // to the front in the loader's newest-first order, so items already shown keep
                // their relative order.
                statusItems.retainAll(fileList);

                // Example: shown [B, A] and loaded [C, B], with C newest. retainAll leaves [B],
                // then C goes in at index 0, giving [C, B]. Files are equal when their paths are
                // equal.
                int front = 0;
                for (Object object : fileList) {

                    if (!statusItems.contains(object)) {

                        statusItems.add(front++, object);
                    }
                }

                if (adapter == null) {

                    adapter = new StatusAdapter(activity,
                            statusItems,
                            StatusListFragment.this);

                    recyclerView.setAdapter(adapter);

                } else {

                    adapter.setItems(statusItems);
                }

                emptyLayout.setVisibility(View.VISIBLE);

                scrollView.setVisibility(View.GONE);

                permissionLayout.setVisibility(View.GONE);

            } else {

                if (hasMediaPermission()) {

                    scrollView.setVisibility(View.VISIBLE);

                    permissionLayout.setVisibility(View.GONE);

                } else {

                    permissionLayout.setVisibility(View.VISIBLE);

                    scrollView.setVisibility(View.GONE);
                }

                emptyLayout.setVisibility(View.GONE);
            }
        }

        private void showFilesLoading() {

            progressBar.setVisibility(View.VISIBLE);
        }

        public void execute() {

            fileExecutor.execute(this::runFilesLoad);
        }
    }

    /**
     * Callback for the contextual bar. Share, save and delete act on the positions in
     * selectedItems, and onDestroyActionMode resets the selection state however the bar closes.
     */
    private final ActionMode.Callback actionCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_action_mode, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // false: the menu never changes after it is created.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, @SuppressLint("NonConstantResourceId") MenuItem item) {
            int itemId = item.getItemId();

            // Share: selected positions still inside adapter.items become content URIs, File items
            // through this app's FileProvider authority and Uri items as they are. They go out in
            // one ACTION_SEND_MULTIPLE with temporary read access.
            if (itemId == R.id.menu_item_share) {

                ArrayList<Uri> uriArrayList = new ArrayList<>();

                for (int i = 0; i < selectedItems.size(); i++) {

                    int selectedPosition = (int) selectedItems.get(i);

                    if (selectedPosition < adapter.items.size()) {

                        Object obj = adapter.items.get(selectedPosition);
                        if (obj instanceof File) {
                            uriArrayList.add(FileProvider.getUriForFile(activity, "com.pelvavex.statusdownloader.videodownloader.provider", (File) obj));
                        } else if (obj instanceof Uri) {
                            uriArrayList.add((Uri) obj);
                        }
                    }
                }

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Files.");

                if (activity != null) {
                    sendIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(AppConstants.customShareText) ? StatusFileUtils.getAppTitle(activity) : AppConstants.customShareText);
                }

                // One MIME type covers the whole batch, whatever kinds were selected.
                sendIntent.setType("video/*");
                sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriArrayList);
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                if (activity != null) {
                    activity.startActivity(sendIntent);
                }

                if (actionMode != null) {
                    actionMode.finish();
                }

                return true;
            } else if (itemId == R.id.menu_item_save) {
                // Save: on API 33+, media permission decides between saving now and asking first,
                // after which StatusSaveTask saves. Below 33, write permission decides between
                // saving now and asking with code 202.
                if (activity == null) return true;




                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {


                    if (hasMediaPermission()) {

                        if (activity != null) {

                            progressDialog = new ProgressDialog(activity, R.style.MyAlertDialogTheme);

                            progressDialog.setTitle(activity.getString(R.string.saving));

                            progressDialog.setMessage(activity.getString(R.string.please_wait));

                            progressDialog.setIndeterminate(true);

                            progressDialog.setCancelable(false);

                            progressDialog.setIndeterminateDrawable(ResourcesCompat.getDrawable(activity.getResources(),
                                    R.drawable.circular_progress,
                                    null));

                            progressDialog.show();
                        }

                        // The copies run off the main thread. onPostExecute ends selection mode,
                        // closes the progress dialog and tells whether every copy succeeded.
                        new BackgroundTask() {
                            // Set when a copy fails, so the end does not report it as saved.
                            boolean saveFailed;

                            // Runs on a worker thread. Positions past the end of adapter.items,
                            // for example after a reload shrank the list, are skipped. A failure
                            // is logged per item and the loop carries on, so one bad file does not
                            // stop the rest.
                            @Override
                            public void doInBackground() {
                                for (int i = 0; i < selectedItems.size(); i++) {

                                    int selectedPosition = (int) selectedItems.get(i);

                                    if (selectedPosition < adapter.items.size()) {

                                        Object obj = adapter.items.get(selectedPosition);


                                        if (obj instanceof File) {

                                            File file = (File) obj;
                                            try {
                                                saveFile(file);
                                            } catch (IOException e) {
                                                Log.e(TAG,
                                                        "saveDataBelowQ onActionItemClicked: " + e.getMessage());
                                                crashlytics.recordException(e);
                                                saveFailed = true;
                                            }

                                        } else if (obj instanceof Uri) {

                                            Uri uri = (Uri) obj;
                                            try {
                                                saveUriFile(uri);
                                            } catch (IOException e) {
                                                Log.e(TAG,
                                                        "saveDataAboveQ onActionItemClicked: " + e.getMessage());
                                                crashlytics.recordException(e);
                                                saveFailed = true;
                                            }
                                        }
                                    }
                                }
                            }

                            // Nothing to prepare; the progress dialog is already showing.
                            @Override
                            public void onPreExecute() {

                            }

                            @Override
                            public void onPostExecute() {

                                // Finishing the bar triggers onDestroyActionMode, which clears the
                                // selection.
                                if (actionMode != null) {
                                    actionMode.finish();
                                }

                                if (progressDialog != null) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }

                                // The fragment may have left its activity while the copies ran.
                                if (activity == null) return;

                                Toast.makeText(activity, activity.getString(saveFailed ? R.string.save_failed : R.string.saved), Toast.LENGTH_LONG).show();

                                // Called after every finished save, whether or not it failed.
                                StatusFileUtils.showRatingDialog(activity);
                            }
                        }.execute();

                    } else {

                        storagePermissionLauncher.launch(mediaPermissions);
                    }

                } else {

                    // Below API 33, copying to shared storage depends only on
                    // WRITE_EXTERNAL_STORAGE.
                    int writeExternalStorageCheck =
                            ContextCompat.checkSelfPermission(activity, WRITE_EXTERNAL_STORAGE);


                    if (writeExternalStorageCheck == PackageManager.PERMISSION_GRANTED) {

                        if (activity != null) {

                            progressDialog = new ProgressDialog(activity, R.style.MyAlertDialogTheme);

                            progressDialog.setTitle(activity.getString(R.string.saving));

                            progressDialog.setMessage(activity.getString(R.string.please_wait));

                            progressDialog.setIndeterminate(true);

                            progressDialog.setCancelable(false);

                            progressDialog.setIndeterminateDrawable(ResourcesCompat.getDrawable(activity.getResources(),
                                    R.drawable.circular_progress,
                                    null));

                            progressDialog.show();
                        }

                        new BackgroundTask() {
                            // Set when a copy fails, so the end does not report it as saved.
                            boolean saveFailed;

                            // Same loop as in the API 33 branch above.
                            @Override
                            public void doInBackground() {
                                for (int i = 0; i < selectedItems.size(); i++) {

                                    int selectedPosition = (int) selectedItems.get(i);

                                    if (selectedPosition < adapter.items.size()) {

                                        Object obj = adapter.items.get(selectedPosition);


                                        if (obj instanceof File) {

                                            File file = (File) obj;
                                            try {
                                                saveFile(file);
                                            } catch (IOException e) {
                                                Log.e(TAG,
                                                        "saveDataBelowQ onActionItemClicked: " + e.getMessage());
                                                crashlytics.recordException(e);
                                                saveFailed = true;
                                            }

                                        } else if (obj instanceof Uri) {

                                            Uri uri = (Uri) obj;
                                            try {
                                                saveUriFile(uri);
                                            } catch (IOException e) {
                                                Log.e(TAG,
                                                        "saveDataAboveQ onActionItemClicked: " + e.getMessage());
                                                crashlytics.recordException(e);
                                                saveFailed = true;
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onPreExecute() {

                            }

                            @Override
                            public void onPostExecute() {

                                if (actionMode != null) {
                                    actionMode.finish();
                                }

                                if (progressDialog != null) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }

                                // The fragment may have left its activity while the copies ran.
                                if (activity == null) return;

                                Toast.makeText(activity, activity.getString(saveFailed ? R.string.save_failed : R.string.saved), Toast.LENGTH_LONG).show();

                                StatusFileUtils.showRatingDialog(activity);
                            }
                        }.execute();

                    } else {

                        // onRequestPermissionsResult acts only on code 12, so this answer starts
                        // no save by itself; the user taps save again.
                        ActivityCompat.requestPermissions(activity,
                                new String[]{WRITE_EXTERNAL_STORAGE},
                                202);
                    }
                }

                return true;
            } else if (itemId == R.id.menu_item_delete) {


                // One listener serves both buttons. The negative button (-2) dismisses the dialog,
                // and only the positive button (-1) goes on to delete.
                DialogInterface.OnClickListener dialogInterface = (dialog, which) -> {
                    if (which == -2) {
                        dialog.dismiss();
                        return;
                    }
                    if (which != -1) {
                        return;
                    }

                    // Only File items are deleted and collected; Uri items from a document tree
                    // are left in place.
                    List deleted = new ArrayList();
                    for (int i = 0; i < selectedItems.size(); i++) {

                        if ((int) selectedItems.get(i) < adapter.items.size()) {

                            int selectedPosition = (int) selectedItems.get(i);

                            if (selectedPosition < adapter.items.size()) {

                                Object obj = adapter.items.get(selectedPosition);

                                if (obj instanceof File) {
                                    ((File) obj).delete();

                                    deleted.add(obj);
                                }
                            }
                        }
                    }
                    // Removed after the loop, so the selected positions still match while it runs.
                    adapter.items.removeAll(deleted);

                    // A fresh list, so no stale positions survive; FilesLoader then re-reads the
                    // folder and merges the result.
                    selectedItems = new ArrayList();

                    new FilesLoader().execute();

                    if (actionMode != null) {
                        actionMode.finish();
                    }

                    if (activity != null && !activity.isFinishing()) {

                        Toast.makeText(activity, activity.getString(R.string.selected_deleted), Toast.LENGTH_SHORT).show();
                    }
                };
                if (!activity.isFinishing()) {

                    new AlertDialog.Builder(activity).setMessage(Html.fromHtml("<font color='#000000'>" + getString(R.string.are_you_sure) + "</font>")).setPositiveButton(getString(R.string.delete), dialogInterface).setNegativeButton(getString(R.string.cancel), dialogInterface).show();
                }

                return true;
            }
            return false;
        }

        // Runs however the bar closes, whether by back, done or finish(). It resets the static
        // actionMode and the selection and redraws every cell.
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            actionMode = null;
            inSelectionMode = false;
            selectedItems = new ArrayList();
            refreshAdapter();
        }
    };

}
