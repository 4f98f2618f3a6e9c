/*
 * Checks that the help screen titles its action bar "Help" and that choosing the home item
 * finishes it.
 */
package com.pelvavex.statusdownloader.videodownloader.stylishtext.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    @Test
    public void showsItsTitleAndHomeCloses() {
        ActivityController<HelpActivity> controller = Robolectric.buildActivity(HelpActivity.class).setup();
        HelpActivity activity = controller.get();
        assertEquals("Help", activity.getSupportActionBar().getTitle().toString());

        // Calls onOptionsItemSelected directly with a menu item whose id is android.R.id.home, the
        // id the toolbar's up arrow sends.
        MenuItem home = new RoboMenuItem(android.R.id.home);
        activity.onOptionsItemSelected(home);
        assertTrue(activity.isFinishing());
    }
}
