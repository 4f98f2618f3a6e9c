package app.settings;

import static app.settings.StatusTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.pelvavex.statusdownloader.videodownloader.R;
import com.pelvavex.statusdownloader.videodownloader.services.NotificationsWorker;

import app.statusviewer.SevenDayOldListAdapter;
import app.util.AppPreferences;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 7-day archive: the worker copies new statuses and prunes old copies; the tab lists them by day. */
@RunWith(RobolectricTestRunner.class)
public class StatusArchiveTest {
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static File archive(Application app) {
        return new File(app.getExternalFilesDir(null), "Statues");
    }

    @Test
    public void workerCopiesNewStatusesAndDropsWeekOldCopies() throws Exception {
        Application app = legacyStorage();
        AppPreferences.getInstance(app).putString("SELECTED_WP", "WhatsApp");
        file(WHATSAPP, "fresh.jpg", System.currentTimeMillis());
        File stale = new File(archive(app), "stale.jpg");
        stale.getParentFile().mkdirs();
        stale.createNewFile();
        stale.setLastModified(System.currentTimeMillis() - 9 * DAY);

        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, List.of(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
        assertEquals(ListenableWorker.Result.success(), new NotificationsWorker(app, params).doWork());
        File copy = new File(archive(app), "fresh.jpg");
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
        gone.setLastModified(now - 2 * DAY);
        new File(archive(app), "live.jpg").createNewFile();

        AppCompatActivity activity = host(new StatuesTabsFragment());
        RecyclerView grid = activity.findViewById(R.id.gallery_recycler);
        waitFor(() -> grid.getAdapter() != null);
        List items = ((SevenDayOldListAdapter) grid.getAdapter()).items;
        assertEquals(List.of("2" + activity.getString(R.string.downloadOlderThan7days), gone), items);
    }
}
