/*
 * Exercises AdManager's banner, native and interstitial entry points in a Robolectric
 * ComponentActivity. Each test builds a layout with the ids the code looks up, calls an entry
 * point, then idles the main looper so the failed-load callbacks run before the checks. The checks
 * cover which unit ends up in the view, which failure flags get set, and whether placeholder views
 * are hidden or kept.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.ComponentActivity;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdView;
import com.pelvavex.statusdownloader.videodownloader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/** The ad entry points on the no-ad path: every request fails with no fill. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private ComponentActivity activity;
    private AdManager adManager;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        adManager = new AdManager(activity);
    }

    /**
     * Builds a root with one child per id and installs it as the content view. shimmer_layout
     * becomes a ShimmerFrameLayout, native_ad_container a LinearLayout, and every other id a
     * FrameLayout.
     */
    private FrameLayout hostWith(int... ids) {
        FrameLayout root = new FrameLayout(activity);
        for (int id : ids) {
            View child = id == R.id.shimmer_layout ? new ShimmerFrameLayout(activity)
                    : id == R.id.native_ad_container ? new LinearLayout(activity) : new FrameLayout(activity);
            child.setId(id);
            root.addView(child);
        }
        activity.setContentView(root);
        return root;
    }

    @Test
    public void bannerTriesEveryTierThenHidesItsFrame() {
        FrameLayout root = hostWith(R.id.adViewContainer, R.id.shimmer_layout);
        FrameLayout frame = root.findViewById(R.id.adViewContainer);

        // Three tiers are passed: the high banner unit, the literal "medium", and the plain banner
        // unit. The true flag is the setting under which the frame gets hidden once all of them
        // fail.
        adManager.initializeAds(root, AdManager.AdType.BANNER, null, () -> { }, () -> { }, true,
                adManager.getBannerHighUnitId(), "medium", adManager.getBannerUnitId());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, frame.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.shimmer_layout).getVisibility());
        // After every tier fails, the AdView left in the frame carries the last tier's unit id.
        assertEquals(adManager.getBannerUnitId(), ((AdView) frame.getChildAt(0)).getAdUnitId());
    }

    @Test
    public void bannerKeepsItsFrameWhenTheCallerSaysSo() {
        FrameLayout root = hostWith(R.id.adViewContainer, R.id.shimmer_layout);

        // With the flag false and a null middle tier, both the frame and the shimmer stay visible
        // after the failures.
        adManager.initializeAds(root, AdManager.AdType.BANNER, null, () -> { }, () -> { }, false,
                "high", null, "any");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, root.findViewById(R.id.adViewContainer).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.shimmer_layout).getVisibility());
    }

    @Test
    public void nativeShowsThePlaceholderThenStopsItsShimmer() {
        FrameLayout root = hostWith(R.id.native_ad_container);

        NativeAdPreloadData data = adManager.preloadNativeAds("high", null, adManager.getNativeAdUnitId());
        adManager.populateNativeAds(activity, root, true, AdManager.AdPlacement.HOME, data);
        LinearLayout container = root.findViewById(R.id.native_ad_container);
        // The shimmer placeholder is already visible before any load callback has run.
        assertEquals(View.VISIBLE, root.findViewById(R.id.shimmer_layout).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(data.highFloorAdFailedToLoadLiveData.getValue());
        assertTrue(data.allPricesAdFailedToLoadLiveData.getValue());
        // No medium unit was given, so that flag is never set.
        assertNull(data.mediumFloorAdFailedToLoadLiveData.getValue());
        // The container ends with a single child, and the native_ad_frame found anywhere under the
        // root holds one view.
        assertEquals(1, container.getChildCount());
        assertEquals(View.GONE, root.findViewById(R.id.shimmer_layout).getVisibility());
        assertEquals(1, ((FrameLayout) root.findViewById(R.id.native_ad_frame)).getChildCount());
    }

    @Test
    public void interstitialFailsEachTierAndTheFlowGoesOn() {
        AtomicInteger dismissed = new AtomicInteger();
        AtomicInteger loaded = new AtomicInteger();
        AtomicInteger failed = new AtomicInteger();
        AtomicInteger continued = new AtomicInteger();

        AdHandle handle = adManager.preloadInterstitialAds(dismissed::incrementAndGet, loaded::incrementAndGet,
                failed::incrementAndGet, adManager.getInterSplashHighAdUnitId(), "", adManager.getInterSplashAdUnitId());
        // Failures are delivered only when the main looper runs, never during the preload call
        // itself.
        assertEquals(0, failed.get());
        shadowOf(Looper.getMainLooper()).idle();
        // There are two failures, for the high tier and the all-prices tier; the empty medium id
        // leaves its flag null.
        assertEquals(2, failed.get());
        assertTrue(handle.highFloorAdFailedToLoadLiveData.getValue());
        assertNull(handle.mediumFloorAdFailedToLoadLiveData.getValue());

        // With no loaded ad, showing with the failed handle and showing with null both run the
        // continuation at once, so the flow goes on. Neither the loaded nor the dismissed callback
        // fires.
        adManager.showInterstitialAds(activity, continued::incrementAndGet, handle);
        adManager.showInterstitialAds(activity, continued::incrementAndGet, null);
        assertEquals(2, continued.get());
        assertEquals(0, loaded.get() + dismissed.get());
    }
}
