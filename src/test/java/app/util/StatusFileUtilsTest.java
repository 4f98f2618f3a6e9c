/*
 * Tests StatusFileUtils against fake content providers and Robolectric storage: remote config
 * flags read from a file, the status archive, a MediaStore id lookup and the rating dialog.
 * StatusDocuments answers document-tree queries over a real folder, so the archive code reads
 * statuses through the storage access framework. MediaFiles returns one fixed id. Remote config is
 * reset to an empty file after every test, so a flag set in one test does not carry into another.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.widget.RatingBar;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelvavex.statusdownloader.videodownloader.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StatusFileUtilsTest {
    /**
     * The status folder relative to the storage root. It names both the folder the test lays out
     * and the document ids StatusDocuments returns.
     */
    private static final String KEY = "Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
    private final Application app = RuntimeEnvironment.getApplication();

    /** The system's external-storage documents provider, over the status folder the test lays out. */
    public static class StatusDocuments extends ContentProvider {
        /**
         * The test sets this before building the provider, and query lists it on every children
         * request.
         */
        static File folder;

        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // A URI ending in /children lists every file in the folder. Any other URI is a single
            // document, named by the last part of its id.
            String[] names = uri.getPath().endsWith("/children") ? folder.list() : new String[]{new File(DocumentsContract.getDocumentId(uri)).getName()};
            for (String name : names) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Every column gets the bare name except the document id. That becomes
                    // primary: plus KEY and the name, for example primary:KEY/new.jpg, which is
                    // the form the input streams are registered under.
                    row[i] = projection[i].equals(DocumentsContract.Document.COLUMN_DOCUMENT_ID) ? "primary:" + KEY + "/" + name : name;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** MediaStore's files table, with one row for any path; it keeps the cursor it hands out. */
    public static class MediaFiles extends ContentProvider {
        /**
         * Static so the test can check, after the lookup, that the code closed the cursor it got.
         */
        static MatrixCursor cursor;

        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            cursor = new MatrixCursor(projection);
            // One row with one value, 7. The caller's projection must have exactly one column,
            // since MatrixCursor rejects a row of any other length.
            cursor.addRow(new Object[]{"7"});
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @After
    public void clearRemoteConfig() throws IOException {
        // An empty JSON object clears every value, and fetchAndActivate then loads it for the next
        // test.
        Files.write(new File(app.getFilesDir(), "remote_config.json").toPath(), "{}".getBytes());
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    @Test
    public void remoteConfigFileReachesTheQuizFlag() throws IOException {
        assertFalse(StatusFileUtils.isQuizTwizEnabled(app));
        Files.write(new File(app.getFilesDir(), "remote_config.json").toPath(), "{\"quiz_twiz\": true}".getBytes());
        assertTrue(FirebaseRemoteConfig.getInstance().fetchAndActivate().isSuccessful());
        assertTrue(StatusFileUtils.isQuizTwizEnabled(app));
        // A key missing from the file reads as 0, the default for longs.
        assertEquals(0L, FirebaseRemoteConfig.getInstance().getLong("app_rater_days_until_prompt"));
    }

    @Test
    public void archiveCopiesNewStatusesAndDropsCopiesOlderThanSevenDays() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File live = new File(Environment.getExternalStorageDirectory(), KEY);
        live.mkdirs();
        new File(live, "new.jpg").createNewFile();
        // No stream is registered for this one, so opening it fails as an unreadable status does.
        new File(live, "unreadable.jpg").createNewFile();
        StatusDocuments.folder = live;
        // Registered under the external storage documents authority, so document URIs built for
        // the tree resolve to this provider.
        Robolectric.buildContentProvider(StatusDocuments.class).create("com.android.externalstorage.documents");
        Uri tree = Uri.parse(StatusFileUtils.toSafTreeUriPath("/" + KEY + "/"));
        // Holds a persisted read grant on the tree, as the app would after the user picks the
        // folder.
        app.getContentResolver().takePersistableUriPermission(tree, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Only new.jpg gets a stream, keyed by its document URI under the tree.
        shadowOf(app.getContentResolver()).registerInputStream(DocumentsContract.buildDocumentUriUsingTree(tree, "primary:" + KEY + "/new.jpg"),
                new ByteArrayInputStream("fresh status".getBytes()));

        File archive = new File(app.getExternalFilesDir(null), "Statues");
        archive.mkdirs();
        File old = new File(archive, "old.jpg");
        File recent = new File(archive, "recent.jpg");
        write(old, "x");
        write(recent, "y");
        // One day is 86,400,000 ms. Against the seven-day limit, old is 9 days back and must go,
        // while recent is 2 days back and stays.
        long day = 24L * 60 * 60 * 1000;
        old.setLastModified(System.currentTimeMillis() - 9 * day);
        recent.setLastModified(System.currentTimeMillis() - 2 * day);

        StatusFileUtils.deleteOldStatuses(app);

        assertEquals("fresh status", new String(Files.readAllBytes(new File(archive, "new.jpg").toPath())));
        // Opening unreadable.jpg fails, and no empty copy of it may be left in the archive.
        assertFalse(new File(archive, "unreadable.jpg").exists());
        assertFalse(old.exists());
        assertTrue(recent.exists());
    }

    @Test
    public void mediaUriLookupClosesItsCursor() {
        Robolectric.buildContentProvider(MediaFiles.class).create("media");
        // The id from the cursor's single row becomes the last segment of the image content URI.
        assertEquals("content://media/external/images/media/7", StatusFileUtils.getMediaUriFromPath("/sdcard/a.jpg", app).toString());
        assertTrue(MediaFiles.cursor.isClosed());
    }

    @Test
    public void lowRatingOpensMailAndMarksTheReviewGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Three stars is a low rating. It sends the user to mail and still records the review as
        // given.
        rate(activity, 3);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@app.example", mail.getData().getSchemeSpecificPart());
        assertTrue(AppPreferences.getInstance(activity).getBoolean("IS_REVIEW_GIVEN", false));
    }

    @Test
    public void highRatingGoesToThePlayReview() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        rate(activity, 5);
        // Runs the review flow's queued callbacks, so its failure path can start the store
        // listing.
        ShadowLooper.idleMainLooper();
        // Without the Play Store here the review flow fails, and the store listing opens.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
    }

    private static void rate(Activity activity, int stars) {
        StatusFileUtils.showRatingDialog(activity);
        RatingBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.rating_bar);
        bar.setRating(stars);
        // Setting the rating already closes the dialog, so rate checks that it is no longer
        // showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static void write(File file, String text) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes());
        }
    }
}
