package app.settings;

import static app.settings.StatusTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvavex.statusdownloader.videodownloader.MyActivity.FullStatusVideoActivity;
import com.pelvavex.statusdownloader.videodownloader.R;

import app.statusviewer.DownloadedFilesAdapter;
import app.util.AppConstants;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Home's saved-files page: lists the save folder newest first, opens and deletes. */
@RunWith(RobolectricTestRunner.class)
public class SavedFilesTest {
    @Test
    public void listsOpensAndDeletesSavedFiles() throws Exception {
        legacyStorage();
        StatusFilesFragment.actionMode = null;
        String folder = "Pictures/Status Saver";
        AppConstants.emptyValue = new File(Environment.getExternalStorageDirectory(), folder).getPath();
        File older = file(folder, "older.jpg", 1_000_000);
        File newer = file(folder, "newer.mp4", 2_000_000);

        AppCompatActivity activity = host(new StatusFilesFragment());
        RecyclerView grid = activity.findViewById(R.id.files_recycler);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 2);
        assertEquals(List.of(newer, older), ((DownloadedFilesAdapter) grid.getAdapter()).files);

        grid.getChildAt(0).findViewById(R.id.img_main).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullStatusVideoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(newer.getPath(), opened.getStringExtra("FILE_PATH"));
        FullStatusVideoActivity viewer = Robolectric.buildActivity(FullStatusVideoActivity.class,
                new Intent(opened).putExtra("FILE_PATH", older.getPath())).setup().get();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.photoView).getVisibility());

        grid.getChildAt(1).findViewById(R.id.img_main).performLongClick();
        StatusFilesFragment.actionMode.getMenu().performIdentifierAction(R.id.menu_item_delete, 0);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositive).performClick();
        waitFor(() -> ((DownloadedFilesAdapter) grid.getAdapter()).files.size() == 1);
        assertFalse(older.exists());
        assertEquals(List.of(newer), ((DownloadedFilesAdapter) grid.getAdapter()).files);
    }
}
