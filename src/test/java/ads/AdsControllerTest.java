/*
 * Checks AdsController's banner handling against an activity whose content is a FrameLayout with
 * the bannerAd id. A trigger before applyAds, and a trigger with 0 after it, both leave the frame
 * empty. A trigger with 1 after AdMob ads are enabled adds an AdView with the given unit. No ad
 * arrives in the test environment, so the frame ends up hidden.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.R;
import com.pelvavex.statusdownloader.videodownloader.FullScreenVideoStatus.VidInn.models.Ads;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsControllerTest {
    @Test
    public void bannerTriggerWithAdsOnHidesTheFrameWhenNoAdComes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        frame.setId(R.id.bannerAd);
        activity.setContentView(frame);
        AdsController controller = new AdsController(activity);

        controller.onBannerTrigger(1, "", "banner-unit");
        // Runs the tasks posted to the main looper, so view changes are applied before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, frame.getChildCount());

        Ads ads = new Ads();
        ads.ad_status = "on";
        ads.ad_type = "admob";
        controller.applyAds(ads);
        controller.onBannerTrigger(0, "", "banner-unit");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, frame.getChildCount());

        controller.onBannerTrigger(1, "", "banner-unit");
        shadowOf(Looper.getMainLooper()).idle();
        // The AdView stays in the frame even though the frame itself is hidden.
        assertEquals("banner-unit", ((AdView) frame.getChildAt(0)).getAdUnitId());
        assertEquals(View.GONE, frame.getVisibility());
    }
}
