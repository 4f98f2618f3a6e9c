/*
 * Covers the main stylish-text screen. The bottom tabs and the drawer swap the fragment in
 * fragmentContainer, and menu and drawer items start other activities. Further tests check that
 * the chosen tab survives recreation, that favourites stored through EmojiFavorites show in the
 * favourites tab, and that back closes an open drawer before the screen. Grid cards start their
 * tools, and a remote config flag shows a native ad card. shown() drains the main looper before
 * asking the fragment manager what is displayed, so pending transactions have been applied.
 */
package com.pelvavex.statusdownloader.videodownloader.stylishtext.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelvavex.statusdownloader.videodownloader.R;
import com.pelvavex.statusdownloader.videodownloader.stylishtext.floating.stylish.FloatingStylishOpenShortCutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.repeater.EmotiListFragment;
import app.repeater.HomeFragment;
import app.repeater.ShortcutFragment;
import app.stylish.EmojiFavorites;
import models.EmojiModel;

@RunWith(RobolectricTestRunner.class)
public class StylishTextMainActivityTest {
    /**
     * Idles once after setup so tasks posted during creation have run before any assertion.
     */
    private static StylishTextMainActivity open() {
        StylishTextMainActivity activity = Robolectric.buildActivity(StylishTextMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment shown(StylishTextMainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    @Test
    public void tabsAndDrawerSwitchScreensAndHelpOpens() {
        StylishTextMainActivity activity = open();
        assertTrue(shown(activity) instanceof HomeFragment);
        BottomNavigationView tabs = activity.findViewById(R.id.bottomNavigationView);

        // With nothing stored, the favourites tab shows an EmotiListFragment, retitles the action
        // bar and shows the empty notice.
        tabs.setSelectedItemId(R.id.action_favorites);
        assertTrue(shown(activity) instanceof EmotiListFragment);
        assertEquals("Favourite", activity.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoFavorite).getVisibility());

        // Calls onNavigationItemSelected directly with a menu item carrying the drawer entry's id,
        // skipping the drawer UI.
        activity.onNavigationItemSelected(new RoboMenuItem(R.id.navShortcutFragment));
        assertTrue(shown(activity) instanceof ShortcutFragment);
        activity.findViewById(R.id.shortcutButton).performClick();
        // Each getNextStartedActivity call removes the oldest recorded start, so each of the three
        // checks below sees exactly one start.
        assertEquals(FloatingStylishOpenShortCutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The drawer's help entry and the toolbar's help action both start HelpActivity.
        activity.onNavigationItemSelected(new RoboMenuItem(R.id.navHelpFragment));
        assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_help));
        assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecreatedScreenKeepsTheChosenTab() {
        ActivityController<StylishTextMainActivity> controller = Robolectric.buildActivity(StylishTextMainActivity.class).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.action_favorites);
        // Draining the looper before recreate lets the favourites fragment commit, so the saved
        // state holds the chosen tab.
        shown(controller.get());
        // recreate runs a full destroy and create with saved instance state. The new instance must
        // restore both the selected tab and its fragment.
        controller.recreate();
        assertEquals(R.id.action_favorites, ((BottomNavigationView) controller.get().findViewById(R.id.bottomNavigationView)).getSelectedItemId());
        assertTrue(shown(controller.get()) instanceof EmotiListFragment);
    }

    @Test
    public void favouritesTabListsStoredFavourites() {
        StylishTextMainActivity activity = open();
        // The favourite is stored before the tab is switched, so the list built when the tab opens
        // holds exactly that one item and the empty notice is hidden.
        new EmojiFavorites().addFavorite(activity, new EmojiModel("\uD83D\uDE00"));
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.action_favorites);
        shown(activity);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tvNoFavorite).getVisibility());
    }

    @Test
    public void backClosesTheDrawerFirstThenTheScreen() {
        StylishTextMainActivity activity = open();
        // The drawer is found as the parent of the navigation view rather than by its own id.
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.navigationView).getParent();
        // Opens without animation so the drawer is fully open at once. The listener is added
        // afterwards, so it records only what back does.
        drawer.openDrawer(8388611, false);
        int[] state = {-1};
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                state[0] = newState;
            }
        });
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Back on an open drawer starts closing it, so the state moves to settling and the
        // activity keeps running. Once the drawer is closed, the same back finishes the activity.
        assertEquals(DrawerLayout.STATE_SETTLING, state[0]);
        assertFalse(activity.isFinishing());
        drawer.closeDrawer(8388611, false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gridCardsOpenTheirTools() {
        StylishTextMainActivity activity = open();
        // card4 starts ShowActivity with "Home" set to 2, so grid card numbers and tool numbers
        // differ. card5 starts EmoticonGridActivity instead.
        activity.findViewById(R.id.card4).performClick();
        Intent tool = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowActivity.class.getName(), tool.getComponent().getClassName());
        assertEquals(2, tool.getIntExtra("Home", 0));
        activity.findViewById(R.id.card5).performClick();
        assertEquals(EmoticonGridActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNativeAdFlagFillsTheGridsAdCard() throws Exception {
        // The flag is written to remote_config.json in the app's files dir and fetchAndActivate is
        // called before the screen opens, so the flag is in place when the grid is built.
        File config = new File(RuntimeEnvironment.getApplication().getFilesDir(), "remote_config.json");
        Files.write(config.toPath(), "{\"Native_home_style_text\": true}".getBytes(StandardCharsets.UTF_8));
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        StylishTextMainActivity activity = open();
        // With the flag on, card12 is visible and its first child is the native ad container.
        ViewGroup adCard = activity.findViewById(R.id.card12);
        assertEquals(View.VISIBLE, adCard.getVisibility());
        assertEquals(R.id.native_ad_container, adCard.getChildAt(0).getId());
        // Rewriting the file as an empty object and activating again turns the flag back off.
        Files.write(config.toPath(), "{}".getBytes(StandardCharsets.UTF_8));
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }
}
