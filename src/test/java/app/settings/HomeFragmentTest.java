/*
 * Hosts HomeFragment in a plain AppCompatActivity and clicks its four tiles in turn. After each
 * click it checks that the next started intent names the tool activity that belongs to that tile.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvavex.statusdownloader.videodownloader.MyActivity.DirectChatActivity;
import com.pelvavex.statusdownloader.videodownloader.MyActivity.ProfileFinderActivity;
import com.pelvavex.statusdownloader.videodownloader.R;
import com.pelvavex.statusdownloader.videodownloader.stylishtext.activities.StylishTextMainActivity;
import com.pelvavex.statusdownloader.videodownloader.textrepeater.Activities.TextRepeaterMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Test
    public void eachTileOpensItsTool() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HomeFragment fragment = new HomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View view = fragment.getView();
        // tiles and tools are parallel arrays: entry i of one pairs with entry i of the other, so
        // both must keep the same order and length.
        int[] tiles = {R.id.stylish, R.id.textrepeater, R.id.directchat, R.id.Profilefinder};
        Class<?>[] tools = {StylishTextMainActivity.class, TextRepeaterMainActivity.class,
                DirectChatActivity.class, ProfileFinderActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            view.findViewById(tiles[i]).performClick();
            // Draining the main looper lets any start posted by the click handler run before the
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity consumes the intent it returns, so each pass sees only the
            // activity its own click started.
            assertEquals(tools[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
