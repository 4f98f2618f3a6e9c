/*
 * Drives StatusFilesFragment, the saved-files page, against real files in Robolectric's external
 * storage, using the StatusTestSupport helpers legacyStorage, file, host, waitFor and idle. The
 * cases cover four things: listing newest first and opening a file in FullStatusVideoActivity,
 * deleting through the action mode and a confirm dialog, sharing a held-press selection as content
 * URIs, and keeping a chosen save folder when the SDK level is 30. A last case checks which
 * permission results send the user to settings. StatusFilesFragment.actionMode and
 * AppConstants.saveFolderPath are static and outlive a single case, so each case sets them first.
 */
package app.settings;

import static app.settings.StatusTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvavex.statusdownloader.videodownloader.MyActivity.FullStatusVideoActivity;
import com.pelvavex.statusdownloader.videodownloader.R;

import app.statusviewer.DownloadedFilesAdapter;
import app.util.AppConstants;
import app.util.AppPreferences;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Home's saved-files page: lists the save folder newest first, opens and deletes. */
@RunWith(RobolectricTestRunner.class)
public class SavedFilesTest {
    @Test
    public void listsOpensAndDeletesSavedFiles() throws Exception {
        legacyStorage();
        // The action mode is static; clearing it keeps one left by an earlier case from receiving
        // this case's menu actions.
        StatusFilesFragment.actionMode = null;
        String folder = "Pictures/Status Saver";
        AppConstants.saveFolderPath = new File(Environment.getExternalStorageDirectory(), folder).getPath();
        // The third argument sets the order: the list is expected to put the file given 2_000_000
        // ahead of the one given 1_000_000.
        File older = file(folder, "older.jpg", 1_000_000);
        File newer = file(folder, "newer.mp4", 2_000_000);

        AppCompatActivity activity = host(new StatusFilesFragment());
        RecyclerView grid = activity.findViewById(R.id.files_recycler);
        // The folder is read off the main thread, so the grid is polled until the adapter exists
        // and both cells are bound.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 2);
        assertEquals(List.of(newer, older), ((DownloadedFilesAdapter) grid.getAdapter()).files);

        grid.getChildAt(0).findViewById(R.id.img_main).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullStatusVideoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(newer.getPath(), opened.getStringExtra("FILE_PATH"));
        // The viewer is launched from the captured intent with its path swapped to the .jpg,
        // showing that an image path shows photoView even in the video activity.
        FullStatusVideoActivity viewer = Robolectric.buildActivity(FullStatusVideoActivity.class,
                new Intent(opened).putExtra("FILE_PATH", older.getPath())).setup().get();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.photoView).getVisibility());

        // Cell 1 holds the older file, because the list is newest first; a long press starts the
        // action mode with it selected.
        grid.getChildAt(1).findViewById(R.id.img_main).performLongClick();
        StatusFilesFragment.actionMode.getMenu().performIdentifierAction(R.id.menu_item_delete, 0);
        idle();
        // Deleting takes effect only after the dialog's positive button, and the list is then
        // reloaded down to one file.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositive).performClick();
        waitFor(() -> ((DownloadedFilesAdapter) grid.getAdapter()).files.size() == 1);
        assertFalse(older.exists());
        assertEquals(List.of(newer), ((DownloadedFilesAdapter) grid.getAdapter()).files);
    }

    @Test
    public void aHeldPressSelectsAFileThatSharesAsContent() throws Exception {
        legacyStorage();
        StatusFilesFragment.actionMode = null;
        String folder = "Pictures/Status Saver";
        AppConstants.saveFolderPath = new File(Environment.getExternalStorageDirectory(), folder).getPath();
        file(folder, "saved.jpg", 1_000_000);
        AppCompatActivity activity = host(new StatusFilesFragment());
        RecyclerView grid = activity.findViewById(R.id.files_recycler);
        waitFor(() -> grid.getChildCount() == 1);
        View cell = grid.getChildAt(0).findViewById(R.id.img_main);
        // A real held press is simulated: DOWN, then one second of main-looper time, then UP at
        // 1000 ms. This exercises the view's own long-press timeout instead of performLongClick.
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        cell.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        StatusFilesFragment.actionMode.getMenu().performIdentifierAction(R.id.menu_item_share, 0);
        // The share intent carries its files in EXTRA_STREAM, and the first one must use the
        // content scheme, not a raw file path.
        ArrayList<Uri> shared = shadowOf(activity).getNextStartedActivity().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.get(0).getScheme());
    }

    @Test
    public void keepsAWritableSaveFolderOnScopedStorage() throws Exception {
        AppPreferences prefs = AppPreferences.getInstance(legacyStorage());
        // SDK_INT is forced to 30 after legacyStorage, and the folder is created first so it
        // exists and can be written to.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Saved");
        folder.mkdirs();
        AppConstants.saveFolderPath = folder.getPath();
        host(new StatusFilesFragment());
        // The TRANSFER preference turning true marks the fragment's storage pass as done; the save
        // folder path must be unchanged afterwards.
        waitFor(() -> prefs.getBoolean("TRANSFER", false));
        assertEquals(folder.getPath(), AppConstants.saveFolderPath);
    }

    @Test
    public void opensSettingsOnlyWhenARequestedPermissionIsDenied() {
        legacyStorage();
        StatusFilesFragment page = new StatusFilesFragment();
        AppCompatActivity activity = host(page);
        // Request code 12 with every permission granted must start no activity.
        page.onRequestPermissionsResult(12, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        // One denial among mixed results is enough to open the app-details settings screen.
        page.onRequestPermissionsResult(12, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
