/*
 * Robolectric tests that drive the VidInn video-status screens against a local VidInnServer
 * started fresh for each test. setUp points SharedPref at that server, turns autoplay off and
 * grants the notification permission, so every test starts from the same settings. Most tests open
 * the player through openPlayer, which fetches a feed page over HTTP, puts it into the static
 * AppConstants list and position, and then builds the activity. Effects that arrive later, such as
 * server counters, database rows and started intents, are polled with waitFor, which runs the
 * paused main looper between checks. counter and get read the server's JSON API directly, apart
 * from the app.
 */
package com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.activities.ActivityNotificationDetail;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.activities.ActivityRedirect;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.activities.ActivitySearch;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.activities.ActivitySettings;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.activities.ActivityVideoStatusDetail;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.activities.VidInnMainActivity;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.databases.prefs.SharedPref;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.fragments.FragmentTabLayout;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.Menu;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.VideoStatus;
import com.pelvavex.statusdownloader.videodownloader.MyActivity.WebViewActivity;
import com.pelvavex.statusdownloader.videodownloader.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.util.AndroidUtils;
import app.util.AppConstants;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import database.DatabaseHelper;
import retrofit2.Retrofit;
import server.VidInnServer;

@RunWith(RobolectricTestRunner.class)
public class VidInnPlayerTest {

    private VidInnServer server;
    private SharedPref prefs;

    @Before
    public void setUp() throws Exception {
        // Retrofit picks its platform once, from the VM name: as on a device, replies come back on
        // the main looper.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        // The builder is created only so that the one-time platform choice happens while the
        // property reads Dalvik. The real VM name is restored on the next line.
        new Retrofit.Builder();
        System.setProperty("java.vm.name", vm);
        // Every URL in these tests is built from server.baseUrl(), so no test depends on a fixed
        // port.
        server = VidInnServer.start(0, VidInnServer.DEFAULT_CATALOG);
        // These preferences are written before any activity is built, so the app reads this base
        // URL and autoplay setting when it starts.
        prefs = new SharedPref(RuntimeEnvironment.getApplication());
        prefs.setBaseUrl(server.baseUrl());
        // With autoplay off, player pages stay in STATE_NORMAL unless a test turns it back on, as
        // autoplayFollowsTheSetting does.
        prefs.setAutoPlay(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void tearDown() {
        // Stopping here pairs with the start in setUp, so each test gets its own server instance.
        server.stop();
    }

    @Test
    public void playerOpensAtTheTappedItemCountsTheViewAndSwipesToTheNext() throws Exception {
        // The baseline is read before the player opens, and the check below compares against it
        // rather than against a fixed number.
        long views = counter("3", "views");
        // The feed is ordered by ascending id, so position 2 is the item with id 3. Its video URL
        // and counters are what the assertions check.
        ActivityVideoStatusDetail player = openPlayer(2);
        ViewPager2 pager = player.findViewById(R.id.detail_pager_view2);
        assertEquals("Monday Joke", title(player));
        JzvdStd page = (JzvdStd) page(player);
        assertEquals(server.baseUrl() + "/upload/video3.mp4", page.jzDataSource.getCurrentUrl().toString());
        // The view is counted on the server some time after the page shows, so it is polled rather
        // than asserted at once.
        waitFor(() -> counter("3", "views") > views);

        // Page 1 is the empty page the player puts after the tapped item; the next video follows.
        pager.setCurrentItem(2, false);
        // Idling lets the pager's page-change handling run, and that updates the bottom-sheet
        // title.
        idle();
        assertEquals("Heartbeat", title(player));
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    /**
     * The first player reads autoplay as false from setUp. The second is built after the
     * preference changes, so it reads true when it is created.
     */
    @Test
    public void autoplayFollowsTheSetting() {
        JzvdStd still = (JzvdStd) page(openPlayer(2));
        assertEquals(Jzvd.STATE_NORMAL, still.state);
        prefs.setAutoPlay(true);
        JzvdStd playing = (JzvdStd) page(openPlayer(2));
        assertEquals(Jzvd.STATE_PREPARING, playing.state);
    }

    @Test
    public void infoSheetShowsTheDetailsAndATagOpensTheSearch() {
        ActivityVideoStatusDetail player = openPlayer(2);
        player.findViewById(R.id.shareLayout).performClick();
        // The click on shareLayout shows a dialog sheet, which is taken as the most recent dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Monday Joke", text(sheet, R.id.videoTitleTextView));
        assertEquals("Funny", text(sheet, R.id.categoryTextView));
        assertEquals("87", text(sheet, R.id.videoViewTextView));
        assertEquals("70", text(sheet, R.id.videoDownloadTextView));
        RecyclerView tags = sheet.findViewById(R.id.tagRecyclerView);
        assertEquals(2, tags.getAdapter().getItemCount());
        // A holder is created and bound by hand for position 1, the second of the two tags.
        // Clicking its name should start ActivitySearch with that tag in the "tags" extra.
        RecyclerView.ViewHolder tag = tags.getAdapter().createViewHolder(tags, 0);
        tags.getAdapter().bindViewHolder(tag, 1);
        tag.itemView.findViewById(R.id.tag_name).performClick();
        Intent search = shadowOf(player).getNextStartedActivity();
        assertEquals(ActivitySearch.class.getName(), search.getComponent().getClassName());
        assertEquals("comedy", search.getStringExtra("tags"));
    }

    @Test
    public void downloadStoresTheFileListsItAndCountsOnTheServerAndShareSendsIt() throws Exception {
        long downloads = counter("3", "downloads");
        ActivityVideoStatusDetail player = openPlayer(2);
        player.findViewById(R.id.downloadLayout).performClick();
        DatabaseHelper database = new DatabaseHelper(player);
        // The download finishes asynchronously. One row in tbl_downloaded_videos and a file named
        // after the URL's last segment show that it has completed.
        waitFor(() -> database.getVideos("tbl_downloaded_videos").size() == 1);
        assertEquals("3", ((VideoStatus) database.getVideos("tbl_downloaded_videos").get(0)).image_id);
        assertTrue(new File(AndroidUtils.getAppMediaDirectory(player), "video3.mp4").isFile());
        // An exact +1 check also catches the download being counted twice.
        waitFor(() -> counter("3", "downloads") == downloads + 1);

        player.findViewById(R.id.wasupLayout).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns the chooser.
        waitFor(() -> shadowOf(player).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void favouriteTogglesOnAndOff() {
        ActivityVideoStatusDetail player = openPlayer(2);
        DatabaseHelper database = new DatabaseHelper(player);
        // The favourite state is checked right after each click without waitFor, so each toggle
        // has to reach the database at once.
        player.findViewById(R.id.favoriteLayout).performClick();
        assertTrue(database.isFavorite("3"));
        player.findViewById(R.id.favoriteLayout).performClick();
        assertFalse(database.isFavorite("3"));
    }

    @Test
    public void deepLinkWithAPostIdShowsThatVideoAndALinkOpensTheWebPage() {
        // A post_id extra, passed as a long, makes the main activity start
        // ActivityNotificationDetail instead of showing the feed.
        VidInnMainActivity main = Robolectric.buildActivity(VidInnMainActivity.class,
                new Intent().putExtra("post_id", 2L)).setup().get();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityNotificationDetail.class.getName(), opened.getComponent().getClassName());
        // The detail activity is built from the intent that main started, so the post id reaches
        // it.
        ActivityNotificationDetail detail = Robolectric.buildActivity(ActivityNotificationDetail.class, opened).setup().get();
        TextView title = detail.findViewById(R.id.video_title);
        // The title fills in only after the post is fetched from the server.
        waitFor(() -> "Rain Song".contentEquals(title.getText()));
        detail.findViewById(R.id.layout_favorite).performClick();
        assertTrue(new DatabaseHelper(detail).isFavorite("2"));

        String link = server.baseUrl() + "/page.html";
        main = Robolectric.buildActivity(VidInnMainActivity.class,
                new Intent().putExtra("link", link).putExtra("title", "News")).setup().get();
        opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();
        assertEquals(link, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        String store = "https://play.google.com/store/apps/details?id=x";
        // A store link is not opened in WebViewActivity. Main starts an intent whose data is the
        // link itself.
        main = Robolectric.buildActivity(VidInnMainActivity.class, new Intent().putExtra("link", store)).setup().get();
        assertEquals(Uri.parse(store), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void redirectWithoutALinkStaysOpenOnOpen() {
        // No intent extras are given, so the redirect has no link to open.
        ActivityRedirect redirect = Robolectric.buildActivity(ActivityRedirect.class).setup().get();
        redirect.findViewById(R.id.open_link_Btn).performClick();
        assertFalse(redirect.isFinishing());
    }

    @Test
    public void aColumnsChangeInSettingsReachesTheFeed() {
        Menu menu = new Menu();
        menu.menu_title = "Recent";
        menu.menu_order = "recent";
        menu.menu_filter = "both";
        // A single menu gives the tab layout exactly one tab, and that is why get(0) below is the
        // feed.
        prefs.setMenus(List.of(menu));
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        // The column choice is stored by the settings screen and picked up by the main activity
        // built afterwards.
        settings.findViewById(R.id.radio_three).performClick();

        VidInnMainActivity main = Robolectric.buildActivity(VidInnMainActivity.class).setup().get();
        FragmentTabLayout watch = (FragmentTabLayout) main.getSupportFragmentManager().getFragments().stream()
                .filter(FragmentTabLayout.class::isInstance).findFirst().get();
        // The tab's child fragments are attached after setup, so the test waits for them before
        // reading the list.
        waitFor(() -> !watch.getChildFragmentManager().getFragments().isEmpty());
        RecyclerView feed = watch.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        assertEquals(3, ((StaggeredGridLayoutManager) feed.getLayoutManager()).getSpanCount());
        // Three columns load 24 a page.
        waitFor(() -> feed.getAdapter().getItemCount() == 24);
    }

    @Test
    public void overflowMenuShowsTheVersionAndOpensTheStore() {
        VidInnMainActivity main = Robolectric.buildActivity(VidInnMainActivity.class).setup().get();
        // The about dialog shows the version, and the rate item opens a market: URI.
        shadowOf(main).clickMenuItem(R.id.action_about);
        TextView version = ShadowDialog.getLatestDialog().findViewById(R.id.tv_version);
        assertTrue(version.getText().toString().endsWith("1.2.2"));
        shadowOf(main).clickMenuItem(R.id.action_rate);
        assertEquals("market", shadowOf(main).getNextStartedActivity().getData().getScheme());
    }

    /** Opens the player as a feed tap does: the feed's list and the tapped position go through AppConstants. */
    private ActivityVideoStatusDetail openPlayer(int tapped) {
        // The filter and order are SQL fragments sent URL-encoded. Ordering by ascending id keeps
        // the positions the tests tap the same on every run.
        JsonObject feed = get("get_wallpapers&page=1&count=20&filter=" + Uri.encode("g.image_extension != 'all'")
                + "&order=" + Uri.encode("ORDER BY g.id ASC"));
        // savedItems is a static list, so it is cleared to keep an earlier call's items from
        // coming before this feed.
        AppConstants.savedItems.clear();
        AppConstants.savedItems.addAll(new Gson().fromJson(feed.get("posts"), new TypeToken<List<VideoStatus>>() { }.getType()));
        // The position is set before the activity is built, because the activity reads it through
        // AppConstants.
        AppConstants.counter = tapped;
        ActivityVideoStatusDetail player = Robolectric.buildActivity(ActivityVideoStatusDetail.class).setup().get();
        // Idling lets the pager lay out, so page() can find the current page's view.
        idle();
        return player;
    }

    /** The pager's current page. */
    private static View page(ActivityVideoStatusDetail player) {
        ViewPager2 pager = player.findViewById(R.id.detail_pager_view2);
        // A ViewPager2's first child is its internal RecyclerView. findViewByPosition returns null
        // if that position has not been laid out.
        return ((RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(pager.getCurrentItem());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String title(ActivityVideoStatusDetail player) {
        return ((TextView) player.findViewById(R.id.bottomSheetTitle)).getText().toString();
    }

    /** A video's counter as the server reports it. */
    private long counter(String id, String name) {
        // The counter is a named field inside the "videoStatus" object of the single-item reply.
        return get("get_one_wallpaper&id=" + id).getAsJsonObject("videoStatus").get(name).getAsLong();
    }

    private JsonObject get(String query) {
        // try-with-resources closes the reader and its stream even when parsing fails.
        try (InputStreamReader in = new InputStreamReader(new URL(server.baseUrl() + "/api/v1/api.php?" + query).openStream())) {
            return new Gson().fromJson(in, JsonObject.class);
        } catch (Exception e) {
            // Checked exceptions are wrapped so that counter can be called from the
            // BooleanSupplier lambdas passed to waitFor.
            throw new RuntimeException(e);
        }
    }

    private static void idle() {
        // This advances the paused main looper's clock by 100 ms and runs the tasks that fall due
        // in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper, as the app would between network replies, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, because replies come from a real server on other
        // threads.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            // Once 15 seconds pass without the condition holding, the test fails with "timed out".
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                // The short sleep gives the network threads time to deliver replies before the
                // next check.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
