/*
 * Hosts SettingsFragment in a plain activity and checks three things: the clear-cache button, the
 * cache-size readout that is worked out off the main thread, and the language picker dialog.
 * WalkHost blocks the background call to getCacheDir, so a case can remove the fragment while the
 * size is still being computed. Teardown resets SelectionAdapter.selectedPosition because that
 * static choice would otherwise carry into other screens' cases.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.statusviewer.SelectionAdapter;
import app.util.AppPreferences;

import com.pelvavex.statusdownloader.videodownloader.R;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private AppCompatActivity activity;
    private View view;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SettingsFragment fragment = new SettingsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Idling after commitNow runs any work the fragment posted while building its view, before
        // a case inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        view = fragment.getView();
    }

    @After
    public void tearDown() {
        // the choice is a static the other screens' tests share
        SelectionAdapter.selectedPosition = -1;
    }

    @Test
    public void clearCacheEmptiesTheCacheDir() throws Exception {
        File nested = new File(activity.getCacheDir(), "thumbs/a.jpg");
        // A file inside a subdirectory shows that clearing removes nested folders too, not only
        // top-level files.
        assertTrue(nested.getParentFile().mkdirs() && nested.createNewFile());
        view.findViewById(R.id.cacheClean).performClick();
        assertFalse(nested.exists());
        assertFalse(nested.getParentFile().exists());
        assertEquals(activity.getString(R.string.cache_cleared), ShadowToast.getTextOfLatestToast());
    }

    /** Holds the cache-size walk on its thread at getCacheDir until the test lets it go. */
    public static class WalkHost extends AppCompatActivity {
        /**
         * walking is counted down when the background walk reaches getCacheDir, and release lets
         * it go on. Each static latch starts at one, so only the first walk in the process is held
         * and later awaits return at once.
         */
        static final CountDownLatch walking = new CountDownLatch(1);
        static final CountDownLatch release = new CountDownLatch(1);

        @Override
        public File getCacheDir() {
            // Only off-main threads are held; main-thread calls pass straight through, or the main
            // looper itself would block.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                walking.countDown();
                try {
                    // The wait is bounded at five seconds so a case cannot hang, and an interrupt
                    // just lets the walk continue.
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
            return super.getCacheDir();
        }
    }

    @Test
    public void leavingWhileTheCacheSizeIsWalkedStillShowsIt() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(WalkHost.class).setup().get();
        SettingsFragment fragment = new SettingsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Waiting for walking guarantees the fragment is removed while the size walk is stopped in
        // mid-run.
        assertTrue(WalkHost.walking.await(5, TimeUnit.SECONDS));
        TextView size = fragment.requireView().findViewById(R.id.cacheSize);
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        WalkHost.release.countDown();
        // Polls up to 50 times 100 ms, about five seconds, idling the main looper each round so a
        // posted result can reach the TextView.
        for (int i = 0; i < 50 && size.getText().length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // An empty cache must read "0 Bytes" even though the view was detached before the walk
        // finished.
        assertEquals("0 Bytes", size.getText().toString());
    }

    @Test
    public void theLanguageChoiceStoresItsCode() {
        view.findViewById(R.id.language).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.languageList);
        // The dialog's list gets no layout pass here, so measuring and laying it out at 800 by
        // 2000 gives position 3 a view holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        String[] codes = activity.getResources().getStringArray(R.array.language_codes);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        dialog.findViewById(R.id.done).performClick();
        // The stored code must be the language_codes entry at the clicked position, and the index
        // itself is stored alongside it.
        assertEquals(codes[3], AppPreferences.getInstance(activity).getString("selected_language", ""));
        assertEquals(3, AppPreferences.getInstance(activity).getInt("selected_language_index", -1));
    }
}
