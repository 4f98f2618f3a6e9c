/*
 * Hosts StatusFragment over status folders for three sources and checks four things: the saved
 * "selected" index picks the source, the Images tab lists only that source's images newest first,
 * the picker offers every source found, and a new pick is stored. A second case checks that the
 * tabs are filled again when the fragment comes back from the back stack.
 */
package app.settings;

import static app.settings.StatusTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.pelvavex.statusdownloader.videodownloader.R;

import app.statusviewer.StatusAdapter;
import app.util.AppPreferences;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusBrowseTest {
    @Test
    public void picksTheSavedSourceAndListsItsImagesNewestFirst() throws Exception {
        Application app = legacyStorage();
        // Files in three places make three sources; other.jpg must not show up in the WhatsApp
        // image list.
        file(WHATSAPP_MEDIA, "other.jpg", 1_000);
        File older = file(WHATSAPP, "older.jpg", 1_000_000);
        File newer = file(WHATSAPP, "newer.jpg", 2_000_000);
        // The .mp4 sits in the same folder but must stay out of the Images tab.
        file(WHATSAPP, "clip.mp4", 1_500_000);
        file("/WhatsApp Business/Media/.Statuses/", "business.jpg", 1_000);
        // Index 1 is expected to map to "WhatsApp", which the fragment stores as SELECTED_WP.
        AppPreferences.getInstance(app).putInt("selected", 1);

        AppCompatActivity activity = host(new StatusFragment());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.folder_layout).getVisibility());
        assertEquals("WhatsApp", AppPreferences.getInstance(app).getString("SELECTED_WP", ""));
        TabLayout tabs = activity.findViewById(R.id.status_tabs);
        // Three tabs are expected: Images first and 7 Days last.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Images", tabs.getTabAt(0).getText().toString());
        assertEquals("7 Days", tabs.getTabAt(2).getText().toString());

        RecyclerView grid = activity.findViewById(R.id.rv);
        waitFor(() -> grid.getAdapter() != null);
        List items = ((StatusAdapter) grid.getAdapter()).items;
        // Only the two WhatsApp images appear, the one given 2_000_000 ahead of the one given
        // 1_000_000.
        assertEquals(List.of(newer, older), items);

        // The picker offers every source found, whichever one it shows.
        AutoCompleteTextView picker = activity.findViewById(R.id.folder_selector);
        assertEquals(3, picker.getAdapter().getCount());
        picker.showDropDown();
        idle();
        picker.setListSelection(2);
        // Choosing position 2 must show "WA Business" and store both index 2 and that name.
        picker.performCompletion();
        assertEquals("WA Business", picker.getText().toString());
        assertEquals(2, AppPreferences.getInstance(app).getInt("selected", -1));
        assertEquals("WA Business", AppPreferences.getInstance(app).getString("SELECTED_WP", ""));
        // The pick reloads the sources off the main thread, so the case waits until all three are
        // offered again.
        waitFor(() -> picker.getAdapter().getCount() == 3);
        assertEquals(3, picker.getAdapter().getCount());
    }

    @Test
    public void fillsTheTabsAgainOnReturnFromTheBackStack() throws Exception {
        legacyStorage();
        file(WHATSAPP, "newer.jpg", 2_000_000);
        AppCompatActivity activity = host(new StatusFragment());
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        idle();
        activity.getSupportFragmentManager().popBackStack();
        idle();
        TabLayout tabs = activity.findViewById(R.id.status_tabs);
        assertEquals("Images", tabs.getTabAt(0).getText().toString());
    }
}
