/*
 * Tests the interstitial ad manager's showAd paths when no real ad is available: nothing loaded,
 * an interval of 0, and an ad that fails to show. On each path the failure callback must run once
 * and the dismiss callback never, so the caller can move on. Ads are injected through
 * setHighInterstitialAd and the interval is forced through reflection. Both are static state, so
 * each test puts them back when it is done.
 */
package app.stylish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {
    @Test
    public void showWithNoAdRunsTheFailureCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger dismissed = new AtomicInteger();
        AtomicInteger failed = new AtomicInteger();
        // The counter is static and earlier tests may have moved it, so it is read first. showAd
        // must add one to it even when no ad is shown.
        int counter = InterToolConfig.getCounter();

        InterstitialAdManager.INSTANCE.loadAds(activity);
        // Lets any load callbacks queued on the main looper run before showAd looks for an ad.
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialAdManager.INSTANCE.showAd(activity, dismissed::incrementAndGet, failed::incrementAndGet);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, failed.get());
        assertEquals(0, dismissed.get());
        assertEquals(counter + 1, InterToolConfig.getCounter());
    }

    /** No inter_tool_interval in Remote Config: interval 0 shows no ad, even a loaded one. */
    @Test
    public void intervalZeroShowsNoAdAndGoesOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger shown = new AtomicInteger();
        AtomicInteger failed = new AtomicInteger();
        // An anonymous ad that only counts show calls. Its listener setters do nothing.
        InterstitialAdManager.setHighInterstitialAd(new InterstitialAd() {
            @Override public void setFullScreenContentCallback(FullScreenContentCallback callback) { }
            @Override public void setOnPaidEventListener(OnPaidEventListener listener) { }
            @Override public void show(Activity activity) { shown.incrementAndGet(); }
        });

        InterstitialAdManager.INSTANCE.showAd(activity, () -> { }, failed::incrementAndGet);

        assertEquals(0, InterToolConfig.getInterval());
        assertEquals(0, shown.get());
        assertEquals(1, failed.get());
        InterstitialAdManager.setHighInterstitialAd(null);
    }

    @Test
    public void anAdThatFailsToShowRunsTheFailureCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger dismissed = new AtomicInteger();
        AtomicInteger failed = new AtomicInteger();
        FullScreenContentCallback[] callback = new FullScreenContentCallback[1];
        // Interval 1 lets the injected ad pass the interval check, so show is reached. The
        // interval is set back to 0 right after showAd for the tests that follow.
        ReflectionHelpers.setStaticField(InterToolConfig.class, "interval", 1);
        InterstitialAdManager.setHighInterstitialAd(new InterstitialAd() {
            @Override public void setFullScreenContentCallback(FullScreenContentCallback c) { callback[0] = c; }
            @Override public void setOnPaidEventListener(OnPaidEventListener listener) { }
            // show reports a failure through the callback the manager installed, so the manager's
            // failure path runs synchronously inside showAd.
            @Override public void show(Activity activity) { callback[0].onAdFailedToShowFullScreenContent(new AdError(0, "no show", "test")); }
        });

        InterstitialAdManager.INSTANCE.showAd(activity, dismissed::incrementAndGet, failed::incrementAndGet);
        ReflectionHelpers.setStaticField(InterToolConfig.class, "interval", 0);

        assertEquals(1, failed.get());
        assertEquals(0, dismissed.get());
    }
}
