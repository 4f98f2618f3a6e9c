/*
 * Works on StatusListFragment showing WhatsApp image statuses. Setup creates two images, hosts the
 * page with TITLE and INDEX arguments, waits for both cells, and long-presses both so the action
 * mode starts with two selected. The cases then drive the static actionMode menu to save, share or
 * delete. They also check the message after a failed copy, that a save finishes after the page is
 * removed, and that a second tab acts only on its own selection. A save is treated as finished
 * once actionMode is back to null.
 */
package app.settings;

import static app.settings.StatusTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvavex.statusdownloader.videodownloader.R;

import app.statusviewer.StatusAdapter;
import app.util.AppConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Long press on live statuses, then save, share or delete them from the action mode. */
@RunWith(RobolectricTestRunner.class)
public class StatusActionModeTest {
    private File older;
    private File newer;
    private AppCompatActivity activity;
    private StatusListFragment page;
    private RecyclerView grid;

    @Before
    public void showImagesWithTwoSelected() throws Exception {
        legacyStorage();
        // actionMode is static and outlives a case, so it is cleared before the page is built.
        StatusListFragment.actionMode = null;
        older = file(WHATSAPP, "older.jpg", 1_000_000);
        newer = file(WHATSAPP, "newer.jpg", 2_000_000);
        page = new StatusListFragment();
        Bundle args = new Bundle();
        args.putString("TITLE", "WhatsApp");
        // Index 0 shows the .jpg files here; the page given index 1 in
        // aSecondTabActsOnItsOwnSelection lists only the .mp4.
        args.putInt("INDEX", 0);
        page.setArguments(args);
        activity = host(page);
        grid = activity.findViewById(R.id.rv);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 2);
        // Both cells are long-pressed so that two statuses are selected when each case starts.
        grid.getChildAt(0).performLongClick();
        grid.getChildAt(1).performLongClick();
    }

    private void choose(int item) {
        // performIdentifierAction calls the menu item's handler directly, and idle then drains the
        // UI work it posts.
        StatusListFragment.actionMode.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    @Test
    public void selectedCellsShowTheirCheckMarkUnderTheirButtons() {
        // The redraw that the long presses posted must run before selection marks can be seen.
        idle();
        for (int i = 0; i < 2; i++) {
            View cell = grid.findViewHolderForAdapterPosition(i).itemView;
            assertTrue(cell.findViewById(R.id.iv_selection).isShown());
            View buttons = (View) cell.findViewById(R.id.imageSaveFile).getParent();
            // The save button's container must sit above cardCheck on the Z axis, so the check
            // mark is drawn beneath the buttons.
            assertTrue(buttons.getZ() > cell.findViewById(R.id.cardCheck).getZ());
        }
    }

    @Test
    public void savesTheSelectedStatusesUnderTheirNames() throws Exception {
        File saveDir = new File(Environment.getExternalStorageDirectory(), "Pictures/Status Saver");
        AppConstants.saveFolderPath = saveDir.getPath();
        choose(R.id.menu_item_save);
        waitFor(() -> StatusListFragment.actionMode == null);
        // Copies keep their source names inside the save folder.
        assertTrue(new File(saveDir, "older.jpg").exists());
        assertTrue(new File(saveDir, "newer.jpg").exists());
    }

    @Test
    public void aCopyThatFailsIsNotReportedAsSaved() throws Exception {
        AppConstants.saveFolderPath = new File(Environment.getExternalStorageDirectory(), "Pictures/Status Saver").getPath();
        // Deleting one source makes its copy fail; one failure out of two must give save_failed,
        // not a success message.
        older.delete();
        choose(R.id.menu_item_save);
        waitFor(() -> StatusListFragment.actionMode == null);
        assertEquals(activity.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // A second round with one selection runs StatusSaveTask straight on the page and must
        // report the same failure.
        grid.getChildAt(1).performLongClick();
        new StatusSaveTask(page).execute();
        waitFor(() -> StatusListFragment.actionMode == null);
        assertEquals(activity.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingWhileSavingStillSaves() throws Exception {
        File saveDir = new File(Environment.getExternalStorageDirectory(), "Pictures/Status Saver");
        AppConstants.saveFolderPath = saveDir.getPath();
        StatusListFragment.actionMode.getMenu().performIdentifierAction(R.id.menu_item_save, 0);
        // The page is removed right after the save starts; the copy must still be written.
        activity.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        waitFor(() -> StatusListFragment.actionMode == null);
        assertTrue(new File(saveDir, "newer.jpg").exists());
    }

    @Test
    public void aSecondTabActsOnItsOwnSelection() throws Exception {
        file(WHATSAPP, "clip.mp4", 1_500_000);
        StatusListFragment videos = new StatusListFragment();
        Bundle args = new Bundle();
        args.putString("TITLE", "WhatsApp");
        args.putInt("INDEX", 1);
        videos.setArguments(args);
        // The video page is added to the same activity while both images stay selected on the
        // first page.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, videos).commitNow();
        RecyclerView videoGrid = videos.requireView().findViewById(R.id.rv);
        waitFor(() -> videoGrid.getChildCount() == 1);
        videoGrid.getChildAt(0).performLongClick();
        choose(R.id.menu_item_share);
        ArrayList<Uri> streams = shadowOf(activity).getNextStartedActivity().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Only the video may be shared, which shows the action mode acts on the page that started
        // it last.
        assertEquals(1, streams.size());
        assertTrue(streams.get(0).getPath().endsWith("clip.mp4"));
    }

    @Test
    public void sharesContentUris() {
        choose(R.id.menu_item_share);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        // Two selected files go out as one ACTION_SEND_MULTIPLE intent with two streams.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        ArrayList<Uri> streams = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        for (Uri uri : streams) {
            assertEquals("content", uri.getScheme());
        }
    }

    @Test
    public void deletesTheSelectedStatuses() throws Exception {
        // kept.jpg is added after the list loaded, so finding it as the only item after deletion
        // shows the list is read again from disk.
        file(WHATSAPP, "kept.jpg", 500_000);
        choose(R.id.menu_item_delete);
        // Deletion runs only after the alert's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ((StatusAdapter) grid.getAdapter()).items.size() == 1);
        assertFalse(older.exists());
        assertFalse(newer.exists());
        assertEquals("kept.jpg", ((File) ((StatusAdapter) grid.getAdapter()).items.get(0)).getName());
    }
}
