/*
 * Covers the seven-day archive kept in a "Statues" folder under the app's external files
 * directory. NotificationsWorker copies new live statuses into it and drops copies older than a
 * week. StatuesTabsFragment shows the archive in gallery tabs, images on the first and videos on
 * the second. Selection, share, save failure and refresh run through those tabs and the static
 * StatusGalleryFragment.actionMode. A last case lists archived copies that are gone from the live
 * folder under day headers. Every setup stores SELECTED_WP as "WhatsApp", the source the archive
 * is tied to.
 */
package app.settings;

import static app.settings.StatusTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.pelvavex.statusdownloader.videodownloader.MyActivity.FullStatusActivity;
import com.pelvavex.statusdownloader.videodownloader.R;
import com.pelvavex.statusdownloader.videodownloader.services.NotificationsWorker;

import app.statusviewer.SevenDayOldListAdapter;
import app.util.AppConstants;
import app.util.AppPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The 7-day archive: the worker copies new statuses and prunes old copies; the tab lists them by day. */
@RunWith(RobolectricTestRunner.class)
public class StatusArchiveTest {
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static File archive(Application app) {
        return new File(app.getExternalFilesDir(null), "Statues");
    }

    private StatuesTabsFragment tabs;
    private AppCompatActivity activity;

    /**
     * Creates an empty archived file, and any missing folders, after choosing the WhatsApp source,
     * and returns the file.
     */
    private File archived(String name) throws Exception {
        Application app = legacyStorage();
        AppPreferences.getInstance(app).putString("SELECTED_WP", "WhatsApp");
        File f = new File(archive(app), name);
        f.getParentFile().mkdirs();
        f.createNewFile();
        return f;
    }

    private void showTabs() {
        // The static action mode is cleared so a selection from an earlier case cannot receive
        // this one's menu actions.
        StatusGalleryFragment.actionMode = null;
        tabs = new StatuesTabsFragment();
        activity = host(tabs);
    }

    private StatusGalleryFragment tab(int index) {
        // Tab pages are found in the child fragment manager by the tag "f" followed by their
        // index.
        return (StatusGalleryFragment) tabs.getChildFragmentManager().findFragmentByTag("f" + index);
    }

    private RecyclerView grid(int index) {
        return tab(index).requireView().findViewById(R.id.gallery_recycler);
    }

    /** Long-presses the only image, then the only video, on their tabs. */
    private View selectInBothTabs() throws Exception {
        archived("a.jpg");
        archived("b.mp4");
        showTabs();
        // Tab 0 must show the one image and tab 1 the one video before anything is pressed.
        waitFor(() -> grid(0).getChildCount() == 1 && grid(1).getChildCount() == 1);
        // The image is long-pressed first and the video second, so the static action mode ends up
        // started by the second tab.
        grid(0).getChildAt(0).findViewById(R.id.click_area).performLongClick();
        View video = grid(1).getChildAt(0).findViewById(R.id.click_area);
        video.performLongClick();
        return video;
    }

    @Test
    public void theSecondTabsLongPressActsOnItsOwnSelection() throws Exception {
        selectInBothTabs();
        StatusGalleryFragment.actionMode.getMenu().performIdentifierAction(R.id.menu_item_share, 0);
        ArrayList<Uri> shared = shadowOf(activity).getNextStartedActivity().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, shared.size());
        // Only the video may be shared, so the menu acts on the second tab's selection rather than
        // on both.
        assertTrue(shared.get(0).getPath().endsWith("b.mp4"));
    }

    @Test
    public void tapsInTheSecondTabEndItsSelectionThenOpenTheViewer() throws Exception {
        View video = selectInBothTabs();
        // The first tap clears the video's selection, and only the second one opens
        // FullStatusActivity.
        video.performClick();
        video.performClick();
        assertEquals(FullStatusActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCopyThatFailsIsNotReportedAsSaved() throws Exception {
        File shown = archived("a.jpg");
        AppConstants.saveFolderPath = new File(Environment.getExternalStorageDirectory(), "Pictures/Status Saver").getPath();
        showTabs();
        waitFor(() -> grid(0).getChildCount() == 1);
        grid(0).getChildAt(0).findViewById(R.id.click_area).performLongClick();
        // The file is removed after it is selected, so the save has nothing to copy.
        shown.delete();
        StatusGalleryFragment.actionMode.getMenu().performIdentifierAction(R.id.menu_item_save, 0);
        // The result arrives off the main thread, so the case waits for any toast and then
        // requires save_failed.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshShowsAnEmptiedThenARefilledArchive() throws Exception {
        File shown = archived("a.jpg");
        showTabs();
        RecyclerView grid = grid(0);
        View empty = tab(0).requireView().findViewById(R.id.gallery_empty);
        waitFor(() -> grid.getAdapter() != null);
        shown.delete();
        // onRefresh is called directly to reload the tab without a swipe.
        tab(0).onRefresh();
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, grid.getAdapter().getItemCount());
        archived("b.jpg");
        tab(0).onRefresh();
        // After a file reappears, a second refresh must hide the empty view again.
        waitFor(() -> empty.getVisibility() == View.GONE);
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void workerCopiesNewStatusesAndDropsWeekOldCopies() throws Exception {
        Application app = legacyStorage();
        AppPreferences.getInstance(app).putString("SELECTED_WP", "WhatsApp");
        file(WHATSAPP, "fresh.jpg", System.currentTimeMillis());
        File stale = new File(archive(app), "stale.jpg");
        stale.getParentFile().mkdirs();
        stale.createNewFile();
        // Nine days old puts the copy past the seven-day window, so the worker must remove it.
        stale.setLastModified(System.currentTimeMillis() - 9 * DAY);

        // Parameters are built by hand with a random id, no input data or tags, and Runnable::run
        // as executor, so doWork can be called outside WorkManager.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, List.of(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
        assertEquals(ListenableWorker.Result.success(), new NotificationsWorker(app, params).doWork());
        File copy = new File(archive(app), "fresh.jpg");
        // The copy and the pruning are awaited together in case either finishes after doWork
        // returns.
        waitFor(() -> copy.exists() && !stale.exists());
        assertTrue(copy.exists());
        assertFalse(stale.exists());
    }

    @Test
    public void listsArchivedCopiesGoneFromTheLiveFolderUnderDayHeaders() throws Exception {
        Application app = legacyStorage();
        AppPreferences.getInstance(app).putString("SELECTED_WP", "WhatsApp");
        long now = System.currentTimeMillis();
        file(WHATSAPP, "live.jpg", now);
        File gone = new File(archive(app), "gone.jpg");
        gone.getParentFile().mkdirs();
        gone.createNewFile();
        // The file is dated two days back, and the header expected below is "2" joined with
        // downloadOlderThan7days.
        gone.setLastModified(now - 2 * DAY);
        // live.jpg is both live and archived; it must be left out because only copies missing from
        // the live folder are listed.
        new File(archive(app), "live.jpg").createNewFile();

        AppCompatActivity activity = host(new StatuesTabsFragment());
        RecyclerView grid = activity.findViewById(R.id.gallery_recycler);
        waitFor(() -> grid.getAdapter() != null);
        List items = ((SevenDayOldListAdapter) grid.getAdapter()).items;
        // The adapter's items mix header strings and files: one header, then the file it covers.
        assertEquals(List.of("2" + activity.getString(R.string.downloadOlderThan7days), gone), items);
    }
}
