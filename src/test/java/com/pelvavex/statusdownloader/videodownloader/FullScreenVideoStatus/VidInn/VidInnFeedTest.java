/*
 * End-to-end Robolectric tests for the video feed screens, run against a local VidInnServer that
 * serves a catalog file. setUp starts the server on a free port, points the stored base URL at it
 * and saves two menus, Recent and Popular, which become the Watch tab's pages; tearDown stops the
 * server. Tests build the activities and let network replies arrive through waitFor, which
 * advances the main looper while the server's threads answer. Rows are read by binding fresh view
 * holders through row and name. Lists page by 20, so scrolling to position 19 requests the next
 * page.
 */
package com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.activities.ActivityCategoryDetails;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.activities.ActivitySearch;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.activities.ActivityVideoStatusDetail;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.activities.VidInnMainActivity;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.databases.prefs.SharedPref;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.fragments.CategoryFragment;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.fragments.DownloadedVideosFragment;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.fragments.FavoriteVideosFragment;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.fragments.FragmentTabLayout;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.Category;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.Menu;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.VideoStatus;
import com.pelvavex.statusdownloader.videodownloader.MyActivity.HomeActivity;
import com.pelvavex.statusdownloader.videodownloader.MyActivity.SplashActivity;
import com.pelvavex.statusdownloader.videodownloader.R;

import app.util.AppPreferences;

import database.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.AppHost;
import retrofit2.Retrofit;
import server.VidInnServer;

@RunWith(RobolectricTestRunner.class)
public class VidInnFeedTest {

    /**
     * The later-page test replaces this mid-test, so tearDown stops whichever server is current.
     */
    private VidInnServer server;
    private SharedPref prefs;

    @Before
    public void setUp() throws Exception {
        // Retrofit picks its platform once, from the VM name: as on a device, replies then come
        // back on the main looper.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        // Creating a builder is what makes Retrofit choose its platform. It must happen while the
        // VM name reads Dalvik, and the real name is restored right after.
        new Retrofit.Builder();
        System.setProperty("java.vm.name", vm);
        // Port 0 lets the system pick a free port, and baseUrl reports the one in use.
        server = VidInnServer.start(0, VidInnServer.DEFAULT_CATALOG);
        prefs = new SharedPref(RuntimeEnvironment.getApplication());
        prefs.setBaseUrl(server.baseUrl());
        // The two menus become the Watch tab's two pages in this order, which the index passed to
        // feed relies on.
        prefs.setMenus(List.of(menu("Recent", "recent"), menu("Popular", "popular")));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void watchTabShowsPageOneLoadsPageTwoAndAnOrderChangesTheList() {
        VidInnMainActivity main = Robolectric.buildActivity(VidInnMainActivity.class).setup().get();
        RecyclerView recent = feed(main, 0);
        // Page one holds 20 videos. Scrolling to its last row loads page two, and a count of 26
        // means that page brought the remaining 6.
        waitFor(() -> recent.getAdapter().getItemCount() == 20);
        assertEquals("Sunset Drive", name(recent, 0));
        recent.scrollToPosition(19);
        waitFor(() -> recent.getAdapter().getItemCount() == 26);

        // The second menu's page sorts the same catalog by another order, so its first row
        // differs.
        RecyclerView popular = feed(main, 1);
        waitFor(() -> popular.getAdapter().getItemCount() == 20);
        assertEquals("Together", name(popular, 0));
    }

    @Test
    public void homeVideosOpensTheFeedWithTheShippedMenusAndTheBottomBarOnScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starts the app's providers by hand before the splash screen runs.
        AppHost.startProviders(app);
        new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses").mkdirs();
        // Copies the shipped remote config to the file that remote config is read from, as
        // StatusFileUtilsTest does with its own JSON.
        Files.copy(Paths.get(AppHost.SHIPPED_CONFIG), new File(app.getFilesDir(), "remote_config.json").toPath());
        // Marks the first language choice as done. The splash's next started intent is then used
        // to build the home screen.
        AppPreferences.getInstance(app).putBoolean("language_selected_first_time", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // The splash stored the real feed's address; the stand-in server takes its place.
        prefs.setBaseUrl(server.baseUrl());
        home.findViewById(R.id.home_vid_saver).performClick();
        VidInnMainActivity main = Robolectric.buildActivity(VidInnMainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        TabLayout tabs = fragment(main, FragmentTabLayout.class).getView().findViewById(R.id.tab_layout);
        // Four tabs with Featured third come from the shipped menus, not from the two set in
        // setUp.
        assertEquals(4, tabs.getTabCount());
        assertEquals("Featured", tabs.getTabAt(2).getText().toString());
        RecyclerView recent = feed(main, 0);
        waitFor(() -> recent.getAdapter().getItemCount() == 20);
        View screen = main.getWindow().getDecorView();
        // Lays the window out at 1080 by 1920, so the bottom bar gets a real height and position
        // to check.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        View bar = main.findViewById(R.id.bottom_navigation);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // The bar must have some height and must end within the screen height.
        assertTrue(bar.getHeight() > 0 && at[1] + bar.getHeight() <= 1920);
        assertLabelsRead(main, R.color.warm_white);
    }

    @Test
    public void theDarkThemeTitlesAndLabelsReadOnTheDarkBars() {
        // Set before the activity is built, so the activity starts in the dark theme.
        prefs.setDarkTheme(true);
        VidInnMainActivity main = Robolectric.buildActivity(VidInnMainActivity.class).setup().get();
        assertLabelsRead(main, R.color.darkBG);
        Category love = new Category();
        love.category_name = "Love";
        ActivityCategoryDetails details = Robolectric.buildActivity(ActivityCategoryDetails.class,
                new Intent(main, ActivityCategoryDetails.class).putExtra("key.EXTRA_OBJC", love)).setup().get();
        int bar = ((ColorDrawable) details.findViewById(R.id.toolbar).getBackground()).getColor();
        int name = ((TextView) details.findViewById(R.id.nav_title_bar)).getCurrentTextColor();
        // The category title must reach a contrast of at least 4.5 to 1 against its toolbar.
        assertTrue(ColorUtils.calculateContrast(name, bar) >= 4.5);

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        TextView title = null;
        // Keeps the last TextView child of the toolbar as its title view.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof TextView) {
                title = (TextView) toolbar.getChildAt(i);
            }
        }
        // The title must be light and the bar dark, measured by relative luminance on a scale of 0
        // to 1.
        assertTrue(ColorUtils.calculateLuminance(title.getCurrentTextColor()) > 0.5);
        assertTrue(ColorUtils.calculateLuminance(((ColorDrawable) toolbar.getBackground()).getColor()) < 0.5);
    }

    @Test
    public void categoryOpensItsVideos() {
        VidInnMainActivity main = Robolectric.buildActivity(VidInnMainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Page 1 of the main pager is the category tab. Its fragment is looked up once the switch
        // has created it.
        RecyclerView categories = fragment(main, CategoryFragment.class).getView().findViewById(R.id.recyclerViewCategories);
        // The catalog has three categories, and row 1 is Sad, as the opened screen's title shows.
        waitFor(() -> categories.getAdapter().getItemCount() == 3);
        row(categories, 1).findViewById(R.id.item_container).performClick();
        // The click starts an intent, and the test builds the details activity from that intent to
        // follow the flow.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityCategoryDetails.class.getName(), opened.getComponent().getClassName());

        ActivityCategoryDetails details = Robolectric.buildActivity(ActivityCategoryDetails.class, opened).setup().get();
        RecyclerView videos = details.findViewById(R.id.recyclerView);
        // Ten videos belong to the Sad category in the catalog.
        waitFor(() -> videos.getAdapter().getItemCount() == 10);
        assertEquals("Sad", ((TextView) details.findViewById(R.id.nav_title_bar)).getText().toString());
    }

    @Test
    public void searchFindsByNameAndByTagAndShowsTheEmptyMessage() {
        // A tags extra makes the screen search by tag at start, and monsoon matches one video.
        Intent byTag = new Intent(RuntimeEnvironment.getApplication(), ActivitySearch.class)
                .putExtra("key.EXTRA_OBJC", "video").putExtra("tags", "monsoon");
        ActivitySearch tagSearch = Robolectric.buildActivity(ActivitySearch.class, byTag).setup().get();
        RecyclerView tagged = tagSearch.findViewById(R.id.rv_status_grid);
        waitFor(() -> tagged.getAdapter().getItemCount() == 1);
        assertEquals("Rain Song", name(tagged, 0));

        ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class,
                new Intent().putExtra("key.EXTRA_OBJC", "video")).setup().get();
        RecyclerView found = search.findViewById(R.id.rv_status_grid);
        EditText input = search.findViewById(R.id.et_search_input);
        input.setText("rose");
        // Searches run from the keyboard's search action on the input field.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> found.getAdapter().getItemCount() == 1);
        assertEquals("Rose Garden", name(found, 0));
        input.setText("nothing like this");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A query with no match shows the no-post panel with the not-found message.
        View noPost = search.findViewById(R.id.r_no_post);
        waitFor(() -> noPost.getVisibility() == View.VISIBLE);
        assertEquals(search.getString(R.string.error_not_found_videos), ((TextView) search.findViewById(R.id.txt_no)).getText().toString());

        ActivitySearch categorySearch = Robolectric.buildActivity(ActivitySearch.class,
                new Intent().putExtra("key.EXTRA_OBJC", "category")).setup().get();
        RecyclerView categories = categorySearch.findViewById(R.id.rv_category_grid);
        EditText categoryInput = categorySearch.findViewById(R.id.et_search_input);
        categoryInput.setText("sa");
        categoryInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // sa matches one category, Sad.
        waitFor(() -> categories.getChildCount() == 1);
        assertEquals("Sad", ((TextView) categories.getChildAt(0).findViewById(R.id.category_name)).getText().toString());
    }

    @Test
    public void aSuggestionSearchesInTheModeShownAndReplacesTheResults() {
        VideoStatus cached = video("2", "Rain Song");
        // The cached video, tagged sad, gives the suggestion grid an entry to click.
        cached.tags = "sad";
        new DatabaseHelper(RuntimeEnvironment.getApplication()).addVideos(List.of(cached), "tbl_recent");
        ActivitySearch categorySearch = Robolectric.buildActivity(ActivitySearch.class,
                new Intent().putExtra("key.EXTRA_OBJC", "category")).setup().get();
        // In category mode the suggestion runs a category search, which finds Sad.
        row(categorySearch.findViewById(R.id.rv_suggestion_grid), 0).performClick();
        RecyclerView categories = categorySearch.findViewById(R.id.rv_category_grid);
        waitFor(() -> categories.getChildCount() == 1);
        assertEquals("Sad", ((TextView) categories.getChildAt(0).findViewById(R.id.category_name)).getText().toString());

        ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class,
                new Intent().putExtra("key.EXTRA_OBJC", "video")).setup().get();
        RecyclerView found = search.findViewById(R.id.rv_status_grid);
        EditText input = search.findViewById(R.id.et_search_input);
        input.setText("rose");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> found.getAdapter().getItemCount() == 1);
        // The same suggestion in video mode runs a video search. Its results replace the single
        // rose match.
        row(search.findViewById(R.id.rv_suggestion_grid), 0).performClick();
        waitFor(() -> found.getAdapter().getItemCount() >= 10);
        assertEquals("Old Friends", name(found, 0));
    }

    @Test
    public void searchResultsOpenAfterAModeSwitchAndPageByTheirCountWhenNoAdRowsAreMixedIn() {
        // Native ads on, with a network that gets no ad rows in the results.
        RuntimeEnvironment.getApplication().getSharedPreferences("ads_setting", 0).edit()
                .putInt("native_ad_on_wallpaper_list", 1).putString("ad_type", "fan").commit();
        // With ad_type fan, no native ad rows are mixed into the results, so adapter positions
        // equal video positions.
        ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class,
                new Intent().putExtra("key.EXTRA_OBJC", "video")).setup().get();
        RecyclerView found = search.findViewById(R.id.rv_status_grid);
        EditText input = search.findViewById(R.id.et_search_input);
        // e matches 21 videos, so page 1 fills with 20 of them.
        input.setText("e");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> found.getAdapter().getItemCount() >= 20);
        RadioGroup type = search.findViewById(R.id.tag_list);
        // Switching to category and back to video must leave the result list clickable.
        type.check(R.id.rdBtn_category);
        type.check(R.id.rdBtn_video);
        row(found, 0).performClick();
        assertEquals(ActivityVideoStatusDetail.class.getName(),
                shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        // "e" matches 21 videos: page 2 brings the last one and no further page is asked for.
        found.scrollToPosition(19);
        // Waits for the 21st row to bind with its name, which shows that page 2 arrived.
        waitFor(() -> found.getAdapter().getItemCount() == 21 && row(found, 20).findViewById(R.id.video_name) != null);
        found.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Scrolling away and back to the end gives the list another chance to ask for more. 300 ms
        // later the count must still be 21, because a page of one video marked the end.
        found.scrollToPosition(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(21, found.getAdapter().getItemCount());
    }

    @Test
    public void aLaterPageThatFailsKeepsTheShownRowsWithoutCachedCopies() throws Exception {
        // Every video in the first category, so its list has a second page too.
        Path catalog = Files.createTempFile("catalog", ".json");
        // The temporary catalog is removed when the JVM exits.
        catalog.toFile().deleteOnExit();
        // The regex turns category ids 2 and 3 into 1, so every video falls into the first
        // category.
        Files.writeString(catalog, Files.readString(VidInnServer.DEFAULT_CATALOG)
                .replaceAll("\"category_id\":\"[23]\"", "\"category_id\":\"1\""));
        server.stop();
        // The server is restarted on the new catalog, and the loop points the base URL at it.
        server = VidInnServer.start(0, catalog);
        Category love = new Category();
        love.category_id = "1";
        love.category_name = "Love";
        for (int screen = 0; screen < 2; screen++) {
            // Reset every round, since the previous round pointed the URL at a closed port.
            prefs.setBaseUrl(server.baseUrl());
            // Round 0 uses the Watch tab's first feed, and round 1 uses the Love category screen.
            RecyclerView list = screen == 0 ? feed(Robolectric.buildActivity(VidInnMainActivity.class).setup().get(), 0)
                    : Robolectric.buildActivity(ActivityCategoryDetails.class, new Intent().putExtra("key.EXTRA_OBJC", love))
                            .setup().get().findViewById(R.id.recyclerView);
            // Page 1's reply is let in without moving the clock, so page 2's request (100 ms later) waits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Plain idle runs only the tasks already due, so page 1 is taken in while the clock
            // stays still. The loop has its own 15 s timeout.
            for (long end = System.currentTimeMillis() + 15000; list.getAdapter().getItemCount() < 20; Thread.sleep(10)) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Nothing listens on port 1 here, so the page 2 request fails.
            prefs.setBaseUrl("http://127.0.0.1:1");
            list.scrollToPosition(19);
            // Page 2 fails: the list gives way to the error message, or the cached rows come in again.
            waitFor(() -> list.getVisibility() != View.VISIBLE || list.getAdapter().getItemCount() > 21);
            // Exactly 20 rows must remain: page 1 stays and no cached copies are added. The
            // assertion message names the round.
            assertEquals(screen == 0 ? "feed" : "category", 20, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void overflowMenuOpensTheSearchOfTheTabAndShares() {
        VidInnMainActivity main = Robolectric.buildActivity(VidInnMainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        // The search opened from the category tab must start in category mode.
        shadowOf(main).clickMenuItem(R.id.action_search);
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivitySearch.class.getName(), search.getComponent().getClassName());
        assertEquals("category", search.getStringExtra("key.EXTRA_OBJC"));

        shadowOf(main).clickMenuItem(R.id.action_share);
        assertEquals(Intent.ACTION_SEND, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void favouriteAndDownloadShowInTheirTabs() {
        DatabaseHelper database = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Stored directly in the local database, so the tabs show these rows without the server.
        database.addFavorite(video("7", "Together"));
        database.addVideos(List.of(video("9", "Farewell")), "tbl_downloaded_videos");
        VidInnMainActivity main = Robolectric.buildActivity(VidInnMainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Pages 2 and 3 are the favourites tab and the downloads tab.
        pager.setCurrentItem(2);
        RecyclerView favourites = fragment(main, FavoriteVideosFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor(() -> favourites.getAdapter().getItemCount() == 1);
        assertEquals("Together", name(favourites, 0));
        pager.setCurrentItem(3);
        RecyclerView downloads = fragment(main, DownloadedVideosFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor(() -> downloads.getAdapter().getItemCount() == 1);
        assertEquals("Farewell", name(downloads, 0));
    }

    @Test
    public void withTheServerStoppedTheCachedFeedShows() {
        RecyclerView online = feed(Robolectric.buildActivity(VidInnMainActivity.class).setup().get(), 0);
        waitFor(() -> online.getAdapter().getItemCount() == 20);
        // The first run stored the feed locally, so with the server gone the next activity must
        // fill from that copy.
        server.stop();

        VidInnMainActivity main = Robolectric.buildActivity(VidInnMainActivity.class).setup().get();
        RecyclerView offline = feed(main, 0);
        waitFor(() -> offline.getAdapter().getItemCount() == 20);
        assertEquals("Sunset Drive", name(offline, 0));
    }

    /**
     * A menu with the given title and order. Its filter is always both.
     */
    private static Menu menu(String title, String order) {
        Menu menu = new Menu();
        menu.menu_title = title;
        menu.menu_order = order;
        menu.menu_filter = "both";
        return menu;
    }

    /**
     * A minimal video row for the database, with a fixed category name and type.
     */
    private static VideoStatus video(String id, String name) {
        VideoStatus video = new VideoStatus();
        video.image_id = id;
        video.image_name = name;
        video.category_name = "Love";
        video.type = "upload";
        return video;
    }

    /**
     * Waits until a fragment of the type is attached, then returns the first one.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).map(type::cast).findFirst().get();
    }

    /** The RecyclerView of the Watch tab's page for the given menu. */
    private static RecyclerView feed(VidInnMainActivity main, int menu) {
        FragmentTabLayout watch = fragment(main, FragmentTabLayout.class);
        // Waits until the page for this menu index exists among the child fragments, then takes it
        // by that index.
        waitFor(() -> watch.getChildFragmentManager().getFragments().size() > menu);
        Fragment page = watch.getChildFragmentManager().getFragments().get(menu);
        return page.getView().findViewById(R.id.recyclerView);
    }

    /** The row the list's adapter makes for a position, bound as the list would bind it. */
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A new holder bound directly by the adapter works for positions that are not laid out on
        // screen, but it is not a child of the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.video_name)).getText().toString();
    }

    /** The bottom bar's checked and unchecked labels read on its background and differ. */
    private static void assertLabelsRead(VidInnMainActivity main, int background) {
        // The background resource must be the bar's actual color.
        int bg = main.getResources().getColor(background);
        assertEquals(bg, ((ColorDrawable) main.findViewById(R.id.bottom_navigation).getBackground()).getColor());
        int watch = label(main, R.string.title_watch).getCurrentTextColor();
        int categories = label(main, R.string.title_category).getCurrentTextColor();
        // Both labels need a contrast of at least 3 to 1, and their colors must differ so the
        // checked tab stands out.
        assertTrue(ColorUtils.calculateContrast(watch, bg) >= 3 && ColorUtils.calculateContrast(categories, bg) >= 3);
        assertTrue(watch != categories);
    }

    private static TextView label(VidInnMainActivity main, int text) {
        ArrayList<View> found = new ArrayList<>();
        // Finds the label by its text and takes the first match as its TextView.
        main.findViewById(R.id.bottom_navigation).findViewsWithText(found, main.getString(text), View.FIND_VIEWS_WITH_TEXT);
        return (TextView) found.get(0);
    }

    /** Runs the main looper, as the app would between network replies, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        // A 15 s wall-clock limit, so a stuck condition fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each pass moves the looper 50 ms and sleeps 10 ms, so the server threads get time to
            // answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Wrapped so callers need not declare InterruptedException.
                throw new RuntimeException(e);
            }
        }
    }
}
