/*
 * Binds a list of status file paths to rows that show either an image or a video player, and wires
 * each row's three buttons: one shares the file, one copies it into the save folder, and one sends
 * it to a single fixed app package. Saving runs a SaveFileTask on a one-shot background executor;
 * the task may first migrate the save folder, then copies the file, asks the media scanner to
 * index it and posts a callback to the UI thread. Static state is shared by all rows and adapters:
 * currentUri is rewritten by every bind and read by the click handlers, permissionRequester comes
 * from the newest constructor, permissions is filled by initPermissions just before it is
 * launched, and transferEnabled is reloaded from preferences on every bind. Sharing first asks the
 * media scanner for a content URI where possible and falls back to a FileProvider URI.
 */
package app.statusviewer;

import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.DataSourceUtil;
import app.util.FileTypes;
import app.util.StatusFileUtils;
import callbacks.SaveCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.documentfile.provider.DocumentFile;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvavex.statusdownloader.videodownloader.R;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StatusMediaAdapter extends RecyclerView.Adapter {

    public static final String TAG = "m";
    /**
     * Static, so each new adapter replaces the launcher that every bound row's download button
     * uses, including rows bound by an earlier adapter.
     */
    private static ActivityResultLauncher<String[]>  permissionRequester;
    private final Context context;
    /**
     * Set only on API 33 and up; onDownloadClick launches it only from its API 33+ branch, after
     * initPermissions has run, so it is never null there.
     */
    private static String[] permissions;
    /**
     * Cached copy of the "TRANSFER" preference; SaveFileTask reads it to decide whether the folder
     * migration still has to run.
     */
    private static boolean transferEnabled;
    /**
     * Every element must be a String path: getItemViewType and onBindViewHolder cast it and wrap
     * it in a File.
     */
    private final List files;
    private final boolean isSaved;
    /**
     * Maps a position to the holder last bound there. Entries are added on bind and never removed,
     * so after recycling a position may point to a holder that now shows another row.
     */
    private final SparseArray videoHolders = new SparseArray<>();
    private final SparseArray imageHolders = new SparseArray<>();
    /**
     * Every bindImage or bindVideo overwrites it, and the save and download handlers test this URI
     * for existence, so it refers to the row bound most recently, not necessarily the row whose
     * button was tapped.
     */
    static Uri currentUri;



    /**
     * isSaved applies to every row: when true, save and download skip the scoped-storage existence
     * check and go straight to the scan-and-share or save path.
     */
    public StatusMediaAdapter(Context context, List files, boolean isSaved, ActivityResultLauncher<String[]> permissionLauncher) {
        this.context  = context;
        this.files  = files;
        this.isSaved  = isSaved;
        permissionRequester  = permissionLauncher;
    }




    static boolean isTransferEnabled(){
        return StatusMediaAdapter.transferEnabled;
    }
    static boolean hasStoragePermission(Context context) {
        return hasPermissions(context);
    }
    static void migrateOnStart(Context context) {
        migrateStatusFolder(context);

    }

    /**
     * Called from both holders' bind methods; each call installs new listeners that capture this
     * row's path and flags.
     */
    static void bindButtons(Context context, ImageView saveBtn, ImageView downloadBtn, ImageView whatsappBtn, JzvdStd videoPlayer, String filePath, boolean isSaved) {
        setClickListeners(context, saveBtn, downloadBtn, whatsappBtn, videoPlayer, filePath, isSaved);
    }


    // Media permissions to request on Android 13 and newer; older versions keep the previous value
    private static void initPermissions(Context context, String filePath) {
        // hasPermissions checks the same sets on the same API levels, so a request built here
        // matches what is later verified.
        if (Build.VERSION.SDK_INT >= 34) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED};


        } else if (Build.VERSION.SDK_INT == 33) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO};

        }
    }

    public static void saveInBackground(Context context, String filePath) {
        // A new single-thread executor per save; shutdown right after execute still lets the
        // queued task run and then ends the thread, so saves from repeated taps run on separate
        // threads at the same time.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // SaveFileTask posts the callback through runOnUiThread, so notifyActivity runs on the
        // main thread.
        executor.execute(new SaveFileTask(context, filePath, activity -> notifyActivity(activity)));
        executor.shutdown();
    }



    private static boolean hasPermissions(Context context) {
        // Stays false for a null context, so callers see no permission.
        boolean storagePermission = false;

        if (context != null) {
            // API 34 and up needs all four media grants, API 33 the three without the
            // user-selected one, and older levels both legacy read and write; any single denial
            // yields false.
            if (Build.VERSION.SDK_INT >= 34) {
                int img = context.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_IMAGES);
                int vdo = context.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_VIDEO);
                int aud = context.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_AUDIO);
                int vis = context.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);

                storagePermission = (img == PackageManager.PERMISSION_GRANTED) && (vdo == PackageManager.PERMISSION_GRANTED) && (aud == PackageManager.PERMISSION_GRANTED) &&

                    (vis == PackageManager.PERMISSION_GRANTED);

            } else if (Build.VERSION.SDK_INT == 33) {
                int img = context.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_IMAGES);
                int vdo = context.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_VIDEO);
                int aud = context.checkCallingOrSelfPermission(Manifest.permission.READ_MEDIA_AUDIO);

                storagePermission = (img == PackageManager.PERMISSION_GRANTED) && (vdo == PackageManager.PERMISSION_GRANTED) && (aud == PackageManager.PERMISSION_GRANTED);
            } else {
                int read = context.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                int write = context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                storagePermission = (read == PackageManager.PERMISSION_GRANTED) && (write == PackageManager.PERMISSION_GRANTED);
            }
        }
        return storagePermission;

    }


    /**
     * Returns true only when the save folder passes canWrite and createNewFile then creates
     * temp.jpg in it. The file is deleted at once. An IOException is logged and yields false.
     */
    private static boolean canWriteToStorage() {
        // If a temp.jpg is already there, createNewFile returns false and the probe reports the
        // folder as not writable.
        File imageFile = new File(AppConstants.saveFolderPath, "temp.jpg");
        if (imageFile.getParentFile().canWrite()) {
            try {
                if (imageFile.createNewFile()) {
                    imageFile.delete();
                    return true;
                }
            } catch (IOException e) {
                Log.e(TAG, "isWritable: " + e.getMessage());
            }
        }
        return false;
    }


    private static void notifyActivity(Activity activity) {
        // The isFinishing test keeps the dialog from being shown on an activity that is closing.
        if (activity != null && !activity.isFinishing()) {
            StatusFileUtils.showRatingDialog(activity);
        }

    }

    /**
     * Despite the button id, this only shares: scoped, unsaved statuses go to shareStatusVideo
     * once currentUri exists, and everything else goes through shareFile, which scans before
     * sharing.
     */
    private static void onSaveClick(Context context, boolean isSaved, String filePath, View view) {
        StatusFileUtils.playFadeInAnimation(context, view);
        StatusFileUtils.disableViewTemporarily(view);
        if (FileTypes.useScopedStorage() && !isSaved) {
            DocumentFile saf = DocumentFile.fromSingleUri(context, currentUri);
            // A null DocumentFile becomes a NullPointerException here; when the URI does not exist
            // the click does nothing and shows no message.
            Objects.requireNonNull(saf);
            if (saf.exists()) {
                shareStatusVideo(context, filePath);
            }

        } else {
            shareFile(context, filePath, isSaved);
        }
    }

    private static void onDownloadClick(Context context, String filePath, boolean isSaved, JzvdStd videoPlayer, View view) {
        // The toast is shown before any permission check, so it also appears when the click ends
        // in a permission request instead of a save.
        Toast.makeText(context, context.getResources().getString(R.string.saving) + "...", Toast.LENGTH_SHORT).show();

        StatusFileUtils.playFadeInAnimation(context, view);
        StatusFileUtils.disableViewTemporarily(view);
        // Has to run before the launch below, which reads the static permissions array it fills.
        initPermissions(context, filePath);
        // Saved files, and devices not using scoped storage, skip every permission and existence
        // check and save at once.
        if (FileTypes.useScopedStorage() && !isSaved) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (hasPermissions(context)) {

                    DocumentFile saf = DocumentFile.fromSingleUri(context, currentUri);
                    Objects.requireNonNull(saf);
                    if (saf.exists()) {
                        saveInBackground(context, filePath);
                    }
                } else {
                    // This branch only requests permissions; no save is started on this tap.
                    permissionRequester.launch(permissions);
                }
            } else {
                // Below API 33 the legacy read and write grants are checked directly through
                // ContextCompat instead of hasPermissions.
                boolean storagePermissionR = androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                boolean storagePermissionW = androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                if (storagePermissionR && storagePermissionW) {
                    DocumentFile saf = DocumentFile.fromSingleUri(context, currentUri);
                    Objects.requireNonNull(saf);
                    if (saf.exists()) {
                        saveInBackground(context, filePath);
                    }

                } else {
                    String[] storagePermissions = new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    ((FragmentActivity) context).requestPermissions(storagePermissions, 202);

                }

            }
        } else {
            saveInBackground(context, filePath);

        }
        // Runs after every branch above, so a video pauses even when the tap only led to a
        // permission request.
        if (videoPlayer != null && FileTypes.isVideoPath(filePath)) {
            cn.jzvd.Jzvd.goOnPlayOnPause();
        }
    }

    private static void onWhatsappClick(Context context, String filePath, View view) {
        StatusFileUtils.playFadeInAnimation(context, view);
        StatusFileUtils.disableViewTemporarily(view);
        // Only exceptions thrown synchronously are caught; on the non-scoped path the share starts
        // later from the scan callback, outside this try.
        try {
            if (FileTypes.useScopedStorage()) {
                shareToWhatsapp(context, filePath);

            } else {
                scanAndShareWhatsapp(context, filePath);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getResources().getString(R.string.no_whatsapp_installed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The stream is the scanner URI when the scan produced one, else a FileProvider URI for saved
     * files, else a file URI. EXTRA_TEXT is the custom share text when set, otherwise the app
     * title.
     */
    private static void shareImage(String title, Context context, boolean isSaved, String filePath, String scannedPath, Uri scannedUri) {
        final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");

        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sharingIntent.putExtra(Intent.EXTRA_TITLE, title);


        sharingIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(AppConstants.customShareText) ? StatusFileUtils.getAppTitle(context) : AppConstants.customShareText);
        if (scannedUri != null) {
            sharingIntent.putExtra(Intent.EXTRA_STREAM, scannedUri);
        } else if (isSaved) {
            sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.pelvavex.statusdownloader.videodownloader.provider", new File(filePath)));
        } else {
            sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.pelvavex.statusdownloader.videodownloader.provider", new File(filePath)));

        }
        // The read grant lets the receiving app open the content URI; NEW_DOCUMENT opens the
        // target in its own task.
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        context.startActivity(Intent.createChooser(sharingIntent, "Share Image"));
    }

    private static void shareVideoToWhatsapp(Context context, String filePath, String scannedPath, Uri scannedUri) {
        final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType(FileTypes.isImagePath(filePath) ? "image/*" : "video/*");
        sharingIntent.setPackage("com.whatsapp");
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The scanner URI is used when the scan produced one; otherwise getUriForFile builds one,
        // which throws IllegalArgumentException for a path outside the directories the provider
        // exposes.
        if (scannedUri != null) {
            sharingIntent.putExtra(Intent.EXTRA_STREAM, scannedUri);
        } else {
            sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.pelvavex.statusdownloader.videodownloader.provider", new File(filePath)));
        }
        sharingIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(AppConstants.customShareText) ? StatusFileUtils.getAppTitle(context) : AppConstants.customShareText);
        context.startActivity(Intent.createChooser(sharingIntent, "Share"));
    }

    private static void shareVideo(String title, boolean isSaved, Context context, String filePath, String scannedPath, Uri scannedUri) {
        final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("video/*");

        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sharingIntent.putExtra(Intent.EXTRA_TITLE, title);
        if (scannedUri != null) {
            sharingIntent.putExtra(Intent.EXTRA_STREAM, scannedUri);
        } else if (isSaved) {
            sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.pelvavex.statusdownloader.videodownloader.provider", new File(filePath)));
        } else {
            sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.pelvavex.statusdownloader.videodownloader.provider", new File(filePath)));

        }

        if (context != null) {
            sharingIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(AppConstants.customShareText) ? StatusFileUtils.getAppTitle(context) : AppConstants.customShareText);
        }
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        if (context != null) {
            context.startActivity(Intent.createChooser(sharingIntent, "Share Video"));
        }
    }

    // Copies saved statuses into the public Pictures folder when the current folder is not writable
    private static void migrateStatusFolder(Context context) {
        // Returning here also skips setting the TRANSFER flag below, so a later call will check
        // again.
        if (context == null) {
            return;
        }
        // The destination is the public Pictures directory plus the app_name_ string, for example
        // .../Pictures/<app name>.
        String destinationPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).toString() + "/" + context.getString(R.string.app_name_);

        String sourcePath = AppConstants.saveFolderPath;
        // Copying happens only when the write probe fails and the folder is not already the
        // destination; in every other case the method goes straight to setting the flag.
        if (!canWriteToStorage() && !sourcePath.equals(destinationPath)) {
            File sourceDir = new File(sourcePath);
            File[] files = sourceDir.listFiles();

            if (files != null) {
                // Files are copied, not moved, so the originals stay. An entry that cannot be
                // opened, such as a subfolder, throws FileNotFoundException, which is logged
                // before the loop moves on.
                for (File file : files) {
                    String fileName = file.getName();
                    try {
                        // Rejects entries that resolve outside the source folder
                        File sourceFile = new File(sourcePath, fileName);
                        String canonicalPath = sourceFile.getCanonicalPath();
                        if (!canonicalPath.startsWith(sourcePath)) {
                            throw new IllegalArgumentException();
                        }

                        File destDir = new File(destinationPath);
                        if (!destDir.exists()) {
                            destDir.mkdirs();
                        }

                        InputStream in = new FileInputStream(sourcePath + File.separator + fileName);
                        OutputStream out = new FileOutputStream(destinationPath + File.separator + fileName);

                        // Copies in 1024-byte chunks; read returns -1 at end of file.
                        byte[] buffer = new byte[1024];
                        int bytesRead;
                        while ((bytesRead = in.read(buffer)) != -1) {
                            out.write(buffer, 0, bytesRead);
                        }
                        in.close();
                        out.flush();
                        out.close();
                    } catch (FileNotFoundException e) {
                        Log.e(TAG, "File not found: " + e.getMessage());
                    } catch (Exception e) {
                        Log.e(TAG, "Error accessing file: " + e.getMessage());
                    }
                }
                // Switched even if some copies failed, so later saves go to the new folder; the
                // path is also stored under "storage_chooser_path". A null listFiles result keeps
                // the old path.
                AppConstants.saveFolderPath = destinationPath;
                AppPreferences.getInstance(context).putString("storage_chooser_path", destinationPath);
            }
        }
        // Set on every call with a non-null context, copied or not; setClickListeners loads it
        // into transferEnabled on the next bind, after which SaveFileTask skips the migration.
        AppPreferences.getInstance(context).putBoolean("TRANSFER", true);
    }

    public static void scanMedia(Context applicationContext, File savedFile) {
        if (savedFile == null || applicationContext == null) {
            return;
        }
        // With null MIME types the scanner works out the type itself, and with no callback this
        // only indexes the file so it shows up in media apps.
        MediaScannerConnection.scanFile(applicationContext, new String[]{savedFile.getAbsolutePath()}, null, null);
    }

    private static void setClickListeners(Context context, ImageView saveImage, ImageView downloadImage, ImageView whatsapp, JzvdStd videoPlayer, String filePath, boolean isSaved) {
        // Rebinding a recycled holder replaces these listeners, so each tap uses the path and
        // flags of the row currently shown.
        saveImage.setOnClickListener(view -> onSaveClick(context, isSaved, filePath, view));
        downloadImage.setOnClickListener(view -> onDownloadClick(context, filePath, isSaved, videoPlayer, view));
        transferEnabled = AppPreferences.getInstance(context).getBoolean("TRANSFER", false);
        whatsapp.setOnClickListener(view -> onWhatsappClick(context, filePath, view));
    }

    public static void scanAndShareImage(Context context, String title, String filePath, boolean isSaved) {
        // Sharing waits for the scan: the callback gets the indexed path and a content URI, or
        // null when the scan failed, and shareImage prefers that URI.
        MediaScannerConnection.scanFile(context, new String[]{filePath}, null, (path, uri) -> shareImage(title, context, isSaved, filePath, path, uri));
    }

    private static void shareToWhatsapp(Context context, String filePath) {
        final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType(FileTypes.isImagePath(filePath) ? "image/*" : "video/*");
        sharingIntent.setPackage("com.whatsapp");
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // On scoped storage the URI comes from StatusFileUtils.getFileUri, and a null result falls
        // back to a FileProvider URI.
        Uri uri = StatusFileUtils.getFileUri(context, filePath);
        if (uri != null) {
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.pelvavex.statusdownloader.videodownloader.provider", new File(filePath)));
        }
        sharingIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(AppConstants.customShareText) ? StatusFileUtils.getAppTitle(context) : AppConstants.customShareText);
        context.startActivity(Intent.createChooser(sharingIntent, "Share"));

    }

    public static void scanAndShareWhatsapp(Context context, String filePath) {
        MediaScannerConnection.scanFile(context, new String[]{filePath}, null, (path, uri) -> shareVideoToWhatsapp(context, filePath, path, uri));
    }

    private static void shareFile(Context context, String filePath, boolean isSaved) {
        File file = new File(filePath);
        // Video is tested before image, and a file that is neither is not shared at all.
        if (FileTypes.isVideo(file)) {
            scanAndShareVideo(context, "Status Saver ", filePath, isSaved);
        } else if (FileTypes.isImage(file)) {
            scanAndShareImage(context, "Status Saver", filePath, isSaved);
        }

    }

    private static void shareStatusVideo(Context context, String filePath) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        // The type is set from the path; a path matching neither check leaves the intent without a
        // MIME type.
        if (FileTypes.isVideoPath(filePath)) {
            sharingIntent.setType("video/*");
        } else if (FileTypes.isImagePath(filePath)) {
            sharingIntent.setType("image/*");
        }
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Status Saver");
        sharingIntent.putExtra(Intent.EXTRA_TITLE, "Status Saver");
        Uri uri = StatusFileUtils.getFileUri(context, filePath);
        if (uri != null) {
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.pelvavex.statusdownloader.videodownloader.provider", new File(filePath)));
        }
        sharingIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(AppConstants.customShareText) ? StatusFileUtils.getAppTitle(context) : AppConstants.customShareText);
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        context.startActivity(Intent.createChooser(sharingIntent, "Share Video"));
    }

    public static void scanAndShareVideo(Context context, String title, String filePath, boolean isSaved) {
        MediaScannerConnection.scanFile(context, new String[]{filePath}, null, (path, uri) -> shareVideo(title, isSaved, context, filePath, path, uri));
    }

    /**
     * Runs on the executor thread. The context must be an Activity, since both the callback and
     * runOnUiThread cast it.
     */
    public static class SaveFileTask implements Runnable {

        private final Context context;
        private final String filePath;
        private final SaveCallback callback;
        public SaveFileTask(Context context, String filePath, SaveCallback callback) {
            this.context = context;
            this.filePath = filePath;
            this.callback = callback;
        }
        private void notifyCallback() {
            callback.onSaveComplete((Activity) context);
        }

        @Override
        public void run() {
            boolean scoped = FileTypes.useScopedStorage();

            // Migration runs before the copy, so the new file lands in whatever folder the
            // migration switches to.
            if (hasStoragePermission(context) && scoped && !StatusMediaAdapter.isTransferEnabled()) {
                migrateOnStart(context);
            }
            File myNewFile = null;
            FileOutputStream fo = null;

            try {
                if (filePath != null) {
                    File currentFile = new File(filePath);
                    File folder = new File(AppConstants.saveFolderPath);

                    // The mkdirs result is not checked; if the folder cannot be made, the
                    // FileOutputStream below throws FileNotFoundException, which is caught and
                    // logged.
                    folder.mkdirs();
                    String filename;
                    if (FileTypes.isImage(currentFile)) {
                        // The new name is the current epoch milliseconds plus an extension chosen
                        // by type, for example 1234567890123.jpg; the source file name is not
                        // kept.
                        filename = String.format(Locale.getDefault(), "%d.jpg", System.currentTimeMillis());
                    } else {
                        if (!FileTypes.isVideo(currentFile)) {
                            // A path that is neither image nor video returns before any file is
                            // made, so no scan and no callback follow.
                            return;
                        }
                        filename = String.format(Locale.getDefault(), "%d.mp4", System.currentTimeMillis());
                    }
                    // Assigned before the stream is opened, so when opening or copying fails
                    // below, the scan and callback at the end still run for this path.
                    myNewFile = new File(folder, filename);
                    fo = new FileOutputStream(myNewFile);

                    // Scoped storage reads through the content resolver from the status URI;
                    // otherwise the source is opened as a plain file.
                    InputStream instream = scoped
                        ? context.getContentResolver().openInputStream(StatusFileUtils.getFileUri(context, filePath))
                        : new FileInputStream(currentFile);
                    byte[] buf = new byte[1024];

                    int len = 0;
                    // The loop stops at end of stream, when read returns -1; the > 0 test also
                    // stops it on a zero-length read.
                    while ((len = Objects.requireNonNull(instream).read(buf)) > 0) {
                        fo.write(buf, 0, len);
                    }
                    instream.close();
                }
                // fo is null only when filePath was null, since every other path either returns
                // early or opens the stream.
                if (fo != null) {
                    fo.flush();
                    fo.close();
                }
            } catch (FileNotFoundException e) {
                Log.e(TAG, "File not found: " + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "Error accessing file: " + e.getMessage());
            }
            if (myNewFile != null) {
                // The scan makes the copy visible to media apps before the completion callback is
                // posted to the UI thread.
                scanMedia(context, myNewFile);
                ((Activity)context).runOnUiThread(this::notifyCallback);
            }
        }
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;
        private final ImageView saveButton;
        private final ImageView downloadButton;
        private final ImageView whatsappButton;
        /**
         * Public so that callers of getVideoHolder can reach the player of a bound row.
         */
        public final JzvdStd videoPlayer;
        private final Context context;

        public VideoViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            thumbnail = itemView.findViewById(R.id.thumbnail);
            videoPlayer = itemView.findViewById(R.id.video_player);
            saveButton = itemView.findViewById(R.id.save_image);
            whatsappButton = itemView.findViewById(R.id.repost);
            downloadButton = itemView.findViewById(R.id.download);
        }

        public void bindVideo(File file, boolean isSaved) {
            currentUri = StatusFileUtils.getFileUri(context, file.getPath());
            thumbnail.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);
            // The player is not given the content URI; it plays a temporary file that
            // DataSourceUtil copies from currentUri.
            videoPlayer.setUp(DataSourceUtil.copyUriToTempFile(context, currentUri), "");
            videoPlayer.posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Memory and disk caching are both off, so every bind loads the poster from the URI
            // again instead of reusing a cached image.
            Glide.with(context)
                    .load(currentUri)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(videoPlayer.posterImageView);

            bindButtons(context, saveButton, downloadButton, whatsappButton, videoPlayer, file.getPath(), isSaved);
        }
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;
        private final ImageView saveButton;
        private final ImageView downloadButton;
        /**
         * The shared row layout includes a player, so the image holder keeps it only to hide it
         * and to pass it to bindButtons.
         */
        private final JzvdStd videoPlayer;
        private final ImageView whatsappButton;
        private final Context context;

        public ImageViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            thumbnail = itemView.findViewById(R.id.thumbnail);
            videoPlayer = itemView.findViewById(R.id.video_player);
            saveButton = itemView.findViewById(R.id.save_image);
            whatsappButton = itemView.findViewById(R.id.repost);
            downloadButton = itemView.findViewById(R.id.download);
        }

        public void bindImage(File file, boolean isSaved) {

            currentUri = StatusFileUtils.getFileUri(context, file.getPath());
            thumbnail.setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.GONE);
            Glide.with(context)
                    .load(currentUri)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(thumbnail);

            bindButtons(context, saveButton, downloadButton, whatsappButton, videoPlayer, file.getPath(), isSaved);
        }
    }

    /**
     * Returns null for a position never bound as a video; the cast holds because only
     * VideoViewHolders are stored in videoHolders.
     */
    public VideoViewHolder getVideoHolder(int position) {
        return (VideoViewHolder) videoHolders.get(position);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    // 1 = image, 2 = video
    @Override
    public int getItemViewType(int position) {
        File file = new File((String) files.get(position));
        if (FileTypes.isImage(file)) {
            return 1;
        }
        if (FileTypes.isVideo(file)) {
            return 2;
        }
        // The default here is 0, which onCreateViewHolder rejects with IllegalArgumentException,
        // so the list must hold only image and video paths.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        File file = new File((String) files.get(position));
        // The view type is worked out again from the path on every bind; type 0 never gets here,
        // because holder creation already throws for it.
        int viewType = getItemViewType(position);

        switch (viewType) {
            case 1:
                ImageViewHolder imageHolder = (ImageViewHolder) holder;
                imageHolder.bindImage(file, isSaved);
                imageHolders.put(position, imageHolder);
                break;

            case 2:
                VideoViewHolder videoHolder = (VideoViewHolder) holder;
                videoHolder.bindVideo(file, isSaved);
                videoHolders.put(position, videoHolder);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        switch (viewType) {
            case 1:
                // Both types inflate the same row layout; the holder's bind method decides whether
                // the thumbnail or the player is shown.
                View imageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_row, parent, false);
                // Holders get the adapter's context, not the parent's; the save and download
                // handlers later cast it to Activity and FragmentActivity.
                holder = new ImageViewHolder(context, imageView);
                break;
            case 2:
                View videoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_row, parent, false);
                holder = new VideoViewHolder(context, videoView);
                break;
            default:
                throw new IllegalArgumentException("Invalid view type");
        }
        return holder;
    }


}
