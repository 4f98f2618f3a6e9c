package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.ump.ConsentInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AppOpenAndConsentTest {
    @Test
    public void appOpenWithNoAdClosesAtOnceEveryTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppOpenAdManager manager = new AppOpenAdManager();
        AtomicInteger closed = new AtomicInteger();

        manager.showAd(activity, closed::incrementAndGet);
        assertEquals(1, closed.get());
        shadowOf(Looper.getMainLooper()).idle();
        manager.showAd(activity, closed::incrementAndGet);
        assertEquals(2, closed.get());
        assertFalse(manager.isShowingAd);
    }

    @Test
    public void consentIsNotRequiredAndNoFormShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConsentManager consentManager = new ConsentManager(activity);

        consentManager.requestConsent();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ConsentInformation.ConsentStatus.NOT_REQUIRED, consentManager.consentInformation.getConsentStatus());
        assertFalse(consentManager.consentInformation.isConsentFormAvailable());
        assertNull(consentManager.consentForm);
    }
}
