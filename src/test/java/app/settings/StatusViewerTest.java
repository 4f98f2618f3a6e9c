/*
 * Robolectric tests that open the full-screen status viewer and the audio player with the intent
 * extras the status grid sends, then drive their buttons. Each test calls legacyStorage, lays out
 * status files with file, and may raise SDK_INT to 30 to take the scoped-storage branch. Saves
 * finish off the main thread, so each test waits for a sign that the save is done: a file in the
 * save folder, a preference flag or the success toast.
 */
package app.settings;

import static app.settings.StatusTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.jzvd.JzvdStd;

import com.pelvavex.statusdownloader.videodownloader.MyActivity.AudioActivity;
import com.pelvavex.statusdownloader.videodownloader.MyActivity.FullStatusActivity;
import com.pelvavex.statusdownloader.videodownloader.R;

import app.util.AppConstants;
import app.util.AppPreferences;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The full-screen viewer and the audio player, opened as the status grid opens them. */
@RunWith(RobolectricTestRunner.class)
public class StatusViewerTest {
    /**
     * Builds the launch intent with every file path in order and the first file as the shown item.
     * At least one file is needed, because paths.get(0) throws on an empty list.
     */
    private static Intent open(Class<?> screen, File... files) {
        ArrayList<String> paths = new ArrayList<>();
        for (File f : files) paths.add(f.getPath());
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putStringArrayListExtra("FILES_LIST", paths).putExtra("POSITION", 0)
                .putExtra("PATH", paths.get(0)).putExtra("IS_OLDER", false).putExtra("IS_URI", false);
    }

    @Test
    public void pagesWithNextAndPrevAndSavesTheShownPage() throws Exception {
        // The viewer reads the stored language at start, and the locale assertion below checks
        // that it was applied.
        AppPreferences.getInstance(legacyStorage()).putString("selected_language", "fr");
        File saveDir = new File(Environment.getExternalStorageDirectory(), "Pictures/Status Saver");
        // The viewer saves into the global save folder path, so each test sets its own folder
        // first.
        AppConstants.saveFolderPath = saveDir.getPath();
        // The pager shows files in the order the intent lists them, so the image is page 0 and the
        // video is page 1.
        File first = file(WHATSAPP, "a.jpg", 2_000);
        File second = file(WHATSAPP, "b.mp4", 1_000);
        FullStatusActivity activity = Robolectric.buildActivity(FullStatusActivity.class, open(FullStatusActivity.class, first, second)).setup().get();
        idle();
        ViewPager2 pager = activity.findViewById(R.id.view_pager_status);
        assertEquals("fr", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The first page has no previous page, so its button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_previous).getVisibility());

        activity.findViewById(R.id.btn_next).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        // The ViewPager2's only child is its RecyclerView, so a page's views are reached through
        // the view holder at that adapter position.
        JzvdStd player = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.video_player);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertTrue(player.jzDataSource != null);
        // Page 1 is the last of two pages, so the next button is now hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_next).getVisibility());
        activity.findViewById(R.id.btn_previous).performClick();
        idle();
        assertEquals(0, pager.getCurrentItem());

        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        // The copy runs off the main thread, so the test waits until exactly one file appears in
        // the save folder.
        pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.download).performClick();
        waitFor(() -> saveDir.list() != null && saveDir.list().length == 1);
        assertTrue(saveDir.list()[0].endsWith(".jpg"));
    }

    /** Shows one image in the viewer on scoped storage, as a saved file or as a live status. */
    private static View scopedImagePage(boolean saved) throws Exception {
        // legacyStorage sets SDK_INT to 28, so the raise to 30 must come after it.
        legacyStorage();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        File image = file(WHATSAPP, "a.jpg", 1_000);
        // The saved flag goes into IS_OLDER and overrides the false that open puts there.
        FullStatusActivity activity = Robolectric.buildActivity(FullStatusActivity.class,
                open(FullStatusActivity.class, image).putExtra("IS_OLDER", saved)).setup().get();
        idle();
        RecyclerView pages = (RecyclerView) ((ViewPager2) activity.findViewById(R.id.view_pager_status)).getChildAt(0);
        return pages.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void savingKeepsAWritableSaveFolderOnScopedStorage() throws Exception {
        File saveDir = new File(Environment.getExternalStorageDirectory(), "DCIM/Saved");
        saveDir.mkdirs();
        AppConstants.saveFolderPath = saveDir.getPath();
        View page = scopedImagePage(true);
        page.findViewById(R.id.download).performClick();
        AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        // The test waits for TRANSFER to turn true as the sign the save is done. The save folder
        // path must then still be the one set above.
        waitFor(() -> prefs.getBoolean("TRANSFER", false));
        assertEquals(saveDir.getPath(), AppConstants.saveFolderPath);
    }

    @Test
    public void repostsAnImageAsAnImage() throws Exception {
        View page = scopedImagePage(false);
        page.findViewById(R.id.repost).performClick();
        // Repost starts a chooser. Its wrapped intent carries the MIME type, which must be an
        // image type for a jpg.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("image/*", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
    }

    @Test
    public void savesTheSwipedToStatusOnceStorageIsGranted() throws Exception {
        Application app = legacyStorage();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        // With write access denied on API 30, tapping download asks for permission instead of
        // saving at once.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File saveDir = new File(Environment.getExternalStorageDirectory(), "Pictures/Status Saver");
        AppConstants.saveFolderPath = saveDir.getPath();
        FullStatusActivity activity = Robolectric.buildActivity(FullStatusActivity.class,
                open(FullStatusActivity.class, file(WHATSAPP, "a.jpg", 2_000), file(WHATSAPP, "b.mp4", 1_000))).setup().get();
        idle();
        activity.findViewById(R.id.btn_next).performClick();
        idle();
        ViewPager2 pager = activity.findViewById(R.id.view_pager_status);
        ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.download).performClick();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission result is delivered by hand with request code 202. It comes after the
        // grant, so any permission check inside the callback passes.
        activity.onRequestPermissionsResult(202, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> saveDir.list() != null && saveDir.list().length == 1);
        // The saved file is the video on page 1, not the image shown at start, so the pending save
        // follows the page that was tapped.
        assertTrue(saveDir.list()[0].endsWith(".mp4"));
    }

    @Test
    public void audioSavesTheShownTrackIntoDownloads() throws Exception {
        legacyStorage();
        File song = file(WHATSAPP, "voice.mp3", 1_000);
        // Gives the shadow MediaPlayer a 3000 ms length for the first track so it can prepare that
        // track.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(song)),
                new ShadowMediaPlayer.MediaInfo(3_000, 0));
        AudioActivity activity = Robolectric.buildActivity(AudioActivity.class, open(AudioActivity.class, song, file(WHATSAPP, "next.mp3", 500))
                .putExtra("IS_FROM_DOWNLOAD", false)).setup().get();
        idle();
        // Next moves to next.mp3, so the save that follows must copy the second track.
        activity.findViewById(R.id.nextIconView).performClick();
        activity.findViewById(R.id.save_btn).performClick();
        // Audio goes to a folder named after the app under the public Downloads directory, not to
        // the save folder.
        File downloads = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                activity.getString(R.string.app_name));
        // The test waits for the success toast as the sign that the background copy finished.
        waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.file_saved_successfully)));
        assertTrue(downloads.list()[0].endsWith(".mp3"));
        // file writes each file's name as its content, so reading next.mp3 back proves which track
        // was copied.
        assertEquals("next.mp3", new String(Files.readAllBytes(downloads.listFiles()[0].toPath())));
    }

    @Test
    public void audioSaveOnScopedStorageKeepsAWritableSaveFolder() throws Exception {
        legacyStorage();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        File saveDir = new File(Environment.getExternalStorageDirectory(), "Music/Saved");
        saveDir.mkdirs();
        AppConstants.saveFolderPath = saveDir.getPath();
        AudioActivity activity = Robolectric.buildActivity(AudioActivity.class, open(AudioActivity.class, file(WHATSAPP, "voice.mp3", 1_000))).setup().get();
        activity.findViewById(R.id.save_btn).performClick();
        // This is checked right after the click: the save must not have replaced the writable
        // folder set above.
        assertEquals(saveDir.getPath(), AppConstants.saveFolderPath);
    }

    @Test
    public void leavingTheAudioScreenAtOnceIsNoCrash() throws Exception {
        legacyStorage();
        // Runs the whole lifecycle at once, before any playback callback can run. The idle then
        // drains a second of pending main-thread work, which must not throw on the destroyed
        // screen.
        Robolectric.buildActivity(AudioActivity.class, open(AudioActivity.class, file(WHATSAPP, "voice.mp3", 1_000))).setup().pause().stop().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
