package app.stylish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {
    @Test
    public void showWithNoAdRunsTheFailureCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger dismissed = new AtomicInteger();
        AtomicInteger failed = new AtomicInteger();
        int counter = InterToolConfig.getCounter();

        InterstitialAdManager.INSTANCE.loadAds(activity);
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialAdManager.INSTANCE.showAd(activity, dismissed::incrementAndGet, failed::incrementAndGet);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, failed.get());
        assertEquals(0, dismissed.get());
        assertEquals(counter + 1, InterToolConfig.getCounter());
    }
}
